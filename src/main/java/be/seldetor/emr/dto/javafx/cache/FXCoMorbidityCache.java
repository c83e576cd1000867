package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCoMorbidity;

/**
 * The cache for {@link FXCoMorbidity}s.
 */
public interface FXCoMorbidityCache<T extends FXCoMorbidity> extends FXContraIndicationCache<T> {}
