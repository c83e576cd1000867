package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;

/**
 * The Dao for {@link FXMedicationTreatmentGroup}s.
 */
public interface FXMedicationTreatmentGroupDao<T extends FXMedicationTreatmentGroup> extends FXAbstractEntityDao<T> {}
