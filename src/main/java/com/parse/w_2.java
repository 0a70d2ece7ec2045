/*
 * A Decider whose decide method passes the constraint and value to OfflineQueryLogic.l for
 * selector 0 and to OfflineQueryLogic.b for any other selector.
 */
package com.parse;

public final class w_2 implements OfflineQueryLogic.Decider {
  public final int selector;

  public w_2(int selector) {
      this.selector = selector;
  }

  @Override
  public final boolean decide(Object constraint, Object value) {
      switch (this.selector) {
      case 0:
          return OfflineQueryLogic.l(constraint, value);
      default:
          return OfflineQueryLogic.b(constraint, value);
      }
  }
}
