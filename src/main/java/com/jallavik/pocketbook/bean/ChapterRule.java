/*
 * Holds the chapter rule for one siteid, as a Rule and a Chapter_api object. Both nested types are
 * non-static inner classes, so creating one with new needs an enclosing ChapterRule instance.
 */
package com.jallavik.pocketbook.bean;

import java.io.Serializable;

public class ChapterRule implements Serializable {
    public String siteid;
    public Rule rule;
    public Chapter_api chapter_api;

    @Override
    public String toString() {
        return "ChapterRule{" +
                "siteid='" + siteid + '\'' +
                ", rule=" + rule +
                ", chapter_api=" + chapter_api +
                '}';
    }

    /**
     * Each instance keeps a hidden reference to its enclosing ChapterRule, which Java
     * serialization writes along with it; this works because ChapterRule is Serializable too.
     */
    public class Rule implements Serializable {
        public String rule;
        public String option;

        @Override
        public String toString() {
            return "Rule{" +
                    "rule='" + rule + '\'' +
                    ", option='" + option + '\'' +
                    '}';
        }
    }

    public class Chapter_api  implements Serializable {
        public String charset;
        public String error;
        public String rule;

        @Override
        public String toString() {
            return "Chapter_api{" +
                    "charset='" + charset + '\'' +
                    ", error='" + error + '\'' +
                    ", rule='" + rule + '\'' +
                    '}';
        }
    }
}
