/*
 * Base for support-library fragments. onCreateView inflates and binds the subclass layout, and
 * onViewCreated runs onInitView then onEvent. mFetched makes lazyFetchData run at most once per
 * fragment instance, on the first resume or show that finds the fragment visible.
 */
package com.jallavik.pocketbook.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Support-fragment base: inflates and binds the layout, then onInitView and onEvent; lazyFetchData
 * runs once, the first time the fragment is shown.
 */
public abstract class BaseFragment extends Fragment {
    private boolean mFetched;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(savedInstanceState);
        onEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that was added hidden waits until it is shown.
        if (!isHidden()) {
            fetchOnce();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden state can change before the view exists; in that case fetching waits for
        // onResume.
        if (!hidden && getView() != null) {
            fetchOnce();
        }
    }

    private void fetchOnce() {
        if (!mFetched) {
            // The flag is set before the call, so a fetch that leads to another resume or show
            // does not run twice.
            mFetched = true;
            lazyFetchData();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onEvent();

    protected abstract void lazyFetchData();
}
