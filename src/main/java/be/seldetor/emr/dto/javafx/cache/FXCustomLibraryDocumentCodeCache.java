package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;

/**
 * The cache for {@link FXCustomLibraryDocumentCode}s.
 */
public interface FXCustomLibraryDocumentCodeCache<T extends FXCustomLibraryDocumentCode> extends FXAbstractEntityCache<T> {}
