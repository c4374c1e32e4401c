package com.jallavik.pocketbook.bean.page;

import java.io.Serializable;

/**
 * A catalogue entry as handed on in an Intent ("cate"); BookChapterBean is one.
 */
public class CateBean implements Serializable {
}
