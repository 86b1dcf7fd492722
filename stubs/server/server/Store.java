/*
 * Server stand-in for the app's laundry server: a test/run double, not part of the app.
 * Store: the in-memory state (users, machines, rooms, orders, refunds, ledgers, ...), loaded
 * from the seed file at start. Commands run one at a time under this object's lock.
 */
package server;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyMMdd");

    // ---- records (plain fields, read and written by the command classes) ----

    static final class User {
        String id, login, password, payPassword, name, customer, imageUrl = "";
        BigDecimal balance = BigDecimal.ZERO;
        int points;
    }

    static final class Room {
        String id, code, name, address;
        double lon, lat;
    }

    static final class Machine {
        String code, type, name, roomId, address, disinfected;
        boolean online, bookable;
    }

    /** A wash mode of a machine type, or a detergent item offered with that type. */
    static final class Mode {
        String id, type, code, name, describe;
        BigDecimal price;
        int points, minutes;
        boolean detergent;
    }

    static final class Order {
        String keyId, no, login, userId, equipCode, equipType, equipName, modeCode, modeName;
        String detergentCode = "", detergentName = "", orderType, ip, payType = "";
        String prepayType = "";
        BigDecimal money;
        int points, minutes;
        LocalDateTime created, paid, reserved, started;
        boolean refunded;
    }

    static final class Refund {
        String keyId, orderNo, login, userId, reason, phone, status = "A", refuseReason = "";
        LocalDateTime applied, handled;
    }

    /** One line of a user's money ledger or points ledger. */
    static final class Entry {
        String keyId, login, userId, kind, name, payType, equipCode = "", equipType = "";
        boolean points, plus;
        BigDecimal amount, after;
        LocalDateTime time;
    }

    static final class Banner {
        String page, name, img, url;
    }

    static final class Amount {
        String keyId;
        BigDecimal je;
        int jf;
    }

    static final class Recharge {
        String no, login, userId, payType;
        BigDecimal money;
        int gift;
        LocalDateTime created, credited;
    }

    static final class Repair {
        String keyId, equipCode, login, phone, type, reason;
        LocalDateTime time;
    }

    enum OrderState { UNPAID, WAITING, RUNNING, FINISHED, TIMED_OUT, ABNORMAL }

    // ---- state ----

    final Map<String, String> settings = new HashMap<>();
    final Map<String, String> app = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();        // by login
    final Map<String, Room> rooms = new LinkedHashMap<>();        // by WashingRomeID
    final Map<String, Machine> machines = new LinkedHashMap<>();  // by lower-case code
    final List<Mode> modes = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    final List<Amount> amounts = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();      // by order number
    final List<Refund> refunds = new ArrayList<>();
    final List<Entry> entries = new ArrayList<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final List<Repair> repairs = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();         // phone -> last code sent
    final Set<String> sessions = new HashSet<>();                 // logins signed in
    final Map<String, Path> uploads = new HashMap<>();            // ServerFileName -> file

    /** Banner images shipped beside the seed (seed dir/UpFile). */
    final Path staticDir;
    /** Uploaded files (a temp dir, removed on stop). */
    final Path uploadDir;

    private Duration clockOffset = Duration.ZERO;
    private int seq;
    private int keySeq;
    private int userSeq;

    Store(Path seedFile) throws IOException {
        Path dir = seedFile.toAbsolutePath().getParent();
        staticDir = dir.resolve("UpFile");
        List<String> lines = Files.readAllLines(seedFile, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                seedLine(line.split("\\|", -1));
            } catch (RuntimeException e) {
                throw new IOException(seedFile + ":" + (i + 1) + ": " + e.getMessage(), e);
            }
        }
        uploadDir = Files.createTempDirectory("laundry-upfile");
    }

    // ---- seed ----

    private void seedLine(String[] f) {
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i].trim().replace("\\n", "\n");
        }
        switch (f[0]) {
            case "SETTING":
                settings.put(f[1], f[2]);
                break;
            case "APP": {
                String[] keys = {"AppID", "AppName", "AppType", "VersionCode", "VersionName",
                        "AppDownloadUrl", "UpdateTime", "UpdateContent"};
                for (int i = 0; i < keys.length; i++) {
                    app.put(keys[i], f[i + 1]);
                }
                break;
            }
            case "USER": {
                User u = new User();
                u.id = f[1];
                u.login = f[2];
                u.password = f[3];
                u.payPassword = f[4];
                u.name = f[5];
                u.customer = f[6];
                u.balance = new BigDecimal(f[7]);
                u.points = Integer.parseInt(f[8]);
                users.put(u.login, u);
                userSeq = Math.max(userSeq, Integer.parseInt(u.id));
                break;
            }
            case "ROOM": {
                Room r = new Room();
                r.id = f[1];
                r.code = f[2];
                r.name = f[3];
                r.address = f[4];
                r.lon = Double.parseDouble(f[5]);
                r.lat = Double.parseDouble(f[6]);
                rooms.put(r.id, r);
                break;
            }
            case "MACHINE": {
                Machine m = new Machine();
                m.code = f[1];
                m.type = f[2];
                m.name = f[3];
                m.roomId = f[4];
                m.address = f[5];
                m.online = "Y".equals(f[6]);
                m.bookable = "Y".equals(f[7]);
                m.disinfected = f[8];
                if (room(m.roomId) == null) {
                    throw new IllegalArgumentException("unknown room " + m.roomId);
                }
                machines.put(m.code.toLowerCase(), m);
                break;
            }
            case "MODE":
                addMode(f[1], f[2], f[3], f[4], f[5], f[6], f[7], false);
                break;
            case "DETERGENT":
                for (String type : f[1].split(",")) {
                    addMode(type.trim(), f[2], f[3], f[4], f[5], "0", f[6], true);
                }
                break;
            case "BANNER": {
                Banner b = new Banner();
                b.page = f[1];
                b.name = f[2];
                b.img = f[3];
                b.url = f[4];
                banners.add(b);
                break;
            }
            case "AMOUNT": {
                Amount a = new Amount();
                a.keyId = f[1];
                a.je = new BigDecimal(f[2]);
                a.jf = Integer.parseInt(f[3]);
                amounts.add(a);
                break;
            }
            case "RECHARGE": {
                // history: a recharge that was paid at that time
                User u = need(user(f[1]), "user " + f[1]);
                BigDecimal money = new BigDecimal(f[2]);
                LocalDateTime t = parseTime(f[4]);
                Recharge r = newRecharge(u, money, f[3], t);
                credit(r, t);
                break;
            }
            case "ORDER":
                seedOrder(f);
                break;
            case "REFUND": {
                Order o = need(order(f[1]), "order " + f[1]);
                Refund r = newRefund(o, f[2], f[3], parseTime(f[4]));
                if ("B".equals(f[5])) {
                    approve(r, parseTime(f[6]));
                } else if ("C".equals(f[5])) {
                    refuse(r, f[7], parseTime(f[6]));
                }
                break;
            }
            default:
                throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    private void addMode(String type, String code, String name, String price, String points,
                         String minutes, String describe, boolean detergent) {
        Mode m = new Mode();
        m.id = String.valueOf(modes.size() + 1);
        m.type = type;
        m.code = code;
        m.name = name;
        m.price = new BigDecimal(price);
        m.points = Integer.parseInt(points);
        m.minutes = Integer.parseInt(minutes);
        m.describe = describe;
        m.detergent = detergent;
        modes.add(m);
    }

    /** ORDER|no|login|equip|mode|detergent|orderType|created|payType|paid|reserved|started */
    private void seedOrder(String[] f) {
        User u = need(user(f[2]), "user " + f[2]);
        Machine m = need(machine(f[3]), "machine " + f[3]);
        Mode mode = need(mode(m.type, f[4], false), "mode " + f[4]);
        Mode det = f[5].isEmpty() ? null : need(mode(m.type, f[5], true), "detergent " + f[5]);
        Order o = newOrder(f[1], u, m, mode, det, f[6], "", parseTime(f[7]));
        if (!f[8].isEmpty()) {
            LocalDateTime paid = parseTime(f[9]);
            if ("C".equals(f[8])) {
                if (u.balance.compareTo(o.money) < 0) {
                    throw new IllegalArgumentException("balance too low for " + o.no);
                }
                payWithBalance(o, u, paid);
            } else if ("D".equals(f[8])) {
                if (u.points < o.points) {
                    throw new IllegalArgumentException("points too low for " + o.no);
                }
                payWithPoints(o, u, paid);
            } else {
                markPaid(o, f[8], paid);
            }
        }
        o.reserved = f[10].isEmpty() ? null : parseTime(f[10]);
        o.started = f[11].isEmpty() ? null : parseTime(f[11]);
        // order numbers end in an 8-digit sequence; new ones continue after the seed's
        String tail = o.no.length() > 8 ? o.no.substring(o.no.length() - 8) : o.no;
        if (tail.matches("\\d+")) {
            seq = Math.max(seq, Integer.parseInt(tail));
        }
    }

    private static <T> T need(T value, String what) {
        if (value == null) {
            throw new IllegalArgumentException("unknown " + what);
        }
        return value;
    }

    // ---- clock, numbers, formats ----

    synchronized LocalDateTime now() {
        return LocalDateTime.now().plus(clockOffset).withNano(0);
    }

    /** Test hook: moves the server's clock forward, e.g. to let a wash finish. */
    public synchronized void advanceClock(Duration d) {
        clockOffset = clockOffset.plus(d);
    }

    String setting(String key, String def) {
        String v = settings.get(key);
        return v == null ? def : v;
    }

    int reserveMinutes() {
        return Integer.parseInt(setting("RESERVE_MINUTES", "15"));
    }

    /** yyMMdd + 8-digit sequence, e.g. 26121700000012 */
    String nextOrderNo() {
        return nextOrderNo(now());
    }

    String nextOrderNo(LocalDateTime t) {
        return DAY.format(t) + String.format("%08d", ++seq);
    }

    String nextKey() {
        return String.valueOf(++keySeq);
    }

    /** UserIDs are never reused, even after an account is cancelled. */
    String nextUserId() {
        return String.valueOf(++userSeq);
    }

    static LocalDateTime parseTime(String s) {
        return LocalDateTime.parse(s, TIME);
    }

    static String time(LocalDateTime t) {
        return t == null ? "" : TIME.format(t);
    }

    /** Balances and ledger sums: 2 decimals, e.g. 144.00 */
    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Prices as written in the seed: 3.5, 4 */
    static String plain(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return (s.scale() < 0 ? s.setScale(0) : s).toPlainString();
    }

    // ---- lookups ----

    User user(String login) {
        return login == null ? null : users.get(login.trim());
    }

    /** The app package's file name: the last part of the APP record's AppDownloadUrl. */
    String appPackage() {
        String url = app.getOrDefault("AppDownloadUrl", "");
        return url.substring(url.lastIndexOf('/') + 1);
    }

    User userById(String id) {
        for (User u : users.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The last SMS code sent to the phone (what its owner reads), or null: a test hook. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether the login has signed in and not signed out since: a test hook. */
    public synchronized boolean signedIn(String login) {
        return sessions.contains(login);
    }

    Room room(String id) {
        return id == null ? null : rooms.get(id.trim());
    }

    Machine machine(String code) {
        return code == null ? null : machines.get(code.trim().toLowerCase());
    }

    Mode mode(String type, String code, boolean detergent) {
        for (Mode m : modes) {
            if (m.type.equals(type) && m.code.equals(code) && m.detergent == detergent) {
                return m;
            }
        }
        return null;
    }

    List<Mode> modesOf(String type, boolean detergent) {
        List<Mode> list = new ArrayList<>();
        for (Mode m : modes) {
            if (m.type.equals(type) && m.detergent == detergent) {
                list.add(m);
            }
        }
        return list;
    }

    Order order(String no) {
        return no == null ? null : orders.get(no.trim());
    }

    Refund refundOf(String orderNo) {
        for (Refund r : refunds) {
            if (r.orderNo.equals(orderNo)) {
                return r;
            }
        }
        return null;
    }

    /** A user's orders, newest first. */
    List<Order> ordersOf(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Order o) -> o.paid != null ? o.paid : o.created)
                .thenComparing(o -> Integer.parseInt(o.keyId)).reversed());
        return list;
    }

    // ---- order life ----

    /**
     * Paid and started: running for the mode's minutes, then finished. Paid, not started:
     * waiting for RESERVE_MINUTES from the reservation (or the payment); a reservation that ran
     * out is timed out, a paid order that was never started nor reserved is abnormal.
     */
    OrderState state(Order o) {
        if (o.paid == null) {
            return OrderState.UNPAID;
        }
        LocalDateTime t = now();
        if (o.started != null) {
            return t.isBefore(o.started.plusMinutes(o.minutes)) ? OrderState.RUNNING : OrderState.FINISHED;
        }
        if (o.refunded) {
            return OrderState.ABNORMAL;
        }
        LocalDateTime base = o.reserved != null ? o.reserved : o.paid;
        if (t.isBefore(base.plusMinutes(reserveMinutes()))) {
            return OrderState.WAITING;
        }
        return o.reserved != null ? OrderState.TIMED_OUT : OrderState.ABNORMAL;
    }

    /** Whole minutes left of a running wash (rounded up), else the mode's full time. */
    int minutesLeft(Order o) {
        if (o.started == null) {
            return o.minutes;
        }
        long secs = Duration.between(now(), o.started.plusMinutes(o.minutes)).getSeconds();
        return secs <= 0 ? 0 : (int) ((secs + 59) / 60);
    }

    /** The paid order holding a machine now (running, or waiting to start), or null. */
    Order occupant(Machine m) {
        Order waiting = null;
        for (Order o : orders.values()) {
            if (!o.equipCode.equalsIgnoreCase(m.code)) {
                continue;
            }
            OrderState s = state(o);
            if (s == OrderState.RUNNING) {
                return o;
            }
            if (s == OrderState.WAITING) {
                waiting = o;
            }
        }
        return waiting;
    }

    /** Work state of a machine now: "A" free, "B" in use (running, or held for a paid order). */
    String workCode(Machine m) {
        return occupant(m) == null ? "A" : "B";
    }

    String workText(Machine m) {
        Order o = occupant(m);
        if (o == null) {
            return "空闲";
        }
        return state(o) == OrderState.RUNNING ? "使用中" : "已预约";
    }

    /** Minutes until the machine is free again by its running wash (0 when not running). */
    int machineMinutesLeft(Machine m) {
        Order o = occupant(m);
        return o != null && state(o) == OrderState.RUNNING ? minutesLeft(o) : 0;
    }

    Order newOrder(String no, User u, Machine m, Mode mode, Mode det, String orderType, String ip,
                   LocalDateTime t) {
        Order o = new Order();
        o.keyId = nextKey();
        o.no = no;
        o.login = u.login;
        o.userId = u.id;
        o.equipCode = m.code;
        o.equipType = m.type;
        o.equipName = m.name;
        o.modeCode = mode.code;
        o.modeName = mode.name;
        o.money = mode.price;
        o.points = mode.points;
        o.minutes = mode.minutes;
        if (det != null) {
            o.detergentCode = det.code;
            o.detergentName = det.name;
            o.money = o.money.add(det.price);
            o.points += det.points;
        }
        o.orderType = orderType;
        o.ip = ip;
        o.created = t;
        orders.put(o.no, o);
        return o;
    }

    void markPaid(Order o, String payType, LocalDateTime t) {
        o.payType = payType;
        o.paid = t;
    }

    /** Pays from the balance; earns POINTS_PER_YUAN points per whole yuan paid. */
    void payWithBalance(Order o, User u, LocalDateTime t) {
        u.balance = u.balance.subtract(o.money);
        addEntry(u, false, "XF", "余额支付 " + o.equipName + "（" + o.modeName + "）", "C", false,
                o.money, u.balance, t, o);
        markPaid(o, "C", t);
        int earned = o.money.intValue() * Integer.parseInt(setting("POINTS_PER_YUAN", "0"));
        if (earned > 0) {
            u.points += earned;
            addEntry(u, true, "ZS", "消费赠送积分", "C", true, BigDecimal.valueOf(earned),
                    BigDecimal.valueOf(u.points), t, o);
        }
    }

    void payWithPoints(Order o, User u, LocalDateTime t) {
        u.points -= o.points;
        addEntry(u, true, "XF", "积分支付 " + o.equipName + "（" + o.modeName + "）", "D", false,
                BigDecimal.valueOf(o.points), BigDecimal.valueOf(u.points), t, o);
        markPaid(o, "D", t);
    }

    private void addEntry(User u, boolean points, String kind, String name, String payType,
                          boolean plus, BigDecimal amount, BigDecimal after, LocalDateTime t, Order o) {
        Entry e = new Entry();
        e.keyId = nextKey();
        e.login = u.login;
        e.userId = u.id;
        e.points = points;
        e.kind = kind;
        e.name = name;
        e.payType = payType;
        e.plus = plus;
        e.amount = amount;
        e.after = after;
        e.time = t;
        if (o != null) {
            e.equipCode = o.equipCode;
            e.equipType = o.equipType;
        }
        entries.add(e);
    }

    // ---- recharges ----

    /** The AMOUNT row for a recharge of that money (JF = gift points), or null. */
    Amount amountOf(BigDecimal money) {
        for (Amount a : amounts) {
            if (a.je.compareTo(money) == 0) {
                return a;
            }
        }
        return null;
    }

    Recharge newRecharge(User u, BigDecimal money, String payType, LocalDateTime t) {
        Recharge r = new Recharge();
        r.no = "CZ" + nextOrderNo(t);
        r.login = u.login;
        r.userId = u.id;
        r.money = money;
        Amount a = amountOf(money);
        r.gift = a == null ? 0 : a.jf;
        r.payType = payType;
        r.created = t;
        recharges.put(r.no, r);
        return r;
    }

    private void credit(Recharge r, LocalDateTime t) {
        User u = userById(r.userId);
        r.credited = t;
        if (u == null) {
            return;
        }
        u.balance = u.balance.add(r.money);
        String name = "A".equals(r.payType) ? "微信充值" : "支付宝充值";
        addEntry(u, false, "CZ", name, r.payType, true, r.money, u.balance, t, null);
        if (r.gift > 0) {
            u.points += r.gift;
            addEntry(u, true, "ZS", "充值赠送积分", r.payType, true, BigDecimal.valueOf(r.gift),
                    BigDecimal.valueOf(u.points), t, null);
        }
    }

    // ---- refunds ----

    Refund newRefund(Order o, String reason, String phone, LocalDateTime t) {
        Refund r = new Refund();
        r.keyId = nextKey();
        r.orderNo = o.no;
        r.login = o.login;
        r.userId = o.userId;
        r.reason = reason;
        r.phone = phone;
        r.applied = t;
        refunds.add(r);
        return r;
    }

    /** Refund done: balance/points payments go back to the account, WeChat/Alipay ones outside. */
    private void approve(Refund r, LocalDateTime t) {
        Order o = order(r.orderNo);
        User u = userById(r.userId);
        r.status = "B";
        r.handled = t;
        o.refunded = true;
        if (u == null) {
            return;
        }
        if ("C".equals(o.payType)) {
            u.balance = u.balance.add(o.money);
            addEntry(u, false, "TK", "订单退款", "C", true, o.money, u.balance, t, o);
        } else if ("D".equals(o.payType)) {
            u.points += o.points;
            addEntry(u, true, "TK", "订单退款", "D", true, BigDecimal.valueOf(o.points),
                    BigDecimal.valueOf(u.points), t, o);
        }
    }

    private void refuse(Refund r, String reason, LocalDateTime t) {
        r.status = "C";
        r.refuseReason = reason;
        r.handled = t;
    }

    // ---- test hook: what the payment platform would do ----

    /** The WeChat/Alipay notice for an order that got a prepay reply from AppPayment. */
    public synchronized boolean confirmOrderPayment(String orderNo) {
        Order o = order(orderNo);
        if (o == null || o.paid != null || o.prepayType.isEmpty()) {
            return false;
        }
        markPaid(o, o.prepayType, now());
        return true;
    }
}
