/*
 * Callbacks the splash presenters use to deliver sites, news and rules. getRule receives null
 * whenever SplashPresenter2 has no usable rule list.
 */
package com.jallavik.pocketbook.present.splash;

import com.jallavik.pocketbook.bean.News;
import com.jallavik.pocketbook.bean.Site;
import com.jallavik.pocketbook.bean.page.RuleInfo;

import java.util.List;

public interface SplashView {

    void getSource(List<Site> data);

    void getNews(List<News> data);

    void getRule(List<RuleInfo> data);
}
