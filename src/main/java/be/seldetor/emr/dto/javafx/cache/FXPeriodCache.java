package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPeriod;

/**
 * The cache for {@link FXPeriod}s.
 */
public interface FXPeriodCache<T extends FXPeriod> extends FXSubContactItemCache<T> {}
