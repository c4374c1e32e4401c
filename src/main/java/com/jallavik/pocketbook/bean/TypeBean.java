/*
 * Four public string fields; num is stored as a string, not a number.
 */
package com.jallavik.pocketbook.bean;

/**
 * 频道分类提交的请求json里的type字段的类型
 */
public class TypeBean {
   public String id;
   public String key;
   public String num;
   public String name;
}
