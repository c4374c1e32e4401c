/*
 * Reads a stream to its end into a byte array and closes it, or decodes those bytes as text in the
 * named charset.
 */
package com.jallavik.pocketbook.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {

    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    public static String decodeStream(InputStream in, String charset) throws IOException {
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return new String(readInputStream(in), charset);
    }
}
