/*
 * Fills each row of the rank list with the name of its RankData entry; the EasyLVAdapter base
 * holds the list, inflates rows and calls convert once for each row.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.RankData;

import java.util.List;

public class RankAdapter extends EasyLVAdapter<RankData> {


    public RankAdapter(Context context, List<RankData> list) {
        super(context, list, R.layout.item_rank);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, RankData rank) {
        holder.setText(R.id.tv_name, rank.name);

    }

}
