/*
 * Models the my-plan reply in three levels. The outer info field is an InfoBeanX, which holds
 * info, a list of InfoBean entries with today's session and progress, and nrec, a list of other
 * plans. Reading today's data therefore goes through getInfo().getInfo() and then an element of
 * that list, so a null or empty list must be handled before indexing. Fields are only read through
 * getters; nothing here assigns them.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of my plan (Plan_myPlan): today's session and other plans.
 */
public class MyPlanBean {

    private InfoBeanX info;

    public InfoBeanX getInfo() {
        return info;
    }

    /**
     * Today and other plans.
     */
    public static class InfoBeanX {

        private List<NrecBean> nrec;
        /**
         * Named info like the outer field but typed as a list, so the two getInfo calls return
         * different types.
         */
        private List<InfoBean> info;

        public List<NrecBean> getNrec() {
            return nrec;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * Another plan.
         */
        public static class NrecBean {

            /**
             * Every field is a string, including pid, so comparing two plans' pid must use equals,
             * not ==.
             */
            private String pid;
            private String label;
            private String title;
            private String num;
            private String img;
            private String difficulty;

            public String getPid() {
                return pid;
            }

            public String getLabel() {
                return label;
            }

            public String getTitle() {
                return title;
            }

            public String getNum() {
                return num;
            }

            public String getImg() {
                return img;
            }

            public String getDifficulty() {
                return difficulty;
            }
        }

        /**
         * Today's session of my plan and the plan's progress.
         */
        public static class InfoBean {

            private String infoid;
            private String name;
            private String kilometre;
            private String kname;
            private String kcal;
            private String rname;
            private String run_time;
            private String tips;
            private String lname;
            private String today;
            private String per_tips;
            private String status;
            /**
             * The only int field, so a missing value reads as 0 and cannot be told apart from a
             * real zero. MyPlanInfoBean holds its percent as a String instead.
             */
            private int percent;

            public String getInfoid() {
                return infoid;
            }

            public String getName() {
                return name;
            }

            public String getKilometre() {
                return kilometre;
            }

            public String getKname() {
                return kname;
            }

            public String getKcal() {
                return kcal;
            }

            public String getRname() {
                return rname;
            }

            public String getRun_time() {
                return run_time;
            }

            public String getTips() {
                return tips;
            }

            public String getLname() {
                return lname;
            }

            public String getToday() {
                return today;
            }

            public String getPer_tips() {
                return per_tips;
            }

            public String getStatus() {
                return status;
            }

            public int getPercent() {
                return percent;
            }
        }
    }
}
