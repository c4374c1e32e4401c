/*
 * Static holders shared by the whole process for the site list and the rule list; each setter
 * swaps the whole list reference, so every caller of a getter shares one list object until the
 * next set.
 */
package com.jallavik.pocketbook.contant;

import com.jallavik.pocketbook.bean.Site;
import com.jallavik.pocketbook.bean.page.RuleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory copies of the sites and rules the main screen loaded.
 */
public class GloData {

    /**
     * Starting empty rather than null means a getter called before any set returns an empty list.
     */
    private static List<Site> sources = new ArrayList<>();
    private static List<RuleInfo> rules = new ArrayList<>();

    public static void setSources(List<Site> list) {
        sources = list;
    }

    public static List<Site> getSources() {
        return sources;
    }

    public static void setRules(List<RuleInfo> list) {
        rules = list;
    }

    public static List<RuleInfo> getRules() {
        return rules;
    }
}
