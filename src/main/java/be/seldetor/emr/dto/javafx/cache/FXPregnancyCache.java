package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPregnancy;

/**
 * The cache for {@link FXPregnancy}s.
 */
public interface FXPregnancyCache<T extends FXPregnancy> extends FXPatientRecordItemCache<T> {}
