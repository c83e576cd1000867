package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXParameterCode;

/**
 * The cache for {@link FXParameterCode}s.
 */
public interface FXParameterCodeCache<T extends FXParameterCode> extends FXAbstractEntityCache<T> {}
