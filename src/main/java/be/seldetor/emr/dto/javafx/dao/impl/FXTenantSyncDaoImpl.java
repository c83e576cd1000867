/*
 * Binds tenant-sync entities to the abstract entity DAO without any relationship handling, so
 * attaching and detaching use only the base-class behaviour.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXTenantSync;
import be.seldetor.emr.dto.javafx.dao.FXTenantSyncDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * DAO class for {@link FXTenantSync}
 */
@Singleton
public class FXTenantSyncDaoImpl<T extends FXTenantSync> extends FXAbstractEntityDaoImpl<T> implements FXTenantSyncDao<T> {

    public FXTenantSyncDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Dependency-injected constructor
     * @param injector the Guice {@link Injector}
     */
    @Inject
    public FXTenantSyncDaoImpl(final Injector injector) {
        // Raw cast, because FXTenantSync.class cannot be typed as Class<T>.
        this(injector, (Class) FXTenantSync.class);
    }

    // no custom attach/detach methods

}
