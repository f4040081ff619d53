/*
 * Models the profile tab's reply: info wraps userifno, a list of user records holding the
 * profile's numbers, and talkinfo, a list with one picture URL per post. Unlike most reply beans
 * here, the user record has setters, so its values can be changed in place after being read.
 * username, head_img, age, city, times, motion_time, kcal, follow, fans and signature can be both
 * read and written.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * The profile tab (Ucenter_index): the user's numbers and the pictures of their posts.
 */
public class PersonInfoBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Both lists stay null when the reply leaves them out.
     */
    public static class InfoBean {

        /**
         * Kept as userifno. Because it is a list, reading the profile means picking an element
         * after checking that the list is non-null and non-empty.
         */
        private List<UserifnoBean> userifno;
        private List<TalkinfoBean> talkinfo;

        public List<UserifnoBean> getUserifno() {
            return userifno;
        }

        public List<TalkinfoBean> getTalkinfo() {
            return talkinfo;
        }

        /**
         * A post's picture (its first image or its video's cover).
         */
        public static class TalkinfoBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * Counts such as follow, fans and kcal are held as strings, so arithmetic on them needs
         * parsing. For example, Integer.parseInt(fans) turns "12" into 12 and throws on
         * non-digits.
         */
        public static class UserifnoBean {

            private String username;
            private String head_img;
            private String sex;
            private String birth;
            private String age;
            private String city;
            private String times;
            private String nums;
            private String motion_time;
            private String kcal;
            private String follow;
            private String fans;
            private String signature;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            /**
             * sex, birth and nums have setters but no getters in this class, so values stored
             * through them cannot be read back through this class's methods.
             */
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

            public void setNums(String nums) {
                this.nums = nums;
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

            public void setFollow(String follow) {
                this.follow = follow;
            }

            public String getFans() {
                return fans;
            }

            public void setFans(String fans) {
                this.fans = fans;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }
        }
    }
}
