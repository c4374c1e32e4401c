package com.jallavik.pocketbook.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of BookSource as JSON objects joined by the "-JallaVik-" marker; both directions
 * must use the same marker.
 */
public class B_Converter implements PropertyConverter<List<BookSource>, String> {
    @Override
    public List<BookSource> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            // The trailing marker leaves an empty last piece, which split drops, and an empty value
            // is an empty list; a JSON value containing "-JallaVik-" would be cut apart.
            List<String> items = databaseValue.isEmpty() ? new ArrayList<String>() : Arrays.asList(databaseValue.split("-JallaVik-"));
            List<BookSource> sources = new ArrayList<>();
            for (String item : items) {
                sources.add(new Gson().fromJson(item,BookSource.class));
            }
            return sources;
        }
    }

    @Override
    public String convertToDatabaseValue(List<BookSource> sources) {
        if (sources == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (BookSource source : sources) {
                sb.append(new Gson().toJson(source));
                // Every item, including the last, is followed by the marker, so an empty list
                // becomes an empty string.
                sb.append("-JallaVik-");
            }
            return sb.toString();
        }
    }
}
