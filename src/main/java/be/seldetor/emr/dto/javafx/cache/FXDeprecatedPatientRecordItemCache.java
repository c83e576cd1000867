package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXDeprecatedPatientRecordItem;

/**
 * The cache for {@link FXDeprecatedPatientRecordItem}s.
 */
public interface FXDeprecatedPatientRecordItemCache<T extends FXDeprecatedPatientRecordItem> extends FXDeprecatedRecordItemCache<T> {}
