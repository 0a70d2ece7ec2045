package com.parse.boltsinternal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Parse SDK's Task (no registry serves the SDK): a result or an error that
 * arrives once; continuations added before then run when it arrives, later ones at once.
 */
public final class Task<TResult> {
  private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "parse-background");
    thread.setDaemon(true);
    return thread;
  });

  private boolean done;
  private TResult result;
  private Exception error;
  private List<Runnable> continuations = new ArrayList<>();

  Task() {}

  /** Runs callable on a background thread; the task completes with its result or exception. */
  public static <T> Task<T> callInBackground(Callable<T> callable) {
    TaskCompletionSource<T> source = new TaskCompletionSource<>();
    BACKGROUND.execute(() -> {
      try {
        source.setResult(callable.call());
      } catch (Exception e) {
        // A CancellationException also ends up here as an error, unlike the SDK's Task, which
        // marks the task cancelled; this stub has no cancelled state.
        source.setError(e);
      }
    });
    return source.getTask();
  }

  /** Runs continuation with this task once it is done; the returned task gets what it returns or throws. */
  public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
    TaskCompletionSource<R> source = new TaskCompletionSource<>();
    Runnable step = () -> {
      try {
        source.setResult(continuation.then(this));
      } catch (Exception e) {
        source.setError(e);
      }
    };
    synchronized (this) {
      if (!done) {
        continuations.add(step);
        return source.getTask();
      }
    }
    step.run();
    return source.getTask();
  }

  public synchronized TResult getResult() {
    return result;
  }

  public synchronized Exception getError() {
    return error;
  }

  /** Completes the task unless it is done already; false then. */
  boolean complete(TResult result, Exception error) {
    List<Runnable> toRun;
    synchronized (this) {
      if (done) {
        return false;
      }
      done = true;
      this.result = result;
      this.error = error;
      toRun = continuations;
      continuations = null;
    }
    for (Runnable step : toRun) {
      step.run();
    }
    return true;
  }
}
