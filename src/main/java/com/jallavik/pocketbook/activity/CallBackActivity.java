/*
 * Feedback form: the user picks a category from a spinner, types the text and an optional contact
 * number, and submits through CallBackPresenter, which answers through callback. A "content"
 * extra, when present, pre-fills the text box. The presenter is a field created in onInitView
 * rather than through createPresenter, and it is released in onDestroy.
 */
package com.jallavik.pocketbook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hss01248.net.wrapper.MyLog;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.present.callback.CallBackPresenter;
import com.jallavik.pocketbook.present.callback.CallBackView;
import com.jallavik.pocketbook.util.ToastUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CallBackActivity extends BaseGodMvpActivity implements CallBackView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.nice_spinner)
    MaterialSpinner niceSpinner;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_back;
    }

    CallBackPresenter mPresenter;

    @Override
    protected void onInitView(Bundle bundle) {
        mPresenter = new CallBackPresenter(this);
        content = getIntent().getStringExtra("content");
        if (content != null) {
            et_content.setText(content);
        }
        tv_title.setText("意见反馈");
        iv_back.setVisibility(View.VISIBLE);
        // The category sent is this list's zero-based index, so reordering the entries changes
        // what is submitted.
        List<String> dataset = new LinkedList<>(Arrays.asList("意见建议", "净化问题", "版权问题", "其他原因", "收藏网址章节错乱、丢失", "色情、敏感问题", "广告、或非法信息"));
        niceSpinner.setItems(dataset);
        niceSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                MyLog.e("position:" + position + "======" + niceSpinner.getSelectedIndex());
            }
        });
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is refused, and the mobile field may be empty. The category is
                // sent as its index in decimal text; for example, the third item sends "2".
                if (et_content.getText().toString().length() > 0) {
                    mPresenter.submit(et_content.getText().toString(), et_mobile.getText().toString(), niceSpinner.getSelectedIndex() + "");
                } else {
                    ToastUtils.showSingleToast("请填写反馈内容");
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void callback(String msg) {
        ToastUtils.showSingleToast(msg);
        if (msg.equals("成功")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so the presenter is no longer held by this activity.
        mPresenter = null;
    }
}
