/*
 * Abstract, and adds no fields beyond those ParseObject declares.
 */
package com.parse;

import com.parse.boltsinternal.Task;
import java.util.List;

/**
 * Stand-in for the Parse SDK's EventuallyPin (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
abstract class EventuallyPin extends ParseObject {
  static Object Q(Task a) { throw new UnsupportedOperationException(); }
  static Object R(List a, Task b) { throw new UnsupportedOperationException(); }
  static Object S(EventuallyPin a, Task b) { throw new UnsupportedOperationException(); }
}
