/*
 * Holds the chart reply as a Serializable tree: InfoBean wraps t_res, a list of TResBean entries
 * with shape, bmi and addtime as text. Plotting needs parsing, e.g. bmi "21.5" through
 * Float.parseFloat, which throws on null or non-numeric text.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Ucenter_health_data for the weight and BMI charts.
 */
public class F4JianKangLineBean implements Serializable {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        private List<TResBean> t_res;

        public List<TResBean> getT_res() {
            return t_res;
        }

        public static class TResBean implements Serializable {
            private String shape;
            private String bmi;
            private String addtime;

            public String getShape() {
                return shape;
            }

            public String getBmi() {
                return bmi;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
