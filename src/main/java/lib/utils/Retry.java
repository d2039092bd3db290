/*
 * Runs a callable on a background thread up to a given number of times until one call returns
 * without throwing. The outcome is reported through a bolts Task.
 */
package lib.utils;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

public class Retry {
    public static Task<Boolean> start(final Callable task, int retries, final int delay){
        final TaskCompletionSource<Boolean> taskCompletionSource = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                int remaining = retries;
                // E.g. retries 3 allows attempts while remaining goes 2, 1, 0; retries of 0 or
                // less make no attempt, and the result is false.
                while(--remaining >= 0) {
                    if(taskCompletionSource.getTask().isCompleted()) {
                        break;
                    }

                    try {
                        task.call();
                        taskCompletionSource.setResult(true);
                    }catch (Exception e){
                    }

                    // The delay follows every attempt, the successful one included, before the
                    // loop sees completion.
                    Thread.sleep(delay);
                }

                if(!taskCompletionSource.getTask().isCompleted()) {
                    taskCompletionSource.setResult(false);
                }
                return null;
            }
        });

        // The returned task completes with true on a success or false after all attempts fail;
        // exceptions from the callable are discarded.
        return taskCompletionSource.getTask();
    }
}
