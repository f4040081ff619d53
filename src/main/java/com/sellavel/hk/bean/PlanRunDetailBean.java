/*
 * Models a plan's detail reply: info holds plan, a list of PlanBean with the plan's summary, and
 * planinfo, a list with one PlaninfoBean per day. Values are strings except apply and taboo, which
 * are lists of strings.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of a plan's details (Plan_planinfo).
 */
public class PlanRunDetailBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The plan and its days.
     */
    public static class InfoBean {

        /**
         * A list even though it describes one plan, so readers take an element. They must first
         * check for null or an empty list, or get(0) throws IndexOutOfBoundsException.
         */
        private List<PlanBean> plan;
        private List<PlaninfoBean> planinfo;

        public List<PlanBean> getPlan() {
            return plan;
        }

        public List<PlaninfoBean> getPlaninfo() {
            return planinfo;
        }

        /**
         * The plan.
         */
        public static class PlanBean {

            private String title;
            private String days;
            private String kcal;
            private String times;
            private String benefit;
            private String img;
            /**
             * apply and taboo each hold any number of strings and are null when never filled.
             */
            private List<String> apply;
            private List<String> taboo;

            public String getTitle() {
                return title;
            }

            public String getDays() {
                return days;
            }

            public String getKcal() {
                return kcal;
            }

            public String getTimes() {
                return times;
            }

            public String getBenefit() {
                return benefit;
            }

            public String getImg() {
                return img;
            }

            public List<String> getApply() {
                return apply;
            }

            public List<String> getTaboo() {
                return taboo;
            }
        }

        /**
         * One day of the plan.
         */
        public static class PlaninfoBean {

            /**
             * days is a string here, as in MyPlanInfoBean.DaysBean, so ordering by day needs
             * parsing; compared as text, "10" sorts before "2".
             */
            private String days;
            private String title;
            private String kcal;
            private String kilometre;

            public String getDays() {
                return days;
            }

            public String getTitle() {
                return title;
            }

            public String getKcal() {
                return kcal;
            }

            public String getKilometre() {
                return kilometre;
            }
        }
    }
}
