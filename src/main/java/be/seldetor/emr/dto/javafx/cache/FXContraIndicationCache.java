package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXContraIndication;

/**
 * The cache for {@link FXContraIndication}s.
 */
public interface FXContraIndicationCache<T extends FXContraIndication> extends FXRiskCache<T> {}
