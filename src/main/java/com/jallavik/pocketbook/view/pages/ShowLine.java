package com.jallavik.pocketbook.view.pages;

import java.util.List;

/**
 * A line of the drawn page with the place of each of its characters.
 */
public class ShowLine extends Line {
    /**
     * Null until assigned by whoever builds the line.
     */
    public List<ShowChar> CharsData;
}
