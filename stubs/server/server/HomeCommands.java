/*
 * Server stand-in for the app's laundry server: a test/run double, not part of the app.
 * HomeCommands: banners, balance and points (EndMoney), hotlines, start-ad flag, the older
 * About screen's update check.
 */
package server;

import java.util.Map;

import server.LaundryServer.Call;
import server.LaundryServer.Command;

final class HomeCommands {

    private HomeCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("BannerImgV2", HomeCommands::banners);
        m.put("BannerImg", HomeCommands::banners); // the older tabs' name, same reply
        m.put("EndMoney", HomeCommands::endMoney);
        m.put("GETUserServerRhone", HomeCommands::hotlines);
        m.put("appUpdate", HomeCommands::appUpdate);
    }

    /**
     * API|BannerImgV2|<page 首页/洗衣/支付>|<login or empty>, or API|BannerImg|<page 洗衣/任务/附近>
     * (the older tabs): that page's banners. The app builds
     * each image URL as WebUrl + "App/" + ImgUrl; ImageUrl is the same folder in full.
     */
    static String banners(Call c) {
        String page = c.arg(1);
        Json.Arr items = Json.arr();
        for (Store.Banner b : c.store.banners) {
            if (!b.page.equals(page)) {
                continue;
            }
            items.add(Json.obj("ImgName", b.name, "ImgUrl", b.img,
                    "LinkType", b.url.isEmpty() ? "0" : "1", "UrlAddr", b.url,
                    "FactoryName", "", "FactoryIntroduce", "", "ProduceIntroduce", "",
                    "ContactMan", "", "ContactTel", "", "ContactMail", "", "Fax", "",
                    "FactoryAdess", "", "CreateMan", "", "system", "", "CreateTime", ""));
        }
        return Json.obj("ImageUrl", c.webUrl() + "App/", "WebUrl", c.webUrl(), "Data", items).toString();
    }

    /** API|EndMoney|<UserID>: Data[0].EndMoney (yuan, 2 decimals) and EndIntegral (points). */
    static String endMoney(Call c) {
        Store.User u = c.store.userById(c.arg(1));
        if (u == null) {
            return Json.fail("用户不存在");
        }
        return Json.data(Json.arr(Json.obj("Flag", "0", "Info", "",
                "EndMoney", Store.money(u.balance), "EndIntegral", String.valueOf(u.points))));
    }

    /** API|GETUserServerRhone|<login>: PTDH platform hotline, XCDH on-site hotline. */
    static String hotlines(Call c) {
        if (c.store.user(c.arg(1)) == null) {
            return Json.fail("用户不存在");
        }
        return Json.data(Json.arr(Json.obj("Flag", "0",
                "PTDH", c.store.setting("HOTLINE_PLATFORM", ""),
                "XCDH", c.store.setting("HOTLINE_SITE", ""))));
    }

    /**
     * API|appUpdate (the older About screen): Data[0] is the APP record, as api/appVer/appUpdate
     * gives it, except that AppDownloadUrl is the served folder and AppName the package's file
     * in it (the screen downloads AppDownloadUrl + AppName).
     */
    static String appUpdate(Call c) {
        Json.Arr items = Json.arr();
        if (!c.store.app.isEmpty()) {
            Json.Obj item = Json.obj();
            c.store.app.forEach(item::put);
            items.add(item.put("AppDownloadUrl", c.webUrl() + "App/").put("AppName", c.store.appPackage()));
        }
        return Json.data(items);
    }
}
