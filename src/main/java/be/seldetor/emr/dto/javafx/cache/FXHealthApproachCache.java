package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

/**
 * The cache for {@link FXHealthApproach}s.
 */
public interface FXHealthApproachCache<T extends FXHealthApproach> extends FXPatientRecordItemCache<T> {}
