package com.sellavel.hk.utils;

import org.xutils.common.Callback;

/**
 * Callback of {@link XUtil#Post}: screens override what they need and call super.
 */
public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

    /**
     * All four methods are empty, so an override gets the same result whether it calls super or
     * not.
     */
    @Override
    public void onSuccess(ResultType result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
