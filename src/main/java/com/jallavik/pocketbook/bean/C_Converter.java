package com.jallavik.pocketbook.bean;

import com.google.gson.Gson;
import com.jallavik.pocketbook.bean.page.BookInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Same scheme as B_Converter but with the "-JallaVik110-" marker; data written by one converter
 * must not be read by the other.
 */
public class C_Converter implements PropertyConverter<List<BookInfo>, String> {
    @Override
    public List<BookInfo> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            // Text after the last marker is empty and dropped by split, and an empty value is an
            // empty list; a JSON value containing the marker would be split into broken pieces.
            List<String> items = databaseValue.isEmpty() ? new ArrayList<String>() : Arrays.asList(databaseValue.split("-JallaVik110-"));
            List<BookInfo> books = new ArrayList<>();
            for (String item : items) {
                books.add(new Gson().fromJson(item,BookInfo.class));
            }
            return books;
        }
    }

    @Override
    public String convertToDatabaseValue(List<BookInfo> books) {
        if (books == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (BookInfo book : books) {
                sb.append(new Gson().toJson(book));
                // The marker is appended after every item, so an empty list is stored as an empty
                // string.
                sb.append("-JallaVik110-");
            }
            return sb.toString();
        }
    }
}
