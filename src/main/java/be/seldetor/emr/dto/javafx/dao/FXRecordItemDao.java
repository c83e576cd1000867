package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXRecordItem;

/**
 * The Dao for {@link FXRecordItem}s.
 */
public interface FXRecordItemDao<T extends FXRecordItem> extends FXOutdateableEntityDao<T> {}
