/*
 * Carries one plan's progress reply: info holds the plan's title, percent and per_tips, plus days,
 * a list with one DaysBean per day of the plan. Fields are only read through getters and stay null
 * when never filled.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of my plan's progress (Plan_myPlanInfo).
 */
public class MyPlanInfoBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The plan, its progress and its days.
     */
    public static class InfoBean {

        private String title;
        /**
         * A String here, whereas MyPlanBean.InfoBean.percent is an int, so code moving the value
         * between them must parse or format it.
         */
        private String percent;
        private String per_tips;
        private List<DaysBean> days;

        public String getTitle() {
            return title;
        }

        public String getPercent() {
            return percent;
        }

        public String getPer_tips() {
            return per_tips;
        }

        public List<DaysBean> getDays() {
            return days;
        }

        /**
         * One day of the plan and how far it is done.
         */
        public static class DaysBean {

            private String days;
            private String title;
            private String kilometre;
            private String run_time;
            /**
             * A string, so checks on it must use equals.
             */
            private String status;

            public String getDays() {
                return days;
            }

            public String getTitle() {
                return title;
            }

            public String getKilometre() {
                return kilometre;
            }

            public String getRun_time() {
                return run_time;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
