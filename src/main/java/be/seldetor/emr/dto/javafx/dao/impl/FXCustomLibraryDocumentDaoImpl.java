/*
 * Data-access object for custom library documents that extends the versionable entity DAO and
 * carries each operation down to the document's author and its owned codes. The three sync hooks
 * run the inherited step first, then point every code back at the document and pass it to the code
 * DAO. Detach and attach rebuild the author reference and the code list so that each copy's codes
 * refer back to that copy. The containment check and local-ID storage recurse into the codes in
 * the same way.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXCustomLibraryDocumentCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomLibraryDocumentDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * FXCustomLibraryDocumentDao implementation.
 *
 * @param <T> java bean that implements the FXCustomLibraryDocument interface
 */
@Singleton
public class FXCustomLibraryDocumentDaoImpl<T extends FXCustomLibraryDocument> extends FXVersionableEntityDaoImpl<T> implements FXCustomLibraryDocumentDao<T> {

    /**
     * Moves the document's author between attached and detached forms; the author is only looked
     * up here and is never synced.
     */
    protected final FXUserDao<FXUser> fXUserDao;
    /**
     * Carries every operation down to the codes the document owns.
     */
    protected final FXCustomLibraryDocumentCodeDao<FXCustomLibraryDocumentCode> fXCustomLibraryDocumentCodeDao;

    public FXCustomLibraryDocumentDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXCustomLibraryDocumentCodeDao<FXCustomLibraryDocumentCode> fXCustomLibraryDocumentCodeDao) {
        super(injector, entityClass);
        this.fXUserDao = fXUserDao;
        this.fXCustomLibraryDocumentCodeDao = fXCustomLibraryDocumentCodeDao;
    }

    /**
     * Injection constructor; the entity class is fixed to FXCustomLibraryDocument by an unchecked
     * cast.
     */
    @Inject
    public FXCustomLibraryDocumentDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXCustomLibraryDocumentCodeDao<FXCustomLibraryDocumentCode> fXCustomLibraryDocumentCodeDao) {
        this(injector, (Class<T>) FXCustomLibraryDocument.class, fXUserDao, fXCustomLibraryDocumentCodeDao);
    }

    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        // Each code's back-reference is set to this document before the code DAO syncs it, so the
        // code carries this document as its owner while its DAO processes it.
        for (FXCustomLibraryDocumentCode value: entity.getCodes()) {
            value.setLibraryDocument(entity);
            fXCustomLibraryDocumentCodeDao.sync(value);
        }
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        // The inherited result is returned unless it, or the syncUnchanged result of any code, is
        // null. The first null from a code stops the loop, so later codes are not re-pointed.
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }
        for (FXCustomLibraryDocumentCode value: entity.getCodes()) {
            value.setLibraryDocument(entity);
            if (fXCustomLibraryDocumentCodeDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        // Same cascade as syncNested, for server-generated values.
        for (FXCustomLibraryDocumentCode value: entity.getCodes()) {
            value.setLibraryDocument(entity);
            fXCustomLibraryDocumentCodeDao.syncServerGenerated(value);
        }
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        final FXUser authorAttached = attachedEntity.getAuthor();
        // A null author on the attached entity is copied as null; otherwise the result of the user
        // DAO's getDetached is set.
        if (authorAttached == null) {
            detachedEntity.setAuthor(null);
        } else {
            final FXUser authorDetached = fXUserDao.getDetached(authorAttached);
            detachedEntity.setAuthor(authorDetached);
        }
        final List<FXCustomLibraryDocumentCode> codesAttached = attachedEntity.getCodes();
        final List<FXCustomLibraryDocumentCode> codesDetached = new ArrayList<>(codesAttached.size());
        // Each code is detached through its DAO and re-pointed at the detached document, and the
        // new list then replaces the detached entity's codes.
        for (FXCustomLibraryDocumentCode valueAttached: codesAttached) {
            final FXCustomLibraryDocumentCode valueDetached = fXCustomLibraryDocumentCodeDao.detach(valueAttached);
            valueDetached.setLibraryDocument(detachedEntity);
            codesDetached.add(valueDetached);
        }
        detachedEntity.setCodes(codesDetached);
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        final Long authorID = detachedEntity.getAuthorID();
        // An author ID takes precedence over the author object: the user is reloaded by findById
        // and its result, null included, is set. Only when there is no ID is the detached author
        // object passed to getAttached, and when neither is present the author is cleared.
        if (authorID != null) {
            final FXUser authorAttached = fXUserDao.findById(authorID);
            attachedEntity.setAuthor(authorAttached);
        } else {
            final FXUser authorDetached = detachedEntity.getAuthor();
            if (authorDetached != null) {
                final FXUser authorAttached = fXUserDao.getAttached(authorDetached);
                attachedEntity.setAuthor(authorAttached);
            } else {
                attachedEntity.setAuthor(null);
            }
        }
        final List<FXCustomLibraryDocumentCode> codesDetached = detachedEntity.getCodes();
        final List<FXCustomLibraryDocumentCode> codesAttached;
        // When both arguments are the same object, clearing attachedEntity.getCodes() could empty
        // the very list the loop below reads, so a fresh list is filled instead. Otherwise the
        // attached entity's existing list is cleared and refilled in place, then set again.
        if (attachedEntity == detachedEntity) {
            codesAttached = new ArrayList<>(codesDetached.size());
        } else {
            codesAttached = attachedEntity.getCodes();
            codesAttached.clear();
        }
        for (FXCustomLibraryDocumentCode valueDetached: codesDetached) {
            final FXCustomLibraryDocumentCode valueAttached = fXCustomLibraryDocumentCodeDao.attach(valueDetached);
            valueAttached.setLibraryDocument(attachedEntity);
            codesAttached.add(valueAttached);
        }
        attachedEntity.setCodes(codesAttached);
    }

    @Override
    public boolean isContainedNested(final T entity) {
        // True only if the inherited check passes and every code passes its DAO's
        // isContainedNested; the first failure returns false, and an empty code list passes.
        if (!super.isContainedNested(entity)) {
            return false;
        }
        final List<FXCustomLibraryDocumentCode> codes = entity.getCodes();
        for (FXCustomLibraryDocumentCode value: codes) {
            if (!fXCustomLibraryDocumentCodeDao.isContainedNested(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);
        final List<FXCustomLibraryDocumentCode> codes = entity.getCodes();
        for (FXCustomLibraryDocumentCode value: codes) {
            // Only codes whose ID is set are handed to the code DAO; the rest are left as they
            // are.
            if (value.getId() != null) {
                fXCustomLibraryDocumentCodeDao.storeIdToLocalId(value);
            }
        }
    }
}
