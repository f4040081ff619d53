/*
 * Holds a vitality reply as nested objects: info wraps history, a list of entries, and topinfo, a
 * list of totals. Every class level implements Serializable, which Java serialization needs across
 * the whole object graph; if a nested type lacked it, writing the outer object would throw
 * NotSerializableException. No field is assigned in these classes, so values come from outside and
 * stay null when absent.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Ucenter_MyVitByToken: vitality totals and history.
 */
public class F4huoLiBean implements Serializable {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Both lists are null rather than empty when never filled, so callers must check before
     * iterating.
     */
    public static class InfoBean implements Serializable {
        private List<HistoryBean> history;
        private List<TopinfoBean> topinfo;

        public List<HistoryBean> getHistory() {
            return history;
        }

        public List<TopinfoBean> getTopinfo() {
            return topinfo;
        }

        public static class HistoryBean implements Serializable {
            private String typedetail;
            private String vitality;
            private String create_at;

            public String getTypedetail() {
                return typedetail;
            }

            public String getVitality() {
                return vitality;
            }

            public String getCreate_at() {
                return create_at;
            }
        }

        public static class TopinfoBean implements Serializable {
            private String kcalTotal;
            private String myVit;
            private String todayVit;
            private String param;

            public String getKcalTotal() {
                return kcalTotal;
            }

            public String getMyVit() {
                return myVit;
            }

            public String getTodayVit() {
                return todayVit;
            }

            public String getParam() {
                return param;
            }
        }
    }
}
