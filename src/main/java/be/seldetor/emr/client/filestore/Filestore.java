/*
 * Wraps a data action so that the entities it writes, reads or removes are kept in step with the
 * file store.
 */
package be.seldetor.emr.client.filestore;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import java.util.concurrent.Callable;

public interface Filestore {

    <V> V writeFilestoreable(FXAbstractEntity entity, Callable<V> action);

    <V> V readFilestoreable(Callable<V> action);

    void removeFilestoreable(FXAbstractEntity entity, Runnable action);
}
