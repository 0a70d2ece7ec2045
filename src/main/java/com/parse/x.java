/*
 * A Decider with four behaviours: plain equality for selector 0, then OfflineQueryLogic.a for 1, g
 * for 2, and j for anything else.
 */
package com.parse;

public final class x implements OfflineQueryLogic.Decider {
  public final int selector;

  public x(int selector) {
      this.selector = selector;
  }

  @Override
  public final boolean decide(Object constraint, Object value) {
      switch (this.selector) {
      case 0:
          // Throws NullPointerException if the constraint is null.
          return constraint.equals(value);
      case 1:
          return OfflineQueryLogic.a(constraint, value);
      case 2:
          return OfflineQueryLogic.g(constraint, value);
      default:
          return OfflineQueryLogic.j(constraint, value);
      }
  }
}
