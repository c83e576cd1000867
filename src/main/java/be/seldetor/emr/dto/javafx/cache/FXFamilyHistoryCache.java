package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXFamilyHistory;

/**
 * The cache for {@link FXFamilyHistory}s.
 */
public interface FXFamilyHistoryCache<T extends FXFamilyHistory> extends FXRiskCache<T> {}
