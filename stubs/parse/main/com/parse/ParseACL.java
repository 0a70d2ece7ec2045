package com.parse;

/**
 * Stand-in for the Parse SDK's ParseACL (no registry serves the SDK): a type only, which the
 * lambda classes hand on.
 */
final class ParseACL {}
