/*
 * Models the product catalogue as info, a list of products, each with an id, a name and an image
 * string. Unlike most replies here, info is the list itself rather than a wrapper object.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * Reply of the treadmill catalogue (Index_productlist).
 */
public class ProductBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * One product.
     */
    public static class InfoBean {

        private String good_id;
        private String goods_name;
        private String img;

        public String getGood_id() {
            return good_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getImg() {
            return img;
        }
    }
}
