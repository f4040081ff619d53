/*
 * Models a room reply as info holding run, a list of room records, and users, a list of member
 * records. Room values are all strings, so states are checked with equals and times need parsing;
 * each member also has an int no. Nothing here assigns the fields, so absent values stay null, or
 * 0 for no.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of a room (Sports_RunDetail): the room and its members.
 */
public class RunRoomDataBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Room and members.
     */
    public static class InfoBean {

        /**
         * A list even though it holds the room, so an element must be picked after checking that
         * the list is non-null and non-empty.
         */
        private List<RunBean> run;
        private List<UsersBean> users;

        public List<RunBean> getRun() {
            return run;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        /**
         * The room; tims = seconds left, status "0" = not started.
         */
        public static class RunBean {

            private String run_id;
            private String num;
            private String kilometre;
            /**
             * Seconds left, held as a string: "90" parses to 90, which shows as 1 minute 30
             * seconds via 90 / 60 and 90 % 60.
             */
            private String tims;
            private String run_time;
            private String count;
            private String people;
            private String full;
            private String status;

            public String getRun_id() {
                return run_id;
            }

            public String getNum() {
                return num;
            }

            public String getKilometre() {
                return kilometre;
            }

            public String getTims() {
                return tims;
            }

            public String getRun_time() {
                return run_time;
            }

            public String getCount() {
                return count;
            }

            public String getPeople() {
                return people;
            }

            public String getFull() {
                return full;
            }

            public String getStatus() {
                return status;
            }
        }

        /**
         * One member in join order; run_status "2" = running.
         */
        public static class UsersBean {

            private String token;
            private String username;
            private String head_img;
            /**
             * A string, so it is compared with equals, as in "2".equals(run_status).
             */
            private String run_status;
            /**
             * An int, so a missing value reads as 0.
             */
            private int no;

            public String getToken() {
                return token;
            }

            public String getUsername() {
                return username;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getRun_status() {
                return run_status;
            }

            public int getNo() {
                return no;
            }
        }
    }
}
