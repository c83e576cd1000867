package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

/**
 * The Dao for {@link FXPregnancyChildInfo}s.
 */
public interface FXPregnancyChildInfoDao<T extends FXPregnancyChildInfo> extends FXPatientRecordItemDao<T> {}
