/*
 * Shows a dialog whose text field is prefilled with msg. Confirm starts SearchActivity with the
 * field's current text as the "keyword" extra and then closes; cancel just closes. The title and
 * checkbox are public so the caller can set them up.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.demo.SearchActivity;

public class WebSearchDialog extends Dialog {
    Context context;
    public TextView tv_title;
    public TextView tv_cancel;
    public TextView tv_sure;
    public CheckBox cb;
    public EditText et_url;
    public TextView tv_jiaoyan;


    public WebSearchDialog(Context context,String msg){
        super(context, R.style.AlertDialogStyle);
        this.context =context;
        View view = getLayoutInflater().inflate(R.layout.dialog_web_search, null);
        et_url = view.findViewById(R.id.et_url);
        tv_title = view.findViewById(R.id.tv_title);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        cb = view.findViewById(R.id.cb);

        // msg only seeds the field; the user can edit it before confirming.
        et_url.setText(msg);

        setContentView( view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, SearchActivity.class);
                // The text is read at click time, so edits made after opening are what gets
                // searched; an empty field sends an empty keyword.
                intent.putExtra("keyword",et_url.getText().toString());
                context.startActivity(intent);
                dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


}
