package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAddressTranslation;

/**
 * The cache for {@link FXAddressTranslation}s.
 */
public interface FXAddressTranslationCache<T extends FXAddressTranslation> extends FXVersionableEntityCache<T> {}
