package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPatientSync;

/**
 * The Dao for {@link FXPatientSync}s.
 */
public interface FXPatientSyncDao<T extends FXPatientSync> extends FXAbstractEntityDao<T> {}
