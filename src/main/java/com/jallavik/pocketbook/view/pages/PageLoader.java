/*
 * Holds one book's chapter list and the current chapter's text and pages, and draws the current
 * page into bitmaps that PageView supplies. Opening goes from openBook to the subclass's
 * loadCategory, then openChapter and loadChapter, which either asks the listener to fetch uncached
 * chapters or reads the text, applies the purify and replace rules and paginates once the display
 * size is known. next and prev save the previous state so pageCancel can undo a turn the user
 * abandoned. Reader settings live in ReadSettingManager: each setter writes there, and relayout
 * reads them again and repaginates, keeping the first character of the current page in view.
 */
package com.jallavik.pocketbook.view.pages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.BookRecordBean;
import com.jallavik.pocketbook.bean.PurifyAndReplace;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.ScreenUtils;
import com.jallavik.pocketbook.util.StringUtils;
import com.jallavik.pocketbook.util.TypeFaceUtils;
import com.jallavik.pocketbook.view.dialog.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The reader engine: the book's chapters, the current chapter split into pages by the reader
 * settings, the page drawn into PageView's bitmaps, page and chapter moves, and the reading record.
 * Subclasses say where the chapter list and the chapter text come from.
 */
public abstract class PageLoader {
    /**
     * LOADING covers both waiting for the chapter list and waiting for a chapter's text. FINISH
     * means the text has been read, with pages once the display size is known. ERROR makes onDraw
     * show the failure message.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    /** Built-in backgrounds, in the order of the swatches nb_read_bg_1..6. */
    private static final String[] BG_COLORS = {"#E9DFC7", "#F5F5F0", "#CCE8CF", "#DCE3EE", "#F2E1E1", "#D6CEBF"};

    public PageView mPageView;
    public Dialog dialog;
    protected Context mContext;
    protected BookInfo mCollBook;
    protected List<TxtChapter> mChapterList = new ArrayList<>();
    /**
     * Starts as a listener with only the default no-op methods, so calls need no null check before
     * setOnPageChangeListener runs.
     */
    protected OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
    };
    Paint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * True once openBook has run loadCategory. A second openBook while it is true keeps the
     * current page instead of the saved record.
     */
    private boolean isBookOpen;
    private int mStatus = STATUS_LOADING;
    private int mPageMode;
    private int mCurChapterPos;
    private String mCurText;
    private List<TxtPage> mCurPageList;
    private TxtPage mCurPage;
    /** Page to show once the chapter is paginated (Integer.MAX_VALUE: its last page). */
    private int mRestorePagePos;
    /** When not -1, the page holding this body character is shown instead. */
    private int mRestoreChars = -1;
    /**
     * Cache of the current page's laid-out lines with their character boxes. mShowLinesPage
     * records which page the cache belongs to, so getShowLineList recomputes it only after the
     * page object changes.
     */
    private List<ShowLine> mShowLines = new ArrayList<>();
    private TxtPage mShowLinesPage;

    // state before the last next()/prev(), brought back by pageCancel()
    private int mCancelChapterPos, mCancelStatus, mCancelRestorePagePos;
    private String mCancelText;
    private List<TxtPage> mCancelPageList;
    /**
     * Only one level is kept: each next() or prev() that moves overwrites the whole set, so
     * pageCancel can undo only the most recent turn.
     */
    private TxtPage mCancelPage;

    /**
     * The display size comes from setDisplaySize. Until then it is 0, both visible sizes are
     * negative, and paginate does nothing.
     */
    private int mDisplayWidth, mDisplayHeight, mVisibleWidth, mVisibleHeight;
    /**
     * Pixel values that readSettings derives from the settings; line and paragraph spacing are
     * each half of the setting converted from dp.
     */
    private int mMarginWidth, mMarginTop, mLineSpace, mParaSpace;
    private final int mTipSize = ScreenUtils.dpToPx(12);
    private final int mTipMargin = ScreenUtils.dpToPx(10);
    private int mBgColor;
    private Bitmap mBgImage;
    /**
     * Shown in the footer only when the battery setting is on; it stays 100 until updateBattery is
     * called.
     */
    private int mBatteryLevel = 100;
    /**
     * Seconds left before the automatic page turn; 0 or less hides the countdown.
     */
    private int mAutoTime;

    public PageLoader(Context context, PageView pageView, BookInfo collBook) {
        mContext = context;
        mPageView = pageView;
        mCollBook = collBook;
        dialog = new LoadingDialog(context);
        // This runs before setDisplaySize, so only the paints and spacings take effect; the
        // background bitmap waits until a display size is known.
        readSettings();
        mPageMode = ReadSettingManager.getInstance().getPageMode();
        mPageView.setPageMode(mPageMode);
    }

    /** Puts the book's chapters into mChapterList and then calls openChapter(). */
    protected abstract void loadCategory();

    protected abstract boolean hasChapterData(TxtChapter chapter);

    protected abstract String getChapterText(TxtChapter chapter) throws IOException;

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Opens the book at its reading record; a book already open (a catalogue read again) stays at
     * its page.
     */
    public void openBook(BookInfo collBook) {
        mCollBook = collBook;
        if (!isBookOpen) {
            // The record is keyed by the book's id as a string; with no record, reading starts at
            // chapter 0, page 0.
            BookRecordBean record = BookRepository.getInstance().getBookRecord(collBook.getId() + "");
            mCurChapterPos = record == null ? 0 : record.getChapter();
            mRestorePagePos = record == null ? 0 : record.getPagePos();
        } else if (mCurPage != null) {
            // Reopening keeps the page index and leaves the chapter index as it is.
            mRestorePagePos = mCurPage.position;
        }
        mRestoreChars = -1;
        mStatus = STATUS_LOADING;
        // Set back to true right after loadCategory returns, even when the subclass is still
        // parsing on its own thread.
        isBookOpen = false;
        loadCategory();
        isBookOpen = true;
    }

    public boolean isBookOpen() {
        return isBookOpen;
    }

    public void closeBook() {
        isBookOpen = false;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A new list instead of clear(): getmChapterList and onCategoryFinish hand out this same
        // object, so clearing it would also empty the list a caller holds.
        mChapterList = new ArrayList<>();
        mCurPageList = null;
        mCurPage = null;
        mCurText = null;
    }

    /**
     * Only the list: its callers open the chapter themselves (openBook, skipToChapter, refreshPage),
     * so opening it here too would ask for a chapter still loading a second time.
     */
    public void setChapterList(List<BookChapterBean> beans) {
        List<TxtChapter> list = new ArrayList<>();
        // A null list gives an empty chapter list, which loadChapter treats as still loading.
        if (beans != null) {
            for (BookChapterBean bean : beans) {
                TxtChapter chapter = new TxtChapter();
                chapter.bookId = bean.getBookId();
                chapter.title = bean.getName();
                chapter.link = bean.getUrl();
                chapter.siteId = bean.getSiteid();
                list.add(chapter);
            }
        }
        mChapterList = list;
    }

    public List<TxtChapter> getmChapterList() {
        return mChapterList;
    }

    /**
     * Loads and paginates the current chapter (or asks for it through onLoadChapter) and draws it.
     */
    public void openChapter() {
        loadChapter();
        mPageView.drawCurPage(false);
    }

    private void loadChapter() {
        // The old text and pages are cleared first, so onDraw shows the loading message until this
        // chapter is ready.
        mCurPageList = null;
        mCurPage = null;
        mCurText = null;
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_LOADING;
            return;
        }
        // Clamped so that a saved position beyond a shorter list opens the last chapter; position
        // 120 with 100 chapters becomes 99.
        mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, mChapterList.size() - 1));
        mPageChangeListener.onChapterChange(mCurChapterPos);
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        if (!hasChapterData(chapter)) {
            mStatus = STATUS_LOADING;
            dialog.show();
            // the current chapter first, as ReadPresenter reports only on that one
            int end = Math.min(mCurChapterPos + 3, mChapterList.size());
            // A copy of the sublist is passed, so later changes to mChapterList don't reach the
            // listener's list. At position 98 of 100 chapters, end is 100 and two chapters are
            // requested.
            mPageChangeListener.onLoadChapter(new ArrayList<>(mChapterList.subList(mCurChapterPos, end)), mCurChapterPos);
            // a turn to a chapter still being fetched is reported at once (a user's stops reading aloud)
            pageChanged();
            return;
        }
        try {
            // The purify and replace rules run on the raw text before pagination, so page breaks
            // follow the cleaned text.
            mCurText = applyRules(getChapterText(chapter));
        } catch (IOException e) {
            // A failed read leaves mCurText null, so the error message is drawn in place of the
            // page.
            mStatus = STATUS_ERROR;
            mPageChangeListener.onError();
            return;
        }
        mStatus = STATUS_FINISH;
        paginate();
        // The dialog was shown when this chapter had to be fetched; it closes once the text has
        // been read.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The book's own rules, then the rules for all books: replace, then purify.
     */
    private String applyRules(String text) {
        BookRepository repository = BookRepository.getInstance();
        List<PurifyAndReplace> rules = new ArrayList<>();
        // For each flag value, rules with the second argument false are queried before those with
        // true, giving the order (0,false), (0,true), (1,false), (1,true).
        for (int isReplace = 0; isReplace < 2; isReplace++) {
            rules.addAll(repository.getPurifyAndReplace(mCollBook.getBookId(), false, isReplace));
            rules.addAll(repository.getPurifyAndReplace(mCollBook.getBookId(), true, isReplace));
        }
        for (PurifyAndReplace rule : rules) {
            if (rule.getIsRegular() == 1) {
                if (!TextUtils.isEmpty(rule.getStarStr()) && !TextUtils.isEmpty(rule.getEndStr())) {
                    // A rule of the regular type deletes everything from the start marker to the
                    // nearest end marker on the same line, both markers included; the markers are
                    // quoted so they match literally. With start "[" and end "]", "a[ad]b" becomes
                    // "ab".
                    text = text.replaceAll(Pattern.quote(rule.getStarStr()) + "[^\\n]*?" + Pattern.quote(rule.getEndStr()), "");
                }
            } else if (!TextUtils.isEmpty(rule.getContentStr())) {
                // Other rules replace every literal occurrence. Only a rule with isReplace 0 and
                // non-null new text substitutes it; every other rule deletes the text.
                String to = rule.getIsReplace() == 0 && rule.getNewContentStr() != null ? rule.getNewContentStr() : "";
                text = text.replace(rule.getContentStr(), to);
            }
        }
        return text;
    }

    /**
     * Splits mCurText into pages once the display size is known.
     */
    private void paginate() {
        // With no text, or before the display size is known, there is nothing to lay out; mCurPage
        // stays null, and the relayout called from setDisplaySize paginates later.
        if (mCurText == null || mVisibleWidth <= 0 || mVisibleHeight <= 0) {
            return;
        }
        mCurPageList = layout(mChapterList.get(mCurChapterPos).getTitle(), mCurText);
        int pos = mRestorePagePos;
        // Pages come in increasing charStart order, so the last page starting at or before the
        // offset wins. Pages starting at 0, 480 and 950 with a restore offset of 700 give page 1.
        if (mRestoreChars >= 0) {
            for (TxtPage page : mCurPageList) {
                if (page.charStart <= mRestoreChars) {
                    pos = page.position;
                }
            }
        }
        // The clamp turns Integer.MAX_VALUE from prev() into the last page, and also maps a saved
        // page past the end to the last page.
        mCurPage = mCurPageList.get(Math.max(0, Math.min(pos, mCurPageList.size() - 1)));
        // Restore targets are used once and then reset, so a later repagination doesn't jump back
        // to them.
        mRestorePagePos = 0;
        mRestoreChars = -1;
        mPageChangeListener.onPageCountChange(mCurPageList.size());
        pageChanged();
    }

    /**
     * Paragraphs are trimmed and indented, then wrapped to the visible width; a page takes lines
     * while they fit in the visible height. The title's lines open the first page.
     */
    List<TxtPage> layout(String title, String text) {
        List<TxtPage> pages = new ArrayList<>();
        TxtPage page = newPage(title, 0, 0);
        String[] paragraphs = text.split("\n");
        int used = 0;
        int chars = 0;
        // p = -1 stands for the title, handled as one more paragraph with the title paint and no
        // indent.
        for (int p = -1; p < paragraphs.length; p++) {
            // Strips leading and trailing whitespace, including the ideographic space, so blank
            // lines disappear and an indent already in the text is not doubled.
            String para = (p < 0 ? (title == null ? "" : title) : paragraphs[p]).replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (para.isEmpty()) {
                continue;
            }
            Paint paint = p < 0 ? mTitlePaint : mTextPaint;
            int size = (int) paint.getTextSize();
            if (p >= 0) {
                // Two ideographic spaces indent each body paragraph. They also count in chars, so
                // charStart offsets refer to the indented laid-out text, not to the raw chapter
                // text.
                para = "\u3000\u3000" + para;
            }
            while (para.length() > 0) {
                // A new page starts when the next line would pass the visible height. A page with
                // no lines takes the line anyway, so a line taller than the page cannot loop
                // forever.
                if (used + size > mVisibleHeight && !page.lines.isEmpty()) {
                    pages.add(page);
                    page = newPage(title, pages.size(), chars);
                    used = 0;
                }
                // breakText returns how many characters fit in the visible width; taking at least
                // 1 ensures progress even when not one character fits.
                int n = Math.max(1, paint.breakText(para, true, mVisibleWidth, null));
                String line = para.substring(0, n);
                para = para.substring(n);
                // The paragraph's last line carries a "\n", which drawLines uses to add paragraph
                // spacing and which marks the paragraph end in each Line.
                page.lines.add(para.isEmpty() ? line + "\n" : line);
                if (p < 0) {
                    page.titleLines++;
                } else {
                    // Only body characters advance chars, so charStart does not count the title.
                    chars += n;
                }
                // Each line takes its text size plus the line spacing, plus the paragraph spacing
                // after a paragraph's last line. With size 48, line spacing 12 and paragraph
                // spacing 20, a three-line paragraph uses 60 + 60 + 80 = 200 px.
                used += size + mLineSpace + (para.isEmpty() ? mParaSpace : 0);
            }
        }
        // The last page is added if it has lines, and an empty chapter still gets one empty page,
        // so the returned list is never empty.
        if (!page.lines.isEmpty() || pages.isEmpty()) {
            pages.add(page);
        }
        return pages;
    }

    private TxtPage newPage(String title, int position, int charStart) {
        TxtPage page = new TxtPage();
        page.title = title;
        page.position = position;
        page.charStart = charStart;
        page.lines = new ArrayList<>();
        return page;
    }

    /**
     * Draws the page's lines (when canvas is not null) and returns them with each character's place.
     */
    private List<ShowLine> drawLines(Canvas canvas, TxtPage page) {
        List<ShowLine> showLines = new ArrayList<>();
        // y is the top of the current line; drawText is given y + size as the baseline.
        int y = mMarginTop;
        int index = 0;
        // When this setting is on, each line is converted to traditional characters before it is
        // drawn and measured, so the character positions fit the converted text.
        boolean fan = ReadSettingManager.getInstance().getFan();
        for (int i = 0; i < page.lines.size(); i++) {
            String line = page.lines.get(i);
            Paint paint = i < page.titleLines ? mTitlePaint : mTextPaint;
            int size = (int) paint.getTextSize();
            String text = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            if (fan) {
                text = ZhConverterUtil.toTraditional(text);
            }
            if (canvas != null) {
                canvas.drawText(text, mMarginWidth, y + size, paint);
            }
            // Widths are measured on the text without the trailing newline, so the character boxes
            // match what is drawn.
            float[] widths = new float[text.length()];
            paint.getTextWidths(text, widths);
            ShowLine showLine = new ShowLine();
            showLine.setLineData(line);
            showLine.CharsData = new ArrayList<>();
            float x = mMarginWidth;
            for (int c = 0; c < text.length(); c++) {
                ShowChar showChar = new ShowChar();
                showChar.chardata = text.charAt(c);
                // The index runs across the whole page, starting from 0 at the first title
                // character.
                showChar.Index = index++;
                showChar.charWidth = widths[c];
                int left = (int) x;
                int right = (int) (x + widths[c]);
                showChar.TopLeftPosition = new Point(left, y);
                showChar.TopRightPosition = new Point(right, y);
                showChar.BottomLeftPosition = new Point(left, y + size);
                showChar.BottomRightPosition = new Point(right, y + size);
                showLine.CharsData.add(showChar);
                x += widths[c];
            }
            showLines.add(showLine);
            // This must advance exactly as layout counts heights, or the drawn lines would not fit
            // the space layout gave the page.
            y += size + mLineSpace + (line.endsWith("\n") ? mParaSpace : 0);
        }
        return showLines;
    }

    public List<ShowLine> getShowLineList() {
        // Outside FINISH, or with no page, a fresh empty list is returned and the cache is left as
        // it is.
        if (mStatus != STATUS_FINISH || mCurPage == null) {
            return new ArrayList<>();
        }
        // The lines are recomputed without drawing (null canvas) only after the page changes;
        // onDraw refreshes the same cache whenever it draws.
        if (mShowLinesPage != mCurPage) {
            mShowLines = drawLines(null, mCurPage);
            mShowLinesPage = mCurPage;
        }
        return mShowLines;
    }

    /**
     * Draws the current page: background, chapter title, text (or the loading or error message)
     * and the footer with time, battery, auto-read countdown and page number.
     */
    void onDraw(Bitmap bitmap, boolean isUpdate) {
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        if (mBgImage != null) {
            canvas.drawBitmap(mBgImage, 0, 0, null);
        } else {
            canvas.drawColor(mBgColor);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (!mChapterList.isEmpty()) {
            // The chapter title is drawn at the top even while loading; the index is clamped in
            // case the position lies past the list.
            String title = mChapterList.get(Math.min(mCurChapterPos, mChapterList.size() - 1)).getTitle();
            // Shortened with an ellipsis to fit the width between the side margins.
            canvas.drawText(TextUtils.ellipsize(title == null ? "" : title, mTipPaint, width - 2 * mMarginWidth, TextUtils.TruncateAt.END).toString(),
                    mMarginWidth, mTipMargin + mTipSize, mTipPaint);
        }
        int footerY = height - mTipMargin;
        if (mStatus == STATUS_FINISH && mCurPage != null) {
            mShowLines = drawLines(canvas, mCurPage);
            mShowLinesPage = mCurPage;
            // The page number counts from 1, is shown over the page count, and is right-aligned
            // against the right margin.
            String pageText = (mCurPage.position + 1) + "/" + mCurPageList.size();
            canvas.drawText(pageText, width - mMarginWidth - mTipPaint.measureText(pageText), footerY, mTipPaint);
        } else {
            String tip = mStatus == STATUS_ERROR ? "加载失败，请刷新或换源" : "正在加载…";
            // The status message is centred horizontally, with its baseline at half the bitmap's
            // height.
            canvas.drawText(tip, (width - mTextPaint.measureText(tip)) / 2, height / 2, mTextPaint);
        }
        String footer = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
        if (ReadSettingManager.getInstance().isBattery()) {
            footer += "  电量" + mBatteryLevel + "%";
        }
        if (mAutoTime > 0) {
            footer += "  " + mAutoTime + "秒后翻页";
        }
        canvas.drawText(footer, mMarginWidth, footerY, mTipPaint);
        // postInvalidate is used because it may be called from a thread other than the UI thread.
        mPageView.postInvalidate();
    }

    private void readSettings() {
        ReadSettingManager settings = ReadSettingManager.getInstance();
        // Falls back to the default typeface when none is configured.
        Typeface typeface = TypeFaceUtils.getTypeFace();
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        mTextPaint.setTypeface(typeface);
        mTextPaint.setTextSize(ScreenUtils.dpToPx(settings.getTextSize()));
        mTitlePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        // Title text is bold and 4 dp larger than the body text.
        mTitlePaint.setTextSize(ScreenUtils.dpToPx(settings.getTextSize() + 4));
        mTipPaint.setTextSize(mTipSize);
        mLineSpace = ScreenUtils.dpToPx(settings.getHangSize()) / 2;
        mParaSpace = ScreenUtils.dpToPx(settings.getDuan()) / 2;
        mMarginWidth = ScreenUtils.dpToPx(15 + settings.getZuoYouSize());
        // The top margin leaves room for the header line: two tip margins plus the tip text size,
        // plus the configured vertical margin.
        mMarginTop = 2 * mTipMargin + mTipSize + ScreenUtils.dpToPx(settings.getShangXiaSize());
        mVisibleWidth = mDisplayWidth - 2 * mMarginWidth;
        // The same margin is taken off at the bottom for the footer; before setDisplaySize both
        // visible sizes are negative.
        mVisibleHeight = mDisplayHeight - 2 * mMarginTop;

        boolean night = settings.isNightMode();
        String textColor = settings.getReadTextColor();
        // Night mode overrides any custom text colour, and a fixed default applies when none is
        // set. The header and footer use the same colour at reduced alpha.
        int color = night ? 0xFF5E5E5E : TextUtils.isEmpty(textColor) ? 0xFF333333 : Color.parseColor(textColor);
        mTextPaint.setColor(color);
        mTitlePaint.setColor(color);
        mTipPaint.setColor(color);
        mTipPaint.setAlpha(0xB0);

        mBgImage = null;
        int theme = settings.getReadBgTheme();
        String bg = settings.getReadBg();
        if (night) {
            mBgColor = 0xFF1C1C1C;
        } else if (theme == ReadSettingManager.READ_BG_6 && !TextUtils.isEmpty(bg)) {
            if (bg.startsWith("#")) {
                mBgColor = Color.parseColor(bg);
            } else {
                byte[] bytes = Base64.decode(bg, Base64.DEFAULT);
                mBgImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } else {
            // Other themes index BG_COLORS, clamped to its range.
            mBgColor = Color.parseColor(BG_COLORS[Math.max(0, Math.min(theme, BG_COLORS.length - 1))]);
        }
        // The background bitmap needs the display size, so it is built only after setDisplaySize;
        // an image is scaled to fill the display exactly.
        if (mDisplayWidth > 0 && mDisplayHeight > 0) {
            if (mBgImage != null) {
                mBgImage = Bitmap.createScaledBitmap(mBgImage, mDisplayWidth, mDisplayHeight, true);
            }
            Bitmap bgBitmap = Bitmap.createBitmap(mDisplayWidth, mDisplayHeight, Bitmap.Config.ARGB_8888);
            if (mBgImage != null) {
                new Canvas(bgBitmap).drawBitmap(mBgImage, 0, 0, null);
            } else {
                bgBitmap.eraseColor(mBgColor);
            }
            mPageView.setPageBg(bgBitmap);
        }
    }

    /**
     * Reads the settings again and re-paginates the chapter, keeping the place.
     */
    private void relayout() {
        readSettings();
        if (mCurText != null) {
            if (mCurPage != null) {
                // The place is kept by character rather than page number, because a new text size
                // or margin changes how many pages there are.
                mRestoreChars = mCurPage.charStart;
            }
            paginate();
        }
    }

    private void applySettings() {
        relayout();
        mPageView.drawCurPage(false);
    }

    /**
     * Called with PageView's size; the first call is what lets the current chapter be paginated at
     * all.
     */
    void setDisplaySize(int w, int h) {
        mDisplayWidth = w;
        mDisplayHeight = h;
        relayout();
        // PageView is prepared only after this returns
        mPageView.post(() -> mPageView.drawCurPage(false));
    }

    private void saveCancel() {
        mCancelChapterPos = mCurChapterPos;
        mCancelStatus = mStatus;
        mCancelRestorePagePos = mRestorePagePos;
        mCancelText = mCurText;
        mCancelPageList = mCurPageList;
        mCancelPage = mCurPage;
    }

    /**
     * Takes back the last next() or prev() (a drag that was turned back).
     */
    void pageCancel() {
        // Listeners are told of a chapter change only when the undone turn crossed chapters, and
        // then they get back the old chapter index and page count.
        boolean chapterChanged = mCancelChapterPos != mCurChapterPos;
        mCurChapterPos = mCancelChapterPos;
        mStatus = mCancelStatus;
        mRestorePagePos = mCancelRestorePagePos;
        mCurText = mCancelText;
        mCurPageList = mCancelPageList;
        mCurPage = mCancelPage;
        if (chapterChanged) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            mPageChangeListener.onPageCountChange(getPageCount());
        }
        // A turn into an unfetched chapter showed the loading dialog; undoing it back to a
        // finished chapter closes the dialog.
        if (mStatus == STATUS_FINISH && dialog.isShowing()) {
            dialog.dismiss();
        }
        pageChanged();
    }

    /**
     * Moves to the next page, at a chapter's end to the next chapter, and draws it into the next
     * bitmap. At the end of the book it returns false and calls noPage().
     */
    public boolean next() {
        // Within a chapter only the page moves; the state is saved first so pageCancel can undo
        // the move.
        if (mStatus == STATUS_FINISH && mCurPage != null && mCurPage.position + 1 < mCurPageList.size()) {
            saveCancel();
            mCurPage = mCurPageList.get(mCurPage.position + 1);
            pageChanged();
        } else if (mCurChapterPos + 1 < mChapterList.size()) {
            saveCancel();
            mCurChapterPos++;
            // The next chapter opens at its first page. If it is not cached, loadChapter requests
            // it and the loading page is drawn.
            mRestorePagePos = 0;
            mRestoreChars = -1;
            loadChapter();
        } else {
            mPageChangeListener.noPage();
            return false;
        }
        // Draws into PageView's next bitmap for the turn animation.
        mPageView.drawNextPage();
        return true;
    }

    /**
     * The mirror of next(): before the first page of a chapter comes the previous chapter's last.
     */
    boolean prev() {
        if (mStatus == STATUS_FINISH && mCurPage != null && mCurPage.position > 0) {
            saveCancel();
            mCurPage = mCurPageList.get(mCurPage.position - 1);
            pageChanged();
        } else if (mCurChapterPos > 0 && !mChapterList.isEmpty()) {
            saveCancel();
            mCurChapterPos--;
            // Integer.MAX_VALUE stands for the last page; paginate clamps it to the real count.
            mRestorePagePos = Integer.MAX_VALUE;
            mRestoreChars = -1;
            loadChapter();
        } else {
            return false;
        }
        mPageView.drawNextPage();
        return true;
    }

    private void pageChanged() {
        int pos = getPagePos();
        // Listeners get the position with a copy of the page's lines, then the position alone.
        // When the page is not ready, the lines are empty and the position is 0.
        mPageChangeListener.onPageChange(pos, new ArrayList<Line>(getShowLineList()));
        mPageChangeListener.onPageChange(pos);
    }

    public void skipToPage(int pos) {
        if (mStatus == STATUS_FINISH && mCurPageList != null) {
            // The position is clamped; the call does nothing while the chapter is not paginated.
            mCurPage = mCurPageList.get(Math.max(0, Math.min(pos, mCurPageList.size() - 1)));
            pageChanged();
            mPageView.drawCurPage(false);
        }
    }

    public void skipToChapter(int pos) {
        skipToChapter(pos, 0);
    }

    public void skipToChapter(int pos, int pagePos) {
        // Out-of-range positions are ignored, which also covers an empty chapter list.
        if (pos < 0 || pos >= mChapterList.size()) {
            return;
        }
        mCurChapterPos = pos;
        mRestorePagePos = pagePos;
        mRestoreChars = -1;
        openChapter();
    }

    public boolean skipPreChapter() {
        if (mCurChapterPos <= 0) {
            return false;
        }
        skipToChapter(mCurChapterPos - 1);
        return true;
    }

    public boolean skipNextChapter() {
        if (mCurChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        skipToChapter(mCurChapterPos + 1);
        return true;
    }

    /**
     * Reads the chapter again (the purify and replace rules changed), keeping the place.
     */
    public void refreshPage() {
        if (mCurPage != null) {
            // The page's first character is kept, so the view comes back near the same text even
            // when the rules change the page count.
            mRestoreChars = mCurPage.charStart;
        }
        openChapter();
    }

    /**
     * Drops the chapter and its pages after a change of source; the next openBook starts again.
     */
    public void refresh() {
        // The record is saved before the page is dropped, and isBookOpen is cleared, so the next
        // openBook reads the current place from the record.
        saveRecord();
        isBookOpen = false;
        mStatus = STATUS_LOADING;
        mCurPageList = null;
        mCurPage = null;
        mCurText = null;
    }

    public void chapterError() {
        setPageStatus(STATUS_ERROR);
    }

    public int getPageStatus() {
        return mStatus;
    }

    /**
     * May be called off the UI thread; the page is redrawn on it.
     */
    public void setPageStatus(int status) {
        mStatus = status;
        mPageView.post(() -> mPageView.drawCurPage(false));
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public int getPagePos() {
        return mCurPage == null ? 0 : mCurPage.position;
    }

    public int getPageCount() {
        return mCurPageList == null ? 0 : mCurPageList.size();
    }

    public TxtPage getmCurPage() {
        return mCurPage;
    }

    public void saveRecord() {
        if (mCollBook == null || mChapterList.isEmpty()) {
            return;
        }
        // While a chapter is loading there is no page, so the pending restore position is saved
        // instead of 0.
        int pagePos = mCurPage != null ? mCurPage.position : mRestorePagePos;
        BookRepository.getInstance().saveBookRecord(
                new BookRecordBean(mCollBook.getId() + "", mCurChapterPos, pagePos, mCollBook.getSite()));
    }

    public int getmPageMode() {
        return mPageMode;
    }

    public void setPageMode(int pageMode) {
        mPageMode = pageMode;
        mPageView.setPageMode(pageMode);
        applySettings();
    }

    public boolean autoPrevPage() {
        return mPageView.autoPrevPage();
    }

    public boolean autoNextPage() {
        return mPageView.autoNextPage();
    }

    private void drawStatus() {
        // Redraws only when PageView is prepared and no page animation is running, so clock,
        // battery and countdown updates don't interfere with a turn.
        if (mPageView.isPrepare() && !mPageView.isRunning()) {
            mPageView.drawCurPage(true);
        }
    }

    public void setAutoTime(int seconds) {
        mAutoTime = seconds;
        drawStatus();
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        drawStatus();
    }

    public void updateTime() {
        drawStatus();
    }

    public void setNightMode(boolean nightMode) {
        // mContext must be an Activity here; any other Context makes the cast throw
        // ClassCastException.
        ReadSettingManager.getInstance().setNightMode((Activity) mContext, nightMode);
        applySettings();
    }

    public void setTextStyle() {
        applySettings();
    }

    public void setTextSize(int textSize) {
        ReadSettingManager.getInstance().setTextSize(textSize);
        applySettings();
    }

    public void setIntervalSize(int size) {
        ReadSettingManager.getInstance().setHangSize(size);
        applySettings();
    }

    public void setDuan(int duan) {
        ReadSettingManager.getInstance().setDuan(duan);
        applySettings();
    }

    public void setMargins(int shangXia, int zuoYou) {
        ReadSettingManager.getInstance().setShangXiaSize(shangXia);
        ReadSettingManager.getInstance().setZuoYouSize(zuoYou);
        applySettings();
    }

    /**
     * A built-in background, by its swatch position.
     */
    public void setBg(int type, int position) {
        // position becomes the theme index that readSettings uses to pick from BG_COLORS.
        ReadSettingManager.getInstance().setReadBackground(position);
        applySettings();
    }

    /**
     * type 1: the text colour ("#rrggbb"); otherwise a background of its own, a colour or a Base64
     * image.
     */
    public void setBgColor2(int type, String value) {
        if (type == 1) {
            ReadSettingManager.getInstance().setReadTextColor(value);
        } else {
            ReadSettingManager.getInstance().setReadBg(value);
            // Selecting READ_BG_6 is what makes readSettings use the stored custom value.
            ReadSettingManager.getInstance().setReadBackground(ReadSettingManager.READ_BG_6);
        }
        applySettings();
    }

    /**
     * Ads are not shown.
     */
    void toLoadAd() {
    }

    /**
     * What the loader reports; every method has an empty default.
     */
    public interface OnPageChangeListener {
        /**
         * Fired by each loadChapter run with a non-empty list, before the text is read, and by
         * pageCancel when it moves back across chapters.
         */
        default void onChapterChange(int pos) {
        }

        /** chapters: not cached yet, the current one first. */
        default void onLoadChapter(List<TxtChapter> chapters, int pos) {
        }

        default void onCategoryFinish(List<TxtChapter> chapters) {
        }

        default void onPageCountChange(int count) {
        }

        /**
         * Called before onPageChange(int) on every page change, with each line's paragraph-ending
         * newline still attached.
         */
        default void onPageChange(int pos, List<Line> lines) {
        }

        default void onPageChange(int pos) {
        }

        default void onMax(int current, int max) {
        }

        default void onLoadAd(int type, boolean isVisible, float top) {
        }

        /**
         * Called when reading the chapter text fails, and by LocalPageLoader when the file cannot
         * be read.
         */
        default void onError() {
        }

        /** next() ran past the last page of the last chapter. */
        default void noPage() {
        }
    }
}
