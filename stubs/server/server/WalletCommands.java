/*
 * Server stand-in for the app's laundry server: a test/run double, not part of the app.
 * WalletCommands: recharge amounts, recharge order, the money and points month ledgers, the
 * paged money ledger, and the WeChat/Alipay order fields shared with AppPayment.
 */
package server;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.LaundryServer.Call;
import server.LaundryServer.Command;
import server.Store.Entry;
import server.Store.User;

final class WalletCommands {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private WalletCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("GetUserRecharegeMoney", WalletCommands::amounts);
        m.put("AppRecharge", WalletCommands::recharge);
        m.put("GetUserrRecharge_BalanceZD", c -> ledger(c, false));
        m.put("GetUserRechargeIntegralBalanceZD", c -> ledger(c, true));
        m.put("financeDetail", WalletCommands::financeDetail);
    }

    /** API|GetUserRecharegeMoney|<login>: the recharge amounts JE with their gift points JF. */
    static String amounts(Call c) {
        Json.Arr items = Json.arr();
        if (c.store.user(c.arg(1)) != null) {
            for (Store.Amount a : c.store.amounts) {
                items.add(Json.obj("KeyID", a.keyId, "JE", Store.plain(a.je), "JF", String.valueOf(a.jf)));
            }
        }
        return Json.data(items);
    }

    /**
     * API|AppRecharge|<login>|<money>|<payType A WeChat / B Alipay>: a pending recharge (credited
     * only when the payment platform confirms) and its payment-app order.
     */
    static String recharge(Call c) {
        Store store = c.store;
        User u = store.user(c.arg(1));
        String payType = c.arg(3);
        if (u == null) {
            return Json.fail("用户不存在");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(c.arg(2));
        } catch (NumberFormatException e) {
            money = null;
        }
        if (money == null || store.amountOf(money) == null) {
            return Json.fail("充值金额无效");
        }
        if (!"A".equals(payType) && !"B".equals(payType)) {
            return Json.fail("请选择微信或支付宝支付");
        }
        Store.Recharge r = store.newRecharge(u, money, payType, store.now());
        return Json.data(Json.arr(prepay(store, payType, r.no, money, "爱沃洗-余额充值")));
    }

    /**
     * What the app hands to the payment SDK. A (WeChat): partnerId, prepayId, nonceStr,
     * timeStamp and sign = MD5 of those fields with the key, upper case. B (Alipay): AliStr, an
     * app-pay order string (its sign is a stand-in digest, not RSA). OrderNo names the order or
     * recharge, for Store.confirmOrderPayment.
     */
    static Json.Obj prepay(Store store, String payType, String no, BigDecimal amount, String subject) {
        Json.Obj reply = Json.obj("Flag", "0", "Info", "下单成功", "OrderNo", no, "Money", Store.money(amount));
        if ("A".equals(payType)) {
            String appId = store.setting("WX_APP_ID", "");
            String partnerId = store.setting("WX_PARTNER_ID", "");
            String prepayId = "wx" + STAMP.format(store.now()) + md5(no).substring(0, 16);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timeStamp = String.valueOf(store.now().atZone(ZoneId.systemDefault()).toEpochSecond());
            String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay"
                    + "&partnerid=" + partnerId + "&prepayid=" + prepayId + "&timestamp=" + timeStamp
                    + "&key=" + store.setting("WX_API_KEY", "")).toUpperCase();
            return reply.put("appId", appId).put("partnerId", partnerId).put("prepayId", prepayId)
                    .put("nonceStr", nonce).put("timeStamp", timeStamp).put("package", "Sign=WXPay")
                    .put("sign", sign);
        }
        Map<String, String> p = new LinkedHashMap<>(); // Alipay's keys, in name order
        p.put("alipay_sdk", "alipay-sdk-java-4.38.0.ALL");
        p.put("app_id", store.setting("ALI_APP_ID", ""));
        p.put("biz_content", Json.obj("out_trade_no", no, "total_amount", Store.money(amount),
                "subject", subject, "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m").toString());
        p.put("charset", "utf-8");
        p.put("format", "json");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", store.setting("ALI_NOTIFY_URL", ""));
        p.put("sign_type", "RSA2");
        p.put("timestamp", Store.time(store.now()));
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String sep = plain.length() == 0 ? "" : "&";
            plain.append(sep).append(e.getKey()).append('=').append(e.getValue());
            encoded.append(sep).append(e.getKey()).append('=').append(urlEncode(e.getValue()));
        }
        String sign = Base64.getEncoder().encodeToString(
                digest("SHA-256", plain + store.setting("ALI_KEY", "")));
        return reply.put("AliStr", encoded + "&sign=" + urlEncode(sign));
    }

    /**
     * API|GetUserrRecharge_BalanceZD|<login>|<yyyy>|<m> (money) and
     * API|GetUserRechargeIntegralBalanceZD|<login>|<yyyy>|<m> (points): that month's entries,
     * newest first. Every row carries the month totals the screens read from Data[0]: XFJE spent
     * and CZJE recharged (money), XFJF spent and ZSJF earned (points). PayMoney is the entry,
     * QMJE the balance after it, DataType "+"/"-". No entries: an empty Data.
     */
    static String ledger(Call c, boolean points) {
        Store store = c.store;
        User u = store.user(c.arg(1));
        int year;
        int month;
        try {
            year = Integer.parseInt(c.arg(2));
            month = Integer.parseInt(c.arg(3));
        } catch (NumberFormatException e) {
            return Json.data(Json.arr());
        }
        List<Entry> rows = new ArrayList<>();
        if (u != null) {
            for (Entry e : store.entries) {
                if (e.userId.equals(u.id) && e.points == points
                        && e.time.getYear() == year && e.time.getMonthValue() == month) {
                    rows.add(e);
                }
            }
        }
        rows.sort(Comparator.comparing((Entry e) -> e.time)
                .thenComparing(e -> Integer.parseInt(e.keyId)).reversed());
        Json.Arr items = Json.arr();
        if (rows.isEmpty()) {
            return Json.data(items);
        }
        BigDecimal spent = BigDecimal.ZERO;
        BigDecimal earned = BigDecimal.ZERO;
        BigDecimal recharged = BigDecimal.ZERO;
        for (Entry e : rows) {
            if (!e.plus) {
                spent = spent.add(e.amount);
            } else {
                earned = earned.add(e.amount);
            }
            if ("CZ".equals(e.kind)) {
                recharged = recharged.add(e.amount);
            }
        }
        Entry first = rows.get(rows.size() - 1);
        BigDecimal opening = first.plus ? first.after.subtract(first.amount) : first.after.add(first.amount);
        for (Entry e : rows) {
            items.add(Json.obj("DateYear", String.valueOf(year), "DataMonth", String.valueOf(month),
                    "CconsumpType", e.kind, "CconsumpName", e.name,
                    "ZSJF", points ? count(earned) : "0", "XFJF", points ? count(spent) : "0",
                    "QCJE", points ? count(opening) : Store.money(opening),
                    "PayType", e.payType, "PayDateTime", Store.time(e.time),
                    "CZJE", points ? "0" : Store.money(recharged),
                    "PayMoney", points ? count(e.amount) : Store.money(e.amount),
                    "UserCode", e.login, "UserID", e.userId, "KeyID", e.keyId,
                    "QMJE", points ? count(e.after) : Store.money(e.after),
                    "XFJE", points ? "0" : Store.money(spent),
                    "SBID", e.equipCode, "SBLX", e.equipType, "CzType", e.payType,
                    "DataType", e.plus ? "+" : "-"));
        }
        return Json.data(items);
    }

    /**
     * API|financeDetail|<UserID>|<page>|<size>: the money ledger, newest first. PayDirect "1"
     * paid from the balance, "2" recharged, "3" refunded to the balance; OrderMoney the entry.
     * Every row carries what the screen reads from Data[0]: the totals CZJE recharged, XFJE
     * spent, TKJE refunded, YE the balance now, and PageTotal (pages). No entries: an empty Data.
     */
    static String financeDetail(Call c) {
        Store store = c.store;
        User u = store.userById(c.arg(1));
        int[] pg = TaskCommands.paging(c, 2);
        List<Entry> rows = new ArrayList<>();
        Map<String, BigDecimal> sums = new HashMap<>(); // by kind: CZ, XF, TK
        if (u != null) {
            for (Entry e : store.entries) {
                if (e.userId.equals(u.id) && !e.points) {
                    rows.add(e);
                    sums.merge(e.kind, e.amount, BigDecimal::add);
                }
            }
        }
        rows.sort(Comparator.comparing((Entry e) -> e.time)
                .thenComparing(e -> Integer.parseInt(e.keyId)).reversed());
        String total = String.valueOf(TaskCommands.pages(rows.size(), pg[1]));
        Json.Arr items = Json.arr();
        for (int i = (pg[0] - 1) * pg[1]; i < rows.size() && i < pg[0] * pg[1]; i++) {
            Entry e = rows.get(i);
            String direct = "XF".equals(e.kind) ? "1" : "CZ".equals(e.kind) ? "2" : "3";
            items.add(Json.obj("PayTime", Store.time(e.time), "OrderMoney", Store.money(e.amount),
                    "PayDirect", direct, "PayType", e.payType,
                    "CZJE", Store.money(sums.getOrDefault("CZ", BigDecimal.ZERO)),
                    "XFJE", Store.money(sums.getOrDefault("XF", BigDecimal.ZERO)),
                    "TKJE", Store.money(sums.getOrDefault("TK", BigDecimal.ZERO)),
                    "YE", Store.money(u.balance), "CurPageNum", String.valueOf(pg[0]), "PageTotal", total));
        }
        return Json.data(items);
    }

    private static String count(BigDecimal points) {
        return String.valueOf(points.intValue());
    }

    private static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("MD5", s)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] digest(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
