/*
 * Forwards app launches and significant events to Appirater, using the current activity from
 * FrameworkInit; exceptions are caught so a failure here does not reach the caller.
 */
package com.lannolin.androidframework;

import android.app.Activity;

import com.sbstrm.appirater.Appirater;

public class AppRating {
  static void sendUseAndTrigger() {
    try {
      Activity context = FrameworkInit.getInstance().getActivity();
      Appirater.appLaunched(context);
    } catch (Exception e) {

    }
  }
  static void sendSignificantEvent() {
    try {
      Activity context = FrameworkInit.getInstance().getActivity();
      Appirater.significantEvent(context);
    } catch (Exception e) {

    }
  }
}
