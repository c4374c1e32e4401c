/*
 * Two-button prompt on the reading page for text-to-speech errors. Cancel asks the host
 * `ChapterActivity` to `toStartSpeek`, and confirm asks it to `toTtsSettings`. Neither button
 * dismisses the dialog, so closing it is left to the host.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.demo.ChapterActivity;

public class ErrorTTSDialog extends Dialog {

    private ChapterActivity context;

    public ErrorTTSDialog(ChapterActivity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_tts);
        // Declares no bound fields; binding here only connects the two click handlers.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                context.toStartSpeek();
                break;
            case R.id.confirm:
                context.toTtsSettings();
                break;
        }
    }


}
