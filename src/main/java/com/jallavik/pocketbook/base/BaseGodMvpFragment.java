/*
 * Base for platform fragments with a presenter. The presenter is made in onViewCreated before
 * onInitView and onEvent, so both may use it.
 */
package com.jallavik.pocketbook.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Platform-fragment base for MainActivity's tabs, which are shown and hidden in one container:
 * lazyFetchData runs when the fragment is first shown and again each time it is shown.
 */
public abstract class BaseGodMvpFragment extends Fragment {
    protected BasePresenter mPresenter;
    private boolean mFetched;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = createPresenter();
        onInitView(savedInstanceState);
        onEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first visible resume fetches; later resumes never fetch again.
        if (!mFetched && !isHidden()) {
            mFetched = true;
            lazyFetchData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetches on every show, but a show before the view exists is ignored. Trace: shown at
        // start, onResume fetches; hidden then shown, this fetches again; back from the
        // background, onResume skips because mFetched is already true.
        if (!hidden && getView() != null) {
            mFetched = true;
            lazyFetchData();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onEvent();

    protected abstract void lazyFetchData();

    protected abstract BasePresenter createPresenter();
}
