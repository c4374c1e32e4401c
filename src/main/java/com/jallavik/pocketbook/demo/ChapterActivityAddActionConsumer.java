package com.jallavik.pocketbook.demo;

import io.reactivex.functions.BiConsumer;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

/**
 * Result callback for a Single: the list and the error are cast and handed to lambdaAddAction1.
 */
final class ChapterActivityAddActionConsumer implements BiConsumer {
  private final ChapterActivity activity;

  private ChapterActivityAddActionConsumer(ChapterActivity activity) {
    this.activity = activity;
  }

  private static BiConsumer newInstance(ChapterActivity activity) {
    return new ChapterActivityAddActionConsumer(activity);
  }

  public static BiConsumer create(ChapterActivity activity) {
    return new ChapterActivityAddActionConsumer(activity);
  }

  @Override
  @LambdaForm$Hidden
  public void accept(Object chapters, Object error) {
    activity.lambdaAddAction1((List) chapters, (Throwable) error);
  }
}
