package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXConsent;

/**
 * The cache for {@link FXConsent}s.
 */
public interface FXConsentCache<T extends FXConsent> extends FXSubContactItemCache<T> {}
