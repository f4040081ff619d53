/*
 * Holds a tree of values: a result code re and an info object holding a user string and a list of
 * run records. Each record keeps kilometre, people, run_time, times and propress as strings, so
 * callers must parse them before doing any arithmetic. The classes only store values through
 * getters and setters, with no validation, and unset fields read as null.
 */
package com.sellavel.hk.bean;

import java.util.List;

public class PaobujinxinBean {

    private String re;
    private InfoBean info;

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static, so instances can be created on their own without an enclosing PaobujinxinBean.
     */
    public static class InfoBean {

        private String user;
        /**
         * Null until set, so callers must check it before iterating.
         */
        private List<RunBean> run;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public List<RunBean> getRun() {
            return run;
        }

        public void setRun(List<RunBean> run) {
            this.run = run;
        }

        /**
         * Static for the same reason as InfoBean; each instance is one entry of the run list.
         */
        public static class RunBean {

            private String kilometre;
            private String people;
            private String run_time;
            private String times;
            private String propress;

            public String getKilometre() {
                return kilometre;
            }

            public void setKilometre(String kilometre) {
                this.kilometre = kilometre;
            }

            public String getPeople() {
                return people;
            }

            public void setPeople(String people) {
                this.people = people;
            }

            public String getRun_time() {
                return run_time;
            }

            public void setRun_time(String run_time) {
                this.run_time = run_time;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getPropress() {
                return propress;
            }

            public void setPropress(String propress) {
                this.propress = propress;
            }
        }
    }
}
