/*
 * Models one past room's ranking reply. info holds a list of runner results, with every value a
 * string except ranking, which is an int.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of one past room (Sports_recordInfo): its ranking.
 */
public class F1RunRoomJiLuBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The runners.
     */
    public static class InfoBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One runner's result.
         */
        public static class ListBean {

            /**
             * token identifies the runner separately from the display username.
             */
            private String token;
            private String username;
            private String head_img;
            private String kilometre;
            private String speed;
            private String used;
            /**
             * An int, unlike the String ranking in the other beans, so rows can be sorted
             * numerically without parsing; it is 0 when unset.
             */
            private int ranking;

            public String getToken() {
                return token;
            }

            public String getUsername() {
                return username;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getKilometre() {
                return kilometre;
            }

            public String getSpeed() {
                return speed;
            }

            public String getUsed() {
                return used;
            }

            public int getRanking() {
                return ranking;
            }
        }
    }
}
