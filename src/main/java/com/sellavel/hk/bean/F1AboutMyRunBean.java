/*
 * Holds the run-room list reply's single current-room entry. All room details are strings except
 * tims, which is a long. Only getters are shown, so callers parse counts and distances themselves
 * before doing arithmetic.
 */
package com.sellavel.hk.bean;

/**
 * Reply of the run-room list (Sports_RunList): the room I am in, if any.
 */
public class F1AboutMyRunBean {

    /**
     * Null unless set, so check it before reading any room field.
     */
    private MyRunBean myRun;

    public MyRunBean getMyRun() {
        return myRun;
    }

    /**
     * My current room.
     */
    public static class MyRunBean {

        private String id;
        private String num;
        private String username;
        private String head_img;
        private String sex;
        private String status;
        private String run_status;
        /**
         * male_count and female_count are separate strings, so a total needs both parsed first,
         * e.g. "2" and "3" give 5.
         */
        private String male_count;
        private String female_count;
        private String kilometre;
        private String run_time;
        private String people;
        /**
         * The only numeric field in the class; every other value is a String.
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

        public String getRun_status() {
            return run_status;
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
