package com.jallavik.pocketbook.demo;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * 弹窗点击事件
 */
final class ChapterActivityPopuwindowClick7 implements View.OnClickListener {
  /**
   * Click listener for the popup window; each click is passed with its view to
   * lambdaInitPopuwindow7.
   */
  private final ChapterActivity activity;

  private ChapterActivityPopuwindowClick7(ChapterActivity activity) {
    this.activity = activity;
  }

  private static View.OnClickListener newInstance(ChapterActivity activity) {
    return new ChapterActivityPopuwindowClick7(activity);
  }

  /**
   * Returns a fresh listener per call, holding the activity strongly while the view keeps it.
   */
  public static View.OnClickListener create(ChapterActivity activity) {
    return new ChapterActivityPopuwindowClick7(activity);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View view) {
    activity.lambdaInitPopuwindow7(view);
  }
}
