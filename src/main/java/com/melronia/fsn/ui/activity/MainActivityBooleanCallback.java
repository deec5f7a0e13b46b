package com.melronia.fsn.ui.activity;

import kotlin.jvm.functions.Function1;

/**
 * Forwards a Boolean value to MainActivity.onExitWelfareChoice. Other types fail the cast.
 */
public final class MainActivityBooleanCallback implements Function1 {
   public final MainActivity activity;

   public MainActivityBooleanCallback(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      activity.onExitWelfareChoice((Boolean) value);
      return null;
   }
}
