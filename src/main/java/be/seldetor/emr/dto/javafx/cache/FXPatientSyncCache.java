package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPatientSync;

/**
 * The cache for {@link FXPatientSync}s.
 */
public interface FXPatientSyncCache<T extends FXPatientSync> extends FXAbstractEntityCache<T> {}
