package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMessagePatient;

/**
 * The Dao for {@link FXMessagePatient}s.
 */
public interface FXMessagePatientDao<T extends FXMessagePatient> extends FXVersionableEntityDao<T> {}
