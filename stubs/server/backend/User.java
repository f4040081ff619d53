// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.util.UUID;

/** An account. The token is the only credential and the public user id, so it never changes. */
public final class User {
    public final int uid;
    public final String token = UUID.randomUUID().toString().replace("-", "");
    public String mobile = "";
    public String password = "";
    /** Login type: "1" = phone/password, other codes for third-party logins. */
    public String type = "1";
    public String openid = "";
    public String nickname = "";
    public String head = "";
    public String background = "";
    public String sex = "";
    public String birth = "";
    public String city = "";
    public String signature = "";
    public String height = "";
    public String weight = "";

    User(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", mobile=" + mobile + ", nickname=" + nickname + "}";
    }
}
