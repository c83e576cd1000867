package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXContact;

/**
 * The cache for {@link FXContact}s.
 */
public interface FXContactCache<T extends FXContact> extends FXPatientRecordItemCache<T> {}
