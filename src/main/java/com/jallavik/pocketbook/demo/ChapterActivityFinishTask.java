package com.jallavik.pocketbook.demo;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Runnable that calls lambdaFinishChapter4 on the activity when run, on whatever thread runs it.
 */
final class ChapterActivityFinishTask implements Runnable {
  private final ChapterActivity activity;

  private ChapterActivityFinishTask(ChapterActivity activity) {
    this.activity = activity;
  }

  private static Runnable newInstance(ChapterActivity activity) {
    return new ChapterActivityFinishTask(activity);
  }

  /**
   * Each call returns a new instance bound to the given activity.
   */
  public static Runnable create(ChapterActivity activity) {
    return new ChapterActivityFinishTask(activity);
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    activity.lambdaFinishChapter4();
  }
}
