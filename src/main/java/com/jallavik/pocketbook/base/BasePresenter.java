package com.jallavik.pocketbook.base;

import java.lang.ref.WeakReference;

/**
 * Holds its activity weakly; the activity is the view, so getView() returns null once it is gone.
 */
public class BasePresenter<V> {
    private WeakReference<BaseGodMvpActivity> mActivity;

    public BasePresenter(BaseGodMvpActivity context) {
        mActivity = new WeakReference<>(context);
    }

    /**
     * Unchecked cast: an activity that is not a V fails at the caller, not here.
     */
    @SuppressWarnings("unchecked")
    protected V getView() {
        return (V) mActivity.get();
    }

    public void detachView() {
        mActivity.clear();
    }
}
