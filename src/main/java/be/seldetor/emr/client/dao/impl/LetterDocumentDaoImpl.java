/*
 * Loads the documents attached to one letter. The letter is matched by its localId when that is
 * non-zero, and by its server id otherwise. The query runs inside readFilestorable.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.LetterDocumentDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.dao.FXLetterDocumentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.List;

@Singleton
public class LetterDocumentDaoImpl extends RevisionableEntityDaoImpl<FXLetterDocument> implements LetterDocumentDao {

    @Inject
    public LetterDocumentDaoImpl(FXLetterDocumentDao<FXLetterDocument> documentFXDao, Context context, Injector injector) {
        super(documentFXDao, context, injector);
    }

    /**
     * A localId of 0 is taken to mean there is no local id. For example, a letter with localId 0
     * and id 42 matches documents whose letter has id 42.
     */
    @Override
    public List<FXLetterDocument> findByLetter(final FXLetter letter) {
        // The query is passed as a lambda, and its result list is returned through
        // readFilestorable.
        return readFilestorable(() -> {
            CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<FXLetterDocument> q = cb.createQuery(FXLetterDocument.class);
            Root<FXLetterDocument> root = q.from(FXLetterDocument.class);
            EntityType<FXLetterDocument> FXLetterDocument_ = root.getModel();
            // This inner join is resolved through the metamodel attribute "letter", so documents
            // with no letter never match.
            Join<FXLetterDocument, FXLetter> letterInfo = root.join(FXLetterDocument_.getSingularAttribute("letter", FXLetter.class));
            if (letter.getLocalId() != 0) {
                q.where(cb.equal(letterInfo.get("localId"), letter.getLocalId()));
            } else {
                q.where(cb.equal(letterInfo.get("id"), letter.getId()));
            }
            return getEntityMgr().createQuery(q).getResultList();
        });
    }
}
