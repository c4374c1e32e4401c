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
            List<String> list_str = databaseValue.isEmpty() ? new ArrayList<String>() : Arrays.asList(databaseValue.split("-JallaVik-"));
            List<BookSource> list_transport = new ArrayList<>();
            for (String s : list_str) {
                list_transport.add(new Gson().fromJson(s,BookSource.class));
            }
            return list_transport;
        }
    }

    @Override
    public String convertToDatabaseValue(List<BookSource> arrays) {
        if (arrays == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (BookSource array : arrays) {
                String s = new Gson().toJson(array);
                sb.append(s);
                // Every item, including the last, is followed by the marker, so an empty list
                // becomes an empty string.
                sb.append("-JallaVik-");
            }
            return sb.toString();
        }
    }
}
