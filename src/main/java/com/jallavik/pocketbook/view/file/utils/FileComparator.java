package com.jallavik.pocketbook.view.file.utils;

import java.io.File;
import java.util.Comparator;

/** Класс для сортировки по имени файлов */
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        // Same reference is equal; directories always sort before files, then names compare
        // ignoring case.
        if (f1 == f2)
            return 0;
        if (f1.isDirectory() && f2.isFile()) //Если первый - папка, а второй - файл, то поставить первый выше
            return -1;
        if (f1.isFile() && f2.isDirectory()) //Если первый - файл, а второй - папка, то поставить первый ниже
            return 1;
        else //В остальных случаях сравнивать названия файлов
            return f1.getName().compareToIgnoreCase(f2.getName());
    }
}
