/*
 * Records a new gesture unlock pattern that is drawn twice on a CustomLockView, and stores it
 * through BookRepository. The listener set in onEvent counts completed drawings in times. The
 * first drawing lights up the matching cells of a nine-cell preview and asks for a second drawing.
 * The second drawing saves the pattern and moves on to LockActivity, passing along the type extra
 * this screen received.
 */
package com.jallavik.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.Lock;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.lock.CustomLockView;

import java.util.ArrayList;
import java.util.List;

public class SetLockActivity extends BaseGodMvpActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.cl)
    CustomLockView cl;
    @BindView(R.id.tvWarn)
    TextView tvWarn;
    /**
     * The nine preview cells are added to list in order a to i, so a drawn index from 0 to 8 picks
     * the matching cell; an index outside that range would throw in onComplete.
     */
    private ImageView iva, ivb, ivc, ivd, ive, ivf, ivg, ivh, ivi;
    private List<ImageView> list = new ArrayList<>();
    /**
     * Number of completed drawings. It stays below 2 because the second drawing finishes the
     * activity.
     */
    private int times = 0;
    private int[] mIndexs = null;
    /**
     * Mode taken from the "type" extra, 0 when the extra is absent; it is only forwarded to
     * LockActivity.
     */
    int type = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_lock;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("设置手势密码");
        iv_back.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        iva = findViewById(R.id.iva);
        ivb = findViewById(R.id.ivb);
        ivc = findViewById(R.id.ivc);
        ivd = findViewById(R.id.ivd);
        ive = findViewById(R.id.ive);
        ivf = findViewById(R.id.ivf);
        ivg = findViewById(R.id.ivg);
        ivh = findViewById(R.id.ivh);
        ivi = findViewById(R.id.ivi);
        list.add(iva);
        list.add(ivb);
        list.add(ivc);
        list.add(ivd);
        list.add(ive);
        list.add(ivf);
        list.add(ivg);
        list.add(ivh);
        list.add(ivi);

    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
            @Override
            public void onComplete(int[] indexs) {
                mIndexs = indexs;
                if (times == 0) {
                    for (int i = 0; i < indexs.length; i++) {
                        list.get(indexs[i]).setImageDrawable(getResources().getDrawable(R.mipmap.gesturecirlebrownsmall));
                    }
                    tvWarn.setText("再次绘制解锁图案");
                    tvWarn.setTextColor(getResources().getColor(R.color.black_text_color));
                    times++;
                } else if (times == 1) {
                    tvWarn.setText("密码设置成功");
                    tvWarn.setTextColor(getResources().getColor(R.color.black_text_color));
                    //将设置好的密码数据保存
                    String pattern = "";
                    for (int i : mIndexs) {
                        pattern = pattern + i + ",";
                    }
                    BookRepository.getInstance().saveLock(new Lock(pattern, true));

                    // LockActivity is started before finish, so the user goes straight on to it
                    // instead of back to the caller.
                    Intent intent=new Intent(SetLockActivity.this,LockActivity.class);
                    intent.putExtra("type",type);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError() {
                tvWarn.setText("与上一次绘制不一致，请重新绘制");
                tvWarn.setTextColor(getResources().getColor(R.color.red));
            }
        });
    }
}
