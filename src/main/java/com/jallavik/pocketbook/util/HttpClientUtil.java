/*
 * Downloads novel-site pages and turns them into search hits, book details, chapter lists and
 * chapter text. It works either from per-site regular expressions held in a RuleInfo or from
 * generic heuristics over jsoup documents. The rule-driven methods (search, getInfo, showCatalog,
 * chapter) fetch with OkHttp and decode the body in the rule's charset. They cut the page into
 * blocks with one regex, read fields out of each block's capture groups, and report each result
 * through an HtmlInterFace callback on the calling thread. The catalog entry execute(finalUrl,
 * ...) first lets check map the URL onto a stored rule and, when one fits, runs showCatalog
 * through parserCateList; otherwise getCatalog picks anchors, getOriginList turns them into
 * chapters, intelList keeps the most common URL shape and sortList may reorder them. getContent
 * pulls chapter text out of an arbitrary page by favouring the longest text block.
 */
package com.jallavik.pocketbook.util;

import android.text.Html;
import android.util.Log;

import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.UrlInfo;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.Rule;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.demo.SearchBean;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.manager.BookRepository;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * All methods are static, and the network ones block the calling thread because OkHttp calls use
 * execute() and jsoup uses get() or execute(). On Android they must therefore run off the main
 * thread, which throws on network access.
 */
public class HttpClientUtil {
    static int num = 0;

    // 搜索数据
    public static void search(final RuleInfo ruleInfo, String url, final HtmlInterFace htmlInterFace) {
        // The client gets a 5-second connect timeout; read and write timeouts stay at OkHttp's
        // defaults. Any exception inside the try ends in the catch, which calls error() once.
        // Sources include the network, an invalid rule regex, or a block where neither capture
        // group matched. Hits already passed to sucesuess stay delivered.
        try {
            OkHttpClient client= new OkHttpClient();
            client = client.newBuilder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 Safari/537.36")
                    .build();
            Response response = client.newCall(request).execute();
            if(response!=null) {
                // A null, blank or "auto" charset falls back to UTF-8. Any other name goes to the
                // String constructor, so an unknown name throws UnsupportedEncodingException and
                // reaches the catch.
                String charset=ruleInfo.getSearchCharset();
                if(ruleInfo.getSearchCharset()==null||ruleInfo.getSearchCharset().equals("")||ruleInfo.getSearchCharset().equals("auto")){
                    charset="utf-8";
                }
                String html=new String(response.body().bytes(), charset);
                // getSearchRule selects one block per result, and each block gets a fresh BookInfo
                // whose source is the rule's site. Rules may use two alternative capture groups,
                // so each field takes group(1) and falls back to group(2) when the first branch
                // did not take part in the match.
                Pattern pattern = Pattern.compile(ruleInfo.getSearchRule());
                Matcher matcher = pattern.matcher(html);

                while (matcher.find()) {
                    BookInfo bookInfo=new BookInfo();
                    bookInfo.setSource(ruleInfo.getSite());
                    String group=matcher.group(1);
                    if(group==null){
                        group=matcher.group(2);
                    }
                    // Line breaks are stripped so the field regexes below, where . does not match
                    // newlines by default, can span what were several source lines.
                    group=group.replaceAll("\r|\n", "");
                    //小说书号规则
                    Matcher m_bookid = Pattern.compile(ruleInfo.getSearchBookId()).matcher(group);
                    Log.e("============小说书号规则", ruleInfo.getSearchBookId());
                    // Every field loop keeps calling the same setter, so when a field regex
                    // matches several times inside one block the last match wins.
                    while (m_bookid.find()) {
                        String bookId=m_bookid.group(1);
                        if(bookId==null){
                            bookId=m_bookid.group(2);
                        }
                        bookInfo.setBookId(bookId);
                        Log.e("============小说书号", bookId);
                    }
                    //小说封面规则
                    Matcher m_img = Pattern.compile(ruleInfo.getSearchImg()).matcher(group);
                    Log.e("============小说封面规则", ruleInfo.getSearchImg());
                    while (m_img.find()) {
                        String img_str=m_img.group(1);
                        if(img_str==null){
                            img_str=m_img.group(2);
                        }
                        // The class [.[^<]] is any character other than '<', so this removes each
                        // <...> tag run. The next line then removes all whitespace, so "<b> a.jpg
                        // </b>" ends as "a.jpg".
                        img_str=img_str.replaceAll("<[.[^<]]*>","");
                        img_str=img_str.replaceAll("\\s*|\t|\n", "");
                        // A value that does not already start with http: or https: gets a scheme
                        // prefix before it is stored.
                        if(!img_str.startsWith("http:")&&!img_str.startsWith("https:")){
                            img_str="http:/"+img_str;
                        }

                        bookInfo.setImg(img_str);
                        Log.e("============小说封面", img_str);
                    }

                    //小说名字规则
                    Matcher m_name = Pattern.compile(ruleInfo.getSearchBookName()).matcher(group);
                    Log.e("============小说名字规则", ruleInfo.getSearchBookName());
                    while (m_name.find()) {
                        String mz_str=m_name.group(1);
                        if(mz_str==null){
                            mz_str=m_name.group(2);
                        }
                        mz_str=mz_str.replaceAll("<[.[^<]]*>","");
                        mz_str=mz_str.replaceAll("\\s*|\t|\n", "");
                        // getContentReplace holds regexes to strip, joined by '&'; without '&' the
                        // whole string is one regex. For example, "foo&bar" turns "fooTitlebar"
                        // into "Title". The same list is applied to names, authors and intros here
                        // and in getInfo, as well as to chapter text.
                        String replaceString=ruleInfo.getContentReplace();
                        if(replaceString.contains("&")){
                            String[] replaceStrings=replaceString.split("&");
                            for (String string:replaceStrings){
                                mz_str=mz_str.replaceAll(string,"");
                            }
                        }else {
                            mz_str=mz_str.replaceAll(replaceString,"");
                        }
                        bookInfo.setName(mz_str);
                        Log.e("============小说名字", mz_str);
                    }

                    //小说作者规则
                    Pattern p_zz = Pattern.compile(ruleInfo.getSearchAuthor());
                    Log.e("============小说作者规则", ruleInfo.getSearchAuthor());
                    Matcher m_zz = p_zz.matcher(group);
                    while (m_zz.find()) {
                        String zz_str=m_zz.group(1);
                        if(zz_str==null){
                            zz_str=m_zz.group(2);
                        }
                        zz_str=zz_str.replaceAll("<[.[^<]]*>", "");
                        zz_str=zz_str.replaceAll("\\s*|\t|\n", "");
                        zz_str=zz_str.replaceAll("\r|\n", "");
                        String replaceString=ruleInfo.getContentReplace();
                        if(replaceString.contains("&")){
                            String[] replaceStrings=replaceString.split("&");
                            for (String string:replaceStrings){
                                zz_str=zz_str.replaceAll(string,"");
                            }
                        }else {
                            zz_str=zz_str.replaceAll(replaceString,"");
                        }
                        Log.e("============作者", zz_str);
                        bookInfo.setAuthor(zz_str);
                    }


                    //小说简介规则
                    Pattern p_jj = Pattern.compile(ruleInfo.getSearchIntro());
                    Log.e("============小说简介规则", ruleInfo.getSearchIntro());
                    Matcher m_jj = p_jj.matcher(group);
                    while (m_jj.find()) {
                        String jj_str=m_jj.group(1);
                        if(jj_str==null){
                            jj_str=m_jj.group(2);
                        }
                        // Tags and whitespace are removed, and the text goes through
                        // HtmlUtils.getHtml before the replacement list runs; getInfo applies
                        // getHtml only after it.
                        jj_str=HtmlUtils.getHtml(jj_str.replaceAll("<[.[^<]]*>", "").replaceAll("\\s*|\t|\n", ""));
                        String replaceString=ruleInfo.getContentReplace();
                        if(replaceString.contains("&")){
                            String[] replaceStrings=replaceString.split("&");
                            for (String string:replaceStrings){
                                jj_str=jj_str.replaceAll(string,"");
                            }
                        }else {
                            jj_str=jj_str.replaceAll(replaceString,"");
                        }
                        Log.e("============简介", jj_str);
                        bookInfo.setIntrol(jj_str);
                    }
                    // Only blocks that yielded a non-empty book id are reported, with one
                    // sucesuess call per book rather than one call with a list.
                    if(bookInfo.getBookId()!=null&&!bookInfo.getBookId().equals("")) {
                        htmlInterFace.sucesuess(bookInfo);
                    }
                }
            }
        } catch (Exception e) {
            htmlInterFace.error();
            e.printStackTrace();
        }
    }

    // 目录解析
    public static void showCatalog(BookInfo bookInfo, final RuleInfo ruleInfo, String url, final HtmlInterFace htmlInterFace) {
        // Resolves the book id from the URL, cuts the page into chapter blocks with
        // getChapterRule, and builds one BookChapterBean per getChapterItem match. Field
        // extraction is delegated to byHtml or byJson according to getChapterType. Any exception
        // reports error(site) after whatever sucesuess calls already happened.
        try {
            //获取一个okHttpClicent 一个请求
            OkHttpClient client= new OkHttpClient();
            client = client.newBuilder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build();
            Log.e("**********开始->目录:",System.currentTimeMillis()+"--->源:--->"+ruleInfo.getName());
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)")
                    .build();
            Response response = client.newCall(request).execute();
            if (response != null) {
                Log.e("**********连接上:",System.currentTimeMillis()+"========目录编码:"+ruleInfo.getChapterCharset());
                //下载小说html源码
                String ecod = ruleInfo.getChapterCharset();
                if (ruleInfo.getChapterCharset() == null || ruleInfo.getChapterCharset().equals("") || ruleInfo.getChapterCharset().equals("auto")) {
                    ecod = "utf-8";
                }
                String html = new String(response.body().bytes(), ecod);
                Log.e("**********转为源码文字:",System.currentTimeMillis()+"");
                String regx = ruleInfo.getChapterRule();
                //如果有多个书号规则，看看那个有用用那个
                String[] m_bookids=ruleInfo.getGetUrlRule().split("\\|");
                boolean bookidsign=false;
                if(m_bookids!=null&&m_bookids.length>0) {
                    for (String bookstr:m_bookids){
                        Log.e("书号规则:",bookstr);
                        Matcher m_book=Pattern.compile(bookstr).matcher(url);
                        if(m_book.find()) {
                            bookidsign=true;
                            Log.e("找到书号:",m_book.group(1));
                            bookInfo.setBookId(m_book.group(1));
                        }
                        if(bookidsign){
                            break;
                        }
                    }
                }else {
                    Matcher m_book = Pattern.compile(ruleInfo.getGetUrlRule()).matcher(url);
                    if (m_book.find()) {
                        Log.e("找到书号:",m_book.group(1));
                        bookInfo.setBookId(m_book.group(1));
                    }
                }

                Pattern pattern = Pattern.compile(regx);
                Matcher matcher = pattern.matcher(html);
                boolean select=false;
                // Each chapter block's group(1) is scanned for items. A page may yield several
                // blocks, and each is reported as its own list, possibly empty.
                while (matcher.find()) {
                    String group=matcher.group(1);
                    group.replaceAll(" ","");
                    Matcher m_chapter = Pattern.compile(ruleInfo.getChapterItem()).matcher(group);
                    List<BookChapterBean> cateList=new ArrayList<>();
                    while (m_chapter.find()) {
                        select=true;
                        BookChapterBean cateBean = new BookChapterBean();
                        cateBean.setSiteid(ruleInfo.getSite());
                        // getChapterType must be non-null; exactly "html" selects byHtml and every
                        // other value selects byJson.
                        if(ruleInfo.getChapterType().equals("html")){
                            byHtml( m_chapter, ruleInfo,cateBean,bookInfo);
                        }else {
                            byJson(bookInfo, m_chapter, ruleInfo, cateBean);
                        }
                        // Items are kept only with a non-empty name and cid, which drops links
                        // whose id regex matched nothing in byHtml.
                        if(cateBean.getName()!=null&&!cateBean.getName().equals("")&&!cateBean.getCid().equals("")) {
                            cateList.add(cateBean);
                        }
                    }
                    htmlInterFace.sucesuess(cateList);
                }
                // select becomes true as soon as any item regex matches. error(site) is therefore
                // sent only when no block produced an item, even if sucesuess already received
                // empty lists.
                if(!select){
                    htmlInterFace.error(ruleInfo.getSite());
                }
            }else {
                htmlInterFace.error(ruleInfo.getSite());
            }
        } catch (Exception e) {
            e.printStackTrace();
            htmlInterFace.error(ruleInfo.getSite());
        }
    }

    /**
     * Reads a chapter from an item using getChapterId as three regexes joined by '&': index 0 is
     * the chapter id, 1 the title and 2 the VIP flag. Each is applied to the whole item match, and
     * the last find wins. Without '&' nothing is set, and showCatalog's name check then drops the
     * item. Fewer than three parts throws ArrayIndexOutOfBoundsException, which showCatalog's
     * catch turns into error(site).
     */
    private static void byJson(BookInfo bookInfo, Matcher m_chapter, RuleInfo ruleInfo, BookChapterBean cateBean) {
        //章节id规则
        String cid_string=ruleInfo.getChapterId();
        if(cid_string.contains("&")){
            String[] cid_array=cid_string.split("&");
            Pattern p_cid = Pattern.compile(cid_array[0]);
            Matcher m_cid = p_cid.matcher(m_chapter.group(0));
            while (m_cid.find()) {
                cateBean.setCid(m_cid.group(1));
            }
            cateBean.setBookName(bookInfo.getName());
            cateBean.setBookAuthor(bookInfo.getAuthor());
            cateBean.setBookId(bookInfo.getBookId());
            String sid = "";
            if (ruleInfo.getChapterUrl().contains("%sid") || ruleInfo.getContentUrl().contains("%sid")) {
                // The sub-directory id is the numeric book id divided by 1000 using integer
                // division, so 12345 gives "12"; a non-numeric id throws NumberFormatException.
                sid = "" + Integer.parseInt(bookInfo.getBookId()) / 1000;
            }
            // The cid must be set first because %cid is filled from cateBean. With book id 12345
            // and cid 678, "/%sid/%id/%cid.html" becomes "/12/12345/678.html".
            String content_url = ruleInfo.getContentUrl()
                    .replace("%sid", sid)
                    .replace("%id", bookInfo.getBookId())
                    .replace("%cid", cateBean.getCid());
            cateBean.setUrl(content_url);

            //VIP规则
            p_cid = Pattern.compile(cid_array[2]);
            m_cid = p_cid.matcher(m_chapter.group(0));
            while (m_cid.find()) {
                String vip=m_cid.group(1);
                // The flag comes from an exact string comparison with getVip(); any other captured
                // value marks the chapter free.
                if(vip.equals(ruleInfo.getVip())){
                    cateBean.setIsVip(true);
                }else {
                    cateBean.setIsVip(false);
                }
            }
            //标题规则
            p_cid = Pattern.compile(cid_array[1]);
            m_cid = p_cid.matcher(m_chapter.group(0));
            while (m_cid.find()) {
                cateBean.setName(m_cid.group(1));
            }
        }
    }

    /**
     * Builds a chapter from an HTML item. The id comes from a link path matched by getChapterId,
     * the title from the item's visible text, and the VIP flag from the raw item markup.
     */
    public static void byHtml(Matcher m_chapter, RuleInfo ruleInfo, BookChapterBean cateBean, BookInfo bookInfo) {
        Matcher m_cid = Pattern.compile(ruleInfo.getChapterId()).matcher(m_chapter.group());
        String group_str="";
        while (m_cid.find()) {
            group_str=m_cid.group(1);
        }
        // The chapter id is the last path segment minus ".html", so "/12_345/6789.html" gives
        // "6789". When the id regex finds nothing, group_str stays empty and cid becomes "", so
        // showCatalog drops the item.
        String[] strings=group_str.split("/");
        String cid=strings[strings.length-1].replace(".html","");

        cateBean.setCid(cid);
        cateBean.setBookName(bookInfo.getName());
        cateBean.setBookAuthor(bookInfo.getAuthor());
        cateBean.setBookId(bookInfo.getBookId());
        String sid="";
        // Either template containing %sid triggers the same bookId / 1000 computation, and the
        // book id must then be numeric.
        if(ruleInfo.getChapterUrl().contains("%sid")){
            sid=""+Integer.parseInt(bookInfo.getBookId())/1000;
        }else if(ruleInfo.getContentUrl().contains("%sid")){
            sid=""+Integer.parseInt(bookInfo.getBookId())/1000;
        }
        // %id is read from cateBean, which was copied from bookInfo just above, so both hold the
        // same value.
        String content_url = ruleInfo.getContentUrl()
                .replace("%sid", sid)
                .replace("%id", cateBean.getBookId())
                .replace("%cid", cid);
        cateBean.setUrl(content_url);
        //标题规则
        String title=m_chapter.group(0);
        // Html.fromHtml drops the markup of the whole item and decodes entities, so the title is
        // the link's visible text; the VIP marker text is then cut out of it.
        title=Html.fromHtml(title).toString();
        title=title.replace(ruleInfo.getVip()+"","");
        //vip规则
        if(ruleInfo.getVip()!=null&&!ruleInfo.getVip().equals("")) {
            if (m_chapter.group(0).contains(ruleInfo.getVip())) {
                cateBean.setIsVip(true);
            } else {
                cateBean.setIsVip(false);
            }
        }else {
            cateBean.setIsVip(false);
        }
        cateBean.setName(title);
    }

    // 正文解析
    public static void chapter(RuleInfo ruleInfo, String url,final HtmlInterFace htmlInterFace) {
        // Follows the same fetch-and-decode steps as showCatalog but uses getContentCharset. Each
        // getContentRule match is one piece of chapter text and is delivered in its own sucesuess
        // call.
        try {
            OkHttpClient client= new OkHttpClient();
            client = client.newBuilder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build();
            Log.e("**********开始->正文:",System.currentTimeMillis()+"--->源:--->"+ruleInfo.getName());
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)")
                    .build();
            Response response = client.newCall(request).execute();
            if (response != null) {
                //下载小说html源码
                String ecod=ruleInfo.getContentCharset();
                if(ruleInfo.getContentCharset()==null||ruleInfo.getContentCharset().equals("")||ruleInfo.getContentCharset().equals("auto")){
                    ecod="utf-8";
                }

                String html=new String(response.body().bytes(), ecod);
                Log.e("**********转为源码文字:",System.currentTimeMillis()+"");

                String regx = ruleInfo.getContentRule();
                Pattern pattern = Pattern.compile(regx);
                Matcher matcher = pattern.matcher(html);
                boolean select=false;
                while (matcher.find()) {
                    select=true;
                    String group=matcher.group(1);
                    // The replacement regexes run on the raw HTML capture before
                    // HtmlUtils.getHtml, so they can target tags and entities as they appear in
                    // the page source.
                    String replaceString=ruleInfo.getContentReplace();
                    if(replaceString.contains("&")){
                        String[] replaceStrings=replaceString.split("&");
                        for (String string:replaceStrings){
                            group=group.replaceAll(string,"");
                        }
                    }else {
                        group=group.replaceAll(replaceString,"");
                    }

                    Log.e("**********正文解析成功:",System.currentTimeMillis()+"");
                    htmlInterFace.sucesuess(HtmlUtils.getHtml(group));

                }
                // Failures here use the no-argument error(), unlike showCatalog, which passes the
                // site.
                if(!select){
                    htmlInterFace.error();
                }
            }else {
                htmlInterFace.error();
            }
        } catch (Exception e) {
            e.printStackTrace();
            htmlInterFace.error();
        }
    }

    /**
     * Returns the first href value quoted with double quotes anywhere in html, otherwise the first
     * single-quoted one, otherwise null. For example, <a href="/a/1.html"> gives "/a/1.html".
     */
    public static String match(String html, String tag, String attrib) {
        String reg = "href=\"(.*?)\"";
        Pattern pattern = Pattern.compile(reg);
        Matcher m = pattern.matcher(html);
        if (m.find()) {
            return m.group(1);
        } else {
            String reg1 = "href='(.*?)'";
            Pattern pattern1 = Pattern.compile(reg1);
            Matcher m1 = pattern1.matcher(html);
            if (m1.find()) {
                return m1.group(1);
            }
            return null;
        }
    }

    // 使用规则库获取小说核心信息
    public static void getInfo(final RuleInfo ruleInfo,String url ,final HtmlInterFace htmlInterFace ){
        // Fetches a book's detail page and, for every getBookInfoRule block, reports a BookInfo
        // with cover, id, name, author, intro and update time. The body is decoded with
        // getContentCharset, the same charset chapter uses.
        try {
            OkHttpClient client= new OkHttpClient();
            client = client.newBuilder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build();
            Log.e("**********开始->信息:",System.currentTimeMillis()+"--->源:--->"+ruleInfo.getName());
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)")
                    .build();
            Response response = client.newCall(request).execute();
            if (response != null) {
                //下载小说html源码
                String ecod=ruleInfo.getContentCharset();
                if(ruleInfo.getContentCharset()==null||ruleInfo.getContentCharset().equals("")||ruleInfo.getContentCharset().equals("auto")){
                    ecod="utf-8";
                }
                String html=new String(response.body().bytes(), ecod);
                Log.e("**********转为源码文字:",System.currentTimeMillis()+""+html);

                String bookinfoRule = ruleInfo.getBookInfoRule();
                Pattern m_baseInfo = Pattern.compile(bookinfoRule);
                Matcher baseinfo = m_baseInfo.matcher(html);

                boolean select=false;

                while (baseinfo.find()) {
                    select=true;
                    BookInfo bookInfo = new BookInfo();
                    // The source is set to the rule's name here, whereas search stores the site
                    // value.
                    bookInfo.setSource(ruleInfo.getName());
                    String group = baseinfo.group(1);
                    //小说封面规则
                    if (ruleInfo.getImg() != null && !ruleInfo.getImg().equals("")) {
                        Matcher m_img = Pattern.compile(ruleInfo.getImg()).matcher(group);
                        Log.e("============小说封面规则", ruleInfo.getImg());
                        while (m_img.find()) {
                            String img_str = m_img.group(1);
                            if(!img_str.startsWith("http:")&&!img_str.startsWith("https:")){
                                img_str="http:"+img_str;
                            }
                            bookInfo.setImg(img_str);
                            Log.e("============小说封面", img_str);
                        }
                    } else {
                        bookInfo.setImg("");
                    }
                    //如果有多个书号规则，看看那个有用用那个
                    String[] m_bookids=ruleInfo.getGetUrlRule().split("\\|");
                    boolean bookidsign=false;
                    if(m_bookids!=null&&m_bookids.length>0) {
                        for (String bookstr:m_bookids){
                            Log.e("书号规则:",bookstr);
                            Matcher m_book=Pattern.compile(bookstr).matcher(url);
                            if(m_book.find()) {
                                bookidsign=true;
                                Log.e("找到书号:",m_book.group(1));
                                bookInfo.setBookId(m_book.group(1));
                            }
                            if(bookidsign){
                                break;
                            }
                        }
                        // When no id regex matches the URL, error() is sent and break leaves the
                        // outer block loop, so later blocks are not read. select is already true,
                        // so no second error follows.
                        if(!bookidsign){
                            htmlInterFace.error();
                            break;
                        }
                    }else {
                        Matcher m_book = Pattern.compile(ruleInfo.getGetUrlRule()).matcher(url);
                        if (m_book.find()) {
                            Log.e("找到书号:",m_book.group(1));
                            bookInfo.setBookId(m_book.group(1));
                        }
                    }
                    //小说名字规则
                    Matcher m_name = Pattern.compile(ruleInfo.getBookName()).matcher(group);
                    Log.e("============小说名字规则", ruleInfo.getBookName());
                    while (m_name.find()) {
                        String mz_str = m_name.group(1);
                        // Whitespace is stripped both before and after tag removal, so text split
                        // across tags and line breaks joins into one run.
                        mz_str = mz_str.replaceAll("\\s*|\t|\n", "").replaceAll("<[.[^<]]*>", "").replaceAll("\\s*|\t|\n", "");
                        String replaceString=ruleInfo.getContentReplace();
                        if(replaceString.contains("&")){
                            String[] replaceStrings=replaceString.split("&");
                            for (String string:replaceStrings){
                                mz_str=mz_str.replaceAll(string,"");
                            }
                        }else {
                            mz_str=mz_str.replaceAll(replaceString,"");
                        }
                        bookInfo.setName(mz_str);
                        Log.e("============小说名字", mz_str);
                    }
                    //小说作者规则
                    Pattern p_zz = Pattern.compile(ruleInfo.getAuthor());
                    Log.e("============小说作者规则", ruleInfo.getAuthor());
                    Matcher m_zz = p_zz.matcher(group);
                    while (m_zz.find()) {
                        String zz_str = m_zz.group(1);
                        // After tags and whitespace go, the label 作者 is removed in its
                        // full-width-colon form, its bare form and its ASCII-colon form, in that
                        // order.
                        zz_str=zz_str.replaceAll("<[.[^<]]*>", "").replaceAll("\\s*|\t|\n", "").replaceAll("作者：","").replaceAll("作者","").replaceAll("作者:","");
                        String replaceString=ruleInfo.getContentReplace();
                        if(replaceString.contains("&")){
                            String[] replaceStrings=replaceString.split("&");
                            for (String string:replaceStrings){
                                zz_str=zz_str.replaceAll(string,"");
                            }
                        }else {
                            zz_str=zz_str.replaceAll(replaceString,"");
                        }
                        Log.e("============作者", zz_str);
                        bookInfo.setAuthor(zz_str);
                    }

                    //小说简介规则
                    Pattern p_jj = Pattern.compile(ruleInfo.getIntro());
                    Matcher m_jj = p_jj.matcher(group);
                    Log.e("============小说简介规则", ruleInfo.getIntro());
                    while (m_jj.find()) {
                        String jj_str = m_jj.group(1);
                        // Intro labels with full-width and ASCII colons are removed.
                        // HtmlUtils.getHtml is applied only after the replacement list, while the
                        // log prints the text before it.
                        jj_str=jj_str.toString().replaceAll("<[.[^<]]*>", "").replaceAll("\\s*|\t|\n", "").replaceAll("简介：","").replaceAll("简介:","");
                        String replaceString=ruleInfo.getContentReplace();
                        if(replaceString.contains("&")){
                            String[] replaceStrings=replaceString.split("&");
                            for (String string:replaceStrings){
                                jj_str=jj_str.replaceAll(string,"");
                            }
                        }else {
                            jj_str=jj_str.replaceAll(replaceString,"");
                        }
                        bookInfo.setIntrol(HtmlUtils.getHtml(jj_str));
                        Log.e("============简介", jj_str);
                    }

                    //小说更新时间规则
                    Pattern p_sj = Pattern.compile(ruleInfo.getUpdateTime());
                    Matcher m_sj = p_sj.matcher(group);
                    Log.e("============更新规则", ruleInfo.getUpdateTime());
                    // Only the first update-time match is used, with tags removed but whitespace
                    // kept, unlike the other fields.
                    if (m_sj.find()) {
                        String sj_str = m_sj.group(1).replaceAll("<[.[^<]]*>", "");
                        bookInfo.setUpdataTime(sj_str);
                        Log.e("============更新时间", sj_str);
                    }

                    // One BookInfo is reported per block, so a page with several matching blocks
                    // produces several callbacks.
                    htmlInterFace.sucesuess(bookInfo);
                }
                if(!select){
                    htmlInterFace.error();
                }
            }else {
                htmlInterFace.error();
            }
        } catch (Exception e) {
            e.printStackTrace();
            htmlInterFace.error();
        }
    }

    public static void getSearch(String url,final HtmlInterFace htmlInterFace) {
        try {
            OkHttpClient client= new OkHttpClient();
            client = client.newBuilder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build();
            Log.e("**********开始->搜索:",System.currentTimeMillis()+"--->链接:--->"+url);
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)")
                    .build();
            Response response = client.newCall(request).execute();
            if (response != null) {
                //下载小说html源码
                String html=response.body().string();
                Log.e("**********转为源码文字:",System.currentTimeMillis()+"");
                Pattern pattern;
                if (url.contains("www.baidu.com")) {
                    pattern = Pattern.compile("<div class=\"result c-container \".*?>([\\s\\S]*?)</div></div>");
                    Matcher matcher = pattern.matcher(html);
                    while (matcher.find()) {
                        matcher.group(1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //使用通用规则解析
    public static List<SearchBean> execute( String title,String url,String rec_site){
        Log.e("==============url:",url);
        // Scrapes a search-engine results page and returns hits that look like novel pages. A
        // jsoup failure leaves doc1 null, and the method returns an empty list. Each kept hit
        // costs one more blocking request to resolve its redirect.
        List<SearchBean> mSearchResult = new ArrayList<SearchBean>();
            Document doc1 = null;
            try {
                doc1 = Jsoup.connect(url).timeout(20000).userAgent("Mozilla/5.0").get();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (doc1 != null) {
                Elements aElements;
                //通用规则：通过类名称搜索元素
                if (url.contains("www.baidu.com")) {
                    aElements = doc1.select(".result").select(".c-container");
                } else {
                    aElements = doc1.getElementsByAttributeValue("class", "res-list");
                }
                for (int i = 0; i < aElements.size(); i++) {
                    boolean rec;
                    boolean novel = false;
                    String real_url = "";
                    String text = "";
                    String suburl = "";
                    String content = "";
                    String more = "";
                    // Each field lookup may hit a missing element. The NullPointerException is
                    // caught, and fields not yet read stay "", so the emptiness check below skips
                    // the hit.
                    if (url.contains("www.baidu.com")) {
                        try {
                            real_url = aElements.get(i).select("a").first().attr("href");
                            text = aElements.get(i).select("a").first().text().replaceAll("<[.[^<]]*>", "");
                            suburl = aElements.get(i).getElementsByAttributeValue("class", "c-showurl").first().text();
                            content = aElements.get(i).select(".c-abstract").first().text().replaceAll("<[.[^<]]*>", "");
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        try {
                            more = aElements.get(i).select(".c-gap-bottom-small").select(".c-gap-top-small").first().text();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // A result whose extra line mentions the author label 作者 counts as a
                        // novel. The text after that label, up to any second occurrence, is kept
                        // with the label in front, so "x作者Y" becomes "作者Y". Labelled
                        // latest-chapter and update-time parts of content are moved onto their own
                        // lines.
                        if (!"".equals(more) && more.contains("作者")) {
                            novel = true;
                            more = "作者" + more.split("作者", -1)[1];
                            if (content.contains("最新章节：")) {
                                content = more + "\n" + content.replace("最新章节：", "\n最新章节：").replace("更新时间：", "\n更新时间：");
                            } else {
                                content = more;
                            }
                        }
                    } else {
                        try {
                            // For the other engine, the link is read from data-url rather than
                            // href, and the cite text loses its "..." truncation mark.
                            real_url = aElements.get(i).select("a").first().attr("data-url");
                            text = aElements.get(i).select("a").first().text();
                            suburl = aElements.get(i).select("cite").first().text().replace("...", "");
                            content = aElements.get(i).select(".res-desc").first().text();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        try {
                            more = aElements.get(i).select(".info").first().text();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // A "开始阅读" marker flags a novel. Its info line is put in front of the
                        // description, each labelled field starts a new line, spaces are removed
                        // and ASCII colons become full-width. The appended "【】" lets a trailing
                        // "..." be cut along with it, and any leftover "【】" is then removed.
                        if (!"".equals(more) && more.contains("开始阅读")) {
                            novel = true;
                            content = more.replace("开始阅读", "") + content + "【】";
                            content = content.replace("状态:", "\n状态:").replace("类型:", "\n类型:");
                            content = content.replace("更新时间：", "\n更新时间：").replace("简介：", "\n简介：").replace("最新章节：", "\n最新章节：");
                            content = content.replace(" ", "").replace(":", "：").replace("...【】", "").replace("【】", "");
                        }
                    }

                    //初步试图将部分垃圾信息移除掉
                    if (!"".equals(real_url) && !"".equals(text) && !"".equals(suburl) && !"".equals(content)) {
                        //过滤标题
                        text = text.split("_")[0];
                        // Each split keeps the part before the first separator, applied in turn
                        // for _, -, —, comma, space, /, | and both parenthesis forms, so
                        // "Title-Site_Read" becomes "Title". A text that starts with a separator
                        // becomes "" and fails the later non-empty test.
                        text = text.split("-")[0];
                        text = text.split("—")[0];
                        text = text.split(",")[0];
                        text = text.split(" ")[0];
                        text = text.split("/")[0];
                        text = text.split("\\|")[0];
                        text = text.split("\\(")[0];
                        text = text.split("（")[0];
                        // Noise words are removed from the hit title only when the searched title
                        // does not contain them, so a book whose own name includes one of them
                        // keeps it.
                        String[] repleceStr = new String[]{"在线", "阅读", "最新", "章节", "列表", "全文", "无弹窗", "txt", "TXT", "免费", "未删节", "合集", "目录", "小说", "广告"};
                        for (int n = 0; n < repleceStr.length; n++) {
                            if (!title.contains(repleceStr[n])) {
                                text = text.replace(repleceStr[n], "");
                            }
                        }
                        text = text.replace("《", "").replace("》", "");
                        //过滤URL
                        suburl = suburl.replace("http://", "").replace("https://", "");
                        suburl = suburl.split("/")[0];
                        //过滤描述
                        content = content.replace("，", "，").replace("。", "，").replace(",", "，").replace(".", "，").replace("T", "t").replace("X", "x");
                        //将描述中的关键词屏蔽
                        String[] keys_text = {"提供"};
                        // Clauses containing any word in keys_text are dropped, and the keyword
                        // loop stops at the first hit. The survivors are joined with "，" plus one
                        // extra "，", and the final double comma becomes "...", so clauses "a" and
                        // "b" give "a，b...".
                        String[] keys = content.split("，");
                        List<String> key_text = new ArrayList<String>();
                        for (int a = 0; a < keys.length; a++) {
                            boolean found = true;
                            for (int b = 0; found && b < keys_text.length; b++) {
                                if (keys[a].contains(keys_text[b])) {
                                    found = false;
                                }
                            }
                            if (found) {
                                key_text.add(keys[a]);
                            }
                        }
                        content = "";
                        for (int j = 0; j < key_text.size(); j++) {
                            content = content + key_text.get(j) + "，";
                        }
                        content = content + "，";
                        content = content.replace("，，", "...").replace(".，", ".");
                        try {
                            boolean found2;
                            // With rec_site null every hit passes this test; otherwise a hit needs
                            // both the searched title in its text and rec_site in its host.
                            if (rec_site == null) {
                                found2 = true;
                            } else {
                                found2 = false;
                            }
                            if (rec_site == null || text.contains(title) && suburl.contains(rec_site)) {
                                found2 = true;
                            } else if (rec_site != null) {
                                found2 = false;
                            }
                            //排除掉漫画、下载类结果，通过重定向获取真实链接
                            if (found2 && !text.contains("漫画") && !text.contains("下载") && !text.equals("") && (real_url.contains("baidu.com") | novel)) {
                                // Redirects are not followed, so the Location header of the first
                                // hop becomes the stored URL; a page that answers without Location
                                // keeps the link as found. An IOException here drops only this
                                // hit.
                                Connection.Response response = Jsoup.connect(real_url).timeout(20000).userAgent("Mozilla/5.0").followRedirects(false).execute();
                                rec = false;
                                if (response.header("Location") != null) {
                                    real_url = response.header("Location");
                                }
                                SearchBean searchBean = new SearchBean();
                                searchBean.setUrl(real_url);
                                searchBean.setTitle(text);
                                Log.e("title",text);
                                searchBean.setSuburl(suburl);
                                searchBean.setContent(content);
                                searchBean.setSource(suburl + "-JallaVik-" + real_url);
                                searchBean.setRec(rec);
                                searchBean.setNovel(novel);

                                //屏蔽域名过滤
                                boolean found = false;
                                // The ban list comes from a single Rule row, read again for every
                                // kept hit. Its getBandomain value is a comma-separated list of
                                // host fragments, each matched as a substring of suburl.
                                Rule book_rule = BookRepository.getInstance().getmSession().getRuleDao().queryBuilder().unique();
                                if (book_rule != null && book_rule.getBandomain() != null) {
                                    if (book_rule.getBandomain().contains(",")) {
                                        String[] bands = book_rule.getBandomain().split(",");
                                        for (String str : bands) {
                                            if (searchBean.getSuburl().contains(str)) {
                                                found = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        if (searchBean.getSuburl().contains(book_rule.getBandomain())) {
                                            found = true;
                                        }
                                    }
                                }
                                if (!found) {
                                    mSearchResult.add(searchBean);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        return mSearchResult;
    }

    //通用目录解析
    public static ArrayList<BookChapterBean> execute( String finalUrl, boolean chapter_pipei, boolean ChapterCofusition, int mode, String name, String siteid, String author){
        // Prefers a stored rule: when check maps finalUrl onto one, the list comes from
        // parserCateList, and chapter_pipei, ChapterCofusition, mode and siteid are not used.
        // Otherwise the page is fetched with jsoup for getCatalog. A non-http URL or any exception
        // leaves doc null, and getCatalog then returns an empty list.
        Document doc=null;
        try {
                    // 先检查能否匹配规则库
                    UrlInfo urlInfo=  check(finalUrl);
                    if(urlInfo!=null){
                        RuleInfo ruleInfo=null;
                        List<RuleInfo> rules = BookRepository.getInstance().getRules();
                        // The rule is looked up again by site because check returns only a
                        // UrlInfo; the first rule with an equal site wins.
                        for (RuleInfo rule:rules){
                            if(rule.getSite().equals(urlInfo.getSite())){
                                ruleInfo=rule;
                                break;
                            }
                        }
                        return parserCateList(ruleInfo.getSite(),urlInfo.getChapterurl(),name,author);
                    }
                    Log.e("全网搜索URL:", finalUrl);
                    if (finalUrl.startsWith("http://") || finalUrl.startsWith("https://")) {
                        doc = Jsoup.connect(finalUrl).timeout(20000).userAgent("Mozilla/5.0").get();
                    }
        }catch (Exception e){
            e.printStackTrace();
        }
        return getCatalog(doc, chapter_pipei, ChapterCofusition, mode, name, siteid, author);
    }

    // 使用通用规则解析目录
    private static ArrayList<BookChapterBean> getCatalog(Document doc1, boolean chapter_pipei, boolean chapter_Cofusition,int mode,String bookId,String siteid ,String author) {
        ArrayList<BookChapterBean> originList = new ArrayList<>();
        ArrayList<BookChapterBean> finalList = new ArrayList<>();
        Elements aElements = null;
        try {
            // Mode 0 returns the links of the densest div unchanged, mode 1 filters them through
            // intelList, and mode 2 runs intelList over every anchor on the page. Any other mode
            // ends in an exception caught below, and an empty list is returned.
            if (doc1 != null && doc1.select("div")!=null) {
                //在模式零、一下先找链接最多的div，链接太少则改用全部链接
                boolean rightlink=mode==1|mode==0;
                if(rightlink) {
                    Elements temp;
                    Elements divElements = doc1.select("div");
                    if(divElements.size()>0){
                        aElements=divElements.get(0).select("a");
                    }
                    // The div choice is not a strict maximum: a div replaces the current pick when
                    // it has more than 0.7 times as many links, so a later, nested container
                    // usually wins. For example, picks of 100 links, then 80 (over 70), then 60
                    // (over 56) end on the 60-link div.
                    for (int i = 0; divElements.size() > 0&&i < divElements.size(); i++) {
                        temp = divElements.get(i).select("a");
                        if (aElements != null && temp.size() > aElements.size() * 0.7) {
                            aElements = temp;
                        }
                    }
                    //链接太少，启用全部链接智能判断
                    if (aElements != null && aElements.size() < 20){
                        mode=2;
                    }
                }
                if (mode == 2) {
                    aElements = doc1.select("a");
                }

                originList = getOriginList(aElements, bookId,siteid,author);

                //模式零：直接使用原始列表
                if (mode == 0) {
                    finalList = originList;
                    //模式一、二：启用智能判断
                } else if (mode == 2 | mode == 1) {
                    finalList = intelList(originList);
                }

                //自动编号
                if(chapter_pipei){
                    for (int i=0;i<finalList.size();i++){
                        finalList.get(i).setName("第"+String.valueOf(i+1)+"章 "+finalList.get(i).getName());
                    }
                }

                //是否启用乱序同排序
                if(chapter_Cofusition){
                    finalList=sortList(finalList);
                }

                if(finalList.size()>0) {
                    Log.e("通用规则解析目录完成===", finalList.size()+finalList.get(0).getName());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalList;
    }


    private static ArrayList<BookChapterBean>  getOriginList(Elements aElements, String bookId, String siteid,String author) {
        ArrayList<BookChapterBean> originList=new ArrayList<>();
        String urls;
        String name;
        for (int i = 0; i < aElements.size(); i++) {
            // abs:href resolves the link against the page URL and gives "" when the anchor has no
            // usable href; such entries pass the filter with an empty url. The "ooter" test
            // matches both footer and Footer.
            urls = aElements.get(i).attr("abs:href");
            name = aElements.get(i).text();
            //跳过锚点、脚本、页脚、首页及下载类链接
            if (urls.contains("#") || urls.contains("javascript") || urls.contains("ooter") || urls.contains("index") || urls.contains("/txt.html")) {
            } else {
                BookChapterBean listBean = new BookChapterBean();
                listBean.setUrl(urls);
                listBean.setBookId(bookId);
                listBean.setSiteid(siteid);
                listBean.setName(name);
                listBean.setBookAuthor(author);
                originList.add(listBean);
            }
        }
        return originList;
    }

    private static ArrayList<BookChapterBean> intelList(List<BookChapterBean> originList) {
        // Splits the list into groups of 100 and, in each group, keeps only the links whose
        // directory path is the most common one, so links sharing a directory survive while
        // scattered ones are dropped. Output keeps the original order within each group.
        ArrayList<BookChapterBean> finalList = new ArrayList<>();
        //分割产生组
        int groupSizes=1;
        // A list of n entries gives n / 100 groups when that exceeds 1, otherwise one group. For
        // example, 250 entries give two groups, 0-99 and 100-249, because the last group also
        // takes the remainder. 150 entries form a single group of all 150, and an empty list
        // yields nothing.
        if(originList.size()/100>1) {
            groupSizes = originList.size() / 100;
        }
        for (int m = 0; m < groupSizes; m++) {
            //每组100章
            int group_chapter_mun = 100;
            //循环产生组
            int loop=m*group_chapter_mun;
            //每组最多挑选100条
            List<BookChapterBean> group_list = new ArrayList<>();
            List<Integer> siteUrlList = new ArrayList<>();

            int location = 0;
            int i;
            //起始点=循环点，往后叠加一百，最大控制在目录的总长度以内
            for (i = loop; i < loop + group_chapter_mun && i < originList.size(); i++) {
                group_list.add(originList.get(i));
            }
            //如果组数到达尾巴了，就再加上剩下的全部
            if(m==(originList.size()/100-1)){
                for (i =loop+ group_chapter_mun;  i< originList.size(); i++) {
                    group_list.add(originList.get(i));
                }
            }

            //关键思路，针对同类URL进行区分
            String url;
            String[] a;

            int group;
            Map<String, Integer> nums = new HashMap<>();
            for (i = 0; i < group_list.size(); i++) {
                group = 0;
                url = group_list.get(i).getUrl();
                //按路径各段（不含最后一段）生成URL特征值
                a = url.split("/");
                for (int j = 0; j < a.length - 1; j++) {
                    if (nums.get(a[j]) == null) {
                        nums.put(a[j], location);
                        location++;
                    }
                    group = group * 10 + nums.get(a[j]);
                }
                siteUrlList.add(group);
            }

            //针对每个章节记录同类恒定性分布
            List<int[]> positionSites;
            positionSites = new ArrayList<>();
            int[] vs;
            int k;
            String temp1;
            String[] temps1;
            int num1;
            // For index i, the list holds every j ≤ i with the same value, i itself included, so
            // temp1 is never empty. The last link of a shape therefore carries the full list for
            // that shape: values [5,7,5,5] give [0], [1], [0,2], [0,2,3].
            for (i = 0; i < siteUrlList.size(); i++) {
                temp1 = "";
                for (int j = 0; j < siteUrlList.size(); j++) {
                    boolean found = false;
                    if (siteUrlList.get(i).equals(siteUrlList.get(j)) && i < j) {
                        found = true;
                    }
                    if (!found && siteUrlList.get(i).equals(siteUrlList.get(j))) {
                        temp1 = temp1 + String.valueOf(j) + ",";
                    }
                }
                //分离多个重复值
                temps1 = temp1.split(",");
                num1 = temps1.length;
                vs = new int[num1];
                for (k = 0; k < num1; k++) {
                    vs[k] = Integer.parseInt(temps1[k]);
                }
                positionSites.add(vs);
            }

            //找出最大可能的局部URL种类
            int maxSite = 0;
            int loca = 0;
            // The longest list wins, and a tie keeps the earlier index because the comparison is
            // strict. In the example above [0,2,3] is chosen, so links 0, 2 and 3 are kept in
            // order.
            for (i = 0; i < positionSites.size(); i++) {
                if ((positionSites.get(i).length) > maxSite) {
                    maxSite = positionSites.get(i).length;
                    loca = i;
                }
            }

            //将组筛选的最优结果
            if (positionSites.size() != 0) {
                vs = positionSites.get(loca);
                for (i = 0; i < vs.length; i++) {
                    finalList.add(group_list.get(vs[i]));
                }
            }

        }
        return finalList;
    }

    //按URL排序
    public static ArrayList<BookChapterBean> sortList(ArrayList<BookChapterBean> list){
        // By the digits of each URL read as one number, e.g. ".../12/345.html" -> 12345.
        new SortList().sortList(list);
        return list;
    }
    // 目录章节URL暴力破解
    public static UrlInfo check(String url) {
        // Maps a URL onto the first stored rule whose getUrl occurs in it and which yields a book
        // id from getGetUrlRule, then fills that rule's chapter and info templates. A rule whose
        // URL fragment matches but whose id regexes all fail is skipped, and the search continues.
        // Null or empty input, or no match, gives null.
        if (url == null || url.equals("")) {
            return null;
        } else {
            List<RuleInfo> mInfo = BookRepository.getInstance().getRules();
            for (final RuleInfo rule : mInfo) {
                Log.e("rule", rule.getUrl());
                if (url.contains(rule.getUrl())) {
                    Log.e("找到规则库:", url + "===" + rule.getName());
                    //如果有多个书号规则，看看那个有用用那个
                    String[] m_bookids = rule.getGetUrlRule().split("\\|");
                    boolean bookidsign = false;
                    String bookId = "";
                    if (m_bookids != null && m_bookids.length > 0) {
                        for (String bookstr : m_bookids) {
                            Log.e("书号规则:", bookstr);
                            Matcher m_book = Pattern.compile(bookstr).matcher(url);
                            if (m_book.find()) {
                                bookidsign = true;
                                Log.e("找到书号:", m_book.group(1));
                                bookId = m_book.group(1);
                            }
                            if (bookidsign) {
                                break;
                            }
                        }
                    } else {
                        Matcher m_book = Pattern.compile(rule.getGetUrlRule()).matcher(url);
                        if (m_book.find()) {
                            Log.e("找到书号:", m_book.group(1));
                            bookId = m_book.group(1);
                        }
                    }
                    if (!bookId.equals("")) {
                        if (bookId.equals("")) {
                            return null;
                        } else {
                            String sid = "";
                            //目录地址是否有sid规则,如有算出sid并进行替换
                            if (rule.getChapterUrl().contains("%sid")) {
                                sid = "" + Integer.parseInt(bookId) / 1000;
                            }
                            String chapterurl = rule.getChapterUrl()
                                    .replace("%sid", sid)
                                    .replace("%id", bookId);
                            String bookinfourl = rule.getBookInfoUrl()
                                    .replace("%sid", sid)
                                    .replace("%id", bookId);
                            UrlInfo urlInfo = new UrlInfo();
                            urlInfo.setName(rule.getName());
                            urlInfo.setSite(rule.getSite());
                            urlInfo.setBookinfourl(bookinfourl);
                            urlInfo.setChapterurl(chapterurl);
                            return urlInfo;
                        }
                    }
                }
            }
        }

        return null;
    }

    // 用规则库解析解析目录列表
    private static ArrayList<BookChapterBean> parserCateList(final String sourceName, String url, String name, String author) {
        Log.e("=====规则库解析目录", sourceName+"===="+url);
        // Runs the rule-based catalog parse synchronously: showCatalog blocks and calls the
        // callback before returning, so list is complete on return. If no rule has this site,
        // ruleInfo stays null, and the exception propagates to execute, whose catch falls back to
        // getCatalog with no document and an empty result.
        final ArrayList<BookChapterBean> list = new ArrayList<>();
        RuleInfo ruleInfo = null;
        List<RuleInfo> rules = BookRepository.getInstance().getRules();
        for (RuleInfo rule:rules){
            if(rule.getSite().equals(sourceName)){
                ruleInfo=rule;
                break;
            }
        }

        {
            BookInfo book = new BookInfo();
            book.setName(name);
            book.setAuthor(author);
            //如果有多个书号规则，看看那个有用用那个
            String[] m_bookids = ruleInfo.getGetUrlRule().split("\\|");
            boolean bookidsign = false;
            if (m_bookids != null && m_bookids.length > 0) {
                for (String bookstr : m_bookids) {
                    Log.e("书号规则:", bookstr);
                    Matcher m_book = Pattern.compile(bookstr).matcher(url);
                    if (m_book.find()) {
                        bookidsign = true;
                        Log.e("找到书号:", m_book.group(1));
                        book.setBookId(m_book.group(1));
                    }
                    if (bookidsign) {
                        break;
                    }
                }
            } else {
                Matcher m_book = Pattern.compile(ruleInfo.getGetUrlRule()).matcher(url);
                if (m_book.find()) {
                    Log.e("找到书号:", m_book.group(1));
                    book.setBookId(m_book.group(1));
                }
            }
            showCatalog(book, ruleInfo, url, new HtmlInterFace<List<BookChapterBean>>() {
                @Override
                public void sucesuess(List<BookChapterBean> cateBean) {
                    // clear() before addAll means that when the page has several chapter blocks,
                    // only the last block's list is returned. The error callbacks do nothing, so a
                    // failed parse returns an empty list.
                    list.clear();
                    list.addAll(cateBean);
                }

                @Override
                public void error() {

                }

                @Override
                public void dissmiss() {

                }

                @Override
                public void error(String str) {

                }
            });

        }

        Log.e("规则库解析完成===", list.size()+"");

        return list;
    }

    //通用规则解析正文
    public static String getContent(String url) {
        Document doc1=null;
        Log.e("=====通用规则解析正文", "===="+url);
        try {
            // Only URLs starting with http are fetched; otherwise doc1 stays null and the result
            // is "".
            if (url.startsWith("http")) {
                doc1 = Jsoup.connect(url).timeout(20000).userAgent("Mozilla/5.0").get();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        String result = "";
        if (doc1 != null) {
            //先抓div标签中最长的文字，找不到足够长的再依次尝试span、tr
            Elements divElements = doc1.select("div");
            // Among divs with more than 500 characters of text, one replaces the current pick when
            // it is longer than 0.7 of it, so an inner container holding most of the text beats
            // its wrapper. A 2000-character div followed by a nested 1500-character one ends on
            // the latter. span and then tr are tried only when no div qualified.
            for (int i = 0; i < divElements.size(); i++) {
                String content = divElements.get(i).text();
                if (content.length() > 500) {
                    if (content.length() > result.length() * 0.7) {
                        result = content;
                    }
                }
            }
            if (result.length() < 500) {
                Elements spanElements = doc1.select("span");
                for (int i = 0; i < spanElements.size(); i++) {
                    String content = spanElements.get(i).text();
                    if (content.length() > 500) {
                        if (content.length() > result.length() * 0.7) {
                            result = content;
                        }
                    }
                }
            }
            if (result.length() < 500) {
                Elements tdElements = doc1.select("tr");
                for (int i = 0; i < tdElements.size(); i++) {
                    String content = tdElements.get(i).text();
                    if (content.length() > 500) {
                        if (content.length() > result.length() * 0.7) {
                            result = content;
                        }
                    }
                }
            }

            //存在句号时，最后一个句号之后的内容只有像句子结尾时才保留
            if (result.contains("。")) {
                String[] sentence = result.split("。");
                result = "";
                for (int i = 0; i < sentence.length - 1; i++) {
                    result = result + sentence[i] + "。";
                }
                if (sentence[sentence.length - 1].contains("？") | sentence[sentence.length - 1].contains("！") | sentence[sentence.length - 1].contains("…") | sentence[sentence.length - 1].contains(".") | sentence[sentence.length - 1].contains("”")) {
                    result = result + sentence[sentence.length - 1];
                }
            }

            //先将空格换成换行
            result = result.replace(" ", "\n").replace("\n\n", "\n");
            String[] sentence2 = result.split("\n");
            int start = 0;
            int end = sentence2.length - 1;

            //前20%中出现目录、下一章等标识时，从其后开始；后20%中出现目录、上一章等标识时，在其前结束
            for (int i = 0; i < sentence2.length; i++) {
                //前半部分
                if (i < (sentence2.length) * 0.2 && sentence2[i].contains("目录")|sentence2[i].contains("下一章")|sentence2[i].contains("下一页")) {
                    start = i + 1;
                }
                //后半部分
                if (i > (sentence2.length) * 0.8 && end == sentence2.length - 1 && sentence2[i].contains("目录")|sentence2[i].contains("上一章")|sentence2[i].contains("上一页")) {
                    end = i - 1;
                }
            }


            result = "";
            //开头和末尾几行中含有站点类关键词的行不要
            for (int i = start; i < end + 1; i++) {
                // Lines from start+3 to end-5 are kept as they are; the first three and last five
                // lines of the range are kept only when they contain none of the site keywords
                // below.
                if (i > (start + 2) && i < end - 4) {
                    result += sentence2[i] + "\n";
                } else {
                    if (!sentence2[i].contains("章节") && !sentence2[i].contains("举报") && !sentence2[i].contains("收藏") && !sentence2[i].contains("推荐") && !sentence2[i].contains("本站") && !sentence2[i].contains("书评") && !sentence2[i].contains("作者") && !sentence2[i].contains("书签") && !sentence2[i].contains("阅读") && !sentence2[i].contains("www")) {
                        result += sentence2[i] + "\n";
                    }
                }

            }

            //从最后一个含标点符号的行开始保留
            sentence2 = result.split("\n");
            // start is set at the first line with any listed punctuation, and the start == -1
            // guard stops later lines from moving it. Lines before it are dropped, and with no
            // such line everything is kept.
            start=-1;
            for (int i = 0; i < sentence2.length; i++) {
                if (start==-1 && sentence2[i].contains("。")|sentence2[i].contains("？")|sentence2[i].contains("！")|sentence2[i].contains("……")|sentence2[i].contains("“")|sentence2[i].contains("—")|sentence2[i].contains(".")|sentence2[i].contains("!")) {
                    start=i;
                }
            }
            if(start==-1){
                start=0;
            }
            result="";
            for (int i =start;  i< sentence2.length; i++) {
                result=result+sentence2[i]+"\n";
            }
            Log.e("=====通用规则解析正文", "====完成");
        }
        return result;

    }

    public static void getCateList(){
        String url="http://www.booktxt.net/1_1439/";
        URL uri = null;
        try {
            // Times a single GET of a fixed catalog page and logs the elapsed whole seconds along
            // with the body, decoded as gb2312 by StreamTool; nothing is returned. Only a 200
            // response is read, and other codes or the caught exceptions just end the call.
            long time=System.currentTimeMillis();
            Log.e("=======開始", time+"");
            uri = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 Safari/537.36");
            //设置请求方式为GET
            conn.setRequestMethod("GET");
            // This timeout is in milliseconds, 5 seconds. The OkHttp calls above pass 5 with
            // TimeUnit.SECONDS.
            conn.setConnectTimeout(5 * 1000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String html = StreamTool.decodeStream(conn.getInputStream(), "gb2312");
                Log.e("=======", (System.currentTimeMillis() - time)/1000 + "===" + html);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
