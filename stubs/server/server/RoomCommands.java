/*
 * Server stand-in for the app's laundry server: a test/run double, not part of the app.
 * RoomCommands: nearby wash rooms by distance, a room's machine types, a room's machines,
 * nearby machines by distance.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.LaundryServer.Call;
import server.LaundryServer.Command;
import server.Store.Machine;
import server.Store.Order;
import server.Store.Room;

final class RoomCommands {

    /** Machine types in display order, with their Chinese names. */
    static final Map<String, String> TYPE_NAMES = new LinkedHashMap<>();

    static {
        TYPE_NAMES.put("XYJ", "洗衣机");
        TYPE_NAMES.put("HGJ", "烘干机");
        TYPE_NAMES.put("XXJ", "洗鞋机");
        TYPE_NAMES.put("CFJ", "吹风机");
        TYPE_NAMES.put("GTJ", "挂烫机");
    }

    /** Rooms farther than this from the given position are not near. */
    static final double NEAR_METRES = 5000;

    private RoomCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("GetNearByRome", RoomCommands::nearbyRooms);
        m.put("GetNearByRomeEquipmentType", RoomCommands::roomTypes);
        m.put("GetNearByRomeEquipmentTypeEquipment", RoomCommands::roomMachines);
        m.put("AllLaundry", RoomCommands::nearbyMachines);
    }

    /** Great-circle distance in metres (haversine). */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<Machine> machinesIn(Store store, String roomId, String type) {
        List<Machine> list = new ArrayList<>();
        for (Machine m : store.machines.values()) {
            if (m.roomId.equals(roomId) && (type == null || m.type.equals(type))) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * API|GetNearByRome|<lon>|<lat>: the rooms within NEAR_METRES, nearest first, JL = metres from
     * there; per type XXXDJS = free machines (online, not in use), XXXZS = all machines.
     */
    static String nearbyRooms(Call c) {
        Store store = c.store;
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(c.arg(1));
            lat = Double.parseDouble(c.arg(2));
        } catch (NumberFormatException e) {
            return Json.data(Json.arr());
        }
        List<Room> rooms = new ArrayList<>(store.rooms.values());
        rooms.sort(Comparator.comparingDouble(r -> metres(lon, lat, r.lon, r.lat)));
        Json.Arr items = Json.arr();
        for (Room r : rooms) {
            if (metres(lon, lat, r.lon, r.lat) > NEAR_METRES) {
                continue;
            }
            Json.Obj item = Json.obj("WashingRomeID", r.id, "WashingRomeCode", r.code,
                    "WashingRomeName", r.name, "WashingAdress", r.address,
                    "JL", String.valueOf(Math.round(metres(lon, lat, r.lon, r.lat))));
            for (String type : TYPE_NAMES.keySet()) {
                List<Machine> all = machinesIn(store, r.id, type);
                int free = 0;
                for (Machine m : all) {
                    if (m.online && "A".equals(store.workCode(m))) {
                        free++;
                    }
                }
                item.put(type + "DJS", String.valueOf(free)).put(type + "ZS", String.valueOf(all.size()));
            }
            items.add(item);
        }
        return Json.data(items);
    }

    /**
     * API|AllLaundry|<lon>|<lat> (the older nearby tab): the machines of the rooms within
     * NEAR_METRES, nearest first, JL = metres from there. XYJSFZX "Y" online (XYJSFZXZ its text),
     * XYJGZZT "A" free / "B" in use (XYJGZZTZ its text), SYSJ minutes left of a running wash.
     */
    static String nearbyMachines(Call c) {
        Store store = c.store;
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(c.arg(1));
            lat = Double.parseDouble(c.arg(2));
        } catch (NumberFormatException e) {
            return Json.data(Json.arr());
        }
        Map<Machine, Double> near = new LinkedHashMap<>();
        for (Machine m : store.machines.values()) {
            Room r = store.room(m.roomId);
            double d = metres(lon, lat, r.lon, r.lat);
            if (d <= NEAR_METRES) {
                near.put(m, d);
            }
        }
        List<Machine> list = new ArrayList<>(near.keySet());
        list.sort(Comparator.comparingDouble(near::get));
        Json.Arr items = Json.arr();
        int key = 0;
        for (Machine m : list) {
            Room r = store.room(m.roomId);
            items.add(Json.obj("KeyID", String.valueOf(++key), "XYJCode", m.code, "XYJAdress", m.address,
                    "XYJZT", m.online ? "Y" : "N", "XYJZTZ", m.online ? "在线" : "离线",
                    "XYJSFZX", m.online ? "Y" : "N", "XYJSFZXZ", m.online ? "在线" : "离线",
                    "XYJGZZT", store.workCode(m), "XYJGZZTZ", store.workText(m),
                    "SYSJ", String.valueOf(store.machineMinutesLeft(m)),
                    "JL", String.valueOf(Math.round(near.get(m))),
                    "XYJWD", String.valueOf(r.lat), "XYJJD", String.valueOf(r.lon),
                    "YHWD", String.valueOf(lat), "YHJD", String.valueOf(lon)));
        }
        return Json.data(items);
    }

    /** API|GetNearByRomeEquipmentType|<WashingRomeID>: the machine types present in the room. */
    static String roomTypes(Call c) {
        Store store = c.store;
        Room r = store.room(c.arg(1));
        Json.Arr items = Json.arr();
        if (r == null) {
            return Json.data(items);
        }
        int key = 0;
        for (Map.Entry<String, String> t : TYPE_NAMES.entrySet()) {
            if (!machinesIn(store, r.id, t.getKey()).isEmpty()) {
                items.add(Json.obj("KeyID", String.valueOf(++key), "EquipmentType", t.getKey(),
                        "EquipmentName", t.getValue()));
            }
        }
        return Json.data(items);
    }

    /**
     * API|GetNearByRomeEquipmentTypeEquipment|<WashingRomeID>|<EquipmentType>: the room's machines
     * of that type. XYJGZZT "A" free / "B" in use (XYJGZZTZ its text), XYJSFZX "Y" online
     * (XYJSFZXZ its text), YYBS "Y" bookable, ZJXDSJ last disinfection (never null).
     */
    static String roomMachines(Call c) {
        Store store = c.store;
        Room r = store.room(c.arg(1));
        Json.Arr items = Json.arr();
        if (r == null) {
            return Json.data(items);
        }
        int key = 0;
        for (Machine m : machinesIn(store, r.id, c.arg(2))) {
            Order o = store.occupant(m);
            String start = o == null || o.started == null ? "" : Store.time(o.started);
            String end = o == null || o.started == null ? "" : Store.time(o.started.plusMinutes(o.minutes));
            items.add(Json.obj("KeyID", String.valueOf(++key), "XYJCode", m.code, "XYJName", m.name,
                    "XYJType", m.type, "XYJAdress", m.address,
                    "XYJGZZT", store.workCode(m), "XYJGZZTZ", store.workText(m),
                    "XYJZT", m.online ? "Y" : "N", "XYJZTZ", m.online ? "在线" : "离线",
                    "JL", "", "XYJWD", String.valueOf(r.lat), "XYJJD", String.valueOf(r.lon),
                    "YHWD", "", "YHJD", "", "ZJXDSJ", m.disinfected,
                    "SYSJ", String.valueOf(store.machineMinutesLeft(m)),
                    "XYJSFZX", m.online ? "Y" : "N", "XYJSFZXZ", m.online ? "在线" : "离线",
                    "YYBS", m.bookable ? "Y" : "N", "LockFlag", "N",
                    "startdate", start, "LLEnddate", end, "nearorder", ""));
        }
        return Json.data(items);
    }
}
