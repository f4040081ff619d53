/*
 * Holds the full topic list reply: info is a list directly, not a wrapping InfoBean as in the
 * other replies, and each InfoBean gives a topic's tid, img, name, num and title as text.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of Circle_allTalk: all topics.
 */
public class F3HotAllDetailBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String tid;
        private String img;
        private String name;
        private String num;
        private String title;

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

        public String getTitle() {
            return title;
        }
    }
}
