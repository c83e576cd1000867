package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXDeprecatedRecordItem;

/**
 * The cache for {@link FXDeprecatedRecordItem}s.
 */
public interface FXDeprecatedRecordItemCache<T extends FXDeprecatedRecordItem> extends FXOutdateableEntityCache<T> {}
