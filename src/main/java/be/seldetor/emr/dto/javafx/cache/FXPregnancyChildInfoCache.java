package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

/**
 * The cache for {@link FXPregnancyChildInfo}s.
 */
public interface FXPregnancyChildInfoCache<T extends FXPregnancyChildInfo> extends FXPatientRecordItemCache<T> {}
