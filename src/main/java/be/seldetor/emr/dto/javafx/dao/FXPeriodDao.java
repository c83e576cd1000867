package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPeriod;

/**
 * The Dao for {@link FXPeriod}s.
 */
public interface FXPeriodDao<T extends FXPeriod> extends FXSubContactItemDao<T> {}
