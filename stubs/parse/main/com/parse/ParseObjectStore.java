package com.parse;

/**
 * Stand-in for the Parse SDK's ParseObjectStore (no registry serves the SDK): a type only, which
 * the lambda classes hand on.
 */
interface ParseObjectStore {}
