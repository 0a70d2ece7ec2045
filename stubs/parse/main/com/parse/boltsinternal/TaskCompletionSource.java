package com.parse.boltsinternal;

/**
 * Stand-in for the Parse SDK's TaskCompletionSource (no registry serves the SDK): the side of a
 * Task that completes it, once, with a result or an error.
 */
public final class TaskCompletionSource<TResult> {
  private final Task<TResult> task = new Task<>();

  public Task<TResult> getTask() {
    return task;
  }

  public void setResult(TResult result) {
    if (!task.complete(result, null)) {
      throw new IllegalStateException("Cannot set the result of a completed task.");
    }
  }

  public void setError(Exception error) {
    if (!task.complete(null, error)) {
      throw new IllegalStateException("Cannot set the error of a completed task.");
    }
  }
}
