package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMessageLabResult;

/**
 * The Dao for {@link FXMessageLabResult}s.
 */
public interface FXMessageLabResultDao<T extends FXMessageLabResult> extends FXVersionableEntityDao<T> {}
