package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXFamilyHistory;

/**
 * The Dao for {@link FXFamilyHistory}s.
 */
public interface FXFamilyHistoryDao<T extends FXFamilyHistory> extends FXRiskDao<T> {}
