package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMedicationTreatment;

/**
 * The Dao for {@link FXMedicationTreatment}s.
 */
public interface FXMedicationTreatmentDao<T extends FXMedicationTreatment> extends FXVersionableEntityDao<T> {}
