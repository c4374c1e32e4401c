/*
 * Scrapes a search result page into HtmlModel entries for one searched name. getHtmlModels fetches
 * searchUrl synchronously with Jsoup and picks result blocks by one of two layouts, chosen by
 * whether the URL contains baidu.com. For each block it extracts the link, title, site and
 * summary, normalizes them, and keeps the block only if it passes the recSite and content filters.
 * A failed fetch yields an empty list, and the call blocks for up to the 20-second timeout.
 */
package com.jallavik.pocketbook.present.html;

import com.hss01248.net.wrapper.MyLog;
import com.jallavik.pocketbook.bean.HtmlModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class HtmlPresenter {
    HtmlView view;

    public HtmlPresenter(HtmlView view) {
        this.view = view;
    }

    public List<HtmlModel> getHtmlModels(String name, String searchUrl, String recSite) {
        MyLog.e("==============url:" + searchUrl);
        List<HtmlModel> resultList = new ArrayList<HtmlModel>();
        Document doc = null;
        try {
            // An IOException, including a timeout, leaves doc null, so the loop is skipped and the
            // empty list is returned.
            doc = Jsoup.connect(searchUrl).timeout(20000).userAgent("Mozilla/5.0").get();

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (doc != null) {
            Elements results = null;
            // On baidu.com, results carry both the result and c-container classes; any other URL
            // is read as a layout whose blocks have class exactly res-list.
            if (searchUrl.contains("baidu.com")) {
                results = doc.select(".result").select(".c-container");

            } else {
                results = doc.getElementsByAttributeValue("class", "res-list");

            }

            for (int i = 0; i < results.size(); i++) {
                String url = "", title = "", suburl = "", content = "", more = "";
                boolean isNovel = false;
                if (searchUrl.contains("baidu.com")) {
                    // Fields are read in order, so a missing element makes first() return null and
                    // throw. That field and every later one stay empty, and the empty-field check
                    // below drops the block.
                    try {
                        url = results.get(i).select("a").first().attr("href");
                        title = results.get(i).select("a").first().text();
                        suburl = results.get(i).getElementsByAttributeValue("class", "c-showurl").first().text();
                        content = results.get(i).select(".c-abstract").first().text();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // The info line is optional and read in its own try, so its absence does not
                    // clear the main fields.
                    try {
                        more = results.get(i).select(".c-gap-bottom-small").select(".c-gap-top-small").first().text();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }


                    // Text after the first 作者 (none when it ends the line) becomes the author line;
                    // the result is flagged as a novel.
                    if (!"".equals(more) && more.contains("作者")) {
                        isNovel = true;
                        more = "作者" + more.split("作者", -1)[1];
                        // Puts the author line first and starts the 最新章节： and 更新时间： labels on new
                        // lines; without a latest-chapter label only the author line is kept.
                        if (content.contains("最新章节：")) {
                            content = more + "\n" + content.replace("最新章节：", "\n最新章节：").replace("更新时间：", "\n更新时间：");
                        } else {
                            content = more;
                        }
                    }
                } else {
                    try {
                        url = results.get(i).select("a").first().attr("data-url");
                        title = results.get(i).select("a").first().text();
                        // Removes any ... from the cite text and keeps only the part before the
                        // first >.
                        suburl = results.get(i).select("cite").first().text().replace("...", "").split(">")[0];
                        content = results.get(i).select(".res-desc").first().text();

                    } catch (NullPointerException e) {
                    }
                    try {
                        more = results.get(i).select(".info").first().text();
                    } catch (NullPointerException e) {
                    }

                    if (!"".equals(more) && more.contains("开始阅读")) {
                        isNovel = true;
                        // The 【】 end marker lets a trailing ellipsis be cut only at the very end:
                        // "abc...【】" becomes "abc", and otherwise only the marker is dropped.
                        // Spaces are removed and ASCII colons become full-width.
                        content = more.replace("开始阅读", "") + content + "【】";
                        content = content.replace("状态:", "\n状态:").replace("类型:", "\n类型:")
                                .replace("更新时间：", "\n更新时间：").replace("简介：", "\n简介：")
                                .replace("最新章节：", "\n最新章节：").replace(" ","")
                                .replace(":","：").replace("...【】","").replace("【】","");
                    }
                }

                if ("".equals(url) || "".equals(title) || "".equals(suburl) || "".equals(content)) {
                    continue;
                }

                // Each split keeps the text before the first occurrence of that separator, so
                // "Title_Site-Net" ends as "Title". The | and ( are escaped because split takes a
                // regex.
                title=title.split("_")[0];
                title=title.split("-")[0];
                title=title.split("—")[0];
                title=title.split(",")[0];
                title=title.split(" ")[0];
                title=title.split("/")[0];
                title=title.split("\\|")[0];
                title=title.split("\\(")[0];
                title=title.split("（")[0];

                // A filler word is stripped only when the searched name does not contain it, so a
                // name that includes one stays intact.
                String[] repleceStr = {"在线", "阅读", "最新", "章节", "列表", "全文", "无弹窗", "txt", "TXT", "免费", "未删节", "合集", "目录", "小说", "广告"};
                for (int j = 0; j < repleceStr.length; j++) {
                    if (!name.contains(repleceStr[j])) {
                        title = title.replace(repleceStr[j], "");
                    }
                }
                title = title.replace("《", "").replace("》", "");
                // The name stays inside the font tag, so the title.contains(name) check below
                // still matches.
                title = title.replace(name, "<font color=#20b2aa>" + name + "</font>");
                suburl = suburl.replace("http://", "").replace("https://", "");
                suburl = suburl.split("/")[0];
                // Turns 。 , and . into the full-width comma used as the clause separator, so ...
                // becomes three commas, and lower-cases T and X.
                content = content.replace("，", "，").replace("。", "，").replace(",", "，").replace(".", "，").replace("T", "t").replace("X", "x");
                String[] keys = {"提供"};
                String[] splits = content.split("，");
                List<String> contentList = new ArrayList<>();
                for (int j = 0; j < splits.length; j++) {
                    boolean isOK = true;
                    for (int k = 0; isOK && k < keys.length; k++) {
                        if (splits[j].contains(keys[k])) {
                            isOK = false;
                        }
                    }
                    if (isOK) {
                        contentList.add(splits[j]);
                    }
                }
                // Rejoins the clauses, and the extra comma turns the end into an ellipsis: clauses
                // a and b give "a，b，，" and then "a，b...". An empty clause inside the text also
                // becomes ....
                content = "";
                for (int j1 = 0; j1 < contentList.size(); j1++) {
                    content = content + contentList.get(j1) + "，";
                }

                content = content + "，";
                content = content.replace("，，", "...").replace(".，", ".");

                // With a null recSite every block passes; otherwise the title must contain name
                // and the site must contain recSite.
                if (recSite == null | (recSite != null && title.contains(name) && suburl.contains(recSite))) {
                    // Because | binds tighter than &&, the condition reads: no 漫画 or 下载 in the
                    // title, a non-empty title, and either a url containing baidu.com or a novel
                    // block.
                    if (!title.contains("漫画") && !title.contains("下载") && !title.equals("") && url.contains("baidu.com") | isNovel) {
                        HtmlModel searchBean = new HtmlModel();
                        searchBean.setUrl(url);
                        searchBean.setTitle(title);
                        searchBean.setSuburl(suburl);
                        searchBean.setContent(content);
                        searchBean.setRec(false);
                        searchBean.setNovel(isNovel);
                        resultList.add(searchBean);
                    }
                }
            }
        }
        return resultList;
    }
}
