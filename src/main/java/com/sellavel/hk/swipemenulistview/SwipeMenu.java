package com.sellavel.hk.swipemenulistview;

/**
 * The menu a swiped list row shows; a SwipeMenuCreator fills it. Nothing in the app builds one yet, so it holds
 * no items.
 */
public class SwipeMenu {
}
