/*
 * Server stand-in for the app's laundry server: a test/run double, not part of the app.
 * TaskCommands: orders in use, all tasks (paged), refund applications and refund records.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.LaundryServer.Call;
import server.LaundryServer.Command;
import server.Store.Order;
import server.Store.OrderState;
import server.Store.Refund;
import server.Store.User;

final class TaskCommands {

    private TaskCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("usingEquipment", TaskCommands::using);
        m.put("AllTask", TaskCommands::allTasks);
        m.put("ApplicationDrawback", TaskCommands::applyRefund);
        m.put("RefundRecordList", TaskCommands::refunds);
    }

    /** Page number and size from two args; defaults 1 and 10. */
    static int[] paging(Call c, int pageArg) {
        int page = 1;
        int size = 10;
        try {
            page = Math.max(1, Integer.parseInt(c.arg(pageArg)));
            size = Math.min(100, Math.max(1, Integer.parseInt(c.arg(pageArg + 1))));
        } catch (NumberFormatException ignored) {
            // keep the defaults
        }
        return new int[] {page, size};
    }

    static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    /**
     * API|usingEquipment|<login>: the user's paid orders not finished, newest first. StartFlag
     * "Y" running (SurplusTime = minutes left), "N" waiting to start (SurplusTime = the mode's
     * minutes).
     */
    static String using(Call c) {
        Store store = c.store;
        User u = store.user(c.arg(1));
        Json.Arr items = Json.arr();
        if (u == null) {
            return Json.data(items);
        }
        for (Order o : store.ordersOf(u)) {
            OrderState s = store.state(o);
            if (s != OrderState.RUNNING && s != OrderState.WAITING) {
                continue;
            }
            boolean running = s == OrderState.RUNNING;
            String workType = running ? "B" : o.reserved != null ? "C" : "D";
            String workName = running ? "运行中" : o.reserved != null ? "已预约，待启动" : "待启动";
            items.add(Json.obj("EquipmentName", o.equipName, "DDID", o.keyId, "OrderID", o.keyId,
                    "OrderNo", o.no, "OrderDay", Store.time(o.paid), "ConsumeTime", String.valueOf(o.minutes),
                    "StartDateTime", Store.time(o.started),
                    "EndDateTime", o.started == null ? "" : Store.time(o.started.plusMinutes(o.minutes)),
                    "OrderRemark", o.detergentName, "OrderMoney", WashCommands.orderMoney(o),
                    "EquipmentIDa", o.equipCode, "EquipmentCode", o.equipCode, "EquipmentType", o.equipType,
                    "SurplusTime", String.valueOf(store.minutesLeft(o)),
                    "WashType", o.modeCode, "WashTypeName", o.modeName,
                    "WorkType", workType, "WorkTypeName", workName,
                    "OrderType", o.orderType, "PayType", o.payType, "StartFlag", running ? "Y" : "N"));
        }
        return Json.data(items);
    }

    /**
     * API|AllTask|<UserID>|<page>|<size>: the user's paid orders that are over, newest first.
     * Top-level Total is the number of PAGES (ThreeFragment uses it as a page count).
     * SucessFlag "N" finished, "A" timed out (reserved, not started in time), "B" abnormal
     * (paid, never started); TKFlag "Y" refunded. OrderNo1 and SucessFlag1 repeat OrderNo and
     * SucessFlag for the older AllTaskActivity.
     */
    static String allTasks(Call c) {
        Store store = c.store;
        User u = store.userById(c.arg(1));
        int[] pg = paging(c, 2);
        List<Order> done = new ArrayList<>();
        if (u != null) {
            for (Order o : store.ordersOf(u)) {
                OrderState s = store.state(o);
                if (s == OrderState.FINISHED || s == OrderState.TIMED_OUT || s == OrderState.ABNORMAL) {
                    done.add(o);
                }
            }
        }
        int total = pages(done.size(), pg[1]);
        Json.Arr items = Json.arr();
        for (int i = (pg[0] - 1) * pg[1]; i < done.size() && i < pg[0] * pg[1]; i++) {
            Order o = done.get(i);
            OrderState s = store.state(o);
            String flag = s == OrderState.FINISHED ? "N" : s == OrderState.TIMED_OUT ? "A" : "B";
            items.add(Json.obj("PayState", "Y", "OrderNo", o.no, "EquipmentCode", o.equipCode,
                    "ConsumeTime", String.valueOf(o.minutes), "OrderMoney", WashCommands.orderMoney(o),
                    "PayTime", Store.time(o.paid), "CconsumpType", o.modeCode, "KeyID", o.keyId,
                    "CurPageNum", String.valueOf(pg[0]), "PageTotal", String.valueOf(total),
                    "SucessFlag", flag, "TKFlag", o.refunded ? "Y" : "N", "PayType", o.payType,
                    "OrderNo1", o.no, "SucessFlag1", flag));
        }
        return Json.obj("Total", total, "Data", items).toString();
    }

    private static String drawback(boolean ok, String error) {
        return Json.obj("success", ok ? "true" : "false", "error", error).toString();
    }

    /**
     * API|ApplicationDrawback|<login>|<orderNo>|<reason>|<phone>||: a pending refund for the
     * user's own paid order. Reply top-level {"success":"true","error":""}.
     */
    static String applyRefund(Call c) {
        Store store = c.store;
        User u = store.user(c.arg(1));
        Order o = store.order(c.arg(2));
        if (u == null) {
            return drawback(false, "用户不存在");
        }
        if (o == null) {
            return drawback(false, "订单不存在");
        }
        if (!o.userId.equals(u.id)) {
            return drawback(false, "该订单不是您的订单");
        }
        if (o.paid == null) {
            return drawback(false, "订单未支付，无需退款");
        }
        if (store.refundOf(o.no) != null) {
            return drawback(false, "该订单已申请过退款");
        }
        if (c.arg(3).isEmpty()) {
            return drawback(false, "请填写退款原因");
        }
        store.newRefund(o, c.arg(3), c.arg(4), store.now());
        return drawback(true, "");
    }

    /**
     * API|RefundRecordList|<login>|<page>|<size>: the user's refunds, newest first; each item
     * has PageTotal (pages). RefundType "A" pending, "B" done, "C" refused (RefuseReason).
     */
    static String refunds(Call c) {
        Store store = c.store;
        User u = store.user(c.arg(1));
        int[] pg = paging(c, 2);
        List<Refund> list = new ArrayList<>();
        if (u != null) {
            for (Refund r : store.refunds) {
                if (r.userId.equals(u.id)) {
                    list.add(r);
                }
            }
        }
        list.sort(Comparator.comparing((Refund r) -> r.applied)
                .thenComparing(r -> Integer.parseInt(r.keyId)).reversed());
        int total = pages(list.size(), pg[1]);
        Json.Arr items = Json.arr();
        for (int i = (pg[0] - 1) * pg[1]; i < list.size() && i < pg[0] * pg[1]; i++) {
            Refund r = list.get(i);
            Order o = store.order(r.orderNo);
            boolean points = "D".equals(o.payType);
            String text = "B".equals(r.status) ? "退款成功"
                    : "C".equals(r.status) ? "退款失败" : "退款审核中";
            items.add(Json.obj("KeyID", r.keyId, "RefundNo", r.orderNo, "RefundDay", Store.time(r.applied),
                    "RefundMoney", WashCommands.orderMoney(o), "RefundType", r.status, "RefundTypeZ", text,
                    "HandleTime", Store.time(r.handled), "RefuseReason", r.refuseReason,
                    "PayTime", Store.time(o.paid), "OrderIDa", o.keyId,
                    "RefundJEType", points ? "B" : "A", "RefundJETypeZ", points ? "分" : "元",
                    "CurPageNum", String.valueOf(pg[0]), "PageTotal", String.valueOf(total)));
        }
        return Json.data(items);
    }
}
