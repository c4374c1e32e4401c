package com.jallavik.pocketbook.demo;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that passes each click and its view to lambdaOnEvent2 on the activity.
 */
final class ChapterActivityEventClick2 implements View.OnClickListener {
  private final ChapterActivity activity;

  private ChapterActivityEventClick2(ChapterActivity activity) {
    this.activity = activity;
  }

  private static View.OnClickListener newInstance(ChapterActivity activity) {
    return new ChapterActivityEventClick2(activity);
  }

  /**
   * Returns a fresh listener per call; it keeps the activity reachable while attached.
   */
  public static View.OnClickListener create(ChapterActivity activity) {
    return new ChapterActivityEventClick2(activity);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View view) {
    activity.lambdaOnEvent2(view);
  }
}
