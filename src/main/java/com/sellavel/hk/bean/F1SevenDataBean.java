/*
 * A Serializable reply tree for the seven-day view. info groups three lists: bang with images,
 * count with totals, and record with per-day time. The class serves two replies, so any list one
 * of them does not fill stays null.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Index_sevendays (the last seven days) and of Index_getDataByLastSeven for the bar chart.
 */
public class F1SevenDataBean implements Serializable {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        /**
         * Each entry keeps only an image.
         */
        private List<BangBean> bang;
        /**
         * Each entry carries totals as text. A summary must parse kilometre and kcal before
         * adding, e.g. "3.5" plus "2.5" gives 6.0.
         */
        private List<CountBean> count;
        private List<RecordBean> record;

        public List<BangBean> getBang() {
            return bang;
        }

        public List<CountBean> getCount() {
            return count;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        public static class BangBean implements Serializable {
            private String img;

            public String getImg() {
                return img;
            }
        }

        public static class CountBean implements Serializable {
            private String kilometre;
            private String kcal;
            private String motion_time;
            /**
             * every and times are text as well; parse them before using them as numbers.
             */
            private String every;
            private String times;

            public String getKilometre() {
                return kilometre;
            }

            public String getKcal() {
                return kcal;
            }

            public String getMotion_time() {
                return motion_time;
            }

            public String getEvery() {
                return every;
            }

            public String getTimes() {
                return times;
            }
        }

        /**
         * Only days and user_time are kept. That is enough for one bar per day: days is the label,
         * and user_time, once parsed, is the height.
         */
        public static class RecordBean implements Serializable {
            private String days;
            private String user_time;

            public String getDays() {
                return days;
            }

            public String getUser_time() {
                return user_time;
            }
        }
    }
}
