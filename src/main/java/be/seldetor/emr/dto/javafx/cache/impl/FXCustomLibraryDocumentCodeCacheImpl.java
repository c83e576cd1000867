/*
 * Provides the singleton cache for custom library document code DTOs and adds nothing to the
 * abstract entity base class. FXCustomLibraryDocumentCacheImpl detaches every code of a document
 * through this cache and then sets each code's library document to the detached document.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.emr.dto.javafx.cache.FXCustomLibraryDocumentCodeCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Cache implementation for {@link FXCustomLibraryDocumentCode} DTOs.
 */
@Singleton
public class FXCustomLibraryDocumentCodeCacheImpl<T extends FXCustomLibraryDocumentCode> extends FXAbstractEntityCacheImpl<T> implements FXCustomLibraryDocumentCodeCache<T> {

    public FXCustomLibraryDocumentCodeCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXCustomLibraryDocumentCodeCacheImpl(final Injector injector) {
        this(injector, (Class<T>)FXCustomLibraryDocumentCode.class);
    }

}
