/*
 * Holds a topic reply in plain fields: a top-level name plus an InfoBean whose talk_info list has
 * one TalkInfoBean per entry, giving picture, name, count, title and text, all read back through
 * getters.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of Circle_talkInfo: a topic.
 */
public class F3AplendBean {
    private String name;
    private InfoBean info;

    public String getName() {
        return name;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<TalkInfoBean> talk_info;

        public List<TalkInfoBean> getTalk_info() {
            return talk_info;
        }

        public static class TalkInfoBean {
            private String img;
            private String name;
            private String num;
            private String title;
            /**
             * The field and getContnet both use the spelling contnet, so callers must use that
             * name.
             */
            private String contnet;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }

            public String getTitle() {
                return title;
            }

            public String getContnet() {
                return contnet;
            }
        }
    }
}
