/*
 * Models the Discover tab reply. info holds three independent lists, banners, classes and
 * articles, and each may be null or empty on its own. Article entries are the only mutable part:
 * coll and status can be changed in place.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Find_index (the Discover tab): banners, hot classes and news articles.
 */
public class F2DataBean {

    /**
     * re has no getter, so nothing shown reads it.
     */
    private String re;
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<BannerBean> banner;
        private List<ClasBean> clas;
        private List<MationBean> mation;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<ClasBean> getClas() {
            return clas;
        }

        public List<MationBean> getMation() {
            return mation;
        }

        /**
         * A banner pairs an image with a url, both text.
         */
        public static class BannerBean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Same fields as F2ClassAllBean's class entries, yet a separate type that cannot be
         * swapped for it.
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

        public static class MationBean {
            private String cid;
            private String head_img;
            private String name;
            private String addtime;
            private String img;
            private String title;
            private String content;
            private String click;
            /**
             * coll is a String, while status is an int.
             */
            private String coll;
            /**
             * Defaults to 0 when unset.
             */
            private int status;

            public String getCid() {
                return cid;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getName() {
                return name;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getClick() {
                return click;
            }

            public String getColl() {
                return coll;
            }

            /**
             * The count stays text, so a local change means parse, adjust and write back, e.g. "3"
             * becomes "4"; update status alongside it so the two agree.
             */
            public void setColl(String coll) {
                this.coll = coll;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
