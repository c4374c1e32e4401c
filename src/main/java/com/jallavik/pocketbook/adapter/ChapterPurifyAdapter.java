/*
 * Shows each purify-or-replace rule as one row. A rule with isRegular 1 shows its start and end
 * strings joined by "..." and makes the tv_stype marker visible. Any other rule shows its content
 * string, followed by "-->" and the replacement when one is set.
 */
package com.jallavik.pocketbook.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.PurifyAndReplace;

import java.util.List;

public class ChapterPurifyAdapter extends BaseQuickAdapter<PurifyAndReplace, BaseViewHolder> {

    public ChapterPurifyAdapter(@Nullable List<PurifyAndReplace> data) {
        super(R.layout.item_chapter_purify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurifyAndReplace item) {
        String contentStr;
        if (item.getIsRegular() == 1) {
            contentStr = item.getStarStr() + "..." + item.getEndStr();
        } else {
            contentStr = item.getContentStr();
            // An empty replacement counts as none: content "ad" with replacement "" shows just
            // "ad", while replacement "x" shows "ad-->x".
            if (item.getNewContentStr() != null && !"".equals(item.getNewContentStr())) {
                contentStr = contentStr + "-->" + item.getNewContentStr();
            }
        }
        TextView mTvStype = helper.itemView.findViewById(R.id.tv_stype);
        if (item.getIsRegular() == 1) {
            mTvStype.setVisibility(View.VISIBLE);
        } else {
            mTvStype.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_content, contentStr);
    }
}
