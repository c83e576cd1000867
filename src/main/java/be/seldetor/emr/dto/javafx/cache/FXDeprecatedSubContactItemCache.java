package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXDeprecatedSubContactItem;

/**
 * The cache for {@link FXDeprecatedSubContactItem}s.
 */
public interface FXDeprecatedSubContactItemCache<T extends FXDeprecatedSubContactItem> extends FXDeprecatedPatientRecordItemCache<T> {}
