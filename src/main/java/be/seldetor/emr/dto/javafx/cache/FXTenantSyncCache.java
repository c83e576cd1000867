/*
 * Cache contract for tenant syncs, inheriting everything from the abstract entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXTenantSync;

public interface FXTenantSyncCache<T extends FXTenantSync> extends FXAbstractEntityCache<T> {}
