/*
 * Parcelable record of a source's name, chapter, size and book id, plus url, book name and author
 * fields used for downloading, along with a check flag. Android copies it by calling writeToParcel
 * and rebuilds it through CREATOR, which calls the Parcel constructor. That constructor must read
 * values in exactly the order writeToParcel writes them.
 */
package com.jallavik.pocketbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceInfo implements Parcelable {
        public String name;
        public String chapter;
        /**
         * Starts false and is set directly or by the full constructor; it is not carried through a
         * Parcel.
         */
        public  boolean isCheck = false;
        public int size;
        public String bookId;

        //下载用到
        public String url;
        public String bookName;
        public String authorl;

        public SourceInfo() {
        }

        public SourceInfo(String name, String chapter, boolean isCheck, int size, String bookId, String url, String bookName, String authorl) {
            this.name = name;
            this.chapter = chapter;
            this.isCheck = isCheck;
            this.size = size;
            this.bookId = bookId;
            this.url = url;
            this.bookName = bookName;
            this.authorl = authorl;
        }

    @Override
    public String toString() {
        return "SourceInfo{" +
                "name='" + name + '\'' +
                ", chapter='" + chapter + '\'' +
                ", isCheck=" + isCheck +
                ", size=" + size +
                ", bookId='" + bookId + '\'' +
                ", url='" + url + '\'' +
                ", bookName='" + bookName + '\'' +
                ", authorl='" + authorl + '\'' +
                '}';
    }

    /**
     * Reads seven values in the order writeToParcel writes them: name, chapter, bookId, url, size,
     * bookName, authorl. Any other order would put strings into the wrong fields or misread the
     * int. isCheck is not read, so a copy keeps its initial value of false.
     */
    protected SourceInfo(Parcel in) {
            name = in.readString();
            chapter = in.readString();
            bookId = in.readString();
            url = in.readString();
            size = in.readInt();
            bookName = in.readString();
            authorl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(chapter);
            dest.writeString(bookId);
            dest.writeString(url);
            dest.writeInt(size);
            dest.writeString(bookName);
            dest.writeString(authorl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static field by name to unparcel instances. newArray returns an
         * array of the requested size whose slots are all null.
         */
        public static final Creator<SourceInfo> CREATOR = new Creator<SourceInfo>() {
            @Override
            public SourceInfo createFromParcel(Parcel in) {
                return new SourceInfo(in);
            }

            @Override
            public SourceInfo[] newArray(int size) {
                return new SourceInfo[size];
            }
        };
    }
