package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of Circle_myTalk: the topics I have posted in.
 */
public class F3MyCanyuBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<TalkBean> talk;

        public List<TalkBean> getTalk() {
            return talk;
        }

        public static class TalkBean {
            private String tid;
            private String img;
            private String name;
            private String num;
            private String content;

            public String getTid() {
                return tid;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
