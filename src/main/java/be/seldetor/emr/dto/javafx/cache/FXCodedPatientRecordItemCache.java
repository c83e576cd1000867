package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCodedPatientRecordItem;

/**
 * The cache for {@link FXCodedPatientRecordItem}s.
 */
public interface FXCodedPatientRecordItemCache<T extends FXCodedPatientRecordItem> extends FXPatientRecordItemCache<T> {}
