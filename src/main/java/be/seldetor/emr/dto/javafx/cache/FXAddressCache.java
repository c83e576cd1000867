package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAddress;

/**
 * The cache for {@link FXAddress}s.
 */
public interface FXAddressCache<T extends FXAddress> extends FXVersionableEntityCache<T> {}
