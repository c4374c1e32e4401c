/*
 * Reads the local text file named by the book's id on a background thread, decodes it, and splits
 * the whole text into chapters that are only start and end offsets into one string kept in mText.
 * getChapterText then takes substrings, so every chapter counts as available. When parsing ends,
 * the result is posted to the UI thread, which stores the list, reports it through
 * onCategoryFinish and opens the current chapter. If the read failed, the posted block sets the
 * error status instead.
 */
package com.jallavik.pocketbook.view.pages;

import android.content.Context;

import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.util.StreamTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local .txt book (its bookId is the file's path): the file is decoded (UTF-8/UTF-16 by BOM,
 * else UTF-8 when valid, else GBK) and split into chapters at their headings, or into pieces when
 * it has none. The parsing runs off the UI thread; then onCategoryFinish and openChapter follow.
 */
class LocalPageLoader extends PageLoader {
    /**
     * Matches a whole line holding a heading. The line may start with spaces, tabs or ideographic
     * spaces, then has either 第 plus ASCII, full-width or Chinese numerals plus one of 章节回卷集部篇, or
     * Chapter/chapter plus digits, then at most 30 more characters. Group 1 is the heading without
     * the surrounding blanks.
     */
    private static final Pattern HEADING = Pattern.compile(
            "^[ \\t\u3000]*((?:第[0-9０-９零〇一二两三四五六七八九十百千万]+[章节回卷集部篇]|[Cc]hapter\\s*\\d+)[^\\r\\n]{0,30}?)[ \\t\u3000\\r]*$",
            Pattern.MULTILINE);
    /**
     * Target length of a piece when no headings are found; each piece runs on to the end of the
     * line it falls in.
     */
    private static final int PIECE = 10000;
    /**
     * The whole decoded book. Chapters hold only offsets into it, so it must stay set while they
     * are in use.
     */
    private String mText = "";

    LocalPageLoader(Context context, PageView pageView, BookInfo collBook) {
        super(context, pageView, collBook);
    }

    @Override
    protected void loadCategory() {
        new Thread(() -> {
            List<TxtChapter> chapters = null;
            try {
                // The file is read fully into memory and decoded before splitting. An IOException
                // leaves chapters null, and the posted block turns that into the error state.
                chapters = split(decode(StreamTool.readInputStream(new FileInputStream(new File(mCollBook.getBookId())))));
            } catch (IOException e) {
                e.printStackTrace();
            }
            List<TxtChapter> result = chapters;
            // Posting keeps the chapter list and the listener calls on the UI thread, where the
            // rest of the loader runs.
            mPageView.post(() -> {
                if (result == null) {
                    setPageStatus(STATUS_ERROR);
                    mPageChangeListener.onError();
                    return;
                }
                mChapterList = result;
                mPageChangeListener.onCategoryFinish(result);
                openChapter();
            });
        }).start();
    }

    /**
     * The chapters come from the file, not from the catalogue in the database.
     */
    @Override
    public void setChapterList(List<BookChapterBean> beans) {
    }

    private static String decode(byte[] bytes) {
        int n = bytes.length;
        // Byte order marks are checked first and stripped: EF BB BF for UTF-8, FF FE for
        // little-endian UTF-16, and FE FF for big-endian UTF-16.
        if (n >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            return new String(bytes, 3, n - 3, StandardCharsets.UTF_8);
        }
        if (n >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            return new String(bytes, 2, n - 2, StandardCharsets.UTF_16LE);
        }
        if (n >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return new String(bytes, 2, n - 2, StandardCharsets.UTF_16BE);
        }
        try {
            // A strict decoder throws on any invalid byte sequence instead of substituting a
            // character; that throw is what sends non-UTF-8 text to GBK.
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    private List<TxtChapter> split(String text) {
        mText = text;
        List<TxtChapter> chapters = new ArrayList<>();
        Matcher matcher = HEADING.matcher(text);
        String title = mCollBook.getName();
        int start = 0;
        while (matcher.find()) {
            // Text before the first heading becomes a chapter under the book's name only when it
            // holds more than blanks. Every later match closes the previous chapter at the new
            // heading's start.
            if (!chapters.isEmpty() || start != 0 || !text.substring(0, matcher.start()).trim().isEmpty()) {
                chapters.add(chapter(title, start, matcher.start()));
            }
            title = matcher.group(1).trim();
            // The next chapter's body begins after the heading line, so the heading appears only
            // as the title.
            start = matcher.end();
        }
        // A match always has at least one character, so start is non-zero after any match. This
        // branch therefore covers every text with a heading and closes the last chapter at the
        // text's end.
        if (!chapters.isEmpty() || start != 0) {
            chapters.add(chapter(title, start, text.length()));
            return chapters;
        }
        // no headings: pieces that end at a line's end
        while (start < text.length() || chapters.isEmpty()) {
            int end = Math.min(text.length(), start + PIECE);
            int lineEnd = text.indexOf('\n', end);
            // With 25,000 characters, the first piece ends just after the first newline at or past
            // offset 10,000. A limit that reaches the text's end, or has no newline after it, ends
            // the piece at the end of the text.
            end = end == text.length() || lineEnd < 0 ? text.length() : lineEnd + 1;
            // Pieces are titled with the book name followed by 1, 2, 3 and so on.
            chapters.add(chapter(mCollBook.getName() + (chapters.size() + 1), start, end));
            start = end;
        }
        return chapters;
    }

    private TxtChapter chapter(String title, int start, int end) {
        TxtChapter chapter = new TxtChapter();
        chapter.bookId = mCollBook.getBookId();
        chapter.siteId = mCollBook.getSite();
        chapter.title = title;
        chapter.start = start;
        chapter.end = end;
        return chapter;
    }

    @Override
    protected boolean hasChapterData(TxtChapter chapter) {
        // The whole text is in memory once parsing has finished, so no chapter needs fetching.
        return true;
    }

    @Override
    protected String getChapterText(TxtChapter chapter) {
        return mText.substring(chapter.start, chapter.end);
    }
}
