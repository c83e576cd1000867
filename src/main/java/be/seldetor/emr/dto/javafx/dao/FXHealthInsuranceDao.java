package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;

/**
 * The Dao for {@link FXHealthInsurance}s.
 */
public interface FXHealthInsuranceDao<T extends FXHealthInsurance> extends FXVersionableEntityDao<T> {}
