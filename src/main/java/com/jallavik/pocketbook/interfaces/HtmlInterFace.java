/*
 * Callback type taking a T result, errors with or without a message, and dismissal.
 */
package com.jallavik.pocketbook.interfaces;

public interface HtmlInterFace<T> {
     void  sucesuess(T t);
     void  error();
     void  error(String msg);
     void  dissmiss();
}
