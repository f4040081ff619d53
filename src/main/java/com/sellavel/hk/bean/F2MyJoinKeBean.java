/*
 * Models the joined-classes reply: info wraps a list of classes, each with img, label, name,
 * level, min and pouplarity as read-only strings.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Find_myJoin: the classes I joined.
 */
public class F2MyJoinKeBean {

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

        public static class ClasBean {
            private String img;
            private String label;
            /**
             * This bean has name where the other class beans have title, so shared display code
             * cannot read both through one getter.
             */
            private String name;
            private String level;
            private String min;
            private String pouplarity;

            public String getImg() {
                return img;
            }

            public String getLabel() {
                return label;
            }

            public String getName() {
                return name;
            }

            public String getLevel() {
                return level;
            }

            public String getMin() {
                return min;
            }

            public String getPouplarity() {
                return pouplarity;
            }
        }
    }
}
