/*
 * Holds the health screen reply as a Serializable tree: InfoBean carries s_res, whose SResBean
 * exposes shape, and t_res, a list of TResBean with shape, bmi and addtime. Every nested class
 * implements Serializable too, so the whole object can be written with Java serialization as long
 * as the list instances are serializable.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Ucenter_health_data for the health screen: height and the weight series.
 */
public class F4HealthDataBean implements Serializable {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        private List<SResBean> s_res;
        private List<TResBean> t_res;

        public List<SResBean> getS_res() {
            return s_res;
        }

        public List<TResBean> getT_res() {
            return t_res;
        }

        public static class SResBean implements Serializable {
            private String shape;

            public String getShape() {
                return shape;
            }
        }

        public static class TResBean implements Serializable {
            private String shape;
            private String bmi;
            private String addtime;
        }
    }
}
