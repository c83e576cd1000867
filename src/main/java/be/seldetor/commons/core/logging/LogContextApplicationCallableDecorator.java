/*
 * Wraps a Callable so it runs with a fixed Application set in both the log context and
 * ApplicationContextHolder, then resets the log context when it ends.
 */
package be.seldetor.commons.core.logging;

import be.seldetor.commons.core.concurrent.CallableDecorator;
import be.seldetor.commons.core.context.Application;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.Validate;

public class LogContextApplicationCallableDecorator implements CallableDecorator {

    private final Application currentApplication;

    public LogContextApplicationCallableDecorator(final Application currentApplication) {
        this.currentApplication = Validate.notNull(currentApplication);
    }

    @Override
    public <T> Callable<T> decorate(final Callable<T> callable) {
        Validate.notNull(callable);

        return () -> {
            // Set inside the returned Callable, so it applies on whichever thread runs the task
            // rather than the one calling decorate.
            LogContext.setApplication(currentApplication);

            try {
                return callable.call();

            } finally {
                // In finally so a pooled thread is reset even when the task throws.
                LogContext.clearMDC();

            }
        };
    }

}
