package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;

/**
 * The cache for {@link FXMedicationTreatmentGroup}s.
 */
public interface FXMedicationTreatmentGroupCache<T extends FXMedicationTreatmentGroup> extends FXAbstractEntityCache<T> {}
