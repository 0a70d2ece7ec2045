package com.parse.http;

/**
 * Stand-in for the Parse SDK's ParseHttpRequest (no registry serves the SDK): a type only, which
 * the lambda classes hand on.
 */
public final class ParseHttpRequest {}
