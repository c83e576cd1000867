package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXResultReferenceScope;

/**
 * The cache for {@link FXResultReferenceScope}s.
 */
public interface FXResultReferenceScopeCache<T extends FXResultReferenceScope> extends FXAbstractEntityCache<T> {}
