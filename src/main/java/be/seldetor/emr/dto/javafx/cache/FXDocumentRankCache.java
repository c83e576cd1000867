package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXDocumentRank;

/**
 * The cache for {@link FXDocumentRank}s.
 */
public interface FXDocumentRankCache<T extends FXDocumentRank> extends FXAbstractEntityCache<T> {}
