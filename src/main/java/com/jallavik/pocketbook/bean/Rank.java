/*
 * Holds two maps, boy and girl, each from string keys to RankData lists.
 */
package com.jallavik.pocketbook.bean;

import java.util.List;
import java.util.Map;

public class Rank {
    public Map<String, List<RankData>> boy;
    public Map<String,List<RankData>> girl;
}
