package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXOtherContraIndication;

/**
 * The cache for {@link FXOtherContraIndication}s.
 */
public interface FXOtherContraIndicationCache<T extends FXOtherContraIndication> extends FXContraIndicationCache<T> {}
