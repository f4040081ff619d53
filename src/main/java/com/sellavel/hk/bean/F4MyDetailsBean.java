/*
 * Models my own page reply: InfoBean carries userifno with my profile and totals, and user_talk
 * with my posts. Unlike the other-user page bean, the profile has setters for most of its fields,
 * so the held profile can be changed in place, while follow and fans stay read-only. Posts keep
 * fabulous as an int and fabulous_num as text, and both have setters.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of my own page (Ucenter_userInfo): me and my posts.
 */
public class F4MyDetailsBean {

    /**
     * Nothing in this class assigns it, so getInfo returns null until it is filled from outside.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Me and my posts.
     */
    public static class InfoBean {

        /**
         * A list, so the single profile is reached by index; guard against null or an empty list
         * before taking the first element.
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
         * My profile and totals.
         */
        public static class UserifnoBean {

            private String username;
            private String head_img;
            private String back_img;
            private String sex;
            private String birth;
            private String age;
            private String city;
            /**
             * Totals such as times, motion_time and kcal are text, so arithmetic on them needs
             * parsing, e.g. Integer.parseInt("30") gives 30 and throws on null or non-numeric
             * text.
             */
            private String times;
            private String motion_time;
            private String kcal;
            /**
             * follow and fans have getters only, so these counts cannot be changed in the held
             * object.
             */
            private String follow;
            private String fans;
            private String signature;

            public String getUsername() {
                return username;
            }

            /**
             * Profile setters replace values only in this object; nothing here sends them
             * anywhere.
             */
            public void setUsername(String username) {
                this.username = username;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getBack_img() {
                return back_img;
            }

            public void setBack_img(String back_img) {
                this.back_img = back_img;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getMotion_time() {
                return motion_time;
            }

            public void setMotion_time(String motion_time) {
                this.motion_time = motion_time;
            }

            public String getKcal() {
                return kcal;
            }

            public void setKcal(String kcal) {
                this.kcal = kcal;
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

            public void setSignature(String signature) {
                this.signature = signature;
            }
        }

        /**
         * A post of mine; fabulous 1 = liked by me, 2 = not.
         */
        public static class UserTalkBean {

            private String tid;
            private String content;
            private String user_name;
            private String head_img;
            private String addtime;
            private String location;
            private String dis_num;
            private String fabulous_num;
            private String file_type;
            private String name;
            private String is_img;
            private String img;
            /**
             * A primitive int here, while the other user's page keeps it as text; when unset it
             * reads 0, never null.
             */
            private int fabulous;
            /**
             * getUrl returns this list itself, so edits through it change the bean.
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

            /**
             * Replaces the text count whole; when changing fabulous, update this too, e.g. "3" to
             * "4", since neither setter touches the other field.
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
             * Stores the int as given with no range check, so any value, not only 1 or 2, is
             * accepted.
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
