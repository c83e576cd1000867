package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPersonProfession;

/**
 * The cache for {@link FXPersonProfession}s.
 */
public interface FXPersonProfessionCache<T extends FXPersonProfession> extends FXAbstractEntityCache<T> {}
