package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXRisk;

/**
 * The Dao for {@link FXRisk}s.
 */
public interface FXRiskDao<T extends FXRisk> extends FXSubContactItemDao<T> {}
