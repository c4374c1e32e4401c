package com.jallavik.pocketbook.demo;

import com.jallavik.pocketbook.util.RxUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Stateless transformer, so one shared instance serves every caller.
 */
final class ChapterActivitySimpleSingleTransformer implements SingleTransformer {
  private static final ChapterActivitySimpleSingleTransformer instance = new ChapterActivitySimpleSingleTransformer();

  private ChapterActivitySimpleSingleTransformer() {
  }

  /**
   * Always returns the same singleton, never a new object.
   */
  public static SingleTransformer create() {
    return instance;
  }

  @Override
  @LambdaForm$Hidden
  public SingleSource apply(Single single) {
    return RxUtils.toSimpleSingle(single);
  }
}
