/*
 * Data model for the run-room list reply. InfoBean holds the otherRun list, and each OtherRunBean
 * carries one room's fields as strings except tims, which is a long. Every field offers a getter
 * only, so callers read values filled from matching JSON keys by name.
 */
package com.sellavel.hk.activity;

import java.util.List;

/**
 * Reply of the run-room list (Sports_RunList): the rooms (its info block).
 */
public class PaoChangMingDan {

    /**
     * The rooms.
     */
    public static class InfoBean {

        /**
         * Stays null when the data has no otherRun key; the getter returns it as is.
         */
        private List<OtherRunBean> otherRun;

        public List<OtherRunBean> getOtherRun() {
            return otherRun;
        }

        /**
         * One room; yuyue "1" = I am in it.
         */
        public static class OtherRunBean {

            /**
             * Each string field stays null when its key is absent from the data.
             */
            private String id;
            private String num;
            private String username;
            private String head_img;
            private String sex;
            private String status;
            private String yuyue;
            private String full;
            private String male_count;
            private String female_count;
            private String kilometre;
            private String run_time;
            private String people;
            /**
             * The only numeric field; its JSON value must parse as a long.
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

            public String getSex() {
                return sex;
            }

            public String getStatus() {
                return status;
            }

            public String getYuyue() {
                return yuyue;
            }

            public String getFull() {
                return full;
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

            public long getTims() {
                return tims;
            }
        }
    }
}
