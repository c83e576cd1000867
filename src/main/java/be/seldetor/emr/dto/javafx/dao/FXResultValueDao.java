package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXResultValue;

/**
 * The Dao for {@link FXResultValue}s.
 */
public interface FXResultValueDao<T extends FXResultValue> extends FXResultEntryDao<T> {}
