/*
 * Models the circle feed reply: InfoBean carries talk, the hot topics as TalkBean entries with
 * tid, img and name, and user_talk, the posts as UserTalkBean entries. Post fields are all text,
 * including counts and flags. fabulous, fabulous_num and fcous have setters, so like and follow
 * state can be changed in the held object, while everything else is read through getters only.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of the circle feed (Circle_index): the hot-topic strip and the posts.
 */
public class F3HotAllBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The hot topics and the posts.
     */
    public static class InfoBean {

        /**
         * Holds the hot topics for the strip; it is null if never set, so check before iterating.
         */
        private List<TalkBean> talk;
        private List<UserTalkBean> user_talk;

        public List<TalkBean> getTalk() {
            return talk;
        }

        public List<UserTalkBean> getUser_talk() {
            return user_talk;
        }

        /**
         * A hot topic: id, picture and name.
         */
        public static class TalkBean {

            private String tid;
            private String img;
            private String name;

            public String getTid() {
                return tid;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * A post as the feed shows it; fabulous "1" = liked by me, fcous "1" = I follow the author.
         */
        public static class UserTalkBean {

            private String tid;
            private String token;
            private String uid;
            private String head_img;
            private String user_name;
            private String addtime;
            private String content;
            private String location;
            private String dis_num;
            private String fabulous_num;
            /**
             * Stored as text here, while some other post beans keep it as an int; both setFabulous
             * overloads write this String field.
             */
            private String fabulous;
            /**
             * Spelled fcous, not focus as in the user page bean, and getFcous and setFcous keep
             * that spelling.
             */
            private String fcous;
            private String file_type;
            private String name;
            private String is_img;
            private String img;
            private List<String> url;

            public String getTid() {
                return tid;
            }

            public String getToken() {
                return token;
            }

            public String getUid() {
                return uid;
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

            public String getDis_num() {
                return dis_num;
            }

            public String getFabulous_num() {
                return fabulous_num;
            }

            /**
             * Replaces the count whole; to add a like, a caller parses the text, e.g. "9" becomes
             * 10, and stores "10".
             */
            public void setFabulous_num(String fabulous_num) {
                this.fabulous_num = fabulous_num;
            }

            public String getFabulous() {
                return fabulous;
            }

            public void setFabulous(String fabulous) {
                this.fabulous = fabulous;
            }

            public String getFcous() {
                return fcous;
            }

            public void setFcous(String fcous) {
                this.fcous = fcous;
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

            public List<String> getUrl() {
                return url;
            }

            /**
             * Overload for int callers: String.valueOf turns the value into text, so
             * setFabulous(1) stores "1" and setFabulous(0) stores "0", and getFabulous then
             * returns that String.
             */
            public void setFabulous(int fabulous) {
                this.fabulous = String.valueOf(fabulous);
            }
        }
    }
}
