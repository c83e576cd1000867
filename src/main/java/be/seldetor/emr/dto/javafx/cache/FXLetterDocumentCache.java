package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLetterDocument;

/**
 * The cache for {@link FXLetterDocument}s.
 */
public interface FXLetterDocumentCache<T extends FXLetterDocument> extends FXRevisionableEntityCache<T> {}
