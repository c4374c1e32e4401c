package com.jallavik.pocketbook.demo;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that forwards every click, with the clicked view, to lambdaInitPopuwindow6 on the
 * activity.
 */
final class ChapterActivityPopuwindowClick6 implements View.OnClickListener {
  private final ChapterActivity activity;

  private ChapterActivityPopuwindowClick6(ChapterActivity activity) {
    this.activity = activity;
  }

  private static View.OnClickListener newInstance(ChapterActivity activity) {
    return new ChapterActivityPopuwindowClick6(activity);
  }

  /**
   * Returns a fresh listener per call; removing one by reference needs the same instance that was
   * set.
   */
  public static View.OnClickListener create(ChapterActivity activity) {
    return new ChapterActivityPopuwindowClick6(activity);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View view) {
    activity.lambdaInitPopuwindow6(view);
  }
}
