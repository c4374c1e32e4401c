/*
 * Fills a RecyclerView with discovery groups, each a title over a flow of site entries.
 * onBindViewHolder rebuilds the flow from the group's data on every bind, inflating one item per
 * site with its icon and name. A tap starts WebViewBookActivity with the FindSite as the extra
 * "findSite".
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.WebViewBookActivity;
import com.jallavik.pocketbook.bean.FindBean;
import com.jallavik.pocketbook.bean.FindSite;
import com.jallavik.pocketbook.view.FlowLayout;

import java.util.List;

/**
 * The Discover list: one row per group, its title in the group's colour over its sites; tapping a
 * site opens it in WebViewBookActivity.
 */
public class FindAdapter extends RecyclerView.Adapter<FindAdapter.ViewHolder> {

    private final List<FindBean> list;
    private final Context context;

    public FindAdapter(List<FindBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FindBean bean = list.get(position);
        holder.tv_find_title.setText(bean.title);
        // A null colour leaves the text view's current colour unchanged. A malformed one makes
        // parseColor throw.
        if (bean.titleColor != null) {
            holder.tv_find_title.setTextColor(Color.parseColor(bean.titleColor));
        }
        // Holders are reused, so the previous group's sites must be removed before new ones are
        // added, or the flows would pile up.
        holder.fl_sites.removeAllViews();
        // A group without data shows only its title.
        if (bean.data == null) {
            return;
        }
        for (final FindSite site : bean.data) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_find_site, holder.fl_sites, false);
            SimpleDraweeView icon = item.findViewById(R.id.iv_site_icon);
            // A null icon becomes an empty URI rather than a null one.
            icon.setImageURI(Uri.parse(site.icon == null ? "" : site.icon));
            ((TextView) item.findViewById(R.id.tv_site_name)).setText(site.sitename);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewBookActivity.class);
                    intent.putExtra("findSite", site);
                    context.startActivity(intent);
                }
            });
            holder.fl_sites.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the title and flow layout that are found once per inflated row, so each bind skips the
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_find_title;
        FlowLayout fl_sites;

        ViewHolder(View itemView) {
            super(itemView);
            tv_find_title = itemView.findViewById(R.id.tv_find_title);
            fl_sites = itemView.findViewById(R.id.fl_sites);
        }
    }
}
