/*
 * Carries the seven-day reply as a tree in which every nested class implements Serializable. Java
 * serialization of the whole tree, such as putting it in an Intent extra, requires that. info
 * holds per-day records and a date list describing the window.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Index_getDataByLastSeven: the days of a seven-day window and the window itself.
 */
public class F1RecentlyBean implements Serializable {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        private List<RecordBean> record;
        /**
         * A list, though it describes one window, whose start and end are dstart and dend.
         */
        private List<DateBean> date;

        public List<RecordBean> getRecord() {
            return record;
        }

        public List<DateBean> getDate() {
            return date;
        }

        public static class RecordBean implements Serializable {
            /**
             * days labels the record. All five values are strings and need parsing before they can
             * be charted or summed.
             */
            private String days;
            private String kilometre;
            private String user_time;
            private String avgspeed;
            private String kcal;

            public String getDays() {
                return days;
            }

            public String getKilometre() {
                return kilometre;
            }

            public String getUser_time() {
                return user_time;
            }

            public String getAvgspeed() {
                return avgspeed;
            }

            public String getKcal() {
                return kcal;
            }
        }

        public static class DateBean implements Serializable {
            private String dstart;
            private String dend;
            /**
             * The average per-day time over the window, as text.
             */
            private String avg_day_time;

            public String getDstart() {
                return dstart;
            }

            public String getDend() {
                return dend;
            }

            public String getAvg_day_time() {
                return avg_day_time;
            }
        }
    }
}
