/*
 * Server stand-in for the app's laundry server: a test/run double, not part of the app.
 * RepairCommands: fault reports for a machine.
 */
package server;

import java.util.Map;

import server.LaundryServer.Call;
import server.LaundryServer.Command;

final class RepairCommands {

    private RepairCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("EquipmentRepairSave", RepairCommands::saveRepair);
    }

    private static String reply(boolean ok, String error) {
        return Json.obj("success", ok ? "true" : "false", "error", error).toString();
    }

    /**
     * API|EquipmentRepairSave|<code>|<login>|<phone>|<type A-F>|<reason>||: records the report.
     * Reply top-level {"success":"true","error":""}.
     */
    static String saveRepair(Call c) {
        Store store = c.store;
        Store.Machine m = store.machine(c.arg(1));
        if (m == null) {
            return reply(false, "设备不存在，请核对设备编号");
        }
        if (store.user(c.arg(2)) == null) {
            return reply(false, "用户不存在");
        }
        if (c.arg(3).isEmpty()) {
            return reply(false, "请填写联系方式");
        }
        if (!c.arg(4).matches("[A-F]")) {
            return reply(false, "请选择故障类型");
        }
        if (c.arg(5).isEmpty()) {
            return reply(false, "请描述报修问题");
        }
        Store.Repair r = new Store.Repair();
        r.keyId = store.nextKey();
        r.equipCode = m.code;
        r.login = c.arg(2);
        r.phone = c.arg(3);
        r.type = c.arg(4);
        r.reason = c.arg(5);
        r.time = store.now();
        store.repairs.add(r);
        return reply(true, "");
    }
}
