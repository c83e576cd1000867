/*
 * Loads subcontact records for a patient, contact, health approach or subcontact item through JPA
 * Criteria queries built fresh on each call from the inherited getEntityMgr, so the singleton
 * holds no query state. Most finders keep only current rows, where outdater and revision are both
 * null, and sort them by actionDate, newest first. Contacts and health approaches are identified
 * by origId or localOrigId: inputs are split into two sets, each set is queried separately, and
 * the results are merged. The journal search path runs through find, which uses buildJournalJoins
 * and hands over to inherited pagination, while getSkipIds and getSkipLocalIds supply the ids to
 * skip.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ContactDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexBuilder;
import be.seldetor.emr.common.dto.IndexEntryBuilder;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.SetJoin;
import jakarta.persistence.criteria.Subquery;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Data access for subcontacts.
 *
 * @see be.seldetor.emr.client.dao.ContactDao
 */
@Singleton
public class SubContactDaoImpl
    extends RecordItemDaoImpl<FXSubContact>
    implements SubContactDao {

    /**
     * Position of the subcontact id in each row of the two-column multiselect built in localIndex.
     */
    private static final int ID_INDEX = 0;
    /**
     * Position of the revision, the second expression selected in localIndex.
     */
    private static final int REV_INDEX = 1;
    /**
     * Injected contact DAO; it is protected so subclasses can reach it, while the shown queries
     * read FXContact directly through the entity manager.
     */
    protected final ContactDao contactDao;

    /**
     * Constructor for Sub Contact DAO implementation.
     *
     * @param fxDao FX Sub Contact Interface
     * @param contactDao Contact Interface
     * @param context the client context
     * @param injector Google Guice Injector
     */
    @Inject
    public SubContactDaoImpl(
        final FXSubContactDao<FXSubContact> fxDao,
        final ContactDao contactDao,
        final Context context,
        final Injector injector) {
        // The FX DAO, context and injector are passed up to RecordItemDaoImpl; every query below
        // depends on the inherited getEntityMgr.
        super(fxDao, context, injector);
        this.contactDao = contactDao;
    }

    /**
     * Returns current subcontacts of every FXContact row that shares the given contact's
     * identifier, newest actionDate first. The subquery collects the localIds of all contact rows
     * whose origId equals the contact's origId, or whose localOrigId matches when origId is null,
     * so subcontacts attached to any of those rows match.
     */
    @Override
    public List<FXSubContact> findByContact(final FXContact contact) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXSubContact> q = cb.createQuery(FXSubContact.class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);

        Subquery<Long> subQueryContact = q.subquery(Long.class);
        Root<FXContact> contact_ = subQueryContact.from(FXContact.class);
        subQueryContact.select(contact_.get("localId"));
        // origId takes precedence, and localOrigId is consulted only when origId is null.
        if (contact.getOrigId() != null) {
            subQueryContact.where(
                cb.equal(
                    contact_.get("origId"),
                    contact.getOrigId()
                )
            );
        } else {
            subQueryContact.where(
                cb.equal(
                    contact_.get("localOrigId"),
                    contact.getLocalOrigId()
                )
            );
        }

        // Both null checks form the current-row filter repeated throughout this class; the IN
        // subquery limits the result to the contact rows found above.
        q.where(
            cb.and(
                subContact
                    .get("contact")
                    .get("localId")
                    .in(subQueryContact),
                cb.isNull(subContact.get("outdater")),
                cb.isNull(subContact.get("revision"))
            )
        );
        q.orderBy(cb.desc(subContact.get("actionDate")));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Same as findByContacts but adds hidden = false, so hidden subcontacts are dropped.
     */
    @Override
    public List<FXSubContact> findVisibleByContacts(
        final List<FXContact> contacts) {

        return findByContacts(contacts, true);
    }

    /**
     * Wraps the single approach in a one-element set and reuses the collection query, so both
     * share the same origId and localOrigId resolution.
     */
    @Override
    public List<FXSubContact> findByHealthApproach(
        final FXHealthApproach healthApproach) {

        return findByHealthApproaches(Collections.singleton(healthApproach));
    }

    @Override
    public List<FXSubContact> findByHealthApproaches(
        final Collection<FXHealthApproach> healthApproaches) {

        // Empty input returns an immutable empty list before any query is built.
        if (healthApproaches.isEmpty()) {
            return Collections.emptyList();
        }

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXSubContact> q = cb.createQuery(FXSubContact.class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);

        // The ids are resolved eagerly into a Java set by separate queries, then bound as a
        // literal IN list rather than a subquery.
        Set<Long> subContactIdSubQuery =
            getSubContactLocalIds(healthApproaches);

        q.where(
            cb.and(
                cb.isNull(subContact.get("outdater")),
                cb.isNull(subContact.get("revision")),
                cb
                    .in(subContact.get("localId"))
                    .value(subContactIdSubQuery)
            )
        );
        q.orderBy(cb.desc(subContact.get("actionDate")));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Current subcontacts of all contacts belonging to the patient, newest first. The patient is
     * matched through the contact join by entity equality, and hidden rows are included.
     */
    @Override
    public List<FXSubContact> findByPatient(final FXPatient patient) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXSubContact> q = cb.createQuery(FXSubContact.class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);
        EntityType<FXSubContact> FXSubContact_ = subContact

                .getModel();
        Join<FXSubContact, FXContact> contactInfo = subContact.join(
                FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );

        q.where(
            cb.and(
                cb.isNull(subContact.get("outdater")),
                cb.isNull(subContact.get("revision")),
                cb.equal(contactInfo.get("patient"), patient)
            )
        );
        q.orderBy(cb.desc(subContact.get("actionDate")));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Unlike findByPatient, no outdater or revision filter is applied, so every stored row of
     * every subcontact of the patient is returned, newest actionDate first.
     */
    @Override
    public List<FXSubContact> findAllRevisionsByPatient(
        final FXPatient patient) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXSubContact> q = cb.createQuery(FXSubContact.class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);
        EntityType<FXSubContact> FXSubContact_ = subContact
                .getModel();
        Join<FXSubContact, FXContact> contactInfo = subContact.join(
                FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );

        q.where(cb.equal(contactInfo.get("patient"), patient));
        q.orderBy(cb.desc(subContact.get("actionDate")));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Journal search step that selects only pairs of localId and actionDate. Each returned
     * Object[] has localId at position 0 and actionDate at position 1.
     */
    @Override
    public List<Object[]> find(final FXPatient patient,
                               final JournalSearchRequest request,
                               final Integer limit) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);

        // The joins are built first so the patient join can be used in the predicates, and the
        // whole map, including author and owner, can be passed on to pagination.
        Map<String, From<?, ?>> joins = buildJournalJoins(cb, q);
        From<?, ?> root = joins.get("root");

        q.multiselect(root.get("localId"), root.get("actionDate"));

        List<Predicate> initialPredicates = new ArrayList<>();
        // The patient is matched by localId on the joined patient, so only patient.getLocalId()
        // needs to be set on the argument.
        initialPredicates.add(
                cb.equal(joins.get("patient").get("localId"), patient.getLocalId()));
        // notEqual(hidden, true) keeps rows where hidden is false; under SQL three-valued logic, a
        // null hidden makes the comparison unknown, so those rows are dropped as well.
        initialPredicates.add(cb.notEqual(root.get("hidden"), true));

        Predicate conjunction = cb.and(
                initialPredicates.toArray(new Predicate[]{}));

        // The base conjunction, the root and the joins map go to the inherited
        // findResultsByPagination together with the request and limit; no ordering is set here.
        return findResultsByPagination(
                request, limit, cb, q, joins, root, conjunction);
    }

    /**
     * Matches on the id column; findByLocalIds below matches on localId through the same private
     * helper.
     */
    @Override
    public List<FXSubContact> findByIds(
        final FXPatient patient,
        final Collection<Long> ids) {

        return findByIds(patient, ids, false);
    }

    @Override
    public List<FXSubContact> findByLocalIds(
        final FXPatient patient,
        final Collection<Long> localIds) {

        return findByIds(patient, localIds, true);
    }

    /**
     * Builds an Index of (id, revision) pairs over every stored subcontact row of the patient, not
     * only current ones, and skips rows whose id is 0.
     */
    @Override
    public Index localIndex(final FXPatient patient) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);

        EntityType<FXSubContact> FXSubContact_ = subContact
                .getModel();
        Join<FXSubContact, FXContact> contactInfo = subContact.join(
                FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );

        q.multiselect(
                subContact.get("id"),
                subContact.get("revision"));

        // An id of 0 marks rows with no id set, as findAllLocalIdsWithoutId documents, so those
        // rows stay out of the index.
        q.where(cb.and(
                cb.equal(contactInfo.get("patient"), patient),
                cb.notEqual(subContact.get("id"), 0)));

        List<Object[]> result = getEntityMgr().createQuery(q).getResultList();
        IndexBuilder index = new IndexBuilder();
        // Each row is unpacked through the fixed column positions. The revision is cast to Integer
        // and passed to the entry builder as it comes, including null for current rows.
        for (Object[] row : result) {
            index.entry(new IndexEntryBuilder()
                    .id((Long) row[ID_INDEX])
                    .revision((Integer) row[REV_INDEX]));
        }
        return index.build();
    }

    /**
     * Lookup all ids of subcontacts linked to a patient.
     * @param patient the patient
     * @return list of subcontact ids
     */
    @Override
    public List<Long> findAllIds(final FXPatient patient) {
        // Uses the same join and id filter as localIndex. Together with findAllLocalIdsWithoutId
        // it covers the patient's rows with an id other than 0 and those with id 0.
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Long> q = cb.createQuery(Long.class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);

        EntityType<FXSubContact> FXSubContact_ = subContact
            .getModel();
        Join<FXSubContact, FXContact> contactInfo = subContact.join(
            FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );

        q.select(subContact.get("id"));

        q.where(cb.and(
            cb.equal(contactInfo.get("patient"), patient),
            cb.notEqual(subContact.get("id"), 0)));

        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Retrieves all local ids (subcontacts) linked to a patient where no id is set.
     * @param patient the patient
     * @return list of subcontact local ids
     */
    @Override
    public List<Long> findAllLocalIdsWithoutId(final FXPatient patient) {
        // Complement of findAllIds: the same join and patient filter, but with id = 0, and it
        // returns localIds because these rows carry no usable id.
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Long> q = cb.createQuery(Long.class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);

        EntityType<FXSubContact> FXSubContact_ = subContact
            .getModel();
        Join<FXSubContact, FXContact> contactInfo = subContact.join(
            FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );

        q.select(subContact.get("localId"));

        q.where(cb.and(
            cb.equal(contactInfo.get("patient"), patient),
            cb.equal(subContact.get("id"), 0)));

        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Returns the subcontact at the zero-based position index among the patient's current,
     * non-hidden subcontacts, newest first; for example, index 0 gives the newest and index 2 the
     * third newest.
     */
    @Override
    public FXSubContact findVisibleByPatientAndIndex(final FXPatient patient,
                                                     final Integer index) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXSubContact> q = cb.createQuery(FXSubContact.class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);
        EntityType<FXSubContact> FXSubContact_ = subContact
                .getModel();
        Join<FXSubContact, FXContact> contactInfo = subContact.join(
                FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );

        q.where(
            cb.and(
                cb.isNull(subContact.get("outdater")),
                cb.isNull(subContact.get("revision")),
                cb.equal(contactInfo.get("patient"), patient),
                cb.equal(subContact.get("hidden"), false)
            )
        );
        q.orderBy(cb.desc(subContact.get("actionDate")));
        // setFirstResult and setMaxResults push the offset into the query, so at most one row is
        // loaded.
        List<FXSubContact> result
                = getEntityMgr().createQuery(q).setFirstResult(index).setMaxResults(1).getResultList();
        // An index at or beyond the number of matching rows yields an empty list, which is
        // reported as null.
        if (result == null || result.isEmpty()) {
            return null;
        } else {
            return result.get(0);
        }
    }

    /**
     * Counts the same current rows as findByPatient, hidden ones included, so the count can exceed
     * the positions reachable through findVisibleByPatientAndIndex.
     */
    @Override
    public Long getCount(final FXPatient patient) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Long> q = cb.createQuery(Long.class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);
        EntityType<FXSubContact> FXSubContact_ = subContact.getModel();
        Join<FXSubContact, FXContact> contactInfo = subContact.join(
                FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );

        // The count runs over the subcontact root after the inner join to contact, so subcontacts
        // without a contact are not counted.
        q.select(cb.count(subContact));

        q.where(
            cb.and(
                cb.isNull(subContact.get("outdater")),
                cb.isNull(subContact.get("revision")),
                cb.equal(contactInfo.get("patient"), patient)
            )
        );
        return getEntityMgr().createQuery(q).getSingleResult();
    }

    /**
     * Element 0 of the result holds contact origIds and element 1 holds contact localOrigIds, for
     * contacts with visible current subcontacts that carry current items; the private overload
     * does the work.
     */
    @Override
    public List<Set<Long>> findContactOrigIdsWithVisibleSubContactsAndItems(
        final FXPatient patient) {

        return findContactOrigIdsWithSubContactsAndItems(patient, true);
    }

    @Override
    public List<Set<Long>> findContactOrigIdsWithSubContactsAndItems(
        final FXPatient patient) {

        return findContactOrigIdsWithSubContactsAndItems(patient, false);
    }

    /**
     * Returns the latest actionDate among the current subcontacts of the given approaches, or null
     * when the input is empty or nothing matches. Approaches are grouped by origId, falling back
     * to localOrigId, and each group is queried on its own.
     */
    @Override
    public Date findLatestActionDate(
        final Collection<FXHealthApproach> healthApproaches) {

        if (healthApproaches.isEmpty()) {
            return null;
        }

        Set<Long> origIds = new HashSet<>();
        Set<Long> localOrigIds = new HashSet<>();

        for (FXHealthApproach thisHealthApproach : healthApproaches) {
            if (thisHealthApproach.getOrigId() != null) {
                origIds.add(thisHealthApproach.getOrigId());
            } else {
                localOrigIds.add(thisHealthApproach.getLocalOrigId());
            }
        }

        Date origIdsDate = null;
        Date localOrigIdsDate = null;

        if (!origIds.isEmpty()) {
            CriteriaQuery<Date> q = createCriteriaQueryForLastActionDateQuery(
                "origId", origIds
            );
            // The single max value passes through the inherited singleOrNoResult, and lastDate
            // below accepts a null from either branch.
            origIdsDate = singleOrNoResult(getEntityMgr().createQuery(q));
        }

        if (!localOrigIds.isEmpty()) {
            CriteriaQuery<Date> q = createCriteriaQueryForLastActionDateQuery(
                "localOrigId", localOrigIds
            );
            localOrigIdsDate = singleOrNoResult(getEntityMgr().createQuery(q));
        }

        // A group that was skipped leaves its date null, and lastDate handles either or both being
        // null.
        return lastDate(origIdsDate, localOrigIdsDate);
    }

    /**
     * Same as findVisibleByContacts but without the hidden filter.
     */
    @Override
    public List<FXSubContact> findByContacts(final List<FXContact> contacts) {
        return findByContacts(contacts, false);
    }


    /**
     * Finds the current subcontacts that contain the given subcontact item.
     *
     * @param subContactItem the subcontact item
     * @return the matching subcontacts
     */
    @Override
    public List<FXSubContact> findBySubContactItem(FXSubContactItem subContactItem) {
        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXSubContact> query = builder.createQuery(FXSubContact.class);
        final Root<FXSubContact> queryFrom = query.from(FXSubContact.class);
        // An inner join over the subContactItems set: comparing the joined element to the item
        // keeps the subcontacts whose set contains it. Unlike most finders here, no ordering is
        // applied.
        final SetJoin<FXSubContact, FXSubContactItem> subContactItems = queryFrom.joinSet("subContactItems");
        final List<Predicate> predicates = new ArrayList<>();
        predicates.add(
            builder.isNull(
            queryFrom.get("revision")));
        predicates.add(
            builder.isNull(
                queryFrom.get("outdater")));
        predicates.add(
            builder.equal(
                subContactItems,
                subContactItem
            )
        );

        query.select(queryFrom);
        query.where(predicates.toArray(new Predicate[]{}));

        return getEntityMgr().createQuery(query).getResultList();
    }

    /**
     * Finds all local ids that belong to subcontacts that are linked to the provided health approaches.
     * @param healthApproaches the health approaches
     * @return the subcontact local ids
     */
    protected Set<Long> getSubContactLocalIds(
        final Collection<FXHealthApproach> healthApproaches) {

        // Ids from both groups merge into one set, so a subcontact reached through both lookups
        // appears only once.
        Set<Long> subContactIds = new HashSet<>();
        Set<Long> inLocalOrigIds = new HashSet<>();
        Set<Long> inOrigIds = new HashSet<>();

        for (FXHealthApproach healthApproach: healthApproaches) {
            // Here origId takes precedence: an approach is looked up by localOrigId only when its
            // origId is null, which is the same order as in findLatestActionDate.
            if (healthApproach.getOrigId() != null) {
                inOrigIds.add(healthApproach.getOrigId());
            } else {
                inLocalOrigIds.add(healthApproach.getLocalOrigId());
            }
        }

        if (CollectionUtils.isNotEmpty(inLocalOrigIds)) {
            subContactIds.addAll(getSubContactLocalIds(
                "localOrigId", inLocalOrigIds));
        }

        if (CollectionUtils.isNotEmpty(inOrigIds)) {
            subContactIds.addAll(getSubContactLocalIds(
                "origId", inOrigIds));
        }

        // The check runs after the lookups and throws when neither set received an identifier.
        if (CollectionUtils.isEmpty(inLocalOrigIds)
            && CollectionUtils.isEmpty(inOrigIds)) {
            throw new IllegalStateException(
                "No origId or localOrigId in specified subcontacts"
            );
        }

        return subContactIds;
    }

    /**
     * Builds the FROM clause of a journal query: the subcontact root, a contact join, a patient
     * join through the contact, and author and owner joins. Each gets an alias equal to its map
     * key.
     */
    protected Map<String, From<?, ?>> buildJournalJoins(
            final CriteriaBuilder cb,
            final CriteriaQuery<?> q) {

        Root<FXSubContact> subContact = q.from(getEntityClass());
        subContact.alias("root");
        EntityType<FXSubContact> FXSubContact_ = subContact.getModel();
        Join<FXSubContact, FXContact> contactInfo = subContact.join(
                FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );
        // The FXContact EntityType is taken from the metamodel to look up the typed patient
        // attribute on the contact join.
        EntityType<FXContact> Contact_ = getEntityMgr().getMetamodel().entity(
                FXContact.class
        );
        Join<FXContact, FXPatient> patientInfo = contactInfo.join(
                Contact_.getSingularAttribute("patient", FXPatient.class)
        );

        patientInfo.alias("patient");

        // join(attribute) defaults to an inner join, so subcontacts lacking an author or an owner
        // never appear in journal results.
        Join<FXSubContact, FXUser> authorInfo = subContact.join(
                FXSubContact_.getSingularAttribute("author", FXUser.class));
        authorInfo.alias("author");
        Join<FXSubContact, FXUser> ownerInfo = subContact.join(
                FXSubContact_.getSingularAttribute("owner", FXUser.class));
        ownerInfo.alias("owner");

        // The keys "root" and "patient" are the ones find reads back, and the whole map is passed
        // to pagination.
        Map<String, From<?, ?>> joins = new HashMap<>();
        joins.put("root", subContact);
        joins.put("patient", patientInfo);
        joins.put("author", authorInfo);
        joins.put("owner", ownerInfo);

        return joins;
    }

    /**
     * Returns the already seen subcontact IDs to filter out.
     *
     * @param request The {@code JournalSearchRequest}
     * @return The set of IDs to skip.
     */
    @Override
    protected Set<Long> getSkipIds(final JournalSearchRequest request) {
        // The skip set is read from the subcontact section of the request.
        return request.getSubContacts().getSkipIds();
    }

    /**
     * Returns the already seen subcontact local IDs to filter out.
     *
     * @param request The {@code JournalSearchRequest}
     * @return The set of local IDs to skip.
     */
    @Override
    protected Set<Long> getSkipLocalIds(final JournalSearchRequest request) {
        return request.getSubContacts().getSkipLocalIds();
    }

    /**
     * Resolves the localIds of every FXContact row whose origId or localOrigId column, as named by
     * origIdType, is in the set. The assert guards origIdType only when assertions are enabled,
     * and the string is used directly as an attribute name.
     */
    protected List<Long> findContactLocalIdsByOrigId(
        final String origIdType,
        final Set<Long> origIds) {

        assert Arrays
            .asList("localOrigId", "origId")
            .contains(origIdType);

        CriteriaBuilder
            builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Long> query = builder.createQuery(Long.class);
        Root<FXContact> entity = query.from(FXContact.class);
        query.where(entity.get(origIdType).in(origIds));
        query.select(entity.get("localId"));
        return getEntityMgr().createQuery(query).getResultList();
    }

    /**
     * Joins each matching health approach to its subContacts set and returns the localIds of all
     * linked subcontacts without a current-row filter; findByHealthApproaches applies that filter
     * afterwards.
     */
    private List<Long> getSubContactLocalIds(
        final String origIdType,
        final Set<Long> origIds) {

        assert Arrays
            .asList("localOrigId", "origId")
            .contains(origIdType);

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Long> origIdQuery = cb.createQuery(
            Long.class
        );
        Root<FXHealthApproach> healthApproach = origIdQuery
            .from(FXHealthApproach.class);

        SetJoin<FXSubContact, FXSubContactItem> subContacts =
            healthApproach.joinSet("subContacts");
        origIdQuery.select(subContacts.get("localId"));
        origIdQuery.where(
            cb.in(healthApproach.get(
                origIdType
            )).value(origIds)
        );

        return getEntityMgr().createQuery(origIdQuery).getResultList();
    }

    /**
     * Shared body of findByIds and findByLocalIds. It filters by the patient's localId and by an
     * IN list on localId or id, depending on isLocalIds, newest first. CollectionUtils.isEmpty
     * treats null as empty, so null or empty ids return an immutable empty list without a query.
     */
    private List<FXSubContact> findByIds(
            final FXPatient patient,
            final Collection<Long> ids,
            final boolean isLocalIds) {

        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXSubContact> q = cb.createQuery(FXSubContact.class);
        Root<FXSubContact> subContact = q.from(FXSubContact.class);

        EntityType<FXSubContact> FXSubContact_ = subContact
                .getModel();
        Join<FXSubContact, FXContact> contactInfo = subContact.join(
                FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );
        EntityType<FXContact> Contact_ = getEntityMgr().getMetamodel().entity(
                FXContact.class
        );
        Join<FXContact, FXPatient> patientInfo = contactInfo.join(
                Contact_.getSingularAttribute("patient", FXPatient.class)
        );

        // The IN list is filled value by value; for example, ids {4, 9} with isLocalIds false
        // gives id IN (4, 9).
        CriteriaBuilder.In<Long> in =
            cb.in(subContact.get(isLocalIds ? "localId" : "id"));
        for (Long id: ids) {
            in.value(id);
        }

        q.where(
            cb.and(
                cb.equal(patientInfo.get("localId"), patient.getLocalId()),
                in
            )
        );
        q.orderBy(cb.desc(subContact.get("actionDate")));

        final List<FXSubContact> result =
            getEntityMgr().createQuery(q).getResultList();

        // Checked only when assertions are enabled: each requested id should match at most one
        // row, so the result can never be longer than the input.
        assert result.size() <= ids.size() :
            "Expected at most "
                + ids.size()
                + " results, but got "
                + result.size();
        return result;
    }

    /**
     * Two-phase lookup: first it finds the identifiers of subcontacts linked to the patient's
     * current items, resolves them to subcontact localIds, then collects the identifiers of the
     * contacts owning those current subcontacts.
     */
    private List<Set<Long>> findContactOrigIdsWithSubContactsAndItems(
        final FXPatient patient,
        final boolean onlyVisible) {

        List<Set<Long>> subContactOrigIds =
            findSubContactOrigIdsWithSubContactsItems(patient);

        // Element 0 holds origIds and element 1 holds localOrigIds, in the order fixed by
        // findSubContactOrigIdsWithSubContactsItems.
        Set<Long> scOrigIds = subContactOrigIds.get(0);
        Set<Long> scLocalOrigIds = subContactOrigIds.get(1);

        if (CollectionUtils.isEmpty(scOrigIds)
            && CollectionUtils.isEmpty(scLocalOrigIds)) {
            // When no subcontact carries current items, the result is a list of two nulls rather
            // than empty sets, so callers must check for null.
            return Arrays.asList(null, null);
        }

        Set<Long> subContactLocalIds = new HashSet<>();

        // Each non-empty group is turned into subcontact localIds through the inherited
        // findLocalIdsByOrigId, and the union drives the IN filter below.
        if (CollectionUtils.isNotEmpty(scOrigIds)) {
            subContactLocalIds.addAll(
                findLocalIdsByOrigId("origId", scOrigIds)
            );
        }

        if (CollectionUtils.isNotEmpty(scLocalOrigIds)) {
            subContactLocalIds.addAll(
                findLocalIdsByOrigId("localOrigId", scLocalOrigIds)
            );
        }

        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Long[]> query = builder.createQuery(Long[].class);
        final Root<FXSubContact> subContact = query.from(FXSubContact.class);
        final EntityType<FXSubContact> FXSubContact_ = subContact
            .getModel();
        final Join<FXSubContact, FXContact> contactInfo = subContact.join(
            FXSubContact_.getSingularAttribute("contact", FXContact.class)
        );

        List<Predicate> wherePredicates = new ArrayList<>();
        wherePredicates.add(builder.equal(
                contactInfo.get("patient"), patient));
        wherePredicates.add(builder.isNull(subContact.get("revision")));
        wherePredicates.add(builder.isNull(subContact.get("outdater")));
        // Restricts the result to subcontacts reached through current items, while the revision
        // and outdater checks keep only current subcontact rows.
        wherePredicates.add(subContact.get("localId").in(subContactLocalIds));

        if (onlyVisible) {
            wherePredicates.add(
                builder.equal(subContact.get("hidden"), false)
            );
        }

        Path<Long> contactLocalOrigIdPath =
            contactInfo.get("localOrigId");
        Path<Long> contactOrigIdPath =
            contactInfo.get("origId");

        query.where(
            builder.and(wherePredicates.toArray(new Predicate[]{}))
        );
        // distinct collapses a contact with several qualifying subcontacts into a single (origId,
        // localOrigId) pair.
        query.distinct(true);
        query.multiselect(contactOrigIdPath, contactLocalOrigIdPath);

        final List<Long[]> foundOrigIds =
            getEntityMgr().createQuery(query).getResultList();

        Set<Long> origIds = new HashSet<>();
        Set<Long> localOrigIds = new HashSet<>();

        // Each pair lands in exactly one set: origIds when the origId is non-null, otherwise
        // localOrigIds; for example, rows (5, 9) and (null, 7) give {5} and {7}.
        for (Object[] foundOrigId : foundOrigIds) {
            if (foundOrigId[0] != null) {
                origIds.add((Long) foundOrigId[0]);
            } else {
                localOrigIds.add((Long) foundOrigId[1]);
            }
        }

        return Arrays.asList(origIds, localOrigIds);
    }

    /**
     * Collects the origId and localOrigId of subcontacts joined to the patient's current items.
     * Only the item side is filtered for revision and outdater, so identifiers of any linked
     * subcontact row count.
     */
    private List<Set<Long>> findSubContactOrigIdsWithSubContactsItems(
        final FXPatient patient) {

        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Long[]> query = builder.createQuery(Long[].class);
        final Root<FXSubContactItem> subContactItem =
            query.from(FXSubContactItem.class);
        final EntityType<FXSubContactItem> FXSubContactItem_ = subContactItem
            .getModel();
        final Join<FXSubContactItem, FXSubContact> subContactInfo =
            subContactItem.join(
                FXSubContactItem_
                    .getSet("subContacts", FXSubContact.class)
            );

        List<Predicate> origIdQueryWhereExpressions = new ArrayList<>();
        origIdQueryWhereExpressions.add(
            builder.equal(subContactItem.get("patient"), patient)
        );
        origIdQueryWhereExpressions.add(
            builder.isNull(subContactItem.get("revision"))
        );
        origIdQueryWhereExpressions.add(
            builder.isNull(subContactItem.get("outdater"))
        );

        Path<Long> subContactLocalOrigIdPath =
            subContactInfo.get("localOrigId");
        Path<Long> subContactOrigIdPath = subContactInfo.get("origId");

        query.where(
            builder.and(
                origIdQueryWhereExpressions.toArray(new Predicate[]{})
            )
        );
        query.distinct(true);
        query.multiselect(subContactOrigIdPath, subContactLocalOrigIdPath);

        List<Long[]> foundOrigIds =
            getEntityMgr().createQuery(query).getResultList();

        Set<Long> origIds = new HashSet<>();
        Set<Long> localOrigIds = new HashSet<>();

        // Same split as in the caller: element 0 receives non-null origIds, and element 1 receives
        // localOrigIds from rows without an origId.
        for (Object[] foundOrigId : foundOrigIds) {
            if (foundOrigId[0] != null) {
                origIds.add((Long) foundOrigId[0]);
            } else {
                localOrigIds.add((Long) foundOrigId[1]);
            }
        }

        return Arrays.asList(origIds, localOrigIds);
    }

    /**
     * Returns the later of two dates that may be null. When both are equal, after returns false
     * and localOrigIdsDate is returned, which is the same instant.
     */
    private Date lastDate(
        final Date origIdsDate,
        final Date localOrigIdsDate) {

        if (origIdsDate == null && localOrigIdsDate == null) {
            return null;
        }

        if (origIdsDate == null) {
            return localOrigIdsDate;
        }

        if (localOrigIdsDate == null) {
            return origIdsDate;
        }

        return origIdsDate.after(localOrigIdsDate)
            ? origIdsDate : localOrigIdsDate;
    }

    /**
     * Builds three nested levels. The innermost selects the localIds of health approaches whose
     * origIdType column is in origIds; the middle selects the localIds of subcontacts whose health
     * approach localId is among them; the outer takes the max actionDate over current subcontacts
     * in that set.
     */
    private CriteriaQuery<Date> createCriteriaQueryForLastActionDateQuery(
        final String origIdType,
        final Set<Long> origIds) {

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Date> q = cb.createQuery(Date.class);

        Root<FXSubContact> subContact = q.from(FXSubContact.class);

        Subquery<Long> subContactIds = q.subquery(Long.class);
        Root<FXSubContact> subContactIdRoot = subContactIds
            .from(FXSubContact.class);

        Subquery<Long> subQ = subContactIds.subquery(Long.class);
        Root<FXHealthApproach> healthApproach = subQ
            .from(FXHealthApproach.class);

        CriteriaBuilder.In<Long> inOrigIds =
            cb.in(healthApproach.get(origIdType));
        for (Long origId : origIds) {
            inOrigIds.value(origId);
        }

        List<Predicate> subPredicates = new ArrayList<>();
        subPredicates.add(inOrigIds);

        subQ.select(healthApproach.<Long>get("localId"));
        subQ.where(subPredicates.toArray(new Predicate[]{}));

        subContactIds.select(subContactIdRoot.<Long>get("localId"));
        subContactIds.where(
            subContactIdRoot
                .get("healthApproach")
                .get("localId")
                .in(subQ)
        );

        List<Predicate> wherePredicates = new ArrayList<>();
        wherePredicates.add(subContact.get("localId").in(subContactIds));
        wherePredicates.add(cb.isNull(subContact.get("outdater")));
        wherePredicates.add(cb.isNull(subContact.get("revision")));

        // max through cb.function yields a single row, whose value is null when no subcontact
        // matches.
        q.select(cb.function("max", Date.class, subContact.get("actionDate")));
        q.where(wherePredicates.toArray(new Predicate[]{}));

        return q;
    }

    /**
     * Contacts are split as in findByContact, with origId preferred, and resolved to localIds
     * across all matching contact rows; then the current subcontacts of those contacts are
     * returned without ordering. Empty or null input returns a new mutable ArrayList.
     */
    private List<FXSubContact> findByContacts(
            final List<FXContact> contacts,
            final boolean onlyVisibles) {

        if (CollectionUtils.isEmpty(contacts)) {
            return new ArrayList<>();
        }

        Set<Long> origIds = new HashSet<>();
        Set<Long> localOrigIds = new HashSet<>();

        for (FXContact contact : contacts) {
            if (contact.getOrigId() != null) {
                origIds.add(contact.getOrigId());
            } else {
                localOrigIds.add(contact.getLocalOrigId());
            }
        }

        List<Long> contactLocalIds = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(origIds)) {
            contactLocalIds.addAll(
                findContactLocalIdsByOrigId("origId", origIds)
            );
        }

        if (CollectionUtils.isNotEmpty(localOrigIds)) {
            contactLocalIds.addAll(
                findContactLocalIdsByOrigId("localOrigId", localOrigIds)
            );
        }

        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXSubContact> query = builder
            .createQuery(FXSubContact.class);
        final Root<FXSubContact> queryFrom = query.from(FXSubContact.class);
        final Join<FXSubContact, FXContact> contactInfo = queryFrom
            .join(queryFrom.getModel().getSingularAttribute(
                "contact", FXContact.class
            ));
        final List<Predicate> predicates = new ArrayList<>();
        predicates.add(builder.isNull(queryFrom.get("revision")));
        predicates.add(builder.isNull(queryFrom.get("outdater")));
        predicates.add(contactInfo.get("localId").in(contactLocalIds));

        if (onlyVisibles) {
            predicates.add(builder.equal(queryFrom.get("hidden"), false));
        }

        query.select(queryFrom);
        query.where(predicates.toArray(new Predicate[]{}));

        return getEntityMgr().createQuery(query).getResultList();
    }


}
