/*
 * Models the search-history reply: info wraps a list of past searches, each holding sid and name
 * as text.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Find_searchLog: my search history.
 */
public class F2SeekJiluBean {

    /**
     * re has no getter, so nothing shown reads it.
     */
    private String re;
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<SearchBean> search;

        public List<SearchBean> getSearch() {
            return search;
        }

        public static class SearchBean {
            /**
             * Both values are read-only text, kept in the list's order.
             */
            private String sid;
            private String name;

            public String getSid() {
                return sid;
            }

            public String getName() {
                return name;
            }
        }
    }
}
