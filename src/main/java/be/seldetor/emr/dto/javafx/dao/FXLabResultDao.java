package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLabResult;

/**
 * The Dao for {@link FXLabResult}s.
 */
public interface FXLabResultDao<T extends FXLabResult> extends FXSubContactItemDao<T> {}
