package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

/**
 * The Dao for {@link FXHealthApproach}s.
 */
public interface FXHealthApproachDao<T extends FXHealthApproach> extends FXPatientRecordItemDao<T> {}
