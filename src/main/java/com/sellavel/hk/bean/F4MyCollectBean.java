/*
 * Models my bookmarks reply: the top bean's info is an InfoBeanX whose own info list holds
 * InfoBean entries with cid, ctype, title, pictures, name and collect_time as text. Both levels
 * are named info, so a caller reaches the entries with getInfo().getInfo().
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Ucenter_myCollecttion: my bookmarks (ctype 1 news, 2 class).
 */
public class F4MyCollectBean {

    private String re;
    private InfoBeanX info;

    public InfoBeanX getInfo() {
        return info;
    }

    public static class InfoBeanX {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String cid;
            /**
             * Stored as text, so compare it with equals, e.g. "1".equals(getCtype()) for news; ==
             * on Strings compares references.
             */
            private String ctype;
            private String title;
            private String img;
            private String head_img;
            private String name;
            private String collect_time;

            public String getCid() {
                return cid;
            }

            public String getCtype() {
                return ctype;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getName() {
                return name;
            }

            public String getCollect_time() {
                return collect_time;
            }
        }
    }
}
