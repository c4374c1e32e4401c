/*
 * Final empty type; it can be instantiated but holds no state.
 */
package com.jallavik.pocketbook.bean;

public final class Void {
}
