/*
 * Models the room-history reply as three nested levels. info holds a list of days, and each day
 * holds its date string and a list of rooms. Readers walk info, then start, then each day's rec
 * list. Any level may be null, and every value is a string.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of the room history (Sports_record): rooms grouped by day.
 */
public class F1AtheticsJIngliBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The days.
     */
    public static class InfoBean {

        /**
         * One entry per day, kept in list order; nothing here sorts it.
         */
        private List<StartBean> start;

        public List<StartBean> getStart() {
            return start;
        }

        /**
         * One day (times = yyyy-MM-dd) and its rooms.
         */
        public static class StartBean {

            /**
             * Because yyyy-MM-dd pads month and day to two digits, comparing two of these strings
             * orders them by date.
             */
            private String times;
            /**
             * Rooms of this one day; it may be null or empty independently of the other days.
             */
            private List<RecBean> rec;

            public String getTimes() {
                return times;
            }

            public List<RecBean> getRec() {
                return rec;
            }

            /**
             * One room I ran in.
             */
            public static class RecBean {

                /**
                 * The room is identified by run_id, where the other room beans use id.
                 */
                private String run_id;
                private String num;
                private String username;
                private String head_img;
                private String male_count;
                private String female_count;
                private String status;
                /**
                 * kilometre, run_time and people are text; parse them before summing across rooms.
                 */
                private String kilometre;
                private String run_time;
                private String people;

                public String getRun_id() {
                    return run_id;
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

                public String getMale_count() {
                    return male_count;
                }

                public String getFemale_count() {
                    return female_count;
                }

                public String getStatus() {
                    return status;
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
            }
        }
    }
}
