package com.jallavik.pocketbook.demo;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that forwards each click and its view to lambdaInitPopuwindow5 on the activity.
 */
final class ChapterActivityPopuwindowClick5 implements View.OnClickListener {
  private final ChapterActivity activity;

  private ChapterActivityPopuwindowClick5(ChapterActivity activity) {
    this.activity = activity;
  }

  private static View.OnClickListener newInstance(ChapterActivity activity) {
    return new ChapterActivityPopuwindowClick5(activity);
  }

  /**
   * Returns a fresh listener per call; it keeps the activity reachable while attached.
   */
  public static View.OnClickListener create(ChapterActivity activity) {
    return new ChapterActivityPopuwindowClick5(activity);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View view) {
    activity.lambdaInitPopuwindow5(view);
  }
}
