/*
 * Server stand-in for the app's laundry server: a test/run double, not part of the app.
 * WashCommands: used machines, machine lookup, create order, WeChat/Alipay order payment,
 * balance/points payment with the pay password, start or reserve the machine.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.LaundryServer.Call;
import server.LaundryServer.Command;
import server.Store.Machine;
import server.Store.Mode;
import server.Store.Order;
import server.Store.OrderState;
import server.Store.User;

final class WashCommands {

    /** The EquipmentName that marks the detergent item in SearchByCodeNewVTow (ResultActivity). */
    static final String DETERGENT_NAME = "自助洗衣液";

    private WashCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("usedEquipment", WashCommands::usedEquipment);
        m.put("SearchByCodeNewVTow", WashCommands::searchByCode);
        m.put("CreateAppOrder", WashCommands::createOrder);
        m.put("AppPayment", WashCommands::appPayment);
        m.put("ValidPayPassword", WashCommands::validPayPassword);
        m.put("WashStart", WashCommands::washStart);
    }

    /**
     * API|usedEquipment|<login>: the machines of the user's paid orders, most recent first,
     * each once, with its live state. SBZTZ "Y"/"N" online (SBZT its text); GZZTZ "A" free /
     * "B" in use (GZZT its text).
     */
    static String usedEquipment(Call c) {
        Store store = c.store;
        User u = store.user(c.arg(1));
        Json.Arr items = Json.arr();
        if (u == null) {
            return Json.data(items);
        }
        Map<String, Order> latest = new LinkedHashMap<>();
        for (Order o : store.ordersOf(u)) {
            if (o.paid != null) {
                latest.putIfAbsent(o.equipCode.toLowerCase(), o);
            }
        }
        for (Order o : latest.values()) {
            Machine m = store.machine(o.equipCode);
            if (m == null) {
                continue;
            }
            items.add(Json.obj("SBMC", m.name, "DDID", o.keyId, "DDBH", o.no, "DDRQ", Store.time(o.paid),
                    "SBID", m.code, "SBBH", m.code, "SBLX", m.type, "SBDZ", m.address,
                    "SBZTZ", m.online ? "Y" : "N", "SBZT", m.online ? "在线" : "离线",
                    "GZLXZ", "", "GZLX", "",
                    "GZZTZ", store.workCode(m), "GZZT", store.workText(m),
                    "ZJXDSJ", m.disinfected, "SYSJ", String.valueOf(store.machineMinutesLeft(m)),
                    "YYBS", m.bookable ? "Y" : "N"));
        }
        return Json.data(items);
    }

    /**
     * API|SearchByCodeNewVTow|<code>: every mode of the machine, then its detergent items
     * (EquipmentName "自助洗衣液"). Unknown or offline: Data[0].ReturnFlag "-1".
     */
    static String searchByCode(Call c) {
        Store store = c.store;
        Machine m = store.machine(c.arg(1));
        if (m == null || !m.online) {
            return Json.data(Json.arr(Json.obj("ReturnFlag", "-1", "ReturnInfo", "设备不存在或已下线")));
        }
        Store.Room r = store.room(m.roomId);
        List<Mode> list = new ArrayList<>(store.modesOf(m.type, false));
        list.addAll(store.modesOf(m.type, true));
        Json.Arr items = Json.arr();
        for (Mode mode : list) {
            items.add(Json.obj("WashType", mode.code, "ReturnInfo", "查询成功", "ReturnFlag", "0",
                    "EquipmentType", mode.detergent ? "XYY" : m.type,
                    "EquipmentName", mode.detergent ? DETERGENT_NAME : m.name,
                    "Orderdescribe", mode.describe, "OrderName", mode.name, "OrderId", mode.id,
                    "CconsumpPrice", Store.plain(mode.price),
                    "EquipmentWd", String.valueOf(r.lat), "EquipmentJd", String.valueOf(r.lon),
                    "Online", "Y", "OrderCode", mode.code, "EquipmentAdess", m.address,
                    "EquipmentCode", m.code, "IntegralPrice", String.valueOf(mode.points)));
        }
        return Json.data(items);
    }

    private static String orderReply(String flag, String info, String orderNo) {
        return Json.data(Json.arr(Json.obj("Flag", flag, "Info", info, "FHDDH", orderNo)));
    }

    /**
     * API|CreateAppOrder|<modeCode>|<login>|<equipCode>|<equipType>|<price>|<detergentCode>
     * |<detergentPrice>|<ip>|<orderType A scan / B booking>: an unpaid order. Prices come from
     * the seed, not from the request.
     */
    static String createOrder(Call c) {
        Store store = c.store;
        User u = store.user(c.arg(2));
        Machine m = store.machine(c.arg(3));
        String orderType = c.arg(9);
        if (u == null) {
            return orderReply("1", "用户不存在", "");
        }
        if (m == null) {
            return orderReply("1", "设备不存在", "");
        }
        if (!c.arg(4).isEmpty() && !c.arg(4).equalsIgnoreCase(m.type)) {
            return orderReply("1", "设备类型不符", "");
        }
        Mode mode = store.mode(m.type, c.arg(1), false);
        if (mode == null) {
            return orderReply("1", "洗衣模式不存在", "");
        }
        Mode det = null;
        if (!c.arg(6).isEmpty()) {
            det = store.mode(m.type, c.arg(6), true);
            if (det == null) {
                return orderReply("1", "洗衣液不存在", "");
            }
        }
        if (!"A".equals(orderType) && !"B".equals(orderType)) {
            return orderReply("1", "订单类型错误", "");
        }
        if (!m.online) {
            return orderReply("1", "设备已离线", "");
        }
        if ("B".equals(orderType) && !m.bookable) {
            return orderReply("1", "该设备不支持预约", "");
        }
        if (store.occupant(m) != null) {
            return orderReply("1", "设备正在使用中，请稍后再试", "");
        }
        Order o = store.newOrder(store.nextOrderNo(), u, m, mode, det, orderType, c.arg(8), store.now());
        return orderReply("0", "下单成功", o.no);
    }

    /** Whether another paid order holds the order's machine now. */
    private static boolean takenByOther(Store store, Order o) {
        Machine m = store.machine(o.equipCode);
        Order holder = m == null ? null : store.occupant(m);
        return holder != null && holder != o;
    }

    /** The user's own order, or null. */
    private static Order ownOrder(Store store, User u, String orderNo) {
        Order o = store.order(orderNo);
        return o != null && u != null && o.userId.equals(u.id) ? o : null;
    }

    /**
     * API|AppPayment|<orderNo>|<login>|<payType A WeChat / B Alipay>: the order for the payment
     * app (WeChat fields or AliStr). Nothing is paid here.
     */
    static String appPayment(Call c) {
        Store store = c.store;
        User u = store.user(c.arg(2));
        Order o = ownOrder(store, u, c.arg(1));
        String payType = c.arg(3);
        if (u == null) {
            return Json.fail("用户不存在");
        }
        if (o == null) {
            return Json.fail("订单不存在");
        }
        if (o.paid != null) {
            return Json.fail("订单已支付");
        }
        if (!"A".equals(payType) && !"B".equals(payType)) {
            return Json.fail("请选择微信或支付宝支付");
        }
        if (takenByOther(store, o)) {
            return Json.fail("设备正在使用中，请稍后再试");
        }
        o.prepayType = payType;
        String subject = "爱沃洗-" + o.equipName + "（" + o.modeName + "）";
        return Json.data(Json.arr(WalletCommands.prepay(store, payType, o.no, o.money, subject)));
    }

    /**
     * API|ValidPayPassword|<login>|<payPass>|<payType C balance / D points>|<orderNo>|<money>|<ip>:
     * checks the pay password, takes the order's total (the money field is not trusted).
     */
    static String validPayPassword(Call c) {
        Store store = c.store;
        User u = store.user(c.arg(1));
        String payType = c.arg(3);
        if (u == null) {
            return Json.fail("用户不存在");
        }
        if (u.payPassword.isEmpty()) {
            return Json.fail("请先设置支付密码");
        }
        if (!u.payPassword.equals(c.arg(2))) {
            return Json.fail("支付密码错误");
        }
        Order o = ownOrder(store, u, c.arg(4));
        if (o == null) {
            return Json.fail("订单不存在");
        }
        if (o.paid != null) {
            return Json.fail("订单已支付");
        }
        if (takenByOther(store, o)) {
            return Json.fail("设备正在使用中，请稍后再试");
        }
        if ("C".equals(payType)) {
            if (u.balance.compareTo(o.money) < 0) {
                return Json.fail("余额不足");
            }
            store.payWithBalance(o, u, store.now());
        } else if ("D".equals(payType)) {
            if (u.points < o.points) {
                return Json.fail("积分不足");
            }
            store.payWithPoints(o, u, store.now());
        } else {
            return Json.fail("支付方式错误");
        }
        return Json.ok("支付成功");
    }

    /**
     * API|WashStart|<equipCode>|<action 1 start / 2 reserve>|<login>|<orderNo>. Starting makes
     * the machine busy for the mode's minutes; reserving holds it for RESERVE_MINUTES. The older
     * tasks tab sends the order's WashType in the action's place: that starts it too.
     */
    static String washStart(Call c) {
        Store store = c.store;
        User u = store.user(c.arg(3));
        Order o = ownOrder(store, u, c.arg(4));
        String action = c.arg(2);
        if (o == null) {
            return Json.fail("订单不存在");
        }
        if (!o.equipCode.equalsIgnoreCase(c.arg(1))) {
            return Json.fail("订单与设备不符");
        }
        if (o.paid == null) {
            return Json.fail("订单未支付");
        }
        OrderState s = store.state(o);
        if (s == OrderState.RUNNING) {
            return Json.fail("设备已启动");
        }
        if (s == OrderState.FINISHED) {
            return Json.fail("订单已完成");
        }
        if (s == OrderState.TIMED_OUT || s == OrderState.ABNORMAL) {
            return Json.fail("订单已失效");
        }
        Machine m = store.machine(o.equipCode);
        if (m == null || !m.online) {
            return Json.fail("设备已离线");
        }
        Order holder = store.occupant(m);
        if (holder != null && holder != o) {
            return Json.fail("设备正在使用中");
        }
        if ("1".equals(action) || action.equals(o.modeCode)) {
            o.started = store.now();
            return Json.ok("设备已启动");
        }
        if ("2".equals(action)) {
            if (!m.bookable) {
                return Json.fail("该设备不支持预约");
            }
            if (o.reserved == null) {
                o.reserved = store.now();
            }
            return Json.ok("预约成功");
        }
        return Json.fail("操作类型错误");
    }

    /** Order totals as the lists show them: points for a points payment, else yuan. */
    static String orderMoney(Order o) {
        return "D".equals(o.payType) ? String.valueOf(o.points) : Store.plain(o.money);
    }
}
