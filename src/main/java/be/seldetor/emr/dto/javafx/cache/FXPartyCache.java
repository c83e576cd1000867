package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXParty;

/**
 * The cache for {@link FXParty}s.
 */
public interface FXPartyCache<T extends FXParty> extends FXVersionableEntityCache<T> {}
