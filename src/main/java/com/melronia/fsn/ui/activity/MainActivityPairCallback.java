/*
 * Holds an AdItem and, when invoked with a Boolean, passes both to
 * MainActivityObserver.handleAdResult; a non-Boolean argument fails the cast, and the result is
 * null.
 */
package com.melronia.fsn.ui.activity;

import com.melronia.ad.core.base.model.AdItem;

import kotlin.jvm.functions.Function1;

public final class MainActivityPairCallback implements Function1 {
   public final MainActivityObserver owner;
   public final AdItem item;

   public MainActivityPairCallback(MainActivityObserver owner, AdItem item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final Object invoke(Object value) {
      owner.handleAdResult(item, (Boolean) value);
      return null;
   }
}
