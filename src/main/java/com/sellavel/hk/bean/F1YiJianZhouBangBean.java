/*
 * Holds the weekly board reply. bang lists ranked entries whose like fields have setters, and user
 * holds the current user's own image, rank and time. Board rows can have fabulous and fabulous_num
 * changed in place.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Index_zhoubang: the weekly board and my own place on it.
 */
public class F1YiJianZhouBangBean implements Serializable {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        private List<BangBean> bang;
        /**
         * This is a list even for one user; reading element 0 of an empty list throws
         * IndexOutOfBoundsException.
         */
        private List<UserBean> user;

        public List<BangBean> getBang() {
            return bang;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public static class BangBean implements Serializable {
            private String token;
            /**
             * ranking and used are text, so parse them before sorting or comparing.
             */
            private String ranking;
            private String img;
            private String username;
            private String used;
            private String fabulous_num;
            private String fabulous;

            public String getToken() {
                return token;
            }

            public String getRanking() {
                return ranking;
            }

            public String getImg() {
                return img;
            }

            public String getUsername() {
                return username;
            }

            public String getUsed() {
                return used;
            }

            public String getFabulous_num() {
                return fabulous_num;
            }

            /**
             * The like count stays text. Changing it means parse, adjust and write back, e.g. "7"
             * becomes "8"; update fabulous alongside it.
             */
            public void setFabulous_num(String fabulous_num) {
                this.fabulous_num = fabulous_num;
            }

            public String getFabulous() {
                return fabulous;
            }

            public void setFabulous(String fabulous) {
                this.fabulous = fabulous;
            }
        }

        /**
         * A reduced view of the current user, with no token, name or like fields.
         */
        public static class UserBean implements Serializable {
            private String img;
            private String ranking;
            private String used;

            public String getImg() {
                return img;
            }

            public String getRanking() {
                return ranking;
            }

            public String getUsed() {
                return used;
            }
        }
    }
}
