/*
 * Asks for a search keyword and hands it to SourceMangerActivity.search. The view is inflated and
 * wired in the constructor rather than in onCreate, so its fields are set as soon as the dialog
 * exists. An empty keyword shows a toast and leaves the dialog open. Otherwise the dialog
 * dismisses itself after the search call.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.SourceMangerActivity;
import com.jallavik.pocketbook.util.ToastUtils;

public class SearchDialog extends Dialog{
    SourceMangerActivity context;
    TextView tv_cancel;
    TextView tv_sure;
    EditText et_keyword;
    public SearchDialog(SourceMangerActivity context) {
        super(context, R.style.AlertDialogStyle);
        this.context=context;
        View view=getLayoutInflater().inflate(R.layout.dialog_search,null);
        tv_cancel= view.findViewById(R.id.tv_cancel);
        tv_sure= view.findViewById(R.id.tv_sure);
        et_keyword= view.findViewById(R.id.et_keyword);
        setContentView(view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on untrimmed text, so a keyword of only spaces passes and is sent
                // as typed.
                if (et_keyword.getText().toString().isEmpty()){
                    ToastUtils.showSingleToast("搜索条件不能为空");
                    return;
                }
                context.search(et_keyword.getText().toString());
                dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is added here because the content view was already set in the constructor.
        super.onCreate(savedInstanceState);
    }
}
