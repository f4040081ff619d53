/*
 * Models the all-classes reply: info wraps a list of classes. Each class has img, label, title,
 * level, min and popularity as read-only strings.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Find_allClass: all classes.
 */
public class F2ClassAllBean {

    /**
     * re has no getter, so nothing shown reads it.
     */
    private String re;
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ClasBean> clas;

        public List<ClasBean> getClas() {
            return clas;
        }

        /**
         * Same fields as F2DataBean.InfoBean.ClasBean but a separate type, so a list of one cannot
         * be passed where the other is expected.
         */
        public static class ClasBean {
            private String img;
            private String label;
            private String title;
            private String level;
            private String min;
            private String popularity;

            public String getImg() {
                return img;
            }

            public String getLabel() {
                return label;
            }

            public String getTitle() {
                return title;
            }

            public String getLevel() {
                return level;
            }

            public String getMin() {
                return min;
            }

            public String getPopularity() {
                return popularity;
            }
        }
    }
}
