package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCustomIndication;

/**
 * The cache for {@link FXCustomIndication}s.
 */
public interface FXCustomIndicationCache<T extends FXCustomIndication> extends FXVersionableEntityCache<T> {}
