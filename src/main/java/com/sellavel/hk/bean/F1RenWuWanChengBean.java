/*
 * Models a race-result reply. info holds the runners' results, with element 0 being the current
 * user, and a speed list whose entries have no fields. Unlike most beans here, UserBean has a
 * setter for every field, so result rows can also be built or edited locally.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of a race result (Sports_gameover).
 */
public class F1RenWuWanChengBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Results; the first user is me.
     */
    public static class InfoBean {

        /**
         * Index 0 is the current user; the rest are other runners. An empty list leaves no own
         * result to read.
         */
        private List<UserBean> user;
        /**
         * SpeedBean declares no fields, so its elements hold no data; only the list's size is
         * available.
         */
        private List<SpeedBean> speed;

        public List<UserBean> getUser() {
            return user;
        }

        public List<SpeedBean> getSpeed() {
            return speed;
        }

        /**
         * One runner's result.
         */
        public static class UserBean {

            /**
             * All values are strings, so ranking and kilometre must be parsed before comparing; as
             * text, "10" sorts before "9".
             */
            private String sex;
            private String username;
            private String used;
            private String head_img;
            private String kcal;
            private String kilometre;
            private String ranking;

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUsed() {
                return used;
            }

            public void setUsed(String used) {
                this.used = used;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getKcal() {
                return kcal;
            }

            public void setKcal(String kcal) {
                this.kcal = kcal;
            }

            public String getKilometre() {
                return kilometre;
            }

            public void setKilometre(String kilometre) {
                this.kilometre = kilometre;
            }

            public String getRanking() {
                return ranking;
            }

            public void setRanking(String ranking) {
                this.ranking = ranking;
            }
        }

        /**
         * Speed entry (no field is read).
         */
        public static class SpeedBean {

        }
    }
}
