// Replacement for FlycoTabLayout (com.flyco.tablayout): a row of title tabs; tapping one shows its
// support fragment in the container and hides the others.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {

    private final LinearLayout tabs;
    private OnTabSelectListener listener;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabs = new LinearLayout(context);
        // The attributes reach FrameLayout only; unlike the library, no tl_ styling attributes are
        // read.
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One tab per entity; the fragment at the same index goes into containerViewId. The first is shown. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity, int containerViewId,
                           ArrayList<Fragment> fragments) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.fragments = fragments;
        this.current = 0;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(containerViewId, fragments.get(i));
            if (i != current) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        tabs.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            // Titles only: unlike the library, the entity's selected and unselected icons are
            // never shown.
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        showSelected();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        if (position == current) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        fragmentManager.beginTransaction().hide(fragments.get(current)).show(fragments.get(position)).commit();
        current = position;
        showSelected();
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    private void showSelected() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == current);
            // Colours and bold are fixed here and no indicator is drawn; the library sets these
            // from its tl_ attributes.
            tab.setTextColor(i == current ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            tab.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
