package com.sellavel.hk.bean;

/**
 * A row of the follows/fans list (declared by MyFansFragment; the rows are F4FenSiBean.InfoBean.FocusBean).
 */
public class AttentionFansBean {

}
