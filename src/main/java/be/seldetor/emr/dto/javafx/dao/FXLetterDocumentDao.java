package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLetterDocument;

/**
 * The Dao for {@link FXLetterDocument}s.
 */
public interface FXLetterDocumentDao<T extends FXLetterDocument> extends FXRevisionableEntityDao<T> {}
