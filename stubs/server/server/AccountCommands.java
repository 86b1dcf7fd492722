/*
 * Server stand-in for the app's laundry server: a test/run double, not part of the app.
 * AccountCommands: login, log out, register, SMS codes, passwords, user name, avatar, account
 * cancel.
 */
package server;

import java.util.Map;

import server.LaundryServer.Call;
import server.LaundryServer.Command;

final class AccountCommands {

    private AccountCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("UserLogin", AccountCommands::login);
        m.put("UserRegister", AccountCommands::userRegister);
        m.put("SendRegisteMobileSms", AccountCommands::sendSms);
        m.put("FindPas", AccountCommands::findPassword);
        m.put("UserPasEdit", AccountCommands::editPassword);
        m.put("updateUserName", AccountCommands::updateName);
        m.put("updateHeadImg", AccountCommands::updateHeadImage);
        m.put("CancellationLogin", AccountCommands::cancel);
        m.put("ExitLogin", AccountCommands::exitLogin);
    }

    static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    static boolean validPassword(String pass) {
        return pass.length() >= 6 && pass.length() <= 16;
    }

    /** The UserInfo shape: {"WebUrl":..., "Data":[{UserID, ..., Flag, Info}]}. */
    static String userReply(Call c, Store.User u, String flag, String info) {
        Json.Obj item;
        if (u == null) {
            item = Json.obj("Flag", flag, "Info", info);
        } else {
            item = Json.obj("UserID", u.id, "ChinaName", u.name, "LoginName", u.login,
                    "PassWord", "", "ImageName", "", "ImageUrl", u.imageUrl, "Email", "",
                    "OfficeTel", "", "Mobile", u.login, "UserLevel", "1", "InAgentID", "",
                    "IDCardNo", "", "CustomerID", "", "Info", info, "Flag", flag,
                    "PayPassWord", "", "CustomerName", u.customer, "token", "");
        }
        return Json.obj("WebUrl", c.webUrl(), "Data", Json.arr(item)).toString();
    }

    /** API|UserLogin|<login>|<pass>|android|||[<pushId>] (the older splash adds the JPush id) */
    static String login(Call c) {
        Store.User u = c.store.user(c.arg(1));
        if (u == null || !u.password.equals(c.arg(2))) {
            return userReply(c, null, "1", "账号或密码错误");
        }
        c.store.sessions.add(u.login);
        return userReply(c, u, "0", "登录成功");
    }

    /** API|ExitLogin|<login>: ends the user's session (signed in by UserLogin). */
    static String exitLogin(Call c) {
        Store.User u = c.store.user(c.arg(1));
        if (u == null) {
            return Json.fail("用户不存在");
        }
        c.store.sessions.remove(u.login);
        return Json.ok("已退出登录");
    }

    /**
     * Type 1: API|UserRegister|<phone>|<realName>|1|<pass>|<pass2>|android|||[<pushId>] creates the
     * user; the current screen sends the phone as the name, the older one the real name.
     * Type 2: API|UserRegister|<login>||2||<payPass>|android||| sets the pay password.
     */
    static String userRegister(Call c) {
        Store store = c.store;
        String type = c.arg(3);
        if ("1".equals(type)) {
            String phone = c.arg(1);
            String pass = c.arg(4);
            if (!validPhone(phone)) {
                return userReply(c, null, "1", "手机号格式不正确");
            }
            if (store.user(phone) != null) {
                return userReply(c, null, "1", "该手机号已注册");
            }
            if (!validPassword(pass)) {
                return userReply(c, null, "1", "密码长度应为6到16位");
            }
            if (!pass.equals(c.arg(5))) {
                return userReply(c, null, "1", "两次输入的密码不一致");
            }
            Store.User u = new Store.User();
            u.id = store.nextUserId();
            u.login = phone;
            u.password = pass;
            u.payPassword = "";
            String name = c.arg(2);
            u.name = name.isEmpty() || name.equals(phone) ? "用户" + phone.substring(7) : name;
            u.customer = store.setting("DEFAULT_CUSTOMER", "爱沃洗");
            store.users.put(u.login, u);
            return userReply(c, u, "0", "注册成功");
        }
        if ("2".equals(type)) {
            Store.User u = store.user(c.arg(1));
            String payPass = c.arg(5);
            if (u == null) {
                return Json.fail("用户不存在");
            }
            if (!validPassword(payPass)) {
                return Json.fail("支付密码长度应为6到16位");
            }
            u.payPassword = payPass;
            return Json.ok("支付密码设置成功");
        }
        return Json.fail("注册类型错误");
    }

    /** API|SendRegisteMobileSms|<phone>|<code>: "sends" the code the app made; records it. */
    static String sendSms(Call c) {
        String phone = c.arg(1);
        String code = c.arg(2);
        if (!validPhone(phone)) {
            return Json.fail("手机号格式不正确");
        }
        if (!code.matches("\\d{4,6}")) {
            return Json.fail("验证码格式不正确");
        }
        c.store.smsCodes.put(phone, code);
        return Json.ok("验证码已发送，请注意查收");
    }

    /** API|FindPas|<phone>||<newPass> */
    static String findPassword(Call c) {
        Store.User u = c.store.user(c.arg(1));
        String pass = c.arg(3);
        if (u == null) {
            return Json.fail("该手机号未注册");
        }
        if (!validPassword(pass)) {
            return Json.fail("密码长度应为6到16位");
        }
        u.password = pass;
        return Json.ok("密码重置成功");
    }

    /** API|UserPasEdit|<login>|<old>|<new> */
    static String editPassword(Call c) {
        Store.User u = c.store.user(c.arg(1));
        if (u == null) {
            return Json.fail("用户不存在");
        }
        if (!u.password.equals(c.arg(2))) {
            return Json.fail("原密码错误");
        }
        if (!validPassword(c.arg(3))) {
            return Json.fail("新密码长度应为6到16位");
        }
        u.password = c.arg(3);
        return Json.ok("密码修改成功");
    }

    private static String success(boolean ok, String error) {
        return Json.data(Json.arr(Json.obj("success", ok ? "true" : "false", "Error", error)));
    }

    /** API|updateUserName|<UserID>|<name> */
    static String updateName(Call c) {
        Store.User u = c.store.userById(c.arg(1));
        String name = c.arg(2);
        if (u == null) {
            return success(false, "用户不存在");
        }
        if (name.isEmpty() || name.length() > 20) {
            return success(false, "用户名称应为1到20个字");
        }
        u.name = name;
        return success(true, "");
    }

    /** API|updateHeadImg|<UserID>|<ServerFileName from uploadFiles> */
    static String updateHeadImage(Call c) {
        Store.User u = c.store.userById(c.arg(1));
        String file = c.arg(2);
        if (u == null) {
            return success(false, "用户不存在");
        }
        if (!c.store.uploads.containsKey(file)) {
            return success(false, "头像文件不存在，请重新上传");
        }
        u.imageUrl = file;
        return success(true, "");
    }

    /** API|CancellationLogin|<login>: the account is removed; its login no longer works. */
    static String cancel(Call c) {
        Store.User u = c.store.user(c.arg(1));
        if (u == null) {
            return Json.fail("用户不存在");
        }
        c.store.users.remove(u.login);
        return Json.ok("账号已注销");
    }
}
