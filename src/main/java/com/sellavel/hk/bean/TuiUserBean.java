/*
 * Models the recommended-runner reply as info.user, a list of runner entries, each with an id,
 * token, picture, name, signature and focus flag; only focus has a setter.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of the recommended runners (Circle_tuiUser).
 */
public class TuiUserBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The runners.
     */
    public static class InfoBean {

        private List<UserBean> user;

        public List<UserBean> getUser() {
            return user;
        }

        /**
         * A runner; focus "1" = I follow them, "2" = not.
         */
        public static class UserBean {

            private String uid;
            private String token;
            private String head_img;
            private String username;
            private String signature;
            private String focus;

            public String getUid() {
                return uid;
            }

            public String getToken() {
                return token;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getUsername() {
                return username;
            }

            public String getSignature() {
                return signature;
            }

            public String getFocus() {
                return focus;
            }

            /**
             * Lets the flag be switched in place, for example from "2" to "1", so a list entry can
             * show a new state without reloading. The flag is a string, so compare it with equals.
             */
            public void setFocus(String focus) {
                this.focus = focus;
            }
        }
    }
}
