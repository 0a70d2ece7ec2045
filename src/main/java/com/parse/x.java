package com.parse;

/**
 * Decider picked by number. 0 is plain equality, and 3 and beyond fall to j.
 */
public final class x implements OfflineQueryLogic.Decider {
  public final int selector;

  public x(int selector) {
      this.selector = selector;
  }

  @Override
  public final boolean decide(Object obj, Object obj2) {
      switch (this.selector) {
      case 0:
          // Throws NullPointerException when the first value is null.
          return obj.equals(obj2);
      case 1:
          return OfflineQueryLogic.a(obj, obj2);
      case 2:
          return OfflineQueryLogic.g(obj, obj2);
      default:
          return OfflineQueryLogic.j(obj, obj2);
      }
  }
}
