/*
 * Base for visitors whose tasks run through retryWhenOffline with their context, so each task may
 * switch the app offline and be retried once.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.util.Visitor;

import java.util.concurrent.Callable;

public abstract class ControllerVisitor<T> extends Visitor<T> {
    protected final Context context;

    public ControllerVisitor(final Context context) {
        this.context = context;
    }

    protected <S> S execute(final Callable<S> task) {
        try {
            return ControllerUtil.retryWhenOffline(task, context);
        } catch (final Exception exception) {
            // Every failure, including the FX-thread refusal, is wrapped in a RuntimeException, so
            // callers of execute handle no checked exceptions.
            throw new RuntimeException(exception);
        }
    }
}
