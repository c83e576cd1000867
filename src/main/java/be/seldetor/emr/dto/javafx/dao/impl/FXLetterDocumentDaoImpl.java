/*
 * Converts letter documents between attached and detached form on top of
 * FXRevisionableEntityDaoImpl, handling only the link to the owning letter through FXLetterDao. In
 * each direction the letter is fetched with getDetached or getAttached. The document is then added
 * to that letter's documents before the link is set, so the letter and the document refer to each
 * other.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterDocumentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterDocumentDaoImpl<T extends FXLetterDocument> extends FXRevisionableEntityDaoImpl<T>
        implements FXLetterDocumentDao<T> {

    /**
     * Creates the DAO for the given entity class.
     */
    public FXLetterDocumentDaoImpl(final Injector injector, final Class<T> entityClass,
            final FXLetterDao<FXLetter> fXLetterDao) {
        super(injector, entityClass);
        this.fXLetterDao = fXLetterDao;
    }

    /**
     * Creates the DAO for {@link FXLetterDocument} entities.
     */
    @Inject
    public FXLetterDocumentDaoImpl(final Injector injector, final FXLetterDao<FXLetter> fXLetterDao) {
        // Fixes the entity class to FXLetterDocument; the raw Class cast lets it pass as Class<T>.
        this(injector, (Class<T>) (Class) FXLetterDocument.class, fXLetterDao);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // ToOne
        FXLetter letterAttached = attachedEntity.getLetter();
        // A null letter clears the link. Otherwise the document is added in place to the list that
        // getDocuments returns, not to a copy.
        if (letterAttached == null) {
            detachedEntity.setLetter(null);
        } else {
            // detach
            FXLetter letterDetached = fXLetterDao.getDetached(letterAttached);
            // add this document to the letter's documents
            letterDetached.getDocuments().add(detachedEntity);
            // set the value
            detachedEntity.setLetter(letterDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // ToOne
        FXLetter letterDetached = detachedEntity.getLetter();
        // Same steps toward the attached side: getAttached, add the document to its documents,
        // then set the link.
        if (letterDetached == null) {
            attachedEntity.setLetter(null);
        } else {
            // attach
            FXLetter letterAttached = fXLetterDao.getAttached(letterDetached);
            // add this document to the letter's documents
            letterAttached.getDocuments().add(attachedEntity);
            // set the value
            attachedEntity.setLetter(letterAttached);
        }
    }

    /**
     * The only nested DAO here; the letter is the one link this class handles itself.
     */
    protected final FXLetterDao<FXLetter> fXLetterDao;
}
