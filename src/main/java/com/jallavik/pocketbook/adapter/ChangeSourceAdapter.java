/*
 * Lists alternative sources for a book, one SourceBean per row. Each row is named after the
 * matching Site in GloData, and the row whose site id equals the sistid given at construction is
 * marked. Each row also shows the source's update time in friendly form and its name.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.Site;
import com.jallavik.pocketbook.bean.SourceBean;
import com.jallavik.pocketbook.contant.GloData;
import com.jallavik.pocketbook.util.TimeUtils;

import java.util.List;

public class ChangeSourceAdapter extends EasyLVAdapter<SourceBean> {
    public String sistid;

    public ChangeSourceAdapter(Context context, List<SourceBean> list, String sistid) {
        super(context, list, R.layout.item_change_source);
        this.sistid = sistid;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, SourceBean sourceBean) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_select = holder.getView(R.id.tv_select);
        TextView tv_shou = holder.getView(R.id.tv_shou);

        // The site is matched by id against the global source list; if none matches, the name and
        // initial views stay empty.
        tv_name.setText("");
        tv_shou.setText("");
        for (Site site : GloData.getSources()) {
            if (site.id.equals(sourceBean.siteid)) {
                String name = site.url.replace("http://www.", "").replace("/", "");
                tv_name.setText(site.name);
                tv_shou.setText(name.substring(0, 1));
                break;
            }
        }

        // equals is called on sourceBean.siteid, so it must be non-null. A null sistid just leaves
        // the marker hidden.
        if (sourceBean.siteid.equals(sistid)) {
            tv_select.setVisibility(View.VISIBLE);
        } else {
            tv_select.setVisibility(View.GONE);
        }
        tv_time.setText(TimeUtils.friendly_time(sourceBean.time) + ":  " + sourceBean.name);
    }
}
