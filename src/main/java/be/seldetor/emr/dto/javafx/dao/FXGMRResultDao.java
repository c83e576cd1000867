package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXGMRResult;

/**
 * The Dao for {@link FXGMRResult}s.
 */
public interface FXGMRResultDao<T extends FXGMRResult> extends FXVersionableEntityDao<T> {}
