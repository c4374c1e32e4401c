/*
 * Looks up each view of the reading screen by its resource id in a root view and stores it in a
 * ChapterActivity field, then clears those fields again on request. The constructor fills the
 * fields in a fixed order; unbind nulls the same 53 fields and then drops its own reference to the
 * activity. A binding can be released only once. Any field added to one list must be added to the
 * other, or its view stays reachable from the activity after unbind.
 */
package com.jallavik.pocketbook.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.view.pages.PageView;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep this object and call unbind when its
 * views must be released, usually when it is destroyed.
 */
public class ChapterActivity_ViewBinding<T extends ChapterActivity> implements Unbinder {
  /**
   * Holds the activity being bound; unbind sets it to null, which marks the binding as spent.
   */
  protected T target;

  /**
   * Must run on the UI thread, after the activity's layout has been inflated into source;
   * otherwise the lookups below find no views.
   */
  @UiThread
  public ChapterActivity_ViewBinding(T target, View source) {
    // The target is stored before any lookup so that unbind always has something to clear, even if
    // binding stopped early.
    this.target = target;

    // findRequiredViewAsType fails at once with an exception naming the quoted field when the id
    // is missing from source or the view is of another class. A layout change therefore shows up
    // here rather than as a null later in ChapterActivity.
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", LinearLayout.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_source2 = Utils.findRequiredViewAsType(source, R.id.tv_source2, "field 'tv_source2'", TextView.class);
    target.tv_url = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tv_url'", TextView.class);
    target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
    // This SeekBar is the chapter progress bar that ChapterActivityPageListener enables, sizes and
    // moves; it is only valid between this constructor and unbind.
    target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
    target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
    target.ll_category = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'll_category'", LinearLayout.class);
    target.ll_screen = Utils.findRequiredViewAsType(source, R.id.ll_screen, "field 'll_screen'", LinearLayout.class);
    target.ll_huyan = Utils.findRequiredViewAsType(source, R.id.ll_huyan, "field 'll_huyan'", LinearLayout.class);
    target.ll_source = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'll_source'", LinearLayout.class);
    target.tv_screen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tv_screen'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.container3 = Utils.findRequiredViewAsType(source, R.id.container3, "field 'container3'", RelativeLayout.class);
    // The flGG field is bound from the fl_gg id as a RelativeLayout, so the layout must declare
    // that view with this class or binding fails.
    target.flGG = Utils.findRequiredViewAsType(source, R.id.fl_gg, "field 'flGG'", RelativeLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.container2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'container2'", RelativeLayout.class);
    target.ll_play = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'll_play'", LinearLayout.class);
    target.ll_set = Utils.findRequiredViewAsType(source, R.id.ll_set, "field 'll_set'", LinearLayout.class);
    target.iv_model = Utils.findRequiredViewAsType(source, R.id.iv_model, "field 'iv_model'", ImageView.class);
    target.iv_auto = Utils.findRequiredViewAsType(source, R.id.iv_auto, "field 'iv_auto'", ImageView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
    target.btn_jian = Utils.findRequiredViewAsType(source, R.id.btn_jian, "field 'btn_jian'", Button.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", Button.class);
    target.rl_url = Utils.findRequiredViewAsType(source, R.id.rl_url, "field 'rl_url'", RelativeLayout.class);
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
    // findRequiredView checks only that the view exists and performs no class check, so the field
    // receives it as a plain View.
    target.v_huyan = Utils.findRequiredView(source, R.id.v_huyan, "field 'v_huyan'");
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", FrameLayout.class);
    target.ll_speek = Utils.findRequiredViewAsType(source, R.id.ll_speek, "field 'll_speek'", LinearLayout.class);
    target.sb_read_speek = Utils.findRequiredViewAsType(source, R.id.sb_read_speek, "field 'sb_read_speek'", SeekBar.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.ll_auto = Utils.findRequiredViewAsType(source, R.id.ll_auto, "field 'll_auto'", LinearLayout.class);
    target.main_right_drawer_layout = Utils.findRequiredViewAsType(source, R.id.main_right_drawer_layout, "field 'main_right_drawer_layout'", RelativeLayout.class);
    target.tv_exit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tv_exit'", TextView.class);
    target.iv_right_2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'iv_right_2'", ImageView.class);
    target.tv_speed_num = Utils.findRequiredViewAsType(source, R.id.tv_speed_num, "field 'tv_speed_num'", TextView.class);
    // Like v_huyan, v1 is bound as a plain View with only its presence checked.
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
    target.ImgTtsSet = Utils.findRequiredViewAsType(source, R.id.img_tts_set, "field 'ImgTtsSet'", ImageView.class);
    target.mImgState = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'mImgState'", ImageView.class);
    // The id named for a timer image is bound as a TextView, so the layout must declare a TextView
    // at img_tts_timer.
    target.mImgTtsTimer = Utils.findRequiredViewAsType(source, R.id.img_tts_timer, "field 'mImgTtsTimer'", TextView.class);
    target.mTvGgStype = Utils.findRequiredViewAsType(source, R.id.tv_gg_stype, "field 'mTvGgStype'", TextView.class);
    // Binding fails if the snackbar id is not a CoordinatorLayout in this layout.
    target.snackbar = Utils.findRequiredViewAsType(source, R.id.snackbar, "field 'snackbar'", CoordinatorLayout.class);
    target.sbBaiduReadSpeek = Utils.findRequiredViewAsType(source, R.id.sb_baidu_read_speek, "field 'sbBaiduReadSpeek'", SeekBar.class);
    // Like img_tts_timer, img_baidu_tts_timer is bound as a TextView, not an ImageView.
    target.imgBaiduTtsTimer = Utils.findRequiredViewAsType(source, R.id.img_baidu_tts_timer, "field 'imgBaiduTtsTimer'", TextView.class);
    target.imgBaiduState = Utils.findRequiredViewAsType(source, R.id.img_baidu_state, "field 'imgBaiduState'", ImageView.class);
    target.tvBaiduExit = Utils.findRequiredViewAsType(source, R.id.tv_baidu_exit, "field 'tvBaiduExit'", TextView.class);
    target.imgBaiduTTSSet = Utils.findRequiredViewAsType(source, R.id.img_baidu_tts_set, "field 'imgBaiduTTSSet'", ImageView.class);
    // This is the last lookup; a new view needs a line here and a matching null assignment in
    // unbind.
    target.llBaiduTtsSpeek = Utils.findRequiredViewAsType(source, R.id.ll_baidu_tts_speek, "field 'llBaiduTtsSpeek'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The field is copied to a local so that the null check and the clearing below act on the same
    // reference.
    T target = this.target;
    // A second call finds target already null and throws, so the activity must call unbind only
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views and their layout be collected even while the activity
    // object itself is still referenced.
    target.mPvPage = null;
    target.mAblTopMenu = null;
    target.mLlBottomMenu = null;
    target.mDlSlide = null;
    target.tv_title = null;
    target.iv_back = null;
    target.tv_source = null;
    target.tv_source2 = null;
    target.tv_url = null;
    target.mTvPreChapter = null;
    target.mSbChapterProgress = null;
    target.mTvNextChapter = null;
    target.ll_category = null;
    target.ll_screen = null;
    target.ll_huyan = null;
    target.ll_source = null;
    target.tv_screen = null;
    target.container = null;
    target.container3 = null;
    target.flGG = null;
    target.iv_icon = null;
    target.container2 = null;
    target.ll_play = null;
    target.ll_set = null;
    target.iv_model = null;
    target.iv_auto = null;
    target.btn_add = null;
    target.btn_jian = null;
    target.btn_start = null;
    target.rl_url = null;
    target.iv_download = null;
    target.v_huyan = null;
    target.rl_container = null;
    target.ll_speek = null;
    target.sb_read_speek = null;
    target.iv_play = null;
    target.ll_auto = null;
    target.main_right_drawer_layout = null;
    target.tv_exit = null;
    target.iv_right_2 = null;
    target.tv_speed_num = null;
    target.v1 = null;
    target.ImgTtsSet = null;
    target.mImgState = null;
    target.mImgTtsTimer = null;
    target.mTvGgStype = null;
    target.snackbar = null;
    target.sbBaiduReadSpeek = null;
    target.imgBaiduTtsTimer = null;
    target.imgBaiduState = null;
    target.tvBaiduExit = null;
    target.imgBaiduTTSSet = null;
    target.llBaiduTtsSpeek = null;

    // Dropping the target reference last marks the binding as released; a later unbind call hits
    // the check above.
    this.target = null;
  }
}
