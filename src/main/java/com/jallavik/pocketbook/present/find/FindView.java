/*
 * Receives the two rank lists that FindPresenter parses from the boy and girl keys.
 */
package com.jallavik.pocketbook.present.find;

import com.jallavik.pocketbook.bean.RankData;

import java.util.List;

public interface FindView {
    void showRank(List<RankData> boys, List<RankData> girls);
}
