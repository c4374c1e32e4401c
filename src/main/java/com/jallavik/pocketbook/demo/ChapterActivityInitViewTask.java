package com.jallavik.pocketbook.demo;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Runnable that calls back into the activity's lambdaOnInitView on run; holds a strong reference
 * to the activity until it is discarded.
 */
final class ChapterActivityInitViewTask implements Runnable {
  private final ChapterActivity activity;

  private ChapterActivityInitViewTask(ChapterActivity activity) {
    this.activity = activity;
  }

  private static Runnable newInstance(ChapterActivity activity) {
    return new ChapterActivityInitViewTask(activity);
  }

  /**
   * Each call returns a new instance, so two results are never the same object.
   */
  public static Runnable create(ChapterActivity activity) {
    return new ChapterActivityInitViewTask(activity);
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    activity.lambdaOnInitView();
  }
}
