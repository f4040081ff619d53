/*
 * Holds a single-post reply: InfoBean wraps a user_talk list of UserTalkBean entries, each with
 * author name and picture, time, text, file type, an is_img flag, an img value and a url list. It
 * has no setters and no like or follow fields, so every value is read-only once filled.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of Circle_trendsInfo: one post.
 */
public class F3DongTaiXiangQBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * This is still a list for one post, so callers take the first element and must guard
         * against null or an empty list.
         */
        private List<UserTalkBean> user_talk;

        public List<UserTalkBean> getUser_talk() {
            return user_talk;
        }

        public static class UserTalkBean {
            private String file_type;
            private String name;
            private String user_name;
            private String addtime;
            private String content;
            private String head_img;
            private String is_img;
            private String img;
            private List<String> url;

            public String getFile_type() {
                return file_type;
            }

            public String getName() {
                return name;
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

            public String getHead_img() {
                return head_img;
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
