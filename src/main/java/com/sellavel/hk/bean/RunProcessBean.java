/*
 * Holds a tree of values: a result code re and an info object whose msg list holds run records.
 * Each record keeps kilometre, pace, slope, rate and kcal as strings but run_time as an int. An
 * unset run_time therefore reads as 0, while an unset string reads as null.
 */
package com.sellavel.hk.bean;

import java.util.List;

public class RunProcessBean {

    private String re;
    private InfoEntity info;

    public void setRe(String re) {
        this.re = re;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public String getRe() {
        return re;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Static, so it can be created without an enclosing RunProcessBean; msg stays null until set.
     */
    public static class InfoEntity {

        private List<MsgEntity> msg;

        public void setMsg(List<MsgEntity> msg) {
            this.msg = msg;
        }

        public List<MsgEntity> getMsg() {
            return msg;
        }

        public static class MsgEntity {
            private String kilometre;
            private String pace;
            private String slope;
            private String rate;
            private String kcal;
            /**
             * The only numeric field, so it defaults to 0 rather than null.
             */
            private int run_time;

            public void setKilometre(String kilometre) {
                this.kilometre = kilometre;
            }

            public void setPace(String pace) {
                this.pace = pace;
            }

            public void setSlope(String slope) {
                this.slope = slope;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setKcal(String kcal) {
                this.kcal = kcal;
            }

            public void setRun_time(int run_time) {
                this.run_time = run_time;
            }

            public String getKilometre() {
                return kilometre;
            }

            public String getPace() {
                return pace;
            }

            public String getSlope() {
                return slope;
            }

            public String getRate() {
                return rate;
            }

            public String getKcal() {
                return kcal;
            }

            public int getRun_time() {
                return run_time;
            }
        }
    }
}
