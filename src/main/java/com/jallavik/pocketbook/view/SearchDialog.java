/*
 * Inflates a themed search dialog with a title and two action labels, all public. No listeners are
 * set here, so the caller must set the title, attach both actions and close the dialog from them.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class SearchDialog extends Dialog {
    Context context;
    public TextView tv_zdy, tv_search;
    public TextView tv_title;

    public SearchDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_search2, null);
        tv_zdy = view.findViewById(R.id.tv_zdy);
        tv_search = view.findViewById(R.id.tv_search);
        tv_title = view.findViewById(R.id.tv_title);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
