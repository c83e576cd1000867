/*
 * Runs JPA Criteria queries over FXMessage entities: lookups by local id or by linked letter,
 * counts of unread, failed-sent and location-linked messages, and a removal that first unlinks an
 * integrated message from its letter. Each method builds its own query from the EntityManager
 * given by the inherited getEntityMgr. The methods share no state beyond that manager and the
 * FXMessageDao and Context handed to the base class. Attributes are addressed by string name, so
 * renaming an entity field breaks these queries only at run time.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.MessageDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.communication.ExternalStatus;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXMessageDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.ListJoin;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.ManagedType;
import jakarta.persistence.metamodel.SingularAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class MessageDaoImpl extends AbstractEntityDaoImpl<FXMessage> implements MessageDao {

    /**
     * The typed DAO and Context are passed unchanged to AbstractEntityDaoImpl, which holds them
     * for every query below.
     */
    @Inject
    public MessageDaoImpl(final FXMessageDao<FXMessage> fxDao, final Context context) {
        super(fxDao, context);
    }

    @Override
    public List<FXMessage> findByLocalIds(final Collection<Long> ids) {
        // A null or empty id collection returns an empty list without querying, so an IN clause
        // with no values is never built.
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }
        final EntityManager entityMgr = this.getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<FXMessage> q = cb.createQuery(FXMessage.class);
        final Root<FXMessage> root = q.from(FXMessage.class);
        // distinct(true) drops repeated rows and the sort puts the newest insertDate first; for
        // ids {3, 7} both matching messages come back with the later-inserted one first.
        q.distinct(true).where(root.get("localId").in(ids)).orderBy(cb.desc(root.get("insertDate")));
        return entityMgr.createQuery(q).getResultList();

    }

    @Override
    public void remove(final FXMessage entity) {
        // An integrated message linked to a letter is removed from the letter's message list and
        // its letter reference is cleared before the base removal, so the in-memory letter no
        // longer holds it. Non-integrated messages keep their letter link.
        if (entity.getIntegrated() && entity.getLetter() != null) {
            final FXLetter letter = entity.getLetter();
            letter.getMessages().remove(entity);
            entity.setLetter(null);
        }
        super.remove(entity);
    }

    @Override
    public Long getUnreadCount(final MessageDirectionType direction, final FXUser user) {
        final CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Long> q = cb.createQuery(Long.class);
        final Root<FXMessage> message = q.from(FXMessage.class);
        // Inner join: messages without any receiver row are never counted.
        final Join<FXMessage, FXMessageReceiver> messageReceivers = message.join("messageReceivers");

        // countDistinct counts each message once even when several receiver rows match; a message
        // with two unread receiver rows for the same user adds 1, not 2.
        q.select(cb.countDistinct(message));
        final List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(message.get("direction"), direction));
        // All three predicates are ANDed, so the UNREAD status and the user must sit on the same
        // receiver row.
        predicates.add(cb.equal(messageReceivers.get("status"), MessageStatusINType.UNREAD));
        predicates.add(cb.equal(messageReceivers.get("user"), user));
        q.where(cb.and(predicates.toArray(new Predicate[] {})));

        return this.getEntityMgr().createQuery(q).getSingleResult();
    }

    @Override
    public Long getFailedSentMessagesCount(final FXUser user) {
        final CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Long> q = cb.createQuery(Long.class);

        final Root<FXMessage> root = q.from(FXMessage.class);
        final EntityType<FXMessage> FXMessage_ = root.getModel();

        // The joins are resolved through the metamodel; the raw casts let getAttribute's untyped
        // result be passed to join.
        final ListJoin<FXMessage, FXMessageReceiver> messageReceivers =
            root.join((ListAttribute) FXMessage_.getAttribute("messageReceivers"), JoinType.LEFT);

        final ManagedType<FXMessageReceiver> FXMessageReceiver_ =
            (ManagedType<FXMessageReceiver>) messageReceivers.getModel().getElementType();
        final Join<FXMessageReceiver, FXMessageLocation> location =
            messageReceivers.join((SingularAttribute) FXMessageReceiver_.getAttribute("location"),
                JoinType.LEFT);

        q.select(cb.countDistinct(root));

        final List<Predicate> predicates2 = new ArrayList<>();

        // The nihii and inss of the user's person must both match the location, and the message
        // must be FAILED. These conditions sit on the LEFT-joined location, so a message with no
        // receiver or no location never satisfies them and is not counted.
        predicates2.add(cb.equal(location.get("nihii"), user.getPerson().getNihii()));
        predicates2.add(cb.equal(location.get("inss"), user.getPerson().getInss()));
        predicates2.add(cb.equal(root.get("externalStatus"), ExternalStatus.FAILED));

        q.where(cb.and(predicates2.toArray(new Predicate[] {})));

        return this.getEntityMgr().createQuery(q).getSingleResult();
    }
    
    @Override
    public Long countMessageLocationLinkedMessages(final FXMessageLocation messageLocation) {
        // A null location short-circuits to 0 without a query.
        if (messageLocation == null) {
            return 0L;
        }
        
        final CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Long> q = cb.createQuery(Long.class);

        final Root<FXMessage> root = q.from(FXMessage.class);
        final EntityType<FXMessage> FXMessage_ = root.getModel();
        final Join<FXMessage, FXMessageLocation> location =
            root.join((SingularAttribute) FXMessage_.getAttribute("messageLocation"), JoinType.LEFT);

        q.select(cb.countDistinct(root));

        // Matching is by the location's localId rather than by entity identity, so a separate
        // FXMessageLocation instance with the same localId still finds its messages.
        q.where(cb.equal(location.get("localId"), messageLocation.getLocalId()));

        return this.getEntityMgr().createQuery(q).getSingleResult();
    }

    @Override
    public List<FXMessage> findByLetters(final Collection<FXLetter> letters) {
        final CriteriaBuilder builder = this.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<FXMessage> query = builder.createQuery(FXMessage.class);

        final Root<FXMessage> from = query.from(FXMessage.class);
        final EntityType<FXMessage> FXMessage_ = from.getModel();

        final Join<FXMessage, FXLetter> letterjoin =
            from.join((SingularAttribute) FXMessage_.getAttribute("letter"), JoinType.LEFT);

        final List<Long> idList = new ArrayList<>();
        final List<Long> localIdList = new ArrayList<>();
        // letters with an id are matched on id, the others on their localId
        for (final FXLetter letter : letters) {
            if (letter.getId() != null) {
                idList.add(letter.getId());
            } else {
                localIdList.add(letter.getLocalId());
            }
        }

        // The id and localId conditions are ORed; with letter A (id 5) and letter B (no id,
        // localId 9), messages whose letter has id 5 or localId 9 are returned.
        final List<Predicate> orPredicates = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(idList)) {
            orPredicates.add(letterjoin.get("id").in(idList));
        }
        if (CollectionUtils.isNotEmpty(localIdList)) {
            orPredicates.add(letterjoin.get("localId").in(localIdList));
        }
        // An empty letters collection leaves both lists empty and returns an empty list instead of
        // running a query with no condition, which would match every message.
        if (orPredicates.isEmpty()) {
            return Collections.emptyList();
        }

        query.where(builder.or(orPredicates.toArray(new Predicate[] {})));

        return this.getEntityMgr().createQuery(query).getResultList();
    }

    /**
     * Only the letter's origId is used here; its id and localId play no part, unlike in
     * findByLetters.
     */
    @Override
    public List<FXMessage> findByLetter(final FXLetter letter) {
        final CriteriaBuilder builder = this.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<FXMessage> query = builder.createQuery(FXMessage.class);

        final Root<FXMessage> from = query.from(FXMessage.class);
        final EntityType<FXMessage> FXMessage_ = from.getModel();

        final Join<FXMessage, FXLetter> letterjoin =
            from.join((SingularAttribute) FXMessage_.getAttribute("letter"), JoinType.LEFT);

        // match on the original id of the letter
        query.where(builder.equal(letterjoin.get("origId"), letter.getOrigId()));

        return this.getEntityMgr().createQuery(query).getResultList();
    }
}
