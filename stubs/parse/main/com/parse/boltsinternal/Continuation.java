package com.parse.boltsinternal;

/**
 * Stand-in for the Parse SDK's Continuation (no registry serves the SDK): a step run with a
 * finished task.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
  TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
