package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

/**
 * The cache for {@link FXPatientRecordItem}s.
 */
public interface FXPatientRecordItemCache<T extends FXPatientRecordItem> extends FXRecordItemCache<T> {}
