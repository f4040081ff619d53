// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** Accounts: SMS codes, sign-up (phone or third-party), log-in, passwords, log-out, the agreement, profile fields. */
final class UserArea {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern DATE = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");

    /** Phones whose code was just checked (a reset by phone needs one) and users whose old password was just checked. */
    private final Set<String> checkedPhones = new HashSet<>();
    private final Set<Integer> checkedOldPassword = new HashSet<>();

    private UserArea() {
    }

    static void register(Backend b) {
        UserArea a = b.store.area(UserArea.class, UserArea::new);
        b.on("User_sendVerification", a::sendVerification);
        b.on("User_checkCode", a::checkCode);
        b.on("User_checkMobile", a::checkMobile);
        b.on("User_register", a::register);
        b.on("User_loginin", a::login);
        b.on("User_changepass", a::changePassword);
        b.on("User_logout", a::logout);
        b.on("User_agreement", a::agreement);
        b.on("Ucenter_modUserinfo", a::modUserinfo);
    }

    /** Replies with "result": "0" sent, anything else is not. */
    private Object sendVerification(Req r) {
        String phone = r.get("phone");
        if (!MOBILE.matcher(phone).matches()) return Reply.map("result", "1", "info", "请输入正确的手机号");
        if (r.getInt("type", 1) == 1 && r.backend.store.byMobile(phone) != null) {
            return Reply.map("result", "1", "info", "该手机号已注册");
        }
        r.backend.store.newCode(phone);
        return Reply.map("result", "0", "info", "验证码已发送");
    }

    /** Replies with "result": "1" when the code is the one sent to the phone. */
    private Object checkCode(Req r) {
        String phone = r.get("phone");
        if (!r.backend.store.checkCode(phone, r.get("code"))) return Reply.map("result", "0", "info", "验证码错误");
        synchronized (this) {
            checkedPhones.add(phone);
        }
        return Reply.map("result", "1", "info", "验证成功");
    }

    /** "1": the phone has an account (a third-party sign-up binds to it), "2": a new phone (a password is needed). */
    private Object checkMobile(Req r) {
        String mobile = r.get("mobile");
        if (!MOBILE.matcher(mobile).matches()) return Reply.fail("请输入正确的手机号");
        return r.backend.store.byMobile(mobile) != null ? Reply.reply("1", "该手机号已注册") : Reply.reply("2", "请设置密码");
    }

    /** reg_tye 1: phone sign-up; reg_tye 2: third-party sign-up, bound to the phone's account or making one. */
    private Object register(Req r) {
        Store store = r.backend.store;
        String mobile = r.get("mobile");
        String password = r.get("password");
        boolean thirdParty = r.getInt("reg_tye", 1) == 2;
        if (!MOBILE.matcher(mobile).matches()) return Reply.fail("请输入正确的手机号");
        if (!store.checkCode(mobile, r.get("code"))) return Reply.fail("验证码错误");
        if (r.getInt("agree", 0) != 1) return Reply.fail("请同意用户协议");
        User u = store.byMobile(mobile);
        if (!thirdParty) {
            if (u != null) return Reply.fail("该手机号已注册");
            if (password.length() < 6) return Reply.fail("请输入6-16位密码");
            u = store.addUser(mobile, password);
        } else {
            if (!r.has("openid")) return Reply.fail("第三方账号信息缺失");
            if (u == null) {
                if (password.length() < 6) return Reply.fail("请输入6-16位密码");
                u = store.addUser(mobile, password);
            }
            synchronized (store) {
                u.openid = r.get("openid");
                u.type = r.has("type") ? r.get("type") : u.type;
                if (u.nickname.isEmpty()) u.nickname = r.get("nickname");
                if (u.head.isEmpty()) u.head = r.get("imgurl");
            }
        }
        Map<String, Object> m = Reply.ok("注册成功");
        m.put("token", u.token);
        m.put("type", u.type);
        m.put("chatId", String.valueOf(u.uid));
        return m;
    }

    private Object login(Req r) {
        User u = r.backend.store.byMobile(r.get("mobile"));
        if (u == null) return Reply.fail("该手机号未注册");
        if (u.password.isEmpty() || !u.password.equals(r.get("password"))) return Reply.fail("手机号或密码错误");
        Map<String, Object> m = Reply.ok("登录成功");
        m.put("token", u.token);
        m.put("img", u.head);
        m.put("type", "1");
        // the IM token: the chat server knows the user by uid, the id that profiles give as targetId
        m.put("chatId", String.valueOf(u.uid));
        return m;
    }

    /**
     * Three forms: token + old_password checks the old password; token + new_password then sets the new one;
     * mobile + new_password resets it after User_checkCode for that phone.
     */
    private Object changePassword(Req r) {
        String newPassword = r.get("new_password");
        if (r.has("old_password")) {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            if (!u.password.equals(r.get("old_password"))) return Reply.fail("原密码错误");
            synchronized (this) {
                checkedOldPassword.add(u.uid);
            }
            return Reply.ok("验证成功");
        }
        if (newPassword.length() < 6) return Reply.fail("密码不能少于六位");
        User u;
        if (r.has("token")) {
            u = r.user();
            if (u == null) return Reply.notLoggedIn();
            synchronized (this) {
                if (!checkedOldPassword.remove(u.uid)) return Reply.fail("请先验证原密码");
            }
        } else {
            u = r.backend.store.byMobile(r.get("mobile"));
            if (u == null) return Reply.fail("该手机号未注册");
            synchronized (this) {
                if (!checkedPhones.remove(u.mobile)) return Reply.fail("请先验证手机号");
            }
        }
        synchronized (r.backend.store) {
            u.password = newPassword;
        }
        return Reply.ok("密码修改成功");
    }

    /** The token stays the user's; the device forgets it. */
    private Object logout(Req r) {
        return r.user() == null ? Reply.notLoggedIn() : Reply.ok("已退出登录");
    }

    private Object agreement(Req r) {
        return r.backend.content.has("agreement")
                ? Reply.ok(r.backend.content.get("agreement").getAsString()) : Reply.fail("暂无用户协议");
    }

    /** Sets the one profile field that is sent. */
    private Object modUserinfo(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        synchronized (r.backend.store) {
            if (r.has("username")) {
                u.nickname = r.get("username");
            } else if (r.has("signature")) {
                u.signature = r.get("signature");
            } else if (r.has("birth")) {
                if (!DATE.matcher(r.get("birth")).matches()) return Reply.fail("生日格式不正确");
                u.birth = r.get("birth");
            } else if (r.has("height")) {
                u.height = r.get("height");
            } else if (r.has("weight")) {
                u.weight = r.get("weight");
            } else {
                return Reply.fail("没有要修改的资料");
            }
        }
        return Reply.ok("修改成功");
    }
}
