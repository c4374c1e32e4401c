/*
 * Popup menu for a text selection in PageView. The constructor inflates the layout, creates a
 * non-focusable, unclipped PopupWindow and forwards each button click to a PageView action. show
 * then picks which row to display from the mode value, remeasures the content, and places the
 * popup above the selection, below it, or centred in the anchor view. The mode given to show is
 * kept in a field so the regular button can pass it back to PageView.toRegular; the quit button
 * always passes 0.
 */
package com.jallavik.pocketbook.view.pages;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;

public class PageOperateWindow {

    private Context mContext;
    private PopupWindow mWindow;
    private View contentView;
    private int mWidth, mHeight;
    /**
     * 0 shows the action row; 1 and 2 show the single regular row with its start or end text.
     */
    private int pageOperateWindowStype; //1选择开始位置，2选择结束位置
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_replace)
    TextView tvReplace;
    @BindView(R.id.tv_purify)
    TextView tvPurify;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    @BindView(R.id.ly_regular)
    LinearLayout lyRegular;
    @BindView(R.id.tv_regular)
    TextView tvRegular;
    @BindView(R.id.tv_quit)
    TextView tvQuit;


    public PageOperateWindow(Context context, PageView pageView) {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.pow_page_select, null);

        mContext = context;
        // Measured with unspecified specs so the natural size is known before showing; show
        // measures again after it sets the rows.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        // Lets the popup extend past the screen edges when a computed position falls outside them.
        mWindow.setClippingEnabled(false);

        // Only these three views are kept, because show toggles and relabels them; the other
        // buttons just get their listeners below.
        lyContent = contentView.findViewById(R.id.ly_content);
        lyRegular = contentView.findViewById(R.id.ly_regular);
        tvRegular = contentView.findViewById(R.id.tv_regular);

        contentView.findViewById(R.id.tv_copy).setOnClickListener(v -> pageView.copyText());
        contentView.findViewById(R.id.tv_replace).setOnClickListener(v -> pageView.toShowReplaceDialog());
        contentView.findViewById(R.id.tv_purify).setOnClickListener(v -> pageView.toShowpurify());
        contentView.findViewById(R.id.tv_share).setOnClickListener(v -> pageView.toSelectShare());
        contentView.findViewById(R.id.tv_regular).setOnClickListener(v -> pageView.toRegular(pageOperateWindowStype));
        contentView.findViewById(R.id.tv_quit).setOnClickListener(v -> pageView.toRegular(0));

    }

    public void show(View v, ShowChar firstChar, ShowChar lastChar, int pageOperateWindowStype) {
        this.pageOperateWindowStype = pageOperateWindowStype;
        // Any other value leaves both rows as the previous call set them.
        switch (pageOperateWindowStype){
            case 0:
                lyContent.setVisibility(View.VISIBLE);
                lyRegular.setVisibility(View.GONE);
                break;
            case 1:
                lyContent.setVisibility(View.GONE);
                lyRegular.setVisibility(View.VISIBLE);
                tvRegular.setText(mContext.getString(R.string.regular_star));
                break;
            case 2:
                lyContent.setVisibility(View.GONE);
                lyRegular.setVisibility(View.VISIBLE);
                tvRegular.setText(mContext.getString(R.string.regular_end));
                break;
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWidth = contentView.getMeasuredWidth();
        mHeight = contentView.getMeasuredHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.setElevation(8);
        }
        int x;
        int y;
        //上边时弹窗显示在上边
        if (firstChar.TopLeftPosition.y >= mHeight +120) {

            y = firstChar.TopLeftPosition.y - mHeight -120;

            if (firstChar.TopLeftPosition.x + mWidth < v.getWidth()) {

                x = firstChar.TopLeftPosition.x;

            } else {

                x = v.getWidth() - mWidth;
            }
        } else if (lastChar.BottomLeftPosition.y + mHeight +120 < v.getHeight()) {

            y = lastChar.BottomLeftPosition.y +120;

            if (lastChar.BottomRightPosition.x < mWidth) {

                x = 100;

            } else {

                x = lastChar.BottomRightPosition.x - mWidth;
            }
        }else {
            y = v.getHeight()/2 - mHeight/2;
            x = v.getWidth()/2 - mWidth/2;
        }

        mWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }


    public void dismiss(){
        mWindow.dismiss();

    }

    public boolean isShowing(){
       return mWindow.isShowing();
    }
}
