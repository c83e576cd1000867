package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXGMRPayment;

/**
 * The cache for {@link FXGMRPayment}s.
 */
public interface FXGMRPaymentCache<T extends FXGMRPayment> extends FXAbstractEntityCache<T> {}
