package com.parse.boltsinternal;

/**
 * Stand-in for the Parse SDK's Capture (no registry serves the SDK): a type only. The lambda
 * classes cast to it and hand it on; nothing here reads or sets its value.
 */
public final class Capture<T> {}
