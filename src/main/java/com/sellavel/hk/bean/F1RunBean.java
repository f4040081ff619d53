/*
 * Holds the quick-join reply: info wraps a list of open rooms. Each room gives its host, gender
 * counts, distance, run_time, people and a full flag. Every value is a read-only string except
 * tims, a long.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of quick join (Sports_qjon): rooms to join.
 */
public class F1RunBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The rooms.
     */
    public static class InfoBean {

        /**
         * Null unless set; when it is set it may still be empty, so handle both cases before
         * listing rooms.
         */
        private List<SportBean> sport;

        public List<SportBean> getSport() {
            return sport;
        }

        /**
         * One open room.
         */
        public static class SportBean {

            private String id;
            private String num;
            private String username;
            private String head_img;
            private String status;
            /**
             * The sum of male_count and female_count gives the runners present after parsing, e.g.
             * "1" and "2" make 3.
             */
            private String male_count;
            private String female_count;
            private String kilometre;
            private String run_time;
            private String people;
            /**
             * full is a String, not a boolean, so checking it means comparing text.
             */
            private String full;
            /**
             * The only numeric field in a room entry.
             */
            private long tims;

            public String getId() {
                return id;
            }

            public String getNum() {
                return num;
            }

            public String getUsername() {
                return username;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getStatus() {
                return status;
            }

            public String getMale_count() {
                return male_count;
            }

            public String getFemale_count() {
                return female_count;
            }

            public String getKilometre() {
                return kilometre;
            }

            public String getRun_time() {
                return run_time;
            }

            public String getPeople() {
                return people;
            }

            public String getFull() {
                return full;
            }

            public long getTims() {
                return tims;
            }
        }
    }
}
