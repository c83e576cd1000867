/*
 * Finds a patient's contacts for journal-style listings. The findWithVisibleSubContacts and
 * findAll entry points first ask SubContactDao for the orig ids of contacts with sub-contacts or
 * items. They turn those into contact localIds and restrict the query to them; findAllForJournal
 * skips that step. Both paths build a base predicate on patient, outdater and revision and hand it
 * to a shared overload. That overload adds role, speciality, type, author and pagination filters
 * and orders by actionDate, newest first.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ContactDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.dao.FXContactDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class ContactDaoImpl extends PatientRecordItemDaoImpl<FXContact> implements ContactDao {

    /**
     * Root.get and the metamodel lookup resolve these names at run time, so they must match fields
     * of the contact, user and user-role entities.
     */
    public static final String ASSISTANT = "assistant";
    public static final String ROLES = "roles";
    public static final String ROLE_TYPE = "roleType";
    public static final String SPECIALITY_ID = "specialityId";

    protected final SubContactDao subContactDao;

    @Inject
    public ContactDaoImpl(final FXContactDao<FXContact> fxDao,
                          final PatientDao patientDao,
                          final Context context,
                          final Injector injector,
                          final SubContactDao subContactDao) {
        super(fxDao, patientDao, context, injector);
        this.subContactDao = subContactDao;
    }

    @Override
    public List<FXContact> findWithVisibleSubContacts(final FXPatient patient, final Integer limit, final PaginatedRequest paginatedRequest) {
        // findContacts reads the returned list by position: element 0 holds origIds and element 1
        // localOrigIds, so the list must have at least two entries.
        List<Set<Long>> foundOrigIds = subContactDao.findContactOrigIdsWithVisibleSubContactsAndItems(patient);
        return findContacts(patient, null, null, null, null, limit, foundOrigIds, paginatedRequest);
    }

    @Override
    public List<FXContact> findWithVisibleSubContacts(final FXPatient patient, final List<ContactType> contactTypes, final List<RoleType> medicalRoles, final List<Long> specialityIds, final List<FXUser> users, final Integer limit,
        final PaginatedRequest paginatedRequest) {

        List<Set<Long>> foundOrigIds = subContactDao.findContactOrigIdsWithVisibleSubContactsAndItems(patient);
        return findContacts(patient, contactTypes, medicalRoles, specialityIds, users, limit, foundOrigIds, paginatedRequest);
    }

    @Override
    public List<FXContact> findAll(final FXPatient patient, final Integer limit, final PaginatedRequest paginatedRequest) {
        // Passes null for every filter list, so only the patient, current-row and orig-id
        // conditions apply.
        List<Set<Long>> foundOrigIds = subContactDao.findContactOrigIdsWithSubContactsAndItems(patient);
        return findContacts(patient, null, null, null, null, limit, foundOrigIds, paginatedRequest);
    }

    @Override
    public List<FXContact> findAllForJournal(final FXPatient patient, final List<ContactType> contactTypes, final List<RoleType> roleTypes, final List<Long> specialityIds, final List<FXUser> users, final Integer limit,
        final PaginatedRequest paginatedRequest) {
        // No orig-id lookup runs here, so contacts are returned whether or not they have
        // sub-contacts or items.
        return findContactsForJournal(patient, contactTypes, roleTypes, specialityIds, users, limit, paginatedRequest);
    }

    @Override
    public FXContact findByUUID(FXPatient patient, UUID uuid) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContact> q = cb.createQuery(getEntityClass());
        Root<FXContact> contact = q.from(getEntityClass());
        // Combines patient and uuid with the same outdater and revision conditions used by the
        // list queries before singleOrNoResult reads the result.
        q.where(cb.and(cb.equal(contact.get("patient"), patient), cb.equal(contact.get("uuid"), uuid), cb.isNull(contact.get("revision")), cb.isNull(contact.get("outdater"))));
        return singleOrNoResult(getEntityMgr().createQuery(q));
    }

    @Override
    protected Set<Long> getSkipIds(final JournalSearchRequest request) {
        // Points the base class at the contacts section of the request; getContacts must not
        // return null.
        return request.getContacts().getSkipIds();
    }

    @Override
    protected Set<Long> getSkipLocalIds(final JournalSearchRequest request) {
        return request.getContacts().getSkipLocalIds();
    }

    private List<FXContact> findContacts(final FXPatient patient, final List<ContactType> contactTypes, final List<RoleType> roleTypes, final List<Long> specialityIds, final List<FXUser> users, final Integer limit,
        final List<Set<Long>> foundOrigIds, final PaginatedRequest paginatedRequest) {
        Set<Long> origIds = foundOrigIds.get(0);
        Set<Long> localOrigIds = foundOrigIds.get(1);

        // With neither id set filled there is nothing to match, so an empty list is returned
        // before any contact query runs.
        if (CollectionUtils.isEmpty(origIds) && CollectionUtils.isEmpty(localOrigIds)) {
            return new ArrayList<>();
        }
        // The two lookups are merged into one set, so a contact reached through both an origId and
        // a localOrigId appears once.
        Set<Long> contactLocalIds = new HashSet<>();
        if (CollectionUtils.isNotEmpty(origIds)) {
            contactLocalIds.addAll(findLocalIdsByOrigId("origId", origIds));
        }
        if (CollectionUtils.isNotEmpty(localOrigIds)) {
            contactLocalIds.addAll(findLocalIdsByOrigId("localOrigId", localOrigIds));
        }
        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContact> query = builder.createQuery(FXContact.class);
        Root<FXContact> from = query.from(FXContact.class);

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(builder.equal(from.get("patient"), patient));
        predicates.add(builder.isNull(from.get("outdater")));
        predicates.add(builder.isNull(from.get("revision")));
        // Restricting to the collected localIds is what ties the result to contacts that have
        // sub-contacts or items.
        predicates.add(from.get("localId").in(contactLocalIds));
        Predicate where = builder.and(predicates.toArray(new Predicate[0]));

        return findContacts(contactTypes, roleTypes, specialityIds, users, limit, paginatedRequest, builder, query, from, where);
    }

    /**
     * Builds the same base predicate as findContacts but without the localId restriction.
     */
    private List<FXContact> findContactsForJournal(final FXPatient patient, final List<ContactType> contactTypes, final List<RoleType> roleTypes, final List<Long> specialityIds, final List<FXUser> users, final Integer limit,
        final PaginatedRequest paginatedRequest) {
        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContact> query = builder.createQuery(FXContact.class);
        Root<FXContact> from = query.from(FXContact.class);

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(builder.equal(from.get("patient"), patient));
        predicates.add(builder.isNull(from.get("outdater")));
        predicates.add(builder.isNull(from.get("revision")));
        Predicate where = builder.and(predicates.toArray(new Predicate[0]));

        return findContacts(contactTypes, roleTypes, specialityIds, users, limit, paginatedRequest, builder, query, from, where);
    }

    /**
     * Each optional filter is added only when its list is non-empty, so null and empty both mean
     * no restriction; every added filter is ANDed with the caller's base predicate.
     */
    private List<FXContact> findContacts(final List<ContactType> contactTypes, final List<RoleType> roleTypes, final List<Long> specialityIds, final List<FXUser> users, final Integer limit, final PaginatedRequest paginatedRequest,
        final CriteriaBuilder builder, final CriteriaQuery<FXContact> query, final Root<FXContact> from, final Predicate where) {
        List<Predicate> allPredicates = new ArrayList<>();
        allPredicates.add(where);

        // The assistant role is matched on the contact's assistant, the other roles on the author's roles
        List<RoleType> filteredRoleTypes = roleTypes != null ?
            roleTypes.stream().filter(roleType -> roleType != RoleType.ASSISTANT).collect(Collectors.toList()) : Collections.emptyList();
        // Example: roles [X, ASSISTANT] give filteredRoleTypes [X] and searchAssistants true, so
        // either the author must hold role X or the contact must have an assistant.
        boolean searchAssistants = roleTypes != null && roleTypes.contains(RoleType.ASSISTANT);

        if (CollectionUtils.isNotEmpty(filteredRoleTypes) || CollectionUtils.isNotEmpty(specialityIds)) {
            // Roles and specialities share one user subquery, so when both are given the author
            // must have a listed role and a listed speciality at the same time.
            Subquery<FXUser> subQuery = query.subquery(FXUser.class);
            Root<FXUser> userRoot = subQuery.from(FXUser.class);
            subQuery.select(userRoot);
            List<Predicate> subQueryPredicates = new ArrayList<>();

            if (CollectionUtils.isNotEmpty(filteredRoleTypes)) {
                // Joins through the user's roles list; a user with several matching roles appears
                // several times in the subquery, which does not affect the IN test.
                Join<FXUser, FXUserRole> rolesJoin = userRoot.join(userRoot.getModel().getList(ROLES, FXUserRole.class));
                subQueryPredicates.add(rolesJoin.get(ROLE_TYPE).in(filteredRoleTypes));
            }

            if (CollectionUtils.isNotEmpty(specialityIds)) {
                subQueryPredicates.add(userRoot.get(SPECIALITY_ID).in(specialityIds));
            }

            subQuery.where(builder.and(subQueryPredicates.toArray(new Predicate[0])));

            if (searchAssistants) {
                // The OR makes the assistant choice widen the result instead of further narrowing
                // the role or speciality match.
                Predicate roleDisjunction = builder.or(from.get("author").in(subQuery), from.get(ASSISTANT).isNotNull());
                allPredicates.add(roleDisjunction);
            } else {
                allPredicates.add(from.get("author").in(subQuery));
            }
        } else if (searchAssistants) {
            // Only the assistant role was requested, so no subquery is built and only the presence
            // of an assistant is tested.
            allPredicates.add(from.get(ASSISTANT).isNotNull());
        }

        if (CollectionUtils.isNotEmpty(contactTypes)) {
            List<Predicate> contactTypesPredicates = new ArrayList<>();
            // IN never matches a null type, so NO_TYPE is turned into an explicit isNull check:
            // [NO_TYPE, T] matches contacts with no type or with type T.
            if (contactTypes.contains(ContactType.NO_TYPE)) {
                contactTypesPredicates.add(from.get("type").isNull());
            }
            contactTypesPredicates.add(from.get("type").in(contactTypes));
            allPredicates.add(builder.or(contactTypesPredicates.toArray(new Predicate[0])));
        }

        if (CollectionUtils.isNotEmpty(users)) {
            // The author restriction is ANDed with any role subquery, so both must hold.
            allPredicates.add(from.get("author").in(users));
        }

        if (paginatedRequest != null) {
            Set<Long> skipIds = paginatedRequest.getSkipIds();
            if (CollectionUtils.isNotEmpty(skipIds)) {
                // Rows with a null id are kept explicitly, since NOT IN on a null id evaluates to
                // unknown and would drop them.
                allPredicates.add(builder.or(builder.isNull(from.get("id")), builder.not(from.get("id").in(skipIds))));
            }
            Set<Long> skipLocalIds = paginatedRequest.getSkipLocalIds();
            if (CollectionUtils.isNotEmpty(skipLocalIds)) {
                // Skipped local ids are excluded on top of the skipped ids; both filters apply
                // together.
                allPredicates.add(builder.not(from.get("localId").in(skipLocalIds)));
            }
        }

        Predicate finalWhere = builder.and(allPredicates.toArray(new Predicate[0]));
        // The limit is applied after this ordering, so a limit of 20 returns the 20 contacts with
        // the latest actionDate.
        query.orderBy(builder.desc(from.get("actionDate")));
        query.where(finalWhere);
        query.distinct(true);
        query.select(from);
        // A null limit returns every matching contact.
        if (limit != null) {
            return getEntityMgr().createQuery(query).setMaxResults(limit).getResultList();
        }
        return getEntityMgr().createQuery(query).getResultList();
    }
}
