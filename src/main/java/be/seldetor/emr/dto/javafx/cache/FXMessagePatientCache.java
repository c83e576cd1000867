package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMessagePatient;

/**
 * The cache for {@link FXMessagePatient}s.
 */
public interface FXMessagePatientCache<T extends FXMessagePatient> extends FXVersionableEntityCache<T> {}
