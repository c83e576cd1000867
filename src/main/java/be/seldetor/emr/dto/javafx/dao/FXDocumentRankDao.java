package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXDocumentRank;

/**
 * The Dao for {@link FXDocumentRank}s.
 */
public interface FXDocumentRankDao<T extends FXDocumentRank> extends FXAbstractEntityDao<T> {}
