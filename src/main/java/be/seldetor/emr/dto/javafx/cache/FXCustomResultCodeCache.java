package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;

/**
 * The cache for {@link FXCustomResultCode}s.
 */
public interface FXCustomResultCodeCache<T extends FXCustomResultCode> extends FXAbstractEntityCache<T> {}
