/*
 * Callback that fills the SwipeMenu passed to create.
 */
package com.sellavel.hk.swipemenulistview;

/**
 * SwipeMenu Creator.
 *
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
