/*
 * Looks up FXMessageDocument entities through their linked FXMessage: either all documents of one
 * message, or the single document whose message carries a given external id. Both queries are
 * built inside a lambda handed to the inherited readFilestorable, and its result is returned to
 * the caller.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.MessageDocumentDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.dao.FXMessageDocumentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.List;

@Singleton
public class MessageDocumentDaoImpl extends AbstractEntityDaoImpl<FXMessageDocument> implements MessageDocumentDao {

    @Inject
    public MessageDocumentDaoImpl(final FXMessageDocumentDao<FXMessageDocument> fxDao, final Context context) {
        super(fxDao, context);
    }

    @Override
    public List<FXMessageDocument> findByMessage(final FXMessage message) {
        // Matching uses the message's localId, so the caller's message need not be the managed
        // instance.
        return this.readFilestorable(() -> {
            final CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();

            final CriteriaQuery<FXMessageDocument> q = cb.createQuery(FXMessageDocument.class);

            final Root<FXMessageDocument> root = q.from(FXMessageDocument.class);
            final EntityType<FXMessageDocument> model = root.getModel();

            // Inner join: documents without a message are never returned. getSingularAttribute
            // throws IllegalArgumentException if the entity has no message attribute of type
            // FXMessage.
            final Join<FXMessageDocument, FXMessage> documentInfo =
                root.join(model.getSingularAttribute("message", FXMessage.class));

            q.where(cb.equal(documentInfo.get("localId"), message.getLocalId()));

            return this.getEntityMgr().createQuery(q).getResultList();

        });
    }

    @Override
    public FXMessageDocument findByExternalId(final String externalId) {
        return this.readFilestorable(() -> {
            final CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();

            final CriteriaQuery<FXMessageDocument> q = cb.createQuery(FXMessageDocument.class);

            final Root<FXMessageDocument> root = q.from(FXMessageDocument.class);
            final EntityType<FXMessageDocument> model = root.getModel();

            final Join<FXMessageDocument, FXMessage> documentInfo =
                root.join(model.getSingularAttribute("message", FXMessage.class));

            q.where(cb.equal(documentInfo.get("externalId"), externalId));

            // getSingleResult throws NoResultException when no document matches and
            // NonUniqueResultException when more than one does.
            return this.getEntityMgr().createQuery(q).getSingleResult();

        });
    }
}
