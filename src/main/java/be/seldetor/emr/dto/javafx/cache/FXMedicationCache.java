package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMedication;

/**
 * The cache for {@link FXMedication}s.
 */
public interface FXMedicationCache<T extends FXMedication> extends FXAbstractEntityCache<T> {}
