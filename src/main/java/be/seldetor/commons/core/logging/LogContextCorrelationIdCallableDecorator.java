/*
 * Gives each run of the wrapped Callable its own fresh correlation id and clears the log context
 * once the call finishes, whether it returns or throws.
 */
package be.seldetor.commons.core.logging;

import be.seldetor.commons.core.concurrent.CallableDecorator;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.Validate;

public class LogContextCorrelationIdCallableDecorator implements CallableDecorator {

    @Override
    public <T> Callable<T> decorate(final Callable<T> callable) {
        Validate.notNull(callable);

        return () -> {
            // Generated per call rather than per decorate, so running the same decorated Callable
            // twice yields two different ids.
            LogContext.setCorrelationId();

            try {
                return callable.call();

            } finally {
                LogContext.clearMDC();

            }
        };
    }

}
