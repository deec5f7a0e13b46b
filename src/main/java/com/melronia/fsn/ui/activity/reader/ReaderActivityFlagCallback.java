/*
 * Hands each Boolean it is invoked with to the stored ReaderActivity.FlagHandler's onFlagChanged,
 * returning null; other argument types fail the cast.
 */
package com.melronia.fsn.ui.activity.reader;

import kotlin.jvm.functions.Function1;

public final class ReaderActivityFlagCallback implements Function1 {
   public final ReaderActivity.FlagHandler owner;

   public ReaderActivityFlagCallback(ReaderActivity.FlagHandler owner) {
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object value) {
      owner.onFlagChanged((Boolean) value);
      return null;
   }
}
