/*
 * Robolectric tests, with native graphics, that drive ChapterActivity through its settings
 * dialogs, its reading-habit screen and its purify/replace screens, then check ReadSettingManager
 * values, the loader's page text, character widths and drawn pixels. The settings singleton and
 * BookRepository are shared between tests, so setup clears book records and rules and resets every
 * setting, and teardown destroys each activity started and resets them again. open starts
 * ChapterActivity from a plain shelf activity and polls until its PageLoader has finished a page.
 * Most steps are a click followed by idling the main looper so posted work runs before the checks.
 */
package com.jallavik.pocketbook.view.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.ChapterPurifyActivity;
import com.jallavik.pocketbook.activity.ReadHabitActivity;
import com.jallavik.pocketbook.activity.TextTypeFileActivity;
import com.jallavik.pocketbook.bean.PurifyAndReplace;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.dialog.ReplaceDialog;
import com.jallavik.pocketbook.view.pages.PageLoader;
import com.jallavik.pocketbook.view.pages.PageView;
import com.jallavik.pocketbook.view.pages.ShowChar;
import com.jallavik.pocketbook.view.pages.ShowLine;
import com.jallavik.standin.StandInServer;
import com.jallavik.pocketbook.demo.SearchTest;
import com.jallavik.pocketbook.demo.ChapterActivityTest;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Reading settings, fonts, eye protection, reading habits and purify/replace rules, each used as a
 * reader would in a book opened from the stand-in's novel site.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadSettingsTest {
    /**
     * The book that ChapterActivityTest.shelve puts on the shelf; BOOK_ID is the key its rules are
     * saved and queried under.
     */
    private static final String NAME = "青灯夜话", AUTHOR = "林雨", BOOK_ID = "1001";

    /**
     * Every activity built through start, in start order, so close can destroy them all; reopen
     * removes the last one itself.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Created on the first open of a test and used only to launch ChapterActivity.
     */
    private Activity shelf;

    @BeforeClass
    public static void standIn() throws Exception {
        // Started once for the whole class and stopped in stopStandIn after the last test.
        StandInServer.startAndRoute();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
    }

    /** The site rules, the book on the shelf with its catalogue, no purify rules and default settings. */
    @Before
    public void shelve() throws Exception {
        SearchTest.storeRules();
        BookRepository repository = BookRepository.getInstance();
        // Book records and purify/replace rules left by an earlier test are removed before the
        // book is shelved again.
        repository.getmSession().getBookRecordBeanDao().deleteAll();
        repository.getmSession().getPurifyAndReplaceDao().deleteAll();
        ChapterActivityTest.shelve(BOOK_ID, NAME, AUTHOR);

        defaults();
    }

    /** The reader settings at their defaults, before each test and again after it for the other tests. */
    private static void defaults() {
        // The manager is a singleton kept across tests, so each setting a test can change is put
        // back here.
        ReadSettingManager settings = ReadSettingManager.getInstance();
        settings.setTextSize(16);
        settings.setHangSize(10);
        settings.setDuan(15);
        settings.setShangXiaSize(0);
        settings.setZuoYouSize(0);
        settings.setFan(false);
        settings.setReadBackground(0);
        settings.setReadBg("");
        settings.setReadTextColor("");
        settings.setHuYanIsOpen(false);
        settings.setHuYan(0);
        settings.setPageMode(3);
        settings.setTextType(0);
        settings.setNightMode(null, false);
        settings.setVolumeTurnPage(true);
        settings.setFullScreen(false);
        settings.setBattery(false);
        settings.setAllClick(false);
        settings.setSharedReadTime(0);
        settings.setUpdataSource("");
        settings.setUpdataMethod(0);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Rules a test saved are removed so they cannot change the text in the next test.
        BookRepository.getInstance().getmSession().getPurifyAndReplaceDao().deleteAll();
        defaults();
    }

    private ChapterActivity open() {
        // JUnit makes a new instance per test, so the shelf is built once per test and reused by
        // reopen.
        if (shelf == null) {
            shelf = start(new Intent(), Activity.class);
        }
        // Under Robolectric the launch is only recorded; the intent is taken back from the shelf
        // and the activity is built from it.
        ChapterActivity.startActivity(shelf, NAME, AUTHOR, false);
        ChapterActivity activity = start(shadowOf(shelf).getNextStartedActivity(), ChapterActivity.class);
        // Reading the page is only meaningful once the loader reports STATUS_FINISH and has a
        // current page.
        waitFor(() -> loader(activity).getPageStatus() == PageLoader.STATUS_FINISH && loader(activity).getmCurPage() != null);
        return activity;
    }

    private <T extends Activity> T start(Intent intent, Class<T> type) {
        // setup takes the activity through create, start and resume, so its views are ready when
        // it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The screen the activity started last. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen started last is not the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(intent, type);
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds, each advancing the main looper by 20 ms and sleeping 20 ms of real
        // time so background work can progress.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one met in the last round still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        // Idling after the click runs work the click posted, such as redrawing the page or showing
        // a dialog.
        idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    private static Dialog dialog() {
        // Called right after the click that opens a dialog, so the latest one is the dialog that
        // click showed.
        return ShadowDialog.getLatestDialog();
    }

    private static PageLoader loader(ChapterActivity activity) {
        return ((PageView) activity.findViewById(R.id.read_pv_page)).mPageLoader;
    }

    /** The characters drawn on the page, as the page view shows them. */
    private static String shown(ChapterActivity activity) {
        StringBuilder text = new StringBuilder();
        // Joins the chardata of each ShowChar on each ShowLine with no separators, so lengths
        // count characters on the current page.
        for (ShowLine line : loader(activity).getShowLineList()) {
            for (ShowChar c : line.CharsData) {
                text.append(c.chardata);
            }
        }
        return text.toString();
    }

    private static float width(ChapterActivity activity) {
        float width = 0;
        for (ShowLine line : loader(activity).getShowLineList()) {
            for (ShowChar c : line.CharsData) {
                // The total charWidth changes when a new font is drawn; the font tests compare it
                // with a 0.5 tolerance.
                width += c.charWidth;
            }
        }
        return width;
    }

    private static Bitmap screen(ChapterActivity activity) {
        View page = activity.findViewById(R.id.read_pv_page);
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // The page view draws into a bitmap of its own size; pixel (1, 1) is read as the
        // background colour.
        page.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void stopTracking(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone is not what the tests rely on; the listener's stop-tracking callback
        // is invoked directly, as lifting a finger would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    private ChapterActivity reopen(ChapterActivity activity) {
        // The activity being reopened must be the last started; it is destroyed and open builds a
        // new one whose loader reads the kept settings.
        ActivityController<?> controller = controllers.remove(controllers.size() - 1);
        assertEquals(activity, controller.get());
        controller.pause().stop().destroy();
        return open();
    }

    @Test
    public void textSizeUpTwiceHoldsFewerCharactersAndIsKeptAfterReopening() {
        ChapterActivity activity = open();
        int before = shown(activity).length();
        click(activity, R.id.ll_set);
        Dialog settings = dialog();
        // Two taps on plus move the size from the default 16 to 18.
        click(settings, R.id.read_setting_tv_font_plus);
        click(settings, R.id.read_setting_tv_font_plus);

        assertEquals("18", ((TextView) settings.findViewById(R.id.read_setting_tv_font)).getText().toString());
        int after = shown(activity).length();
        // Larger characters mean fewer of them fit on the first page.
        assertTrue(after < before);

        // a new loader reads the kept settings
        ChapterActivity again = reopen(activity);
        assertEquals(18, ReadSettingManager.getInstance().getTextSize());
        // The reopened page holds the same character count, so the new loader uses 18.
        assertEquals(after, shown(again).length());
    }

    @Test
    public void eachBackgroundAndATextColourAreAppliedAndKept() throws Exception {
        ChapterActivity activity = open();
        click(activity, R.id.ll_set);
        RecyclerView swatches = dialog().findViewById(R.id.read_setting_rv_bg);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            // Each of the first six swatches sets the background theme to its own index, and the
            // drawn corner pixel is collected.
            click(swatches.getChildAt(i), R.id.read_bg_view);
            assertEquals(i, ReadSettingManager.getInstance().getReadBgTheme());
            colours.add(screen(activity).getPixel(1, 1));
        }
        // Six distinct pixel colours show that every swatch draws a different background.
        assertEquals(6, colours.size());

        // the seventh swatch opens the colour sheet: a background colour, then a text colour
        click(swatches.getChildAt(6), R.id.read_bg_view);
        Dialog sheet = dialog();
        GridView backgrounds = sheet.findViewById(R.id.gv_bg);
        // The adapter builds cell 13 and it is clicked; performClick returns true only when a
        // click listener ran, and the test expects the background #fffafa.
        assertTrue(backgrounds.getAdapter().getView(13, null, backgrounds).performClick());
        GridView texts = sheet.findViewById(R.id.gv_text);
        // Cell 5 of the text-colour grid is expected to store #321010.
        assertTrue(texts.getAdapter().getView(5, null, texts).performClick());
        idle();
        assertEquals(Color.parseColor("#fffafa"), screen(activity).getPixel(1, 1));
        assertEquals("#321010", ReadSettingManager.getInstance().getReadTextColor());

        ChapterActivity again = reopen(activity);
        Bitmap page = screen(again);
        assertEquals(Color.parseColor("#fffafa"), page.getPixel(1, 1));
        int textPixels = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                // Only exact matches of the text colour are counted; more than 100 shows the
                // reopened page draws its text in it.
                if (page.getPixel(x, y) == Color.parseColor("#321010")) {
                    textPixels++;
                }
            }
        }
        assertTrue(textPixels > 100);

        // a picture of one's own, through the picker
        File picture = new File(Environment.getExternalStorageDirectory(), "bg.png");
        Bitmap plain = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 PNG of one colour, 0xFF204060, written to external storage for the picker result.
        plain.eraseColor(0xFF204060);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(again, R.id.ll_set);
        click(((RecyclerView) dialog().findViewById(R.id.read_setting_rv_bg)).getChildAt(6), R.id.read_bg_view);
        click(dialog(), R.id.ll_img);
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        ArrayList<String> result = new ArrayList<>();
        result.add(picture.getPath());
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        idle();
        int shown = screen(again).getPixel(1, 1);   // through JPEG: near the picture's colour
        // Each channel may differ by 2 from 0x20, 0x40 and 0x60.
        assertEquals(0x20, Color.red(shown), 2);
        assertEquals(0x40, Color.green(shown), 2);
        assertEquals(0x60, Color.blue(shown), 2);
    }

    @Test
    public void lineSpacingAndMarginsChangeThePage() {
        ChapterActivity activity = open();
        int lines = loader(activity).getmCurPage().lines.size();
        click(activity, R.id.ll_set);
        Dialog settings = dialog();
        // radio1 sets the line gap to 32 and the paragraph gap to 39, so fewer lines fit on the
        // page.
        click(settings, R.id.radio1);
        int wide = loader(activity).getmCurPage().lines.size();
        assertTrue(wide < lines);
        assertEquals(32, ReadSettingManager.getInstance().getHangSize());
        assertEquals(39, ReadSettingManager.getInstance().getDuan());

        // img_duan_add opens a second dialog with the sb_shangxia and sb_zuoyou bars, distinct
        // from the settings one.
        click(settings, R.id.img_duan_add);
        Dialog line = dialog();
        assertNotEquals(settings, line);
        // The second line's text is kept so its length can be compared after the sb_zuoyou change.
        String firstLine = loader(activity).getmCurPage().lines.get(1);
        // sb_shangxia at 50 leaves even fewer lines than the wider spacing did.
        stopTracking(line.findViewById(R.id.sb_shangxia), 50);
        assertTrue(loader(activity).getmCurPage().lines.size() < wide);
        stopTracking(line.findViewById(R.id.sb_zuoyou), 50);
        // sb_zuoyou at 50 leaves fewer characters on the same line.
        assertTrue(loader(activity).getmCurPage().lines.get(1).length() < firstLine.length());
        assertEquals(50, ReadSettingManager.getInstance().getShangXiaSize());
        assertEquals(50, ReadSettingManager.getInstance().getZuoYouSize());
    }

    @Test
    public void traditionalScriptShowsThePageConvertedAndOffRestoresIt() {
        ChapterActivity activity = open();
        assertTrue(shown(activity).contains("镇子的最东头有一间矮屋"));
        click(activity, R.id.ll_set);
        View panel = dialog().getWindow().getDecorView();

        // The first click on cb_fan turns the setting on and the page is shown converted; the
        // second click turns it off again.
        click(panel, R.id.cb_fan);
        assertTrue(ReadSettingManager.getInstance().getFan());
        assertTrue(shown(activity).contains("鎮子的最東頭有一間矮屋"));

        click(panel, R.id.cb_fan);
        assertTrue(shown(activity).contains("镇子的最东头有一间矮屋"));
    }

    @Test
    public void aDownloadedFontIsAppliedToThePage() {
        File font = new File(Environment.getExternalStorageDirectory(), "meiriq-download/SourceHanSansK-ExtraLight.ttf");
        // The font is deleted first, so tapping b2 has to download it before cb2 appears.
        font.delete();
        ChapterActivity activity = open();
        float before = width(activity);
        click(activity, R.id.ll_set);
        click(dialog(), R.id.textStyle);
        View fonts = dialog().getWindow().getDecorView();

        click(fonts, R.id.b2);
        // cb2 becomes visible only once the download is done, and the file must then be non-empty.
        waitFor(() -> fonts.findViewById(R.id.cb2).getVisibility() == View.VISIBLE);
        assertTrue(font.length() > 0);
        click(fonts, R.id.cb2);

        // Choosing the downloaded font stores text type 1.
        assertEquals(1, ReadSettingManager.getInstance().getTextType());
        assertNotEquals(before, width(activity), 0.5f);
    }

    @Test
    public void aPickedFontFileReturnsAResultTheReaderApplies() throws Exception {
        File picked = new File(Environment.getExternalStorageDirectory(), "Fonts/mine.ttf");
        picked.getParentFile().mkdirs();
        // A TrueType font from the host's file system is copied into Fonts/ for the file list to
        // find.
        Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"), picked.toPath());
        ChapterActivity activity = open();
        float before = width(activity);
        click(activity, R.id.ll_set);
        click(dialog(), R.id.textStyle);
        click(dialog(), R.id.tv_file);

        // tv_file starts TextTypeFileActivity for a result; the test builds it from that same
        // intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        TextTypeFileActivity files = start(request, TextTypeFileActivity.class);
        ListView list = files.findViewById(R.id.lv_file);
        // The list is filled in the background and must end with one entry, the copied file.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        assertNotNull(shadowOf(files).getResultIntent());
        // Choosing the file copies it into meiriq-download under its own name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "meiriq-download/mine.ttf").exists());
        // The file screen's result is handed back to the reader, which stores text type 5 and
        // redraws in the new font.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(files).getResultIntent());
        idle();
        assertEquals(5, ReadSettingManager.getInstance().getTextType());
        assertNotEquals(before, width(activity), 0.5f);
    }

    @Test
    public void eyeProtectionOnWithAStrengthThenOff() {
        ChapterActivity activity = open();
        View overlay = activity.findViewById(R.id.v_huyan);
        click(activity, R.id.ll_huyan);
        Dialog huyan = dialog();

        // The first toggle of sw_huyan shows the v_huyan overlay; the second hides it with GONE.
        click(huyan, R.id.sw_huyan);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        stopTracking(huyan.findViewById(R.id.sb_huyan), 70);
        // At strength 70 the overlay's background is the colour HuYanDialog.getColor gives for 70.
        assertEquals(HuYanDialog.getColor(70), ((ColorDrawable) overlay.getBackground()).getColor());
        assertTrue(ReadSettingManager.getInstance().getHuYanIsOpen());
        assertEquals(70, ReadSettingManager.getInstance().getHuYan());

        click(huyan, R.id.sw_huyan);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(ReadSettingManager.getInstance().getHuYanIsOpen());
    }

    @Test
    public void eachReadingHabitIsKeptAndThePageModeReachesTheOpenBook() {
        ChapterActivity activity = open();
        click(activity, R.id.ll_set);
        click(dialog(), R.id.read_setting_tv_more);
        ReadHabitActivity habits = next(activity, ReadHabitActivity.class);
        ReadSettingManager settings = ReadSettingManager.getInstance();

        // The starting values are recorded, so each check only asks that one click flipped its
        // setting.
        boolean volume = settings.isVolumeTurnPage(), full = settings.isFullScreen(), battery = settings.isBattery(),
                any = settings.getAllClick();
        click(habits, R.id.tb_voice);
        click(habits, R.id.tb_system);
        click(habits, R.id.cb_dc);
        click(habits, R.id.cb_any);
        assertEquals(!volume, settings.isVolumeTurnPage());
        assertEquals(!full, settings.isFullScreen());
        assertEquals(!battery, settings.isBattery());
        assertEquals(!any, settings.getAllClick());

        click(habits, R.id.ll_time);
        // tv_five in the time dialog stores 5.
        click(dialog(), R.id.tv_five);
        assertEquals(5, settings.getSharedReadTime());
        click(habits, R.id.ll_page);
        click(dialog(), R.id.tv_shangxia);
        // The choice is made on the habits screen, yet the loader of the still-open reader also
        // reports page mode 4.
        assertEquals(4, settings.getPageMode());
        assertEquals(4, loader(activity).getmPageMode());
        click(habits, R.id.ll_source);
        TextView other = dialog().findViewById(R.id.tv_five);
        click(dialog(), R.id.tv_five);
        // The source saved is the text shown on tv_five, whatever that text is.
        assertEquals(other.getText().toString(), settings.getUpdataSource());
        click(habits, R.id.ll_updata_method);
        click(dialog(), R.id.tv_no);
        // tv_no stores method 2, and the habits screen then shows "无".
        assertEquals(2, settings.getUpdataMethod());
        assertEquals("无", ((TextView) habits.findViewById(R.id.tv_updata_method)).getText().toString());
    }

    /** Opens the swipe menu of the list's first rule and taps its item (0 edit, 1 delete). */
    private static void swipe(Activity rules, int item) {
        RecyclerView list = rules.findViewById(R.id.recycler_view);
        // Laying the list out by hand at 480x800 creates its rows, so getChildAt(0) finds the
        // first one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        row.smoothOpenRightMenu();
        // The menu opens by scrolling, so the loop idles and calls computeScroll, up to 50 rounds,
        // until isMenuOpen.
        for (int i = 0; i < 50 && !row.isMenuOpen(); i++) {
            idle();
            row.computeScroll();
        }
        ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(item).performClick();
        idle();
    }

    private static void confirm(Dialog dialog, int field, String text) {
        EditText edit = dialog.findViewById(field);
        // The field is focused before its text is set, then the dialog's confirm is clicked.
        edit.requestFocus();
        edit.setText(text);
        click(dialog, R.id.confirm);
    }

    @Test
    public void aBookReplaceRuleChangesThePageAnEditChangesItAgainAndDeletingRestoresIt() {
        ChapterActivity activity = open();
        // The unchanged chapter contains 顾师傅 before any rule exists.
        assertTrue(shown(activity).contains("顾师傅"));
        click(activity, R.id.iv_right_2);
        // iv_right_2 opens a popup window, and tv_replace in its content leads to the rule list.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_replace);
        ChapterPurifyActivity rules = next(activity, ChapterPurifyActivity.class);

        click(rules, R.id.iv_add);
        Dialog replace = dialog();
        ((EditText) replace.findViewById(R.id.edt_new_content)).setText("老顾");
        confirm(replace, R.id.edt_content, "顾师傅");
        // The open page changes without reopening the book.
        assertFalse(shown(activity).contains("顾师傅"));
        assertTrue(shown(activity).contains("老顾"));

        swipe(rules, 0);
        // Editing the first rule changes only its replacement, and the page follows.
        confirm(dialog(), R.id.edt_new_content, "顾老人");
        assertTrue(shown(activity).contains("顾老人"));

        swipe(rules, 1);
        assertTrue(shown(activity).contains("顾师傅"));
        // After the delete no rule is left for BOOK_ID with the arguments false and 0.
        assertEquals(0, BookRepository.getInstance().getPurifyAndReplace(BOOK_ID, false, 0).size());
    }

    @Test
    public void aSecondReplaceRuleStartsEmptyAndBothApply() {
        ChapterActivity activity = open();
        // jumpTo opens the rule list directly, without going through the popup.
        ChapterPurifyActivity.jumpTo(activity, "替换", true, BOOK_ID);
        ChapterPurifyActivity rules = next(activity, ChapterPurifyActivity.class);
        for (String[] rule : new String[][]{{"顾师傅", "老顾"}, {"修灯", "补灯"}}) {
            click(rules, R.id.iv_add);
            Dialog replace = dialog();
            // A new dialog is shown each round, and its field is empty even after the first rule
            // was saved.
            assertEquals("", ((EditText) replace.findViewById(R.id.edt_content)).getText().toString());
            ((EditText) replace.findViewById(R.id.edt_new_content)).setText(rule[1]);
            confirm(replace, R.id.edt_content, rule[0]);
        }
        assertTrue(shown(activity).contains("老顾"));
        assertTrue(shown(activity).contains("补灯"));

        // a dialog given a rule's id before it is first shown opens with that rule
        PurifyAndReplace first = BookRepository.getInstance().getPurifyAndReplace(BOOK_ID, false, 0).get(0);
        ReplaceDialog early = new ReplaceDialog(rules, BOOK_ID);
        early.setId(first.getId());
        early.show();
        assertEquals(first.getContentStr(), ((EditText) early.findViewById(R.id.edt_content)).getText().toString());
    }

    @Test
    public void aSecondRegularPurifyRuleStartsEmptyAndBothApply() {
        ChapterActivity activity = open();
        ChapterPurifyActivity.jumpTo(activity, "净化", true, BOOK_ID);
        ChapterPurifyActivity rules = next(activity, ChapterPurifyActivity.class);
        for (String[] rule : new String[][]{{"门口挂着", "两个字。"}, {"叮叮当当", "吃饭了。"}}) {
            click(rules, R.id.iv_add);
            // tv_regular picks the regular kind in a first dialog, which then opens the dialog
            // with edt_star and edt_end.
            click(dialog(), R.id.tv_regular);
            Dialog purify = dialog();
            assertEquals("", ((EditText) purify.findViewById(R.id.edt_star)).getText().toString());
            ((EditText) purify.findViewById(R.id.edt_end)).setText(rule[1]);
            // Each rule is given a start text and an end text; the page must then lack both start
            // texts.
            confirm(purify, R.id.edt_star, rule[0]);
        }
        assertFalse(shown(activity).contains("门口挂着"));
        assertFalse(shown(activity).contains("叮叮当当"));
    }

    @Test
    public void aGlobalPurifyRuleFromTheReadingHabitsChangesThePage() {
        ChapterActivity activity = open();
        click(activity, R.id.ll_set);
        click(dialog(), R.id.read_setting_tv_more);
        ReadHabitActivity habits = next(activity, ReadHabitActivity.class);
        click(habits, R.id.ll_purify);
        ChapterPurifyActivity rules = next(habits, ChapterPurifyActivity.class);

        // The tabs sit inside the first child of view_stype_tab; the second tab is clicked, and
        // performClick returning true shows it had a listener.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) rules.findViewById(R.id.view_stype_tab)).getChildAt(0);
        assertTrue(tabs.getChildAt(1).performClick());
        click(rules, R.id.iv_add);
        click(dialog(), R.id.tv_ordinary);
        Dialog purify = dialog();
        click(purify, R.id.rb_all);
        confirm(purify, R.id.edt_star, "一间矮屋");

        assertFalse(shown(activity).contains("一间矮屋"));
        assertEquals(1, BookRepository.getInstance().getPurifyAndReplace("", true, 1).size());
    }

    @Test
    public void aRuleSpanningParagraphsIsRefusedWithTheDialogsMessage() {
        ChapterActivity activity = open();
        ChapterPurifyActivity.jumpTo(activity, "替换", true, BOOK_ID);
        ChapterPurifyActivity rules = next(activity, ChapterPurifyActivity.class);
        click(rules, R.id.iv_add);
        Dialog replace = dialog();

        // Text that contains a line break spans two paragraphs.
        confirm(replace, R.id.edt_content, "顾师傅\n每到傍晚");

        assertEquals("暂不支持跨段落替换", ShadowToast.getTextOfLatestToast());
        // The dialog stays open and no rule is written.
        assertTrue(replace.isShowing());
        assertEquals(0, BookRepository.getInstance().getmSession().getPurifyAndReplaceDao().count());
    }

    @Test
    public void bookRulesComeBeforeGlobalOnes() {
        ChapterActivity activity = open();
        // The book rule turns 顾师傅 into 老顾, and the global rule turns 老顾 into 顾爷爷.
        PurifyAndReplace book = new PurifyAndReplace();
        book.setBookId(BOOK_ID);
        book.setIsReplace(0);
        book.setIsAll(0);
        book.setIsRegular(0);
        book.setContentStr("顾师傅");
        book.setNewContentStr("老顾");
        PurifyAndReplace global = new PurifyAndReplace();
        global.setBookId("");
        global.setIsReplace(0);
        global.setIsAll(1);
        global.setIsRegular(0);
        global.setContentStr("老顾");
        global.setNewContentStr("顾爷爷");
        // The global rule is saved first, so seeing 顾爷爷 and no 老顾 shows the book rule is applied
        // before it and not in save order.
        BookRepository.getInstance().savePurifyAndReplace(global);
        BookRepository.getInstance().savePurifyAndReplace(book);

        // toAddReplace is called directly so the open page is redrawn with the saved rules.
        activity.toAddReplace();
        idle();

        assertTrue(shown(activity).contains("顾爷爷"));
        assertFalse(shown(activity).contains("老顾"));
    }
}
