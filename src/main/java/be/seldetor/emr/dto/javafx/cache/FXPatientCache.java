package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * The cache for {@link FXPatient}s.
 */
public interface FXPatientCache<T extends FXPatient> extends FXVersionableEntityCache<T> {}
