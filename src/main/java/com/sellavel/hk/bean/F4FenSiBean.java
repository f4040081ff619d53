/*
 * Models the follows-or-fans reply: a top-level re string and an InfoBean whose focus list holds
 * FocusBean users with uid, othertoken, picture, name, signature and hx. hx is the only field with
 * a setter, so a caller can change the follow relation of a listed user in place.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of my follows or fans (Ucenter_followFans).
 */
public class F4FenSiBean {

    /**
     * Read through getRe at the top level, independent of info.
     */
    private String re;
    private InfoBean info;

    public String getRe() {
        return re;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The users.
     */
    public static class InfoBean {

        private List<FocusBean> focus;

        public List<FocusBean> getFocus() {
            return focus;
        }

        /**
         * A user; othertoken is their token, hx "1" = we follow each other, "2" = a fan I do not follow back.
         */
        public static class FocusBean {

            private String uid;
            private String othertoken;
            private String head_img;
            private String username;
            private String signature;
            private String hx;

            public String getUid() {
                return uid;
            }

            public String getOthertoken() {
                return othertoken;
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

            public String getHx() {
                return hx;
            }

            public void setHx(String hx) {
                this.hx = hx;
            }
        }
    }
}
