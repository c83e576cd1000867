/*
 * Data-access object for custom library document codes, bound as a Guice singleton. Beyond the
 * inherited entity handling, it only re-links each code's owning library document, when one is
 * set, to the instance that the library document DAO's getAttached returns.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.emr.dto.javafx.dao.FXCustomLibraryDocumentCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * FXCustomLibraryDocumentCodeDao implementation.
 *
 * @param <T> java bean that implements the FXCustomLibraryDocumentCode interface
 */
@Singleton
public class FXCustomLibraryDocumentCodeDaoImpl<T extends FXCustomLibraryDocumentCode> extends FXAbstractEntityDaoImpl<T> implements FXCustomLibraryDocumentCodeDao<T> {

    public FXCustomLibraryDocumentCodeDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Injection constructor; it fixes the entity class to FXCustomLibraryDocumentCode through an
     * unchecked cast.
     */
    @Inject
    public FXCustomLibraryDocumentCodeDaoImpl(final Injector injector) {
        this(injector, (Class<T>) FXCustomLibraryDocumentCode.class);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        final FXCustomLibraryDocument libraryDocument = entity.getLibraryDocument();
        if (libraryDocument != null) {
            // The document DAO is fetched from the injector on every call through
            // FXDomainUtils.getFXDao, and the raw cast types it for the document class.
            final FXDao<FXCustomLibraryDocument> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXCustomLibraryDocument.class));
            entity.setLibraryDocument(dao.getAttached(libraryDocument));
        }
    }
}
