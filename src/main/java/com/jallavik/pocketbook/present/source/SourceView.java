/*
 * Receives the source list that SourcePresenter loaded for a novel.
 */
package com.jallavik.pocketbook.present.source;

import com.jallavik.pocketbook.bean.SourceBean;

import java.util.List;

public interface SourceView {
    void showSource(List<SourceBean> data);
}
