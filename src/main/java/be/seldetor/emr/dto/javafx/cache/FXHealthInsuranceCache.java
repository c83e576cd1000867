package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;

/**
 * The cache for {@link FXHealthInsurance}s.
 */
public interface FXHealthInsuranceCache<T extends FXHealthInsurance> extends FXVersionableEntityCache<T> {}
