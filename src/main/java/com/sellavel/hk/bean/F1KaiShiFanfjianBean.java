/*
 * Represents a live-room reply with two lists under info: run describes the race, and user lists
 * the runners. Runner entries are mostly read-only. The two like fields have setters, so a
 * runner's like count and state can be changed locally on the object.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of a live room (Sports_running): the race and its runners.
 */
public class F1KaiShiFanfjianBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Race and runners.
     */
    public static class InfoBean {

        /**
         * This is a list even though the class comment describes one race. Reading element 0 of an
         * empty list throws IndexOutOfBoundsException.
         */
        private List<RunBean> run;
        private List<UserBean> user;

        public List<RunBean> getRun() {
            return run;
        }

        public List<UserBean> getUser() {
            return user;
        }

        /**
         * The race: seconds left (times), minutes (run_time), target km and people.
         */
        public static class RunBean {

            /**
             * Seconds left, as text. Parsing and splitting gives minutes and seconds, e.g. "150"
             * is 2 min 30 s; run_time, by contrast, is already in minutes.
             */
            private String times;
            private String run_time;
            private String kilometre;
            private String people;

            public String getTimes() {
                return times;
            }

            public String getRun_time() {
                return run_time;
            }

            public String getKilometre() {
                return kilometre;
            }

            public String getPeople() {
                return people;
            }
        }

        /**
         * One runner, in ranking order.
         */
        public static class UserBean {

            private String token;
            private String username;
            private String img;
            private String sex;
            /**
             * ranking is a String here, unlike the int in F1RunRoomJiLuBean. Text order puts "10"
             * before "9", so parse it before sorting.
             */
            private String ranking;
            private String status;
            private String speed;
            private String used;
            private String end;
            private String fabulous_num;
            private String fabulous;

            public String getToken() {
                return token;
            }

            public String getUsername() {
                return username;
            }

            public String getImg() {
                return img;
            }

            public String getSex() {
                return sex;
            }

            public String getRanking() {
                return ranking;
            }

            public String getStatus() {
                return status;
            }

            public String getSpeed() {
                return speed;
            }

            public String getUsed() {
                return used;
            }

            public String getEnd() {
                return end;
            }

            public String getFabulous_num() {
                return fabulous_num;
            }

            /**
             * Lets a like show on the row at once. The value stays text, so an update means parse,
             * add one and write back, e.g. "4" becomes "5".
             */
            public void setFabulous_num(String fabulous_num) {
                this.fabulous_num = fabulous_num;
            }

            public String getFabulous() {
                return fabulous;
            }

            /**
             * Paired with fabulous_num; change both together so the shown state and the count
             * agree.
             */
            public void setFabulous(String fabulous) {
                this.fabulous = fabulous;
            }
        }
    }
}
