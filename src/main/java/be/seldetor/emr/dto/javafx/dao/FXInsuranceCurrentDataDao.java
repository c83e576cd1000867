package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;

/**
 * The Dao for {@link FXInsuranceCurrentData}s.
 */
public interface FXInsuranceCurrentDataDao<T extends FXInsuranceCurrentData> extends FXAbstractEntityDao<T> {}
