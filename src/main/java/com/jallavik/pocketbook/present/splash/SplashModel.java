/*
 * Declares no methods, so it places no contract on implementers.
 */
package com.jallavik.pocketbook.present.splash;

public interface SplashModel {
}
