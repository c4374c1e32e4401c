/*
 * RecyclerView adapter for the followed-book shelf, with an optional header view at position 0.
 * getItemViewType, onCreateViewHolder, onBindViewHolder and getItemCount all branch on whether
 * mHeaderView is set. getRealPosition removes that header slot to map adapter positions to indexes
 * in list. Tapping a book opens ChapterActivity, first through a ReadDialog unless the "isRead"
 * preference is set, and a long press opens a BookDialog. notifyList re-sorts books by
 * ReadSettingManager's update method, and updateItemData redraws one visible row of a ListView.
 */
package com.jallavik.pocketbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.util.SortList;
import com.jallavik.pocketbook.view.ReadDialog;
import com.jallavik.pocketbook.view.dialog.BookDialog;

import java.util.ArrayList;
import java.util.List;

public class ZhuiGengAdapter extends RecyclerView.Adapter<ZhuiGengAdapter.ViewHolder>{

	/**
	 * The constructor replaces this with the caller's list, so the adapter holds that list itself
	 * rather than a copy.
	 */
	private List<BookInfo> list = new ArrayList<>();
	private Context mContext;
	private LayoutInflater mInflater;
	SortList sortList;
	public ZhuiGengAdapter(Context context, List<BookInfo> dataList) {
		mContext = context;
	   this.list = dataList;
	   mInflater = LayoutInflater.from(mContext);
	   sortList = new SortList();
	}

    public List<BookInfo> getList() {
        return list;
    }

    /**
     * Swaps the backing list without notifying, so callers must trigger a refresh before rows
     * change.
     */
    public void setList(List<BookInfo> list) {
        this.list = list;
    }

    private View mHeaderView;
	public static final int TYPE_HEADER = 0;  //说明是带有Header的
	public static final int TYPE_NORMAL = 1;

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		// Tells the RecyclerView that an item now sits at position 0, which shifts every book row
		// down by one.
		notifyItemInserted(0);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public int getItemViewType(int position) {
		//注意：这里根据是否有Header来判断，所以Header一定要在position==0第一个添加onCreateViewHolder时
		//添加Header
		if (mHeaderView == null){
			return TYPE_NORMAL;
		}
		//如果有Header，则position==0显示Header布局，其他位置显示正常数据
		if (position == 0){
			return TYPE_HEADER;
		}
		return TYPE_NORMAL;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder viewHolder;
		 //注意：这里根据是否有Header来判断，所以Header一定要在position==0第一个添加onCreateViewHolder时
		  //添加Header
		 if (mHeaderView != null && viewType == TYPE_HEADER){
		 	viewHolder = new ViewHolder(mHeaderView);
		 	return viewHolder;
		 }

		//正常ItemView
		View view = mInflater.inflate(R.layout.item_zhuigen, parent, false);
		viewHolder = new ViewHolder(view);
		viewHolder.iv_book_icon = view.findViewById(R.id.iv_book_icon);
		viewHolder.tv_name = view.findViewById(R.id.tv_name);
		viewHolder.tv_cate = view.findViewById(R.id.tv_cate);
		viewHolder.tv_read = view.findViewById(R.id.tv_read);
		viewHolder.iv_updata = view.findViewById(R.id.iv_updata);
		viewHolder.ll_book = view.findViewById(R.id.ll_book);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if(getItemViewType(position) == TYPE_HEADER)
		{
			return;
		}
		// With a header, layout position 1 is the first book, at index 0 in list.
		int pos = getRealPosition(holder);
		final BookInfo book = list.get(pos);
		holder.iv_book_icon.setImageURI(book.getImg());
		holder.tv_name.setText(book.getName());
		if (book.getIsUpdate()==true){
			holder.iv_updata.setVisibility(View.VISIBLE);
		}else {
			holder.iv_updata.setVisibility(View.GONE);
		}
		// getNewChapter is dereferenced, so it must not be null; an empty string shows the
		// placeholder text instead of a latest chapter.
		if (book.getNewChapter().equals("")){
			holder.tv_cate.setText("未获取目录");
		}else {
			holder.tv_cate.setText("最新:" + book.getNewChapter());
		}
		// Progress shows only when both counts are non-zero. For example, readCount 12 and
		// chapterCount 300 display 12/300, while 0 read shows the not-yet-read text.
		if (book.getChapterCount() == 0 || book.getReadCount() == 0){
			holder.tv_read.setText("暂时未读");
		}else {
			holder.tv_read.setText("已读:"+book.getReadCount()+"/"+book.getChapterCount());
		}
		holder.ll_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag defaults to false, so the ReadDialog appears on first use.
				final boolean isRead = SharedPreferencesUtil.getInstance().getBoolean("isRead", false);
				if (isRead == false){
					final ReadDialog readDialog = new ReadDialog(mContext);
					readDialog.show();
					readDialog.tv_quanwang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Saves the dialog's checkbox state, so a checked box sends later taps
							// straight to the else branch.
							SharedPreferencesUtil.getInstance().putBoolean("isRead", readDialog.cb.isChecked());
							holder.ll_book.setClickable(false);
							ChapterActivity.startActivity(mContext,book.getName(),book.getAuthor(),false);
							holder.ll_book.setClickable(true);
							readDialog.dismiss();
						}
					});
				}else {
					// Clickability is switched off only around the startActivity call and restored
					// right after it.
					holder.ll_book.setClickable(false);
					ChapterActivity.startActivity(mContext,book.getName(),book.getAuthor(),false);
					holder.ll_book.setClickable(true);
				}
			}
		});
		holder.ll_book.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Each long press replaces the bookDialog field with a new dialog for this row's
				// book.
				bookDialog = new BookDialog(mContext);
				bookDialog.showDialog(book,4);
				return true;
			}
		});
	}
	BookDialog bookDialog;

	/**
	 * Refreshes one ListView row in place without a full redraw. The child index is position minus
	 * the first visible position: with first visible 10 and position 12, child 2 is updated. A row
	 * that is off screen yields a null view, and the method does nothing.
	 */
	public void updateItemData(ListView mListView, int position) {
		if (mListView == null){
			return;
		}
		int firstPosition = mListView.getFirstVisiblePosition();
		int lastPosition = mListView.getLastVisiblePosition();
		View view = mListView.getChildAt(position - firstPosition);
		if (view != null){
			// The row's tag must hold a ZhuiGengAdapter.ViewHolder for this cast to work.
			ZhuiGengAdapter.ViewHolder holder = (ZhuiGengAdapter.ViewHolder)view.getTag();
			// 正常ItemView
			if(getItemViewType(position) == TYPE_HEADER){
				return;
			}
			// Repeats the binding in onBindViewHolder, so both must change together when the row
			// layout changes.
			int pos = getRealPosition(holder);
			BookInfo book = list.get(pos);
			holder.iv_book_icon.setImageURI(book.getImg());
			holder.tv_name.setText(book.getName());
			if (book.getIsUpdate()==true){
				holder.iv_updata.setVisibility(View.VISIBLE);
			}else {
				holder.iv_updata.setVisibility(View.GONE);
			}
			if (book.getNewChapter().equals("")){
				holder.tv_cate.setText("未获取目录");
			}else {
				holder.tv_cate.setText("最新:" + book.getNewChapter());
			}
			if (book.getChapterCount() == 0 || book.getReadCount() == 0){
				holder.tv_read.setText("暂时未读");
			}else {
				holder.tv_read.setText("已读:"+book.getReadCount()+"/"+book.getChapterCount());
			}
		}
	}


	//得到真实的位置
	public int getRealPosition(RecyclerView.ViewHolder holder) {
		// Uses the holder's layout position. With a header, layout position 3 maps to list index
		// 2; without one it maps to 3.
		int position = holder.getLayoutPosition();
		return mHeaderView == null ? position : position - 1;
	}

	public void notifyList(){
		// The result of sortBookInfos replaces list, and then every row is redrawn.
		int method = ReadSettingManager.getInstance().getUpdataMethod();
		list = sortList.sortBookInfos(list,method);
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// The header adds one slot, so 5 books with a header report 6 items.
		return mHeaderView == null ? list.size() : list.size() + 1;
	}

	/**
	 * Holds a row's views. onCreateViewHolder fills them only on its normal path, so they stay
	 * null in the header holder.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		SimpleDraweeView iv_book_icon;
		TextView tv_name;
		TextView tv_cate;
		TextView tv_read;
		ImageView iv_updata;
		LinearLayout ll_book;
		public ViewHolder(View itemView)
		{
			super(itemView);
		}
	}
}
