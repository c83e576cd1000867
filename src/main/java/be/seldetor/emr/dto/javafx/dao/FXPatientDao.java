package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * The Dao for {@link FXPatient}s.
 */
public interface FXPatientDao<T extends FXPatient> extends FXVersionableEntityDao<T> {}
