package com.jallavik.pocketbook.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.Source2Activity;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.Rule;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.present.splash.SplashPresenter2;
import com.jallavik.pocketbook.view.JuHeDialog;
import com.jallavik.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;

/** Search over the rule sources and the whole-web search, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    public static final String SITE = "http://book.standin.example/book/";

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Every search and rule fetch in these tests goes to this server, so it must run before
        // any test and is stopped only after the last.
        StandInServer.startAndRoute();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        storeRules();
    }

    /** Stores the stand-in's rules as the app does at start, on an empty database. */
    public static void storeRules() throws Exception {
        BookRepository repository = BookRepository.getInstance();
        // Emptied so that sources or shelved books inserted by an earlier test, such as standin2
        // or book, do not leak into the next test.
        repository.getmSession().getRuleDao().deleteAll();
        repository.getmSession().getRuleInfoDao().deleteAll();
        repository.getmSession().getBookInfoDao().deleteAll();
        repository.getmSession().getBookChapterBeanDao().deleteAll();
        // The presenter gets null in place of its view; getRule stores the rules after an answer
        // that comes on another thread, hence the wait below.
        new SplashPresenter2(null).getRule();
        // The wait ends as soon as at least one rule is stored; it does not check that every rule
        // has arrived.
        waitFor(() -> !repository.getRules().isEmpty());
    }

    /** Runs the main looper (and its clock) until the condition holds: answers come on other threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each a 25 ms real sleep plus 100 ms of looper time, so about 5 s of
        // wall time and 20 s of simulated clock before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Advancing the paused main looper's clock runs posted and delayed callbacks, which is
            // how results from background threads reach the views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The test fails here if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    public static String text(Activity activity, int id) {
        // The cast throws if the id names a view that is not a TextView, rather than returning
        // text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row view the list shows at a position. */
    public static View row(Activity activity, int position) {
        ListView list = list(activity);
        // Builds the row straight from the adapter with no view to recycle, so the check does not
        // depend on what the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    public static SearchActivity search(String keyword) throws InterruptedException {
        // setup() runs create, start and resume, and the activity then searches for the keyword
        // extra.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("keyword", keyword)).setup().get();
        // The search button reading 开始搜索 (start search) again is taken as the sign that the search
        // has finished.
        waitFor(() -> text(activity, R.id.tv_search).equals("开始搜索"));
        return activity;
    }

    public static ListView list(Activity activity) {
        return activity.findViewById(R.id.lv_data);
    }

    /** The details of a book as the search results open them. */
    public static BookInfoActivity details(String name) throws InterruptedException {
        SearchActivity found = search(name);
        // The click only records the intent for BookInfoActivity; the next line builds that
        // activity from the recorded intent.
        list(found).performItemClick(null, 0, 0);
        BookInfoActivity details = Robolectric.buildActivity(BookInfoActivity.class,
                shadowOf(found).getNextStartedActivity()).setup().get();
        // 刷新目录 on the refresh view marks the catalogue load as done.
        waitFor(() -> text(details, R.id.tv_refresh).equals("刷新目录"));
        return details;
    }

    @Test
    public void searchesTheCheckedSourcesAndOffersMoreWhenNothingMatches() throws Exception {
        SearchActivity found = search("雨");
        // 雨 yields two rows, and with hits the whole-web dialog must not appear; the latest dialog
        // may be null or any other kind.
        assertEquals(2, list(found).getCount());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof JuHeDialog));
        list(found).performItemClick(null, 1, 1);
        Intent details = shadowOf(found).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), details.getComponent().getClassName());
        // The clicked row's BookInfo travels to the details screen as the serializable book extra.
        assertEquals(((BookInfo) list(found).getItemAtPosition(1)).getName(),
                ((BookInfo) details.getSerializableExtra("book")).getName());

        SearchActivity none = search("不存在的书");
        assertEquals(0, list(none).getCount());
        // With no hits the latest dialog must be a JuHeDialog; if it is not, the cast fails the
        // test.
        JuHeDialog dialog = (JuHeDialog) ShadowDialog.getLatestDialog();
        // Its tv_quanwang option is expected to open AllSearchActivity with the keyword that found
        // nothing.
        dialog.tv_quanwang.performClick();
        Intent web = shadowOf(none).getNextStartedActivity();
        assertEquals(AllSearchActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("不存在的书", web.getStringExtra("keyword"));
    }

    /** A second, pinned source that also finds 海边的邮差: its hits go first, and a book both find is one row. */
    @Test
    public void mergesTheHitsOfOneBookAndPutsPinnedSourcesFirst() throws Exception {
        Gson gson = new Gson();
        // A Gson round trip builds a new RuleInfo from the stored standin rule, so the changes
        // below do not touch the stored object.
        RuleInfo pinned = gson.fromJson(gson.toJson(BookRepository.getInstance().getRuleInfo("standin")), RuleInfo.class);
        pinned.setSite("standin2");
        pinned.setName("备用书屋二");
        // This source gets its own fixed query before the keyword, so its hits differ from the
        // standin source's.
        pinned.setSearchUrl("http://book.standin.example/search?q=%E9%82%AE%E5%B7%AE+");
        // setTop(1) pins the source, and the test expects the pinned source's hits first.
        pinned.setTop(1);
        BookRepository.getInstance().getmSession().getRuleInfoDao().insert(pinned);

        SearchActivity activity = search("青灯");
        // Two rows, not three: the book both sources find is merged into a single row.
        assertEquals(2, list(activity).getCount());
        BookInfo first = (BookInfo) list(activity).getItemAtPosition(0);
        BookInfo merged = (BookInfo) list(activity).getItemAtPosition(1);
        assertEquals("海边的邮差", first.getName());
        assertEquals("青灯夜话", merged.getName());
        // The merged row's source joins one entry per source with a comma, standin before
        // standin2; each entry is the site id, the catalogue URL and the book URL, joined by
        // -JallaVik-.
        assertEquals("standin-JallaVik-" + SITE + "1001/list.html-JallaVik-" + SITE + "1001/"
                + ",standin2-JallaVik-" + SITE + "1001/list.html-JallaVik-" + SITE + "1001/", merged.getSource());
    }

    /**
     * A second source whose id is part of the first one's URLs (book.standin.example): both are merged into the row,
     * and into the book shelved with the first alone when its details open.
     */
    @Test
    public void mergesASourceWhoseIdIsPartOfTheOtherSourcesUrls() throws Exception {
        Gson gson = new Gson();
        RuleInfo second = gson.fromJson(gson.toJson(BookRepository.getInstance().getRuleInfo("standin")), RuleInfo.class);
        // The site id book is a substring of the host book.standin.example, which appears in every
        // URL of the first source.
        second.setSite("book");
        BookRepository.getInstance().getmSession().getRuleInfoDao().insert(second);
        BookInfo shelved = new BookInfo();
        shelved.setName("星河渡口");
        shelved.setAuthor("白露");
        // The shelved book knows only the standin source, in the same
        // site-JallaVik-URL-JallaVik-URL form as a search result.
        shelved.setSource("standin-JallaVik-" + SITE + "1004/list.html-JallaVik-" + SITE + "1004/");
        BookRepository.getInstance().saveBookInfo(shelved, false);
        SearchActivity found = search("星河渡口");
        // The search row carries both sources even though one source's id occurs inside the
        // other's URLs.
        assertEquals(2, ((BookInfo) list(found).getItemAtPosition(0)).getSource().split(",").length);
        list(found).performItemClick(null, 0, 0);
        BookInfoActivity details = Robolectric.buildActivity(BookInfoActivity.class,
                shadowOf(found).getNextStartedActivity()).create().get();
        assertEquals(2, details.book.getSource().split(",").length);
    }

    /** A row put ahead, as a pinned source's is: the book named as searched still sorts first. */
    @Test
    public void sortsTheBookNamedAsSearchedFirst() {
        LinkedList<BookInfo> books = new LinkedList<>();
        // The longer name goes in first, so the sort must move the exact match ahead of it.
        for (String name : new String[]{"星河渡口外传", "星河渡口"}) {
            BookInfo book = new BookInfo();
            book.setName(name);
            book.setSource("standin");
            books.add(book);
        }
        // notifyData is expected to reorder the very list it was given, which is why the test
        // reads books back directly.
        new SearchBookAdapter(books, RuntimeEnvironment.getApplication(), "星河渡口").notifyData();
        assertEquals("星河渡口", books.getFirst().getName());
    }

    /** Stopped and started again before the first search's request came back: its hits are not shown as well. */
    @Test
    public void aWholeWebSearchStartedAgainShowsItsHitsOnce() throws Exception {
        AllSearchActivity activity = Robolectric.buildActivity(AllSearchActivity.class,
                new Intent().putExtra("keyword", "星河")).setup().get();
        // Keeps the thread that setup started, so the test can still join it after the search has
        // been restarted.
        Thread first = activity.thread;
        // Two clicks stop the running search and start another, and activity.thread then holds the
        // new thread.
        activity.findViewById(R.id.tv_search).performClick();
        activity.findViewById(R.id.tv_search).performClick();
        // Both threads are joined and the looper idled, so every posted result is delivered before
        // counting and a duplicate from the first run would show.
        first.join();
        activity.thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(activity).getCount());
        // tv_num shows the number of hits as text.
        assertEquals("1", text(activity, R.id.tv_num));
    }

    @Test
    public void searchesTheWholeWebAndOpensAResultsSources() throws Exception {
        AllSearchActivity activity = Robolectric.buildActivity(AllSearchActivity.class,
                new Intent().putExtra("keyword", "星河")).setup().get();
        waitFor(() -> text(activity, R.id.tv_search).equals("开始搜索"));
        assertEquals(1, list(activity).getCount());
        SearchBean hit = (SearchBean) list(activity).getItemAtPosition(0);
        assertEquals("星河渡口", hit.getTitle());
        // A whole-web hit's source is the host and the catalogue URL, joined by -JallaVik-.
        assertEquals("book.standin.example-JallaVik-" + SITE + "1004/list.html", hit.getSource());

        list(activity).performItemClick(null, 0, 0);
        Source2Activity sources = Robolectric.buildActivity(Source2Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // 开始刷新 on the refresh view marks the source refresh as finished.
        waitFor(() -> text(sources, R.id.tv_refresh).equals("开始刷新"));
        assertEquals(1, list(sources).getCount());
        // The row sums up the chapter count and the latest chapter's name.
        assertEquals("总共6章   最新:第六章 上岸", text(row(sources, 0), R.id.tv_chapter));
        // Saving starts another activity with the book as an extra; only that recorded intent is
        // checked.
        sources.findViewById(R.id.tv_save).performClick();
        BookInfo saved = (BookInfo) shadowOf(sources).getNextStartedActivity().getSerializableExtra("book");
        assertEquals("星河渡口", saved.getName());
    }

    @Test
    public void dropsTheBannedDomainsFromTheWholeWebSearch() throws Exception {
        // Only the ban rule inserted next is left in the table.
        BookRepository.getInstance().getmSession().getRuleDao().deleteAll();
        // The last field lists banned domains, separated by commas; standin.example matches the
        // host of the only hit, so the list comes back empty.
        BookRepository.getInstance().getmSession().getRuleDao().insert(new Rule(3, "", "", "pirate.example,standin.example"));
        AllSearchActivity activity = Robolectric.buildActivity(AllSearchActivity.class,
                new Intent().putExtra("keyword", "星河")).setup().get();
        waitFor(() -> text(activity, R.id.tv_search).equals("开始搜索"));
        assertEquals(0, list(activity).getCount());
    }
}
