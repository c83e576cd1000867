package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXRisk;

/**
 * The cache for {@link FXRisk}s.
 */
public interface FXRiskCache<T extends FXRisk> extends FXSubContactItemCache<T> {}
