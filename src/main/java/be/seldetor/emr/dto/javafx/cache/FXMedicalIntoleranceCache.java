package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;

/**
 * The cache for {@link FXMedicalIntolerance}s.
 */
public interface FXMedicalIntoleranceCache<T extends FXMedicalIntolerance> extends FXContraIndicationCache<T> {}
