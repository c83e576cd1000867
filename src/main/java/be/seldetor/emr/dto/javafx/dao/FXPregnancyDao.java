package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPregnancy;

/**
 * The Dao for {@link FXPregnancy}s.
 */
public interface FXPregnancyDao<T extends FXPregnancy> extends FXPatientRecordItemDao<T> {}
