package com.jallavik.pocketbook.view.pages;

import android.graphics.Point;

/**
 * A character of the drawn page: Index counts up across the whole page, and the corners are in
 * PageView coordinates.
 */
public class ShowChar {
    public char chardata;
    /**
     * Public fields with no defaults; the four corner points stay null until assigned.
     */
    public int Index;
    public float charWidth;
    public Point TopLeftPosition;
    public Point TopRightPosition;
    public Point BottomLeftPosition;
    public Point BottomRightPosition;
}
