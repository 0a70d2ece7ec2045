/*
 * No argument, including the ParseDecoder, is read before failing.
 */
package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's NetworkObjectController (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class NetworkObjectController {
  static Object a(NetworkObjectController a, ParseObject.State b, ParseDecoder c, Task d) { throw new UnsupportedOperationException(); }
  static Object b(NetworkObjectController a, ParseObject.State b, ParseDecoder c, Task d) { throw new UnsupportedOperationException(); }
}
