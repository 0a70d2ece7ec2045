/*
 * Holds no state and reads no argument.
 */
package com.parse;

/**
 * Stand-in for the Parse SDK's FileObjectStore (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class FileObjectStore {
  static Object a(FileObjectStore a) { throw new UnsupportedOperationException(); }
  static Object b(FileObjectStore a, ParseObject b) { throw new UnsupportedOperationException(); }
  static Object c(FileObjectStore a) { throw new UnsupportedOperationException(); }
}
