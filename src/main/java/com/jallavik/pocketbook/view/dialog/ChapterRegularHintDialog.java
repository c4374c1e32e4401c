package com.jallavik.pocketbook.view.dialog;

import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.view.MsgDialog;

/**
 * Tells how a regex purify rule is made on the page: long-press the text where it starts, then
 * the text where it ends.
 */
public class ChapterRegularHintDialog extends MsgDialog {

    public ChapterRegularHintDialog(ChapterActivity context) {
        // The text is set after super returns, so tv_msg must already be in the content; a null
        // lookup would throw.
        super(context);
        ((TextView) findViewById(R.id.tv_msg)).setText("请长按正文，先选择要净化内容的开头文字，再长按选择结尾文字，两者之间的内容将被净化。");
    }
}
