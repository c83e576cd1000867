package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMedicationTreatment;

/**
 * The cache for {@link FXMedicationTreatment}s.
 */
public interface FXMedicationTreatmentCache<T extends FXMedicationTreatment> extends FXVersionableEntityCache<T> {}
