/*
 * Models the plan catalogue as two top-level lists, rec for recommended plans and nrec for the
 * rest, with no info wrapper around them. Both lists stay null when never filled.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * The plan catalogue (info of Plan_index): recommended and other plans.
 */
public class PlanRunBean {

    private List<NrecBean> nrec;
    private List<RecBean> rec;

    public List<NrecBean> getNrec() {
        return nrec;
    }

    public List<RecBean> getRec() {
        return rec;
    }

    /**
     * A plan.
     */
    public static class NrecBean {

        /**
         * NrecBean and RecBean have the same six string fields but are separate types, and
         * MyPlanBean has its own NrecBean as well. A list of one type cannot be passed where
         * another is expected, so shared display code must copy the fields or be written once per
         * type.
         */
        private String pid;
        private String title;
        private String label;
        private String num;
        private String difficulty;
        private String img;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }

        public String getNum() {
            return num;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * A recommended plan.
     */
    public static class RecBean {

        private String pid;
        private String title;
        private String label;
        private String num;
        private String difficulty;
        private String img;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }

        public String getNum() {
            return num;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public String getImg() {
            return img;
        }
    }
}
