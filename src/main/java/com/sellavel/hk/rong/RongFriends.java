package com.sellavel.hk.rong;

import java.io.Serializable;

/**
 * A chat partner as RongTalk keeps them: Rong user id, name and portrait URL.
 */
public class RongFriends implements Serializable {

    private String userId;
    private String userName;
    private String userPortrait;

    /**
     * Serializable, so instances can be put into an Intent or Bundle as extras.
     */
    public RongFriends(String userId, String userName, String userPortrait) {
        this.userId = userId;
        this.userName = userName;
        this.userPortrait = userPortrait;
    }
}
