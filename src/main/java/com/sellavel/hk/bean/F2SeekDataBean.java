/*
 * Models the search-result reply: info wraps one list of articles. The entries have the same shape
 * as F2DataBean's articles but without head_img. As there, coll and status have setters for local
 * changes.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Find_index with a search keyword: the news articles found.
 */
public class F2SeekDataBean {

    /**
     * re has no getter, so nothing shown reads it.
     */
    private String re;
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<MationBean> mation;

        public List<MationBean> getMation() {
            return mation;
        }

        /**
         * A separate type from F2DataBean.InfoBean.MationBean, so code written for one cannot take
         * the other without conversion.
         */
        public static class MationBean {
            private String cid;
            private String name;
            private String addtime;
            private String img;
            private String title;
            private String content;
            private String click;
            private String coll;
            /**
             * Defaults to 0 when unset. Keep it in step with coll when either is changed.
             */
            private int status;

            public String getCid() {
                return cid;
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
