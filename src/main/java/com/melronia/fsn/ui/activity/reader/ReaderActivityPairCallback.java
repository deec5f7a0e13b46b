/*
 * Adapts a two-argument function to ReaderActivity.handleResult: the first argument must be
 * Boolean and the second Integer, else the casts throw.
 */
package com.melronia.fsn.ui.activity.reader;

import kotlin.jvm.functions.Function2;

public final class ReaderActivityPairCallback implements Function2 {
   public final ReaderActivity activity;

   public ReaderActivityPairCallback(ReaderActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      activity.handleResult((Boolean) first, (Integer) second);
      return null;
   }
}
