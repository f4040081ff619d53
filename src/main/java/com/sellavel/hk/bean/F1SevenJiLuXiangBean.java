/*
 * Models one day's detail reply. The outer info field is an InfoBeanX, whose own info list holds
 * the day's totals and whose avgres list holds speed points. Two getters share the name, so
 * getInfo().getInfo() reaches the totals.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Index_getInfoByDate: one day's totals and its speed points.
 */
public class F1SevenJiLuXiangBean implements Serializable {

    private InfoBeanX info;

    public InfoBeanX getInfo() {
        return info;
    }

    public static class InfoBeanX implements Serializable {
        /**
         * The day's totals. Reading them as one day means taking element 0, which throws on an
         * empty list.
         */
        private List<InfoBean> info;
        private List<AvgresBean> avgres;

        public List<InfoBean> getInfo() {
            return info;
        }

        public List<AvgresBean> getAvgres() {
            return avgres;
        }

        public static class InfoBean implements Serializable {
            private String date;
            private String kilometre;
            private String kcal;
            /**
             * all_time and avgspeed are text and need parsing before arithmetic.
             */
            private String all_time;
            private String avgspeed;

            public String getDate() {
                return date;
            }

            public String getKilometre() {
                return kilometre;
            }

            public String getKcal() {
                return kcal;
            }

            public String getAll_time() {
                return all_time;
            }

            public String getAvgspeed() {
                return avgspeed;
            }
        }

        public static class AvgresBean implements Serializable {
            /**
             * x and y are strings. A chart parses them into a point, e.g. "12" and "5.4" become
             * (12, 5.4).
             */
            private String x;
            private String y;

            public String getX() {
                return x;
            }

            public String getY() {
                return y;
            }
        }
    }
}
