package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMedicationStop;

/**
 * The Dao for {@link FXMedicationStop}s.
 */
public interface FXMedicationStopDao<T extends FXMedicationStop> extends FXAbstractEntityDao<T> {}
