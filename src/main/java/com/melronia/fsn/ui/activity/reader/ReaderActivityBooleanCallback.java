/*
 * When invoked with a Boolean, passes it to ReaderActivityLoader.onLoadResult and returns null; a
 * non-Boolean argument fails the cast.
 */
package com.melronia.fsn.ui.activity.reader;

import kotlin.jvm.functions.Function1;

public final class ReaderActivityBooleanCallback implements Function1 {
   public final ReaderActivityLoader owner;

   public ReaderActivityBooleanCallback(ReaderActivityLoader owner) {
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object value) {
      owner.onLoadResult((Boolean) value);
      return null;
   }
}
