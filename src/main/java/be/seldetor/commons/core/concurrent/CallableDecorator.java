/*
 * Wraps a task before it is handed to an executor, for example to carry thread-bound context over
 * to the worker thread.
 */
package be.seldetor.commons.core.concurrent;

import java.util.concurrent.Callable;

public interface CallableDecorator {

    <T> Callable<T> decorate(Callable<T> callable);
}
