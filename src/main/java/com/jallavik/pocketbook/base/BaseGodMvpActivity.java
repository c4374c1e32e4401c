package com.jallavik.pocketbook.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Screen base with a presenter. onCreate: layout, ButterKnife, status bar, presenter, then the
 * subclass's onInitView and onEvent. Every open screen is kept in a list so exitApp can close them.
 */
public abstract class BaseGodMvpActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {
    /**
     * Static, so it holds every live screen. Each screen is added in onCreate and removed in
     * onDestroy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public P mPresenter;
    protected ImmersionBar mImmersionBar;
    /**
     * Bound by the subclass's binding (BookInfoActivity's assigns it from demo, hence public).
     */
    public TextView tv_title;
    protected TextView tv_paixu;
    /**
     * Dark status-bar font; read when the status bar is set up, so set it in getLayoutId.
     */
    private boolean isBlack = true;
    private CompositeDisposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(isBlack).init();
        // Created before onInitView so subclasses can use it there. It may be null, since several
        // screens return null.
        mPresenter = createPresenter();
        onInitView(savedInstanceState);
        onEvent();
        // Runs last, after the views are filled and their listeners set.
        processLogic();
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onEvent();

    protected abstract P createPresenter();

    protected void processLogic() {
    }

    /**
     * Reapplies the status bar; MainActivity's override also recolours its drawer header and tabs
     * for the stored theme. Not called at start: MainActivity's views exist only after onInitView.
     */
    public void setTabs() {
        mImmersionBar.statusBarDarkFont(isBlack).init();
    }

    protected void setBlack(boolean black) {
        isBlack = black;
    }

    protected void addDisposable(Disposable disposable) {
        // Created on first use, so screens without subscriptions never allocate one.
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    protected void exitApp() {
        // Iterates over a copy, so removals from onDestroy cannot disturb the loop. The process is
        // killed right after, so some onDestroy calls may never run.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
        if (mPresenter != null) {
            // Detached before the disposables are cleared. A null presenter is allowed.
            mPresenter.detachView();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
