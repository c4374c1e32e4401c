/*
 * Tests ChapterActivity's read-aloud features on book "1001", with DeviceTextToSpeech installed in
 * place of Robolectric's usual TextToSpeech shadow. For the system engine a test opens the menu,
 * picks the engine in the play dialog and answers the voice data check. It then steps utterances
 * one at a time with speakNext() and checks curParagraph, isRead, page position and the spoken
 * text against the drawn page. The xunfei engine path is driven only by advancing the main looper
 * clock and sampling page and paragraph in hearXunfei. shelve() stores rules, the book and the TTS
 * preferences before each test; close() destroys every controller and clears the installed
 * property.
 */
package com.jallavik.pocketbook.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.cloud.SpeechUtility;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.BookManager;
import com.jallavik.pocketbook.util.SharedPreferencesUtil;
import com.jallavik.pocketbook.view.dialog.ChapterTTSOpenDialog;
import com.jallavik.pocketbook.view.dialog.ChapterTTSStypeDialog;
import com.jallavik.pocketbook.view.dialog.ErrorTTSDialog;
import com.jallavik.pocketbook.view.pages.PageLoader;
import com.jallavik.pocketbook.view.pages.ShowLine;
import com.jallavik.standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Reading aloud in a book opened from the stand-in's novel site: the system engine, iFlytek's stand-in, the timer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReadAloudTest.DeviceTextToSpeech.class)
public class ReadAloudTest {
    /**
     * Same book as ChapterActivityTest's default, shelved here under id "1001".
     */
    private static final String NAME = "青灯夜话", AUTHOR = "林雨";

    /**
     * The host's engine as Robolectric shadows it (it records what is spoken), but as on a device: it comes up by
     * itself, speaks its queue only as far as the test lets it, and stop() drops the queue.
     */
    @Implements(TextToSpeech.class)
    public static class DeviceTextToSpeech extends ShadowTextToSpeech {
        /**
         * Utterance ids in the order speak() received them; speakNext takes from the front, and
         * tests check its emptiness after a stop.
         */
        final List<String> queue = new ArrayList<>();

        @Implementation
        protected int initTts() {
            // onInit is posted rather than called, so it runs on a later main looper idle, after
            // the constructor and the reader's setup have returned.
            new Handler(Looper.getMainLooper()).post(() -> getOnInitListener().onInit(TextToSpeech.SUCCESS));
            return TextToSpeech.SUCCESS;
        }

        @Implementation
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            queue.add(utteranceId);
            // The text is still recorded by the parent shadow, which is what getSpokenTextList
            // returns.
            return super.speak(text, queueMode, params, null);
        }

        @Implementation
        protected int stop() {
            // Clearing first means a stopped engine has nothing left for speakNext to deliver.
            queue.clear();
            return super.stop();
        }

        /** The engine speaks the next paragraph of its queue. */
        void speakNext() {
            // Reports onStart then onDone for one utterance, as an engine finishing it would.
            // Called on an empty queue, remove(0) throws IndexOutOfBoundsException.
            String id = queue.remove(0);
            getUtteranceProgressListener().onStart(id);
            getUtteranceProgressListener().onDone(id);
        }
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Host activity the book is opened from; created once per test instance and reused for
     * reopens.
     */
    private Activity shelf;

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.startAndRoute();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
    }

    /** The site rules and the book on the shelf with its catalogue, as ChapterActivityTest has them. */
    @Before
    public void shelve() throws Exception {
        SearchTest.storeRules();
        // Clears stored book records so a position saved by an earlier test does not change where
        // the book opens.
        BookRepository.getInstance().getmSession().getBookRecordBeanDao().deleteAll();
        ChapterActivityTest.shelve("1001", NAME, AUTHOR);
        ReadSettingManager.getInstance().setPageMode(3);
        // not the first time, the default speeds
        SharedPreferencesUtil.getInstance().putInt("isSettingTTS", 1);
        SharedPreferencesUtil.getInstance().putFloat("SpeechRate", 0);
        SharedPreferencesUtil.getInstance().putInt("speed_preference", 50);
        // Share state starts at 0; the share gate test checks that it stays there.
        SharedPreferencesUtil.getInstance().putInt("isShareChapter", 0);
        // Marks the xunfei engine as installed; the not-installed test overrides it with "false".
        System.setProperty(SpeechUtility.INSTALLED_PROPERTY, "true");
    }

    @After
    public void close() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Cleared so the property does not reach other test classes in the same JVM.
        System.clearProperty(SpeechUtility.INSTALLED_PROPERTY);
    }

    private ChapterActivity open() {
        return open(NAME, AUTHOR);
    }

    private ChapterActivity open(String name, String author) {
        if (shelf == null) {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            controllers.add(controller);
            shelf = controller.get();
        }
        ChapterActivity.startActivity(shelf, name, author, false);
        ActivityController<ChapterActivity> controller =
                Robolectric.buildActivity(ChapterActivity.class, shadowOf(shelf).getNextStartedActivity()).setup();
        controllers.add(controller);
        ChapterActivity activity = controller.get();
        // Same readiness check as ChapterActivityTest.open: finished status and a current page.
        waitFor(() -> activity.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH && activity.mPageLoader.getmCurPage() != null);
        return activity;
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of 20 ms main looper time plus 20 ms real sleep, about 10 s, so fetch
        // threads can finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The latest dialog, once on screen (a click before that would leave ButterKnife's clicks off). */
    private static Dialog shown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if no dialog came up, rather than clicking a hidden one.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The menu, its play button and the engine chosen in the dialog it opens. */
    private static void choose(ChapterActivity activity, int engine) {
        tapCenter(activity);
        // A centre tap when not reading must show the top menu, where the play button is.
        assertEquals(View.VISIBLE, activity.mAblTopMenu.getVisibility());
        activity.iv_play.performClick();
        Dialog dialog = shown();
        // The play button opens the engine choice dialog; the given view id selects the engine.
        assertTrue(dialog instanceof ChapterTTSStypeDialog);
        dialog.findViewById(engine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system engine chosen and its voice data found good: the engine, come up. */
    private static DeviceTextToSpeech system(ChapterActivity activity) {
        choose(activity, R.id.tv_system_tts);
        answerVoiceCheck(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        // Because the class config installs DeviceTextToSpeech, extracting the shadow of the
        // latest engine yields it.
        return Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private static void answerVoiceCheck(ChapterActivity activity, int result) {
        Intent check = shadowOf(activity).getNextStartedActivity();
        // The reader asks for a voice data check by starting an activity for result; this checks
        // that request.
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        // Delivers the check's result code to the reader as if that activity had returned; idling
        // then runs the posted onInit.
        shadowOf(activity).receiveResult(check, result, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap in the middle of the page: the menu, or while reading aloud its panel. */
    private static void tapCenter(ChapterActivity activity) {
        View page = activity.mPvPage;
        long down = SystemClock.uptimeMillis();
        // DOWN then UP at the page centre with one down time, i.e. a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down, action, page.getWidth() / 2f, page.getHeight() / 2f, 0);
            page.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The text of the shown page, line by line as drawn. */
    private static String pageText(ChapterActivity activity) {
        StringBuilder text = new StringBuilder();
        for (ShowLine line : activity.mPageLoader.getShowLineList()) {
            // Joined without separators; utterances keep their line breaks, so joined speech
            // equals this text exactly.
            text.append(line.getLineData());
        }
        return text.toString();
    }

    @Test
    public void systemSpeechReadsEachParagraphOfThePageOnceInOrderWithItsHighlightThenTheNextPage() {
        // 0 makes this the first read-aloud use, so the settings hint appears.
        SharedPreferencesUtil.getInstance().putInt("isSettingTTS", 0);
        ChapterActivity activity = open();
        String first = pageText(activity);
        DeviceTextToSpeech tts = system(activity);
        // the first time, the settings hint; starting from it reads the page
        Dialog hint = shown();
        assertTrue(hint instanceof ErrorTTSDialog);
        hint.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Copied now, because the live list grows once the next page is queued.
        List<String> page = new ArrayList<>(tts.getSpokenTextList());
        assertEquals(first, String.join("", page));
        for (int i = 0; i < page.size(); i++) {
            // a paragraph ends at a line break, the page's last one may end without
            int end = page.get(i).indexOf('\n');
            // An utterance may hold a line break only as its last character, and only the page's
            // last one may lack it. For example "ab\n" has end 2 = length − 1.
            assertTrue(page.get(i), end == -1 ? i == page.size() - 1 : end == page.get(i).length() - 1);
        }
        tts.speakNext();
        // After the first utterance finishes curParagraph is 0, after the second 1, so it follows
        // the paragraph being spoken.
        assertEquals(0, activity.curParagraph);
        tts.speakNext();
        assertEquals(1, activity.curParagraph);
        for (int i = 2; i < page.size(); i++) {
            tts.speakNext();
        }
        // Finishing the page's last utterance turns to page 1 and queues its text, which must
        // match the new page exactly.
        assertEquals(1, activity.mPageLoader.getPagePos());
        List<String> spoken = tts.getSpokenTextList();
        assertEquals(pageText(activity), String.join("", spoken.subList(page.size(), spoken.size())));
        assertTrue(ChapterActivity.isRead);
    }

    @Test
    public void systemSpeechTurnsThePageLeavingThePanelAsTheUserLeftIt() {
        ChapterActivity activity = open();
        DeviceTextToSpeech tts = system(activity);
        tapCenter(activity);
        assertEquals(View.VISIBLE, activity.ll_speek.getVisibility());
        // The count is taken once from the starting queue, so the loop finishes exactly this page
        // even after the next page refills the queue.
        for (int i = tts.queue.size(); i > 0; i--) {
            tts.speakNext();
        }
        assertEquals(1, activity.mPageLoader.getPagePos());
        // The panel the user opened stays open across the automatic page turn.
        assertEquals(View.VISIBLE, activity.ll_speek.getVisibility());
        assertTrue(ChapterActivity.isRead);
    }

    /** A book open at its third chapter, the last of those opening it fetched: the fourth is not cached yet. */
    private ChapterActivity openBeforeAChapterToFetch() {
        // A second book, id "1004", under its own name and author.
        BookInfo book = ChapterActivityTest.shelve("1004", "星河渡口", "白露");
        ChapterActivity activity = open("星河渡口", "白露");
        // Opening caches chapters up to the third; the test waits for that before moving.
        waitFor(() -> BookManager.isChapterCached(book, "第三章 雾起"));
        activity.mTvNextChapter.performClick();
        // Two next-chapter clicks reach chapter index 2, the third chapter; the fourth must still
        // be uncached.
        activity.mTvNextChapter.performClick();
        assertFalse(BookManager.isChapterCached(book, "第四章 星落"));
        return activity;
    }

    @Test
    public void systemSpeechGoesOnIntoAChapterThatHadToBeFetched() {
        ChapterActivity activity = openBeforeAChapterToFetch();
        DeviceTextToSpeech tts = system(activity);
        // Speaks until reading leaves chapter index 2, which needs the fourth chapter to be
        // fetched.
        while (activity.mPageLoader.getChapterPos() == 2) {
            tts.speakNext();
        }
        int heard = tts.getSpokenTextList().size();
        // New utterances appear only once the fetched chapter is loaded; they must be exactly the
        // new page's text.
        waitFor(() -> tts.getSpokenTextList().size() > heard);
        List<String> spoken = tts.getSpokenTextList();
        assertEquals(pageText(activity), String.join("", spoken.subList(heard, spoken.size())));
        assertTrue(ChapterActivity.isRead);
    }

    @Test
    public void playAfterAPauseTakenWhileAChapterWasFetchedReadsItsPageFromTheStart() {
        ChapterActivity activity = openBeforeAChapterToFetch();
        DeviceTextToSpeech tts = system(activity);
        while (activity.mPageLoader.getChapterPos() == 2) {
            tts.speakNext();
        }
        // Pausing while the chapter is being fetched must keep the loaded page from being spoken.
        activity.mImgState.performClick();
        int heard = tts.getSpokenTextList().size();
        waitFor(() -> activity.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        // Nothing was added to the spoken list between the pause and the finished load.
        assertEquals(heard, tts.getSpokenTextList().size());
        activity.mImgState.performClick();
        List<String> spoken = tts.getSpokenTextList();
        // Play then speaks the whole page from its first paragraph.
        assertEquals(pageText(activity), String.join("", spoken.subList(heard, spoken.size())));
    }

    @Test
    public void aJumpOfTheUsersToAChapterBeingFetchedStopsSpeech() {
        ChapterActivity activity = openBeforeAChapterToFetch();
        DeviceTextToSpeech tts = system(activity);
        // The user's own jump into the unfetched chapter, unlike the automatic one, ends reading
        // and empties the queue.
        activity.mTvNextChapter.performClick();
        waitFor(() -> activity.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertFalse(ChapterActivity.isRead);
        assertTrue(tts.queue.isEmpty());
    }

    @Test
    public void systemSpeechPausesResumesAtTheParagraphAndExits() {
        ChapterActivity activity = open();
        DeviceTextToSpeech tts = system(activity);
        List<String> page = new ArrayList<>(tts.getSpokenTextList());
        tts.speakNext();
        // After two utterances curParagraph is 1.
        tts.speakNext();

        activity.mImgState.performClick();
        assertTrue(tts.isStopped());
        assertTrue(tts.queue.isEmpty());
        activity.mImgState.performClick();
        List<String> spoken = tts.getSpokenTextList();
        // Resuming speaks again from paragraph 1, the one in progress at the pause, to the page's
        // end.
        assertEquals(page.subList(1, page.size()), spoken.subList(page.size(), spoken.size()));

        activity.tv_exit.performClick();
        // Exit shuts the engine down and ends reading.
        assertTrue(tts.isShutdown());
        assertFalse(ChapterActivity.isRead);
    }

    @Test
    public void systemSpeechSpeedIsSetFromThePanelAndKept() {
        ChapterActivity activity = open();
        DeviceTextToSpeech tts = system(activity);
        tapCenter(activity);
        assertEquals(View.VISIBLE, activity.ll_speek.getVisibility());
        activity.sb_read_speek.setProgress(20);
        // Slider progress 20 is stored as speech rate 2.0.
        assertEquals(2.0f, SharedPreferencesUtil.getInstance().getFloat("SpeechRate"), 0);
        // the engine is started again at the new speed, from the page's start
        answerVoiceCheck(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        assertTrue(tts.isShutdown());
        DeviceTextToSpeech again = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The new engine reads the current page from its start.
        assertEquals(pageText(activity), String.join("", again.getSpokenTextList()));

        activity.tv_exit.performClick();
        // After exiting and reopening, the slider shows the kept progress of 20.
        assertEquals(20, open().sb_read_speek.getProgress());
    }

    /** A drag of the speed slider over several steps: the engine is started again once, when it is let go. */
    @Test
    public void draggingTheSpeedSliderStartsTheEngineAgainOnce() {
        ChapterActivity activity = open();
        system(activity);
        tapCenter(activity);
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.sb_read_speek;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Touch points step across the bar at 20%, 40%, 60% and 80% of its width for DOWN,
            // MOVE, MOVE, UP.
            MotionEvent event = MotionEvent.obtain(down, down, actions[i], bar.getWidth() * (0.2f + 0.2f * i), bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        answerVoiceCheck(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        // After the single check is answered, no second check has been started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** The system engine calls back from a thread of its own: the page is turned on the main thread. */
    @Test
    public void systemSpeechFromTheEnginesThreadTurnsThePageOnTheMainThread() throws Exception {
        ChapterActivity activity = open();
        DeviceTextToSpeech tts = system(activity);
        int paragraphs = tts.queue.size();
        Thread engine = new Thread(() -> {
            for (int i = 0; i < paragraphs; i++) {
                // All of the page's utterances finish on this separate thread, as engine callbacks
                // arrive off the main thread.
                tts.speakNext();
            }
        });
        engine.start();
        engine.join();
        // The page has not turned yet: the turn is posted to the main looper.
        assertEquals(0, activity.mPageLoader.getPagePos());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper runs the posted turn.
        assertEquals(1, activity.mPageLoader.getPagePos());
    }

    @Test
    public void missingVoiceDataOffersToInstallIt() {
        ChapterActivity activity = open();
        choose(activity, R.id.tv_system_tts);
        answerVoiceCheck(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA);
        android.app.AlertDialog offer = (android.app.AlertDialog) shown();
        // Accepting the offer must start the platform's install-voice-data action.
        offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Steps the stand-in's speech until it has begun `count` paragraphs; returns them as page:paragraph. */
    private static List<String> hearXunfei(ChapterActivity activity, int count) {
        List<String> heard = new ArrayList<>();
        String last = null;
        // At most 2000 steps of 100 ms, 200 s of virtual time; may return fewer than count entries
        // if that runs out. An entry is added only when reading and when page:paragraph changes,
        // so a pause adds nothing.
        for (int i = 0; i < 2000 && heard.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String now = ChapterActivity.isRead ? activity.mPageLoader.getPagePos() + ":" + activity.curParagraph : null;
            if (now != null && !now.equals(last)) {
                heard.add(last = now);
            }
        }
        return heard;
    }

    @Test
    public void iflytekReadsTheParagraphsInOrderThenTheNextPagePausesResumesAndKeepsItsSpeed() {
        ChapterActivity activity = open();
        String text = pageText(activity);
        // Paragraphs are line breaks plus one when the text does not end with one; "a\nb\nc" gives
        // 3, "a\nb\n" gives 2.
        int paragraphs = text.length() - text.replace("\n", "").length() + (text.endsWith("\n") ? 0 : 1);
        choose(activity, R.id.tv_xunfei_tts);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < paragraphs; i++) {
            expected.add("0:" + i);
        }
        expected.add("1:0");
        expected.add("1:1");
        // Every paragraph of page 0 in order, then the first two of page 1.
        assertEquals(expected, hearXunfei(activity, paragraphs + 2));

        activity.imgBaiduState.performClick();
        // Five minutes of paused time must not move the paragraph.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(1, activity.curParagraph);
        activity.imgBaiduState.performClick();
        // A new call starts with no last value, so 1:1 is recorded again; reading resumes at the
        // paused paragraph, then goes on to 1:2.
        assertEquals(List.of("1:1", "1:2"), hearXunfei(activity, 2));

        tapCenter(activity);
        // While reading with this engine, a centre tap shows its own panel.
        assertEquals(View.VISIBLE, activity.llBaiduTtsSpeek.getVisibility());
        activity.sbBaiduReadSpeek.setProgress(80);
        activity.tvBaiduExit.performClick();
        assertFalse(ChapterActivity.isRead);
        // The xunfei speed of 80 is kept across exit and reopen.
        assertEquals(80, open().sbBaiduReadSpeek.getProgress());
    }

    @Test
    public void iflytekNotInstalledOpensItsDownload() {
        System.setProperty(SpeechUtility.INSTALLED_PROPERTY, "false");
        ChapterActivity activity = open();
        choose(activity, R.id.tv_xunfei_tts);
        // Choosing the engine when it is marked not installed shows this toast instead of reading.
        assertEquals("本地朗读需要讯飞语记,跳转下载中...", ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // A VIEW intent opens the engine's component address; reading never starts.
        assertEquals(SpeechUtility.getUtility().getComponentUrl(), download.getDataString());
        assertFalse(ChapterActivity.isRead);
    }

    @Test
    public void theTimerStopsReadingAtZeroWithEitherEngine() {
        ChapterActivity activity = open();
        DeviceTextToSpeech tts = system(activity);
        activity.mImgTtsTimer.performClick();
        shown().findViewById(R.id.tv_15).performClick();
        // Picking the 15-minute option starts a countdown; 14:59 shows it has begun.
        waitFor(() -> "14:59".equals(activity.mImgTtsTimer.getText().toString()));
        // the last two seconds of it
        activity.toSetTimer(2);
        waitFor(() -> "00:00".equals(activity.mImgTtsTimer.getText().toString()));
        // At zero the system engine is stopped with nothing left in its queue.
        assertTrue(tts.isStopped());
        assertTrue(tts.queue.isEmpty());
        activity.tv_exit.performClick();

        // The same reader then reads with the xunfei engine, which must be speaking before its
        // timer is set.
        choose(activity, R.id.tv_xunfei_tts);
        assertEquals(2, hearXunfei(activity, 2).size());
        activity.imgBaiduTtsTimer.performClick();
        activity.toSetTimer(2);
        waitFor(() -> "00:00".equals(activity.imgBaiduTtsTimer.getText().toString()));
        int at = activity.curParagraph;
        // After its timer reaches zero, five more minutes must not advance the paragraph.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(at, activity.curParagraph);
    }

    /** The share gate as the code has it (nothing in the reader opens it): an unconfirmed share unlocks nothing. */
    @Test
    public void aShareTheStandInDoesNotConfirmUnlocksNothing() {
        ChapterActivity activity = open();
        // The gate dialog is shown directly on the open reader.
        ChapterTTSOpenDialog gate = new ChapterTTSOpenDialog(activity);
        gate.show();
        shown().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("操作取消", ShadowToast.getTextOfLatestToast());
        // A cancelled share leaves the stored share state at 0, and no engine choice dialog
        // follows.
        assertEquals(0, SharedPreferencesUtil.getInstance().getInt("isShareChapter", 0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChapterTTSStypeDialog);
    }
}
