/*
 * Models the featured-posts reply: InfoBean holds a hot list of HotBean posts, with fewer fields
 * than the topic-posts bean and no uid, dis_num, fcous or name. Most fields are text with getters.
 * fabulous is an int, and it and fabulous_num are the only fields with setters.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of Circle_hotTalk: the featured posts of the topics.
 */
public class F3HuaTiXiangBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<HotBean> hot;

        public List<HotBean> getHot() {
            return hot;
        }

        public static class HotBean {
            private String tid;
            private String token;
            private String head_img;
            private String user_name;
            private String addtime;
            private String content;
            private String location;
            private String fabulous_num;
            private String file_type;
            private String is_img;
            private String img;
            /**
             * A primitive int, so it reads 0 when never assigned and can never be null.
             */
            private int fabulous;
            /**
             * getUrl returns this list itself, not a copy.
             */
            private List<String> url;

            public String getTid() {
                return tid;
            }

            public String getToken() {
                return token;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            public String getLocation() {
                return location;
            }

            public String getFabulous_num() {
                return fabulous_num;
            }

            /**
             * The two setters write independently, and nothing here keeps fabulous and
             * fabulous_num in step, so a caller changing one must update the other itself.
             */
            public void setFabulous_num(String fabulous_num) {
                this.fabulous_num = fabulous_num;
            }

            public String getFile_type() {
                return file_type;
            }

            public String getIs_img() {
                return is_img;
            }

            public String getImg() {
                return img;
            }

            public int getFabulous() {
                return fabulous;
            }

            public void setFabulous(int fabulous) {
                this.fabulous = fabulous;
            }

            public List<String> getUrl() {
                return url;
            }
        }
    }
}
