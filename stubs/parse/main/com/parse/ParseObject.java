package com.parse;

import android.os.Parcelable;
import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Parse SDK's ParseObject (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException. It is Parcelable as
 * in the SDK, since l1_2 keeps a ParseUser in a Parcelable field.
 */
abstract class ParseObject implements Parcelable {
  /**
   * Empty, unlike the SDK's, which holds class name, object id, timestamps and server data.
   */
  static class State {}

  static Object A(Task a, Task b) { throw new UnsupportedOperationException(); }
  static Object B(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object C(ParseObject a, ParseObject.State b, ParseOperationSet c, Task d) { throw new UnsupportedOperationException(); }
  static Object D(ParseObject a, ParseOperationSet b, Task c) { throw new UnsupportedOperationException(); }
  static Object E(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object F(AtomicBoolean a, Task b) { throw new UnsupportedOperationException(); }
  static Object G(ParseObject a, ParseOperationSet b, Task c) { throw new UnsupportedOperationException(); }
  static Object I(ParseOperationSet a, Task b) { throw new UnsupportedOperationException(); }
  static Object J(List a, Task b, Task c) { throw new UnsupportedOperationException(); }
  static Object K(ParseObject a, ParseOperationSet b, String c, Task d) { throw new UnsupportedOperationException(); }
  static Object L(Task a) { throw new UnsupportedOperationException(); }
  static Object M(ParseObject a, ParseOperationSet b, Task c) { throw new UnsupportedOperationException(); }
  static Object O(Capture a, AtomicBoolean b, AtomicBoolean c, String d, Task e) { throw new UnsupportedOperationException(); }
  static Object P(ParseOperationSet a, Task b) { throw new UnsupportedOperationException(); }
  static Object m(AtomicBoolean a, Task b) { throw new UnsupportedOperationException(); }
  static Object n(ParseObject a, Task b) { throw new UnsupportedOperationException(); }
  static Object o(TaskCompletionSource a, Task b) { throw new UnsupportedOperationException(); }
  static Object p(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object q(ParseObject a, String b, Task c) { throw new UnsupportedOperationException(); }
  static Object r(ParseObject a, Task b) { throw new UnsupportedOperationException(); }
  static Object s(Task a, Task b) { throw new UnsupportedOperationException(); }
  static Object t(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object u(ParseACL a, ParseUser b, Task c) { throw new UnsupportedOperationException(); }
  static Object v(String a, List b, Task c) { throw new UnsupportedOperationException(); }
  static Object w(Capture a) { throw new UnsupportedOperationException(); }
  static Object x(ParseObject a, Task b) { throw new UnsupportedOperationException(); }
  static Object z(ParseObject a, Task b) { throw new UnsupportedOperationException(); }
}
