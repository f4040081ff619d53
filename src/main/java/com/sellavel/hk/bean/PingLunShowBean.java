/*
 * Models a post's comments as info.dis, a list of DisBean comments, each carrying its own reply
 * list of ReplyBean entries. Showing a thread means iterating the comments and then each comment's
 * replies. Both lists may be null if never filled, and every value, including discuss_id and
 * addtime, is a string.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of Circle_dshow: the comments of a post, each with its replies.
 */
public class PingLunShowBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<DisBean> dis;

        public List<DisBean> getDis() {
            return dis;
        }

        public static class DisBean {
            private String discuss_id;
            private String token;
            private String head_img;
            private String username;
            private String addtime;
            private String content;
            /**
             * Replies are nested under each comment rather than kept in a flat list, so a reply
             * belongs to exactly the comment that holds it.
             */
            private List<ReplyBean> reply;

            public String getDiscuss_id() {
                return discuss_id;
            }

            public String getToken() {
                return token;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getUsername() {
                return username;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            public List<ReplyBean> getReply() {
                return reply;
            }

            /**
             * Shares discuss_id, token, username and content with DisBean but adds group and name
             * and lacks head_img and addtime. A reply row therefore cannot show an avatar or a
             * time from this object alone.
             */
            public static class ReplyBean {
                private String discuss_id;
                private String group;
                private String token;
                private String username;
                private String name;
                private String content;

                public String getDiscuss_id() {
                    return discuss_id;
                }

                public String getGroup() {
                    return group;
                }

                public String getToken() {
                    return token;
                }

                public String getUsername() {
                    return username;
                }

                public String getName() {
                    return name;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
