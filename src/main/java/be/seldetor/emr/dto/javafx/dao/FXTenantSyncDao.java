package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXTenantSync;

/**
 * The Dao for {@link FXTenantSync}s.
 */
public interface FXTenantSyncDao<T extends FXTenantSync> extends FXAbstractEntityDao<T> {}
