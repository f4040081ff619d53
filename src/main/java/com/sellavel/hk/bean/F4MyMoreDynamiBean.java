/*
 * Models the reply for my posts list: InfoBean wraps user_talk, and each UserTalkBean has the same
 * post shape as my own page bean, with text fields, an int fabulous and a url list. Only fabulous
 * and fabulous_num have setters, so like state is the one part a caller can change in place.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of my posts list (Ucenter_talkMore).
 */
public class F4MyMoreDynamiBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * My posts.
     */
    public static class InfoBean {

        private List<UserTalkBean> user_talk;

        public List<UserTalkBean> getUser_talk() {
            return user_talk;
        }

        /**
         * A post of mine; fabulous 1 = liked by me, 2 = not.
         */
        public static class UserTalkBean {

            private String tid;
            private String head_img;
            private String user_name;
            private String addtime;
            private String location;
            private String content;
            private String dis_num;
            private String fabulous_num;
            private String file_type;
            private String name;
            private String is_img;
            private String img;
            /**
             * A primitive int, so an unassigned value reads 0, which matches neither 1 nor 2.
             */
            private int fabulous;
            /**
             * getUrl returns this same list object, not a copy.
             */
            private List<String> url;

            public String getTid() {
                return tid;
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

            public String getLocation() {
                return location;
            }

            public String getContent() {
                return content;
            }

            public String getDis_num() {
                return dis_num;
            }

            public String getFabulous_num() {
                return fabulous_num;
            }

            /**
             * Replaces the like count as text; parse and rewrite it, e.g. "5" becomes "4" after an
             * unlike.
             */
            public void setFabulous_num(String fabulous_num) {
                this.fabulous_num = fabulous_num;
            }

            public String getFile_type() {
                return file_type;
            }

            public String getName() {
                return name;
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

            /**
             * Writes the int unchecked; pair it with setFabulous_num so count and flag agree.
             */
            public void setFabulous(int fabulous) {
                this.fabulous = fabulous;
            }

            public List<String> getUrl() {
                return url;
            }
        }
    }
}
