package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMedication;

/**
 * The Dao for {@link FXMedication}s.
 */
public interface FXMedicationDao<T extends FXMedication> extends FXAbstractEntityDao<T> {}
