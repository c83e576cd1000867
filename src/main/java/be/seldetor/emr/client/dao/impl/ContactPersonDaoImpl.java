/*
 * Builds JPA criteria queries that find FXContactPerson rows for a patient or person by
 * identifier, health approach, therapeutic link type or date window. Most return entities; the
 * journal query returns localId and actionDate pairs. Every entity finder requires outdater and
 * revision to be null, so only rows with both unset come back. The entity manager, entity class,
 * journal joins, predicate combining and skip-id sets are all inherited from
 * SubContactItemDaoImpl, which receives the injected DAOs, context and injector through the
 * constructor. Single-result finders sort by actionDate descending, cap the result at one row and
 * return null when nothing matches.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ContactPersonDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalPredicate;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.dao.FXContactPersonDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Singleton
public class ContactPersonDaoImpl extends SubContactItemDaoImpl<FXContactPerson> implements ContactPersonDao {

    @Inject
    public ContactPersonDaoImpl(FXContactPersonDao<FXContactPerson> fxDao, PatientDao patientDao, SubContactDao subContactDao, Context context, Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    /**
     * Chooses the key by what the person carries: its database id when set and non-zero, otherwise
     * its localId, which the assert expects to be positive. For example, id 0 with localId 7
     * filters on person.localId = 7 and ignores the id.
     */
    @Override
    public List<FXContactPerson> findByPerson(final FXPerson person) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContactPerson> q = cb.createQuery(FXContactPerson.class);
        Root<FXContactPerson> contactPerson = q.from(FXContactPerson.class);
        EntityType<FXContactPerson> FXContactPerson_ = contactPerson.getModel();
        // This inner join through the singular "person" attribute means contact persons without a
        // person are never returned.
        Join<FXContactPerson, FXPerson> personInfo = contactPerson.join(FXContactPerson_.getSingularAttribute("person", FXPerson.class));

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNull(contactPerson.get("outdater")));
        predicates.add(cb.isNull(contactPerson.get("revision")));

        Long id = person.getId();
        if (id != null && id != 0) {
            predicates.add(cb.equal(personInfo.get("id"), id));
        } else {
            Long localId = person.getLocalId();
            assert (localId != null && localId > 0);
            predicates.add(cb.equal(personInfo.get("localId"), localId));
        }

        q.where(cb.and(predicates.toArray(new Predicate[0])));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Returns every current row of the patient whose joined person has exactly this inss. It
     * returns a list, possibly empty, because more than one row can match.
     */
    @Override
    public List<FXContactPerson> findForPatientByINSS(final FXPatient patient, final String inss) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContactPerson> q = cb.createQuery(getEntityClass());
        Root<FXContactPerson> contactPerson = q.from(FXContactPerson.class);
        EntityType<FXContactPerson> FXContactPerson_ = contactPerson.getModel();
        Join<FXContactPerson, FXPerson> personInfo = contactPerson.join(FXContactPerson_.getSingularAttribute("person", FXPerson.class));
        q.where(cb.and(
                cb.isNull(contactPerson.get("outdater")),
                cb.isNull(contactPerson.get("revision")),
                cb.equal(contactPerson.get("patient"), patient),
                cb.equal(personInfo.get("inss"), inss)
        ));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Same shape as the INSS finder, comparing the joined person's nihii instead.
     */
    @Override
    public List<FXContactPerson> findForPatientByNIHII(final FXPatient patient, final String nihii) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContactPerson> q = cb.createQuery(getEntityClass());
        Root<FXContactPerson> contactPerson = q.from(FXContactPerson.class);
        EntityType<FXContactPerson> FXContactPerson_ = contactPerson.getModel();
        Join<FXContactPerson, FXPerson> personInfo = contactPerson.join(FXContactPerson_.getSingularAttribute("person", FXPerson.class));
        q.where(cb.and(
                cb.isNull(contactPerson.get("outdater")),
                cb.isNull(contactPerson.get("revision")),
                cb.equal(contactPerson.get("patient"), patient),
                cb.equal(personInfo.get("nihii"), nihii)
        ));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Works in two steps. The subquery collects the localIds of subcontacts, with outdater and
     * revision null, attached to the given health approach. The outer query keeps the patient's
     * contact persons with the given status whose joined subContacts include one of those
     * localIds.
     */
    @Override
    public List<FXContactPerson> findContactPersons(final FXPatient patient, final FXHealthApproach healthApproach, final StatusType status) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContactPerson> q = cb.createQuery(FXContactPerson.class);
        Subquery<Long> sq = q.subquery(Long.class);
        Root<FXSubContact> subContact = sq.from(FXSubContact.class);
        sq.select(subContact.get("localId"));
        EntityType<FXSubContact> FXSubContact_ = subContact.getModel();
        Join<FXSubContact, FXHealthApproach> healthApproachInfo = subContact.join(FXSubContact_.getSingularAttribute("healthApproach", FXHealthApproach.class));
        // The health approach is matched on localOrigId when it has one and on origId only when
        // localOrigId is null. For example, localOrigId 12 compares localOrigId = 12 and never
        // looks at origId.
        sq.where(cb.and(
                cb.isNull(subContact.get("outdater")),
                cb.isNull(subContact.get("revision")),
                healthApproach.getLocalOrigId() == null ? cb.equal(healthApproachInfo.get("origId"), healthApproach.getOrigId()) : cb.equal(healthApproachInfo.get("localOrigId"), healthApproach.getLocalOrigId())
        ));
        Root<FXContactPerson> contactPerson = q.from(FXContactPerson.class);
        // Joining the subContacts collection lets the IN test run per linked subcontact; as an
        // inner join it also excludes contact persons that have no subContacts.
        Join<FXContactPerson, FXSubContact> subContacts = contactPerson.join("subContacts");
        q.distinct(true);
        q.where(cb.and(
                cb.isNull(contactPerson.get("outdater")),
                cb.isNull(contactPerson.get("revision")),
                cb.equal(contactPerson.get("status"), status),
                cb.equal(contactPerson.get("patient"), patient),
                cb.in(subContacts.get("localId")).value(sq)
        ));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * A GMD link counts as active when its actionDate is not in the future and its
     * therapeuticLinkEndDate is empty or not yet past. For example, with links started 10 and 3
     * days ago where the newer one ended yesterday, the 10-day-old link is returned if its end
     * date is empty.
     */
    @Override
    public FXContactPerson findActiveGMDByPatient(final FXPatient patient) {
        // One timestamp is taken up front so that the start and end comparisons use the same
        // instant.
        Date now = new Date();

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContactPerson> q = cb.createQuery(FXContactPerson.class);
        Root<FXContactPerson> contactPerson = q.from(FXContactPerson.class);
        q.where(cb.and(
                cb.isNull(contactPerson.get("outdater")),
                cb.isNull(contactPerson.get("revision")),
                cb.equal(contactPerson.get("patient"), patient),
                cb.equal(contactPerson.get("therapeuticLink"), TherapeuticLinkType.GMD),
                cb.lessThanOrEqualTo(contactPerson.get("actionDate"), now),
                cb.or(
                        cb.isNull(contactPerson.get("therapeuticLinkEndDate")),
                        cb.greaterThanOrEqualTo(contactPerson.get("therapeuticLinkEndDate"), now)
                )
        ));
        // Newest actionDate first, combined with the single-row limit, picks the most recently
        // started link when several qualify.
        q.orderBy(cb.desc(contactPerson.get("actionDate")));
        List<FXContactPerson> results = getEntityMgr().createQuery(q).setMaxResults(1).getResultList();
        // Using getResultList with setMaxResults(1) instead of getSingleResult lets an empty
        // result become null without a NoResultException.
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Uses the same filters as findActiveGMDByPatient except the end-date check, so a link whose
     * therapeuticLinkEndDate has passed can still be returned. Links with a future actionDate are
     * still excluded.
     */
    @Override
    public FXContactPerson findLastGMDByPatient(FXPatient patient) {
        Date now = new Date();

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContactPerson> q = cb.createQuery(FXContactPerson.class);
        Root<FXContactPerson> contactPerson = q.from(FXContactPerson.class);
        q.where(cb.and(
                cb.isNull(contactPerson.get("outdater")),
                cb.isNull(contactPerson.get("revision")),
                cb.equal(contactPerson.get("patient"), patient),
                cb.equal(contactPerson.get("therapeuticLink"), TherapeuticLinkType.GMD),
                cb.lessThanOrEqualTo(contactPerson.get("actionDate"), now)
        ));
        q.orderBy(cb.desc(contactPerson.get("actionDate")));
        List<FXContactPerson> results = getEntityMgr().createQuery(q).setMaxResults(1).getResultList();
        return results.isEmpty() ? null : results.get(0);
    }


    /**
     * Projects only localId and actionDate, newest first. Rows must belong to the patient, satisfy
     * each filter element's combined journal predicates, avoid the request's skip ids and
     * localIds, and have a GMD or non-GMD link according to isGMD.
     */
    @Override
    public List<Object[]> findJournalEntriesForContactPerson(final FXPatient patient, final JournalSearchRequest request, final Integer limit, boolean isGMD) {
        Map<FilterElement, List<JournalPredicate<?>>> elementWisePredicates = request.toElementWisePredicates();

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
        // buildJournalJoins supplies the From objects keyed by name. The "root" entry is the one
        // selected and filtered here, and the whole map is passed on so combinePredicates can
        // reach the other joins.
        Map<String, From<?, ?>> joins = buildJournalJoins(cb, q);
        From<?, ?> root = joins.get("root");
        q.multiselect(root.get("localId"), root.get("actionDate"));

        List<Predicate> expressions = new ArrayList<>();
        expressions.add(cb.equal(root.get("patient"), patient));

        // Adds one combined predicate per filter element, and all of them are ANDed at the end.
        // The assert states that a DOMAIN element is not expected in this request.
        for (FilterElement element : elementWisePredicates.keySet()) {
            assert !element.equals(FilterElement.DOMAIN);
            expressions.add(combinePredicates(cb, joins, elementWisePredicates.get(element)));
        }

        Set<Long> skipIds = getSkipIds(request);
        // Each skip set becomes a NOT IN condition only when it is non-empty, which avoids
        // building an IN with no values.
        if (skipIds != null && !skipIds.isEmpty()) {
            CriteriaBuilder.In<Long> in = cb.in(root.get("id"));
            for (Long skipId : skipIds) {
                in.value(skipId);
            }
            expressions.add(cb.not(in));
        }
        Set<Long> skipLocalIds = getSkipLocalIds(request);
        if (skipLocalIds != null && !skipLocalIds.isEmpty()) {
            CriteriaBuilder.In<Long> in = cb.in(root.get("localId"));
            for (Long skipLocalId : skipLocalIds) {
                in.value(skipLocalId);
            }
            expressions.add(cb.not(in));
        }

        Predicate gmdPredicate;
        // The non-GMD branch adds IS NULL because SQL's <> is unknown for a null therapeuticLink,
        // which would otherwise drop rows that have no link type.
        if (isGMD)
            gmdPredicate = cb.equal(root.get("therapeuticLink"), TherapeuticLinkType.GMD);
        else
            gmdPredicate = cb.or(cb.notEqual(root.get("therapeuticLink"), TherapeuticLinkType.GMD), cb.isNull(root.get("therapeuticLink")));
        expressions.add(gmdPredicate);

        q.where(cb.and(expressions.toArray(new Predicate[0])));
        q.orderBy(cb.desc(root.get("actionDate")));
        // A null limit leaves the query unbounded, so every matching row is returned.
        TypedQuery<Object[]> tq = getEntityMgr().createQuery(q);
        if (limit != null)
            tq.setMaxResults(limit);
        return tq.getResultList();
    }

    /**
     * Exact match on the given link type. Passing GMD lists every GMD row of the patient
     * regardless of dates, unlike the two GMD finders above.
     */
    @Override
    public List<FXContactPerson> findByTherapeuticLinkType(final FXPatient patient, final TherapeuticLinkType therapeuticLinkType) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContactPerson> q = cb.createQuery(FXContactPerson.class);
        Root<FXContactPerson> contactPerson = q.from(FXContactPerson.class);
        q.where(cb.and(
                cb.isNull(contactPerson.get("outdater")),
                cb.isNull(contactPerson.get("revision")),
                cb.equal(contactPerson.get("patient"), patient),
                cb.equal(contactPerson.get("therapeuticLink"), therapeuticLinkType)
        ));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<FXContactPerson> findNonGMRContactPersons(FXPatient patient) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXContactPerson> q = cb.createQuery(FXContactPerson.class);
        Root<FXContactPerson> contactPerson = q.from(FXContactPerson.class);
        // The IS NULL alternative keeps rows without a therapeuticLink, which the <> comparison
        // alone would exclude under SQL null semantics.
        q.where(cb.and(
                cb.isNull(contactPerson.get("outdater")),
                cb.isNull(contactPerson.get("revision")),
                cb.equal(contactPerson.get("patient"), patient),
                cb.or(
                        cb.notEqual(contactPerson.get("therapeuticLink"), TherapeuticLinkType.GMD),
                        cb.isNull(contactPerson.get("therapeuticLink"))
                )
        ));
        return getEntityMgr().createQuery(q).getResultList();
    }
}
