package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXResultReferenceScope;

/**
 * The Dao for {@link FXResultReferenceScope}s.
 */
public interface FXResultReferenceScopeDao<T extends FXResultReferenceScope> extends FXAbstractEntityDao<T> {}
