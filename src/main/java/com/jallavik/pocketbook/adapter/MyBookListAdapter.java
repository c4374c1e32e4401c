/*
 * Binds BookDirectory entries into RecyclerView rows, each showing an icon and a label chosen by
 * the entry's type code, and makes each row open a screen or a dialog when tapped.
 * onCreateViewHolder inflates a row and caches its three views in the holder. onBindViewHolder
 * reads the entry at the position, sets the icon and text, then attaches a click listener that
 * switches on the same type code. The constructor keeps a reference to the caller's list, so
 * getItemCount and binding read that list directly.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.EditBookActivity;
import com.jallavik.pocketbook.activity.LocalBookActivity;
import com.jallavik.pocketbook.activity.MainActivity;
import com.jallavik.pocketbook.activity.MyBookListActivity;
import com.jallavik.pocketbook.activity.SmBookActivity;
import com.jallavik.pocketbook.bean.BookDirectory;
import com.jallavik.pocketbook.view.SearchDialog;

import java.util.ArrayList;
import java.util.List;

public class MyBookListAdapter extends RecyclerView.Adapter<MyBookListAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * The empty list is replaced by the constructor's argument, so the constructor expects a
     * non-null list for getItemCount to work.
     */
    private List<BookDirectory> list=new ArrayList<>();

    public MyBookListAdapter(Context context,List<BookDirectory> list) {
        this.context = context;
        this.list=list;
        // One inflater is built from the context and reused for every row.
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; RecyclerView attaches the row itself.
        View view=mInflater.inflate(R.layout.item_book_directory,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        // Views are looked up once here and stored in the holder, so binding a recycled row needs
        // no findViewById.
        viewHolder.mImg = view.findViewById(R.id.iv_img);
        viewHolder.mTxt = view.findViewById(R.id.tv_name);
        viewHolder.ll_view = view.findViewById(R.id.ll_view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookDirectory bookDirectory=list.get(position);
        // Types 0, 1, 2 and 4 show a fixed icon and a fixed label; only type 3 shows the entry's
        // own name. Any other code sets nothing, so a recycled row keeps the icon and text it
        // showed before.
        switch (bookDirectory.type){
            case 0:
                holder.mImg.setImageResource(R.mipmap.book_bd);
                holder.mTxt.setText("本地书籍");
                break;
            case 1:
                holder.mImg.setImageResource(R.mipmap.book_sm);
                holder.mTxt.setText("私密区");
                break;
            case 2:
                holder.mImg.setImageResource(R.mipmap.book_yf);
                holder.mTxt.setText("养肥区");
                break;
            case 3:
                holder.mImg.setImageResource(R.mipmap.no_cover);
                holder.mTxt.setText(bookDirectory.name);
                break;
            case 4:
                holder.mImg.setImageResource(R.mipmap.add);
                holder.mTxt.setText("添加书籍");
                break;
        }

        // A new listener is set on every bind so it captures the entry at this position; tapping a
        // type 2 row, or a row with any code not listed, does nothing.
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (bookDirectory.type) {
                    case 0:
                        Intent intent = new Intent(context, LocalBookActivity.class);
                        context.startActivity(intent);
                        break;
                    case 1:
                        Intent privateIntent = new Intent(context, SmBookActivity.class);
                        context.startActivity(privateIntent);
                        break;
                    case 3:
                        // Every type 3 entry opens the same activity, with no extra saying which
                        // entry was tapped.
                        Intent listIntent = new Intent(context, MyBookListActivity.class);
                        context.startActivity(listIntent);
                        break;
                        case 4:
                            // Type 4 shows a dialog with two choices; it is final so both inner
                            // listeners can dismiss it after acting.
                            final SearchDialog searchDialog=new SearchDialog(context);
                            searchDialog.tv_zdy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent editIntent = new Intent(context, EditBookActivity.class);
                                    // The extra "type" is set to 1 for the edit screen to read.
                                    editIntent.putExtra("type", 1);
                                    context.startActivity(editIntent);
                                    searchDialog.dismiss();
                                }
                            });

                        searchDialog.tv_search.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The search choice goes to MainActivity through its static
                                // mainActivity field rather than through this adapter's context.
                                MainActivity.mainActivity.selectSeacrch();
                                searchDialog.dismiss();
                            }
                        });
                            searchDialog.show();
                            break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's image, label and clickable container; onCreateViewHolder fills them in, not
     * this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        LinearLayout ll_view;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
