/*
 * Base DAO for items attached to sub contacts. It resolves a set of sub contacts to the local ids
 * of their items, then loads those items as entities or as paged [localId, actionDate] rows. Sub
 * contacts are matched by localOrigId when they have one and otherwise by origId, so an item is
 * found whether its sub contact was created locally or received from the server. It also supplies
 * the journal joins and skip sets that subclasses such as the SOEP rule DAO use in their journal
 * queries.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.dao.SubContactItemDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXAbstractEntityDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * T is the concrete item entity, and getEntityClass() supplies its class to every criteria query
 * here.
 */
public abstract class SubContactItemDaoImpl<T extends FXSubContactItem> extends PatientRecordItemDaoImpl<T>
        implements SubContactItemDao<T> {
    /**
     * Held for subclasses; the queries in this class reach sub contacts through criteria instead.
     */
    protected final SubContactDao subContactDao;

    @Inject
    public SubContactItemDaoImpl(final FXAbstractEntityDao<T> fxDao, final PatientDao patientDao,
                                 final SubContactDao subContactDao, final Context context, final Injector injector) {
        super(fxDao, patientDao, context, injector);
        this.subContactDao = subContactDao;
    }

    /**
     * Single-item convenience that delegates to the collection overload with no status or patient
     * filter.
     */
    @Override
    public List<T> findBySubContact(final FXSubContact subContact) {
        return this.findBySubContacts(Collections.singleton(subContact));
    }

    @Override
    public List<Object[]> findBySubContact(final FXSubContact subContact, final PaginatedRequest request,
                                           final Integer limit) {
        return this.findBySubContacts(Arrays.asList(subContact), request, limit);
    }

    /**
     * Both public overloads lead to the private method, with null meaning no filter for status or
     * patient.
     */
    @Override
    public List<T> findBySubContacts(final Collection<FXSubContact> subContacts) {
        return this.findBySubContacts(subContacts, null);
    }

    @Override
    public List<T> findBySubContacts(final Collection<FXSubContact> subContacts, final StatusType status) {
        return this.findBySubContacts(subContacts, status, null);
    }

    @Override
    public List<T> findBySubContacts(final FXPatient patient, final Collection<FXSubContact> subContacts) {
        return this.findBySubContacts(subContacts, null, patient);
    }

    /**
     * Loads the current versions of every item linked to the given sub contacts, optionally
     * narrowed to one status and one patient.
     */
    private List<T> findBySubContacts(final Collection<FXSubContact> subContacts, final StatusType status,
                                      final FXPatient patient) {
        // Empty input returns early, before getSubContactItemLocalIds, which would otherwise throw
        // for an empty collection.
        if (subContacts.isEmpty()) {
            return Collections.emptyList();
        }
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<T> q = cb.createQuery(getEntityClass());
        final Root<T> subContactItem = q.from(getEntityClass());

        // Item ids are resolved in separate queries before this one and passed as a literal IN
        // list.
        final Set<Long> sqSubContactItemIds = this.getSubContactItemLocalIds(subContacts);
        final List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(subContactItem.get("outdater")));
        predicates.add(cb.isNull(subContactItem.get("revision")));
        // The items' own localId is compared with the resolved set, so the match works across both
        // origId kinds.
        predicates.add(subContactItem.get("localId").in(sqSubContactItemIds));

        if (status != null) {
            predicates.add(cb.equal(subContactItem.get("status"), status));
        }
        // Compares localIds instead of entities, so a patient object that is not managed still
        // matches its row.
        if (patient != null) {
            predicates.add(cb.equal(subContactItem.get("patient").get("localId"), patient.getLocalId()));
        }

        q.where(predicates.toArray(new Predicate[0]));
        // The second key breaks ties between items with the same action date, so the order is
        // stable across calls.
        q.orderBy(cb.desc(subContactItem.get("actionDate")), cb.desc(subContactItem.get("localId")));

        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Paged variant: returns distinct [localId, actionDate] rows, with the request's skip sets
     * excluded and at most limit rows.
     */
    @Override
    public List<Object[]> findBySubContacts(final Collection<FXSubContact> subContacts, final PaginatedRequest request,
                                            final Integer limit) {
        if (subContacts.isEmpty()) {
            return Collections.emptyList();
        }
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
        final Root<T> subContactItem = q.from(this.getEntityClass());
        // Distinct drops rows that differ only in the row behind them, so each local id appears
        // once.
        q.distinct(true).multiselect(subContactItem.get("localId"), subContactItem.get("actionDate"));

        final Set<Long> sqSubContactItemIds = this.getSubContactItemLocalIds(subContacts);
        final List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(subContactItem.get("outdater")));
        predicates.add(cb.isNull(subContactItem.get("revision")));
        predicates.add(subContactItem.get("localId").in(sqSubContactItemIds));

        // Unlike the journal path, the skip sets come straight from the PaginatedRequest.
        final Set<Long> skipIds = request.getSkipIds();
        if (CollectionUtils.isNotEmpty(skipIds)) {
            predicates.add(subContactItem.get("id").in(skipIds).not());
        }
        final Set<Long> skipLocalIds = request.getSkipLocalIds();
        if (CollectionUtils.isNotEmpty(skipLocalIds)) {
            predicates.add(subContactItem.get("localId").in(skipLocalIds).not());
        }

        q.where(predicates.toArray(new Predicate[0]));
        q.orderBy(cb.desc(subContactItem.get("actionDate")), cb.desc(subContactItem.get("localId")));

        final TypedQuery<Object[]> tq = getEntityMgr().createQuery(q);
        if (limit != null) {
            tq.setMaxResults(limit);
        }

        return tq.getResultList();
    }

    /**
     * Returns every version of the linked items, without the outdater and revision filters, so
     * history rows are included.
     */
    @Override
    public List<T> findRevisionsBySubContacts(final Collection<FXSubContact> subContacts) {
        if (subContacts.isEmpty()) {
            return Collections.emptyList();
        }
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<T> q = cb.createQuery(getEntityClass());
        final Root<T> subContactItem = q.from(getEntityClass());

        final Set<Long> sqSubContactItemIds = this.getSubContactItemLocalIds(subContacts);
        final List<Predicate> predicates = new ArrayList<>();
        // Only the sub contact link restricts this query.
        predicates.add(subContactItem.get("localId").in(sqSubContactItemIds));

        q.where(predicates.toArray(new Predicate[0]));
        q.orderBy(cb.desc(subContactItem.get("actionDate")), cb.desc(subContactItem.get("localId")));

        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Splits the sub contacts by id kind and runs at most two lookups, merging the results into
     * one set, so an item reached through both kinds counts once.
     */
    protected Set<Long> getSubContactItemLocalIds(final Collection<FXSubContact> subContacts) {
        Set<Long> subContactItemIds = new HashSet<>();

        List<Long> inLocalOrigIds = new ArrayList<>();
        List<Long> inOrigIds = new ArrayList<>();
        // A sub contact with a localOrigId is looked up by it alone, even if it also has an
        // origId; otherwise its origId is used, even when null.
        for (FXSubContact subContact : subContacts) {
            if (subContact.getLocalOrigId() == null) {
                inOrigIds.add(subContact.getOrigId());
            } else {
                inLocalOrigIds.add(subContact.getLocalOrigId());
            }
        }

        if (CollectionUtils.isNotEmpty(inLocalOrigIds)) {
            subContactItemIds.addAll(this.getSubContactItemLocalIds("localOrigId", inLocalOrigIds));
        }
        if (CollectionUtils.isNotEmpty(inOrigIds)) {
            subContactItemIds.addAll(this.getSubContactItemLocalIds("origId", inOrigIds));
        }
        // Each sub contact adds to one of the two lists, so this only triggers for an empty
        // collection.
        if (CollectionUtils.isEmpty(inLocalOrigIds) && CollectionUtils.isEmpty(inOrigIds)) {
            throw new IllegalStateException("No origId or localOrigId in specified subcontacts");
        }

        return subContactItemIds;
    }

    /**
     * Builds the root and its inner joins to author and owner, so journal filters on those users
     * can be expressed; items that lack either user drop out of the results.
     */
    @Override
    protected Map<String, From<?, ?>> buildJournalJoins(final CriteriaBuilder cb, final CriteriaQuery<?> q) {
        final Root<T> subContactItem = q.from(this.getEntityClass());
        // The alias and the map key are both "root"; callers look the root up by this key.
        subContactItem.alias("root");
        final EntityType<T> entityType = subContactItem.getModel();
        final Join<T, FXUser> authorInfo = subContactItem.join(entityType.getSingularAttribute("author", FXUser.class));
        authorInfo.alias("author");
        final Join<T, FXUser> ownerInfo = subContactItem.join(entityType.getSingularAttribute("owner", FXUser.class));
        ownerInfo.alias("owner");

        final Map<String, From<?, ?>> joins = new HashMap<>();
        joins.put("root", subContactItem);
        joins.put("author", authorInfo);
        joins.put("owner", ownerInfo);

        return joins;
    }

    /**
     * Journal requests carry separate skip sets for each kind of content; this DAO reads the set
     * for sub contact items.
     */
    @Override
    protected Set<Long> getSkipIds(final JournalSearchRequest request) {
        return request.getSubContactItems().getSkipIds();
    }

    @Override
    protected Set<Long> getSkipLocalIds(final JournalSearchRequest request) {
        return request.getSubContactItems().getSkipLocalIds();
    }

    // Local ids of the items linked to the sub contacts whose origIdType value is in origIds
    private List<Long> getSubContactItemLocalIds(final String origIdType, final List<Long> origIds) {
        assert Arrays.asList("localOrigId", "origId").contains(origIdType);

        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Long> origIdQuery = cb.createQuery(Long.class);
        final Root<FXSubContact> subContact = origIdQuery.from(FXSubContact.class);
        // Joins every sub contact to its subContactItems set and selects the item localIds, so one
        // sub contact with three items yields three values.
        final Path<Long> itemLocalIdPath = subContact.joinSet("subContactItems").get("localId");
        origIdQuery.select(itemLocalIdPath);
        // origIdType picks the sub contact column that is matched against origIds.
        origIdQuery.where(cb.in(subContact.get(origIdType)).value(origIds));

        return getEntityMgr().createQuery(origIdQuery).getResultList();
    }
}
