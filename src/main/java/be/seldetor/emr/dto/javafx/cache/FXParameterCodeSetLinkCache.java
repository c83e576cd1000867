package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXParameterCodeSetLink;

/**
 * The cache for {@link FXParameterCodeSetLink}s.
 */
public interface FXParameterCodeSetLinkCache<T extends FXParameterCodeSetLink> extends FXAbstractEntityCache<T> {}
