package com.parse;

/**
 * Stand-in for the Parse SDK's ProgressCallback (no registry serves the SDK): a type only, which
 * the lambda classes hand on.
 */
interface ProgressCallback {}
