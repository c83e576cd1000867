package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMessageDocument;

/**
 * The cache for {@link FXMessageDocument}s.
 */
public interface FXMessageDocumentCache<T extends FXMessageDocument> extends FXVersionableEntityCache<T> {}
