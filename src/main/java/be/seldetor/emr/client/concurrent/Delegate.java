/*
 * Function contract that turns a source value V into a result R.
 */
package be.seldetor.emr.client.concurrent;

public interface Delegate<V, R> {
    R execute(V source);
}
