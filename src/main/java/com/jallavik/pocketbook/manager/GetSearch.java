/*
 * Filters and orders search hits. array puts hits flagged as novel sites first, drops any whose
 * suburl contains a blocked fragment, keeps one hit per domain, and moves recommended hits to the
 * front with their rec flag set.
 */
package com.jallavik.pocketbook.manager;

import com.jallavik.pocketbook.bean.HtmlModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetSearch {

    /**
     * Substrings that mark a suburl as a recommended source; a hit that matches any of them gets
     * setRec(true) and goes to the head of the result.
     */
    private List<String> recList;
    /**
     * A hit is dropped when any of these substrings appears anywhere in its suburl.
     */
    private List<String> preventList;


    public GetSearch(List<String> recList, List<String> preventList) {
        this.recList = recList;
        this.preventList = preventList;
    }


    public List<HtmlModel> array(List<HtmlModel> searchBeans) {

        List<HtmlModel> nowList = new ArrayList<>();

        //记录已经出现过的主域名，用于去除重复来源
        Map<String, Integer> suburlMap = new HashMap<>();

        //先保存匹配小说网址的
        List<HtmlModel> novelList = new ArrayList<>();
        for (int i = 0; i < searchBeans.size(); i++) {
            if (searchBeans.get(i).getNovel()) {
                novelList.add(searchBeans.get(i));
            }
        }
        // Inserting at index 0 changes the caller's list, reverses the order of the novel hits and
        // leaves the originals in place. For example [A, B*, C*] becomes [C*, B*, A, B*, C*], so
        // the domain check below keeps the copies at the front.
        for (int i = 0; i < novelList.size(); i++) {
            searchBeans.add(0, novelList.get(i));
        }


        for (int i = 0; i < searchBeans.size(); i++) {
            HtmlModel searchBean = searchBeans.get(i);
            String suburl = searchBean.getSuburl();

            boolean needContinue = false;

            //去除不需要的网站
            for (int j = 0; !needContinue && j < preventList.size(); j++) {
                if (suburl.contains(preventList.get(j))) {
                    needContinue = true;
                }
            }

            if (!needContinue) {
                //得到网址主域名
                String domain = suburl.split("/")[0];
                //去除同网站重复的小说
                if (suburlMap.get(domain) == null) {
                    // The key is the text before the first slash, so "m.site.com/book/1" gives
                    // "m.site.com". Later hits with the same key are skipped.
                    suburlMap.put(domain, 1);

                    //这里实现推荐源部分
                    boolean recommended = false;
                    for (int j = 0; !recommended && j < recList.size(); j++) {
                        if (suburl.contains(recList.get(j))) {
                            recommended = true;
                        }
                    }
                    if (recommended) {
                        searchBean.setRec(true);
                        // Each recommended hit is pushed to index 0, so among recommended hits the
                        // last one found ends up first.
                        nowList.add(0, searchBean);
                    } else {
                        nowList.add(searchBean);
                    }
                }
            }

        }


        return nowList;
    }

}
