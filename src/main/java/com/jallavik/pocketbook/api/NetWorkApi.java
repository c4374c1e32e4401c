package com.jallavik.pocketbook.api;

/**
 * The app's API server: relative request paths and relative cover paths are resolved against it.
 */
public class NetWorkApi {

    /**
     * Not final: reassigning it changes the server for every later use.
     */
    public static String baseUrl = "http://api.books.example";
}
