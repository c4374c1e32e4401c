/*
 * A dialog that lists chapters in a ListView with a cancel button. Its view is inflated, looked up
 * and wired in the constructor rather than in onCreate, so the views exist before the first show.
 * show(list) stores the list, attaches a CateListAdapter on the first call or notifies the
 * existing one on later calls, and then shows the dialog.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.demo.CateListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterDialog extends Dialog {

    TextView tv_cancel;
    ListView lv_source;

    Activity context;
    List<BookChapterBean> list = new ArrayList<>();
    CateListAdapter adapter;

    public ChapterDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        // The layout is inflated with no parent, then set as the content below.
        View view = getLayoutInflater().inflate(R.layout.dialog_chapter, null);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        lv_source = view.findViewById(R.id.lv_source);
        setContentView(view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void show(List<BookChapterBean> list) {
        this.list = list;
        // The first call creates the adapter with the list passed in. Later calls only call
        // notifyDataSetChanged on the adapter already in place.
        if (adapter == null) {
            adapter = new CateListAdapter(list, context);
            lv_source.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        show();
    }
}
