/*
 * Adapts a one-argument Kotlin function to MainActivity.onActivitiesLoaded: invoke casts its
 * argument to Activities, so any other type throws ClassCastException, and always returns null.
 */
package com.melronia.fsn.ui.activity;

import com.melronia.fsn.mvp.model.entity.Activities;

import kotlin.jvm.functions.Function1;

// Forwards the received activities to the main screen
public final class MainActivityActivitiesCallback implements Function1 {
   public final MainActivity activity;

   public MainActivityActivitiesCallback(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      activity.onActivitiesLoaded((Activities) value);
      return null;
   }
}
