/*
 * Models another user's page reply as a tree: the top bean holds an InfoBean, which holds two
 * lists, userifno with the profile entries and user_talk with that user's posts. Every leaf field
 * is a String, so counts such as fans or kcal arrive as text and must be parsed before any
 * arithmetic. Only focus, fabulous and fabulous_num have setters, so they are the only values a
 * caller can change after the object is filled; everything else is read-only through getters.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of another runner's page (Ucenter_userInfo): the runner and their posts.
 */
public class F3BerRenDetailBean {

    /**
     * Nothing in this class assigns it, so getInfo returns null until it is filled from outside,
     * and callers should check before descending.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The runner and their posts.
     */
    public static class InfoBean {

        /**
         * Kept as a list, so a caller that wants the single profile must index into it and handle
         * null or an empty list first.
         */
        private List<UserifnoBean> userifno;
        private List<UserTalkBean> user_talk;

        public List<UserifnoBean> getUserifno() {
            return userifno;
        }

        public List<UserTalkBean> getUser_talk() {
            return user_talk;
        }

        /**
         * The runner; targetId is their uid, focus "1" = I follow them, "2" = not.
         */
        public static class UserifnoBean {

            private String targetId;
            private String username;
            private String head_img;
            private String back_img;
            private String sex;
            private String age;
            private String city;
            private String times;
            private String motion_time;
            private String kcal;
            private String follow;
            private String fans;
            private String signature;
            /**
             * This is the one profile field with a setter, so it can be changed in place, e.g.
             * setFocus("1") after following, without refetching.
             */
            private String focus;

            public String getTargetId() {
                return targetId;
            }

            public String getUsername() {
                return username;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getBack_img() {
                return back_img;
            }

            public String getSex() {
                return sex;
            }

            public String getAge() {
                return age;
            }

            public String getCity() {
                return city;
            }

            public String getTimes() {
                return times;
            }

            public String getMotion_time() {
                return motion_time;
            }

            public String getKcal() {
                return kcal;
            }

            public String getFollow() {
                return follow;
            }

            public String getFans() {
                return fans;
            }

            public String getSignature() {
                return signature;
            }

            public String getFocus() {
                return focus;
            }

            public void setFocus(String focus) {
                this.focus = focus;
            }
        }

        /**
         * A post; fabulous "1" = liked by me.
         */
        public static class UserTalkBean {

            private String tid;
            private String content;
            private String user_name;
            private String head_img;
            private String addtime;
            private String location;
            private String dis_num;
            /**
             * The like count is stored as text, and setFabulous_num replaces it whole, so a caller
             * that adds one must parse it, e.g. "4" to 4, add 1 and store "5".
             */
            private String fabulous_num;
            private String fabulous;
            private String file_type;
            private String name;
            private String is_img;
            private String img;
            /**
             * getUrl returns this same list object, so changes to the returned list change this
             * bean.
             */
            private List<String> url;

            public String getTid() {
                return tid;
            }

            public String getContent() {
                return content;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getAddtime() {
                return addtime;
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

            public void setFabulous_num(String fabulous_num) {
                this.fabulous_num = fabulous_num;
            }

            public String getFabulous() {
                return fabulous;
            }

            public void setFabulous(String fabulous) {
                this.fabulous = fabulous;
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
        }
    }
}
