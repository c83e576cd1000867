package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;

/**
 * The cache for {@link FXInsuranceCurrentData}s.
 */
public interface FXInsuranceCurrentDataCache<T extends FXInsuranceCurrentData> extends FXAbstractEntityCache<T> {}
