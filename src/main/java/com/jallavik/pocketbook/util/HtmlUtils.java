package com.jallavik.pocketbook.util;

import android.text.Html;

public class HtmlUtils {

    /**
     * Removes scripts, styles and every tag.
     */
    public static String delHTMLTag(String html) {
        // (?is) makes matching case-insensitive and lets . cross newlines, so multi-line script
        // and style bodies go; lazy .*? stops at the first closing tag.
        return html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("(?s)<[^>]+>", "")
                .trim();
    }

    /**
     * HTML to plain text: br and p become line breaks, entities are decoded.
     */
    public static String getHtml(String html) {
        String text = html.replaceAll("(?i)<br\\s*/?>|</?p[^>]*>", "\n");
        // Newlines go back in as <br> because fromHtml folds plain newlines into spaces.
        text = Html.fromHtml(delHTMLTag(text).replace("\n", "<br>")).toString();
        return text.replace('\u00a0', ' ');
    }
}
