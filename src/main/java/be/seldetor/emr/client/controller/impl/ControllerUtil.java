/*
 * Runs a task that must not run on the JavaFX application thread. On a connection failure the
 * shared context is switched offline and the task is run exactly once more. Other failures, and
 * any failure during that retry, propagate to the caller.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.CommonContext;
import be.seldetor.emr.client.di.Context;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

public abstract class ControllerUtil {
    private static final Logger LOG = Logger.getLogger(ControllerUtil.class.getName());

    public static <T> T retryWhenOffline(final Callable<T> task, final CommonContext context) throws Exception {
        // Rejected before the task runs, so nothing is executed when called from the FX thread.
        if (Platform.isFxApplicationThread()) {
            throw new RuntimeException("This operation is not permitted on the JavaFX Application Thread");
        }
        try {
            return task.call();
        } catch (final Exception e) {
            if (Context.isConnectionException(e)) {
                EMRApp.logException(LOG, e, Level.INFO);
                context.triggerOffline();

                // Retry execution of task after the context has been switched to offline mode by the triggerOffline invocation above.
                return task.call();
            }
            // Exceptions that are not connection failures are rethrown unchanged and do not
            // trigger offline mode.
            throw e;
        }
    }
}
