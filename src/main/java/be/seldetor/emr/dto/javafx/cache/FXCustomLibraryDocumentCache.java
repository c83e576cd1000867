package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

/**
 * The cache for {@link FXCustomLibraryDocument}s.
 */
public interface FXCustomLibraryDocumentCache<T extends FXCustomLibraryDocument> extends FXVersionableEntityCache<T> {}
