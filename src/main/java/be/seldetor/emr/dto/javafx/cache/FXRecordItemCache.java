package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXRecordItem;

/**
 * The cache for {@link FXRecordItem}s.
 */
public interface FXRecordItemCache<T extends FXRecordItem> extends FXOutdateableEntityCache<T> {}
