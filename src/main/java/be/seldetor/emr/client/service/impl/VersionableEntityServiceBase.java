/*
 * Shared base for services whose entity type extends FXVersionableEntity. It adds no behavior and
 * only passes the injector and the sync-and-detach strategy on to AbstractEntityServiceBase.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.dto.javafx.FXVersionableEntity;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

public abstract class VersionableEntityServiceBase<T extends FXVersionableEntity>
        extends AbstractEntityServiceBase<T> {

    public VersionableEntityServiceBase(final Injector injector, final SyncAndDetachStrategy<T> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
    }

}
