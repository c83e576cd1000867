package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMedicationStop;

/**
 * The cache for {@link FXMedicationStop}s.
 */
public interface FXMedicationStopCache<T extends FXMedicationStop> extends FXAbstractEntityCache<T> {}
