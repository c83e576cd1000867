/*
 * Queries a patient's SOEP rules of one type for the journal view and returns only their local id
 * and action date, newest first. The FROM clause and its author and owner joins come from the
 * journal joins built in SubContactItemDaoImpl, under the keys root, author and owner. Every
 * filter from the journal request is ANDed together with the patient, the type and the skip lists.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SOEPRuleDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalPredicate;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.dao.FXSOEPRuleDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton, so one instance holds the DAO and context references for the whole injector.
 */
@Singleton
public class SOEPRuleDaoImpl extends SubContactItemDaoImpl<FXSOEPRule> implements SOEPRuleDao {
    @Inject
    public SOEPRuleDaoImpl(final FXSOEPRuleDao<FXSOEPRule> fxDao, final PatientDao patientDao,
                           final SubContactDao subContactDao, final Context context, final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    /**
     * Returns rows of the form [localId, actionDate] rather than entities, so callers can page
     * cheaply and load full rules afterwards; a null limit returns every match.
     */
    @Override
    public List<Object[]> find(final FXPatient patient, final JournalSearchRequest request,
                               final SOEPRuleType type, final Integer limit) {
        // Groups the request's journal predicates by filter element, so each element becomes one
        // combined predicate below.
        final Map<FilterElement, List<JournalPredicate<?>>> elementWisePredicates =
                request.toElementWisePredicates();

        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
        // Adds the root entity and its author and owner joins to q; the map lets the combined
        // journal predicates refer to whichever join they need by name.
        final Map<String, From<?, ?>> joins = this.buildJournalJoins(cb, q);
        final From<?, ?> root = joins.get("root");
        q.multiselect(root.get("localId"), root.get("actionDate"));

        List<Predicate> andPredicates = new ArrayList<>();
        andPredicates.add(cb.equal(root.get("patient"), patient));
        // Each element's predicate list is reduced to one predicate by combinePredicates, and
        // these are then ANDed, so a row must satisfy every filter element present.
        for (FilterElement element : elementWisePredicates.keySet()) {
            // DOMAIN filters are not expected in this map; the assert only fires when assertions
            // are enabled, and otherwise such an element is combined like any other.
            assert !element.equals(FilterElement.DOMAIN);

            final Predicate orPredicate =
                    combinePredicates(cb, joins, elementWisePredicates.get(element));
            andPredicates.add(orPredicate);
        }

        // Skip ids exclude rows the caller already holds, for example from an earlier page; an
        // empty or null set adds no predicate, which avoids an empty IN list.
        final Set<Long> skipIds = this.getSkipIds(request);
        if (skipIds != null && !skipIds.isEmpty()) {
            final CriteriaBuilder.In<Long> in = cb.in(root.get("id"));
            for (Long skipId : skipIds) {
                in.value(skipId);
            }
            andPredicates.add(cb.not(in));
        }

        // Same exclusion, but on localId instead of the server id, for rows that may only have a
        // local id.
        final Set<Long> skipLocalIds = this.getSkipLocalIds(request);
        if (skipLocalIds != null && !skipLocalIds.isEmpty()) {
            final CriteriaBuilder.In<Long> in = cb.in(root.get("localId"));
            for (Long skipLocalId : skipLocalIds) {
                in.value(skipLocalId);
            }
            andPredicates.add(cb.not(in));
        }

        // The rule type is always a condition, so a null type turns it into an equality test
        // against null.
        andPredicates.add(cb.equal(root.get("type"), type));

        q.where(cb.and(andPredicates.toArray(new Predicate[0])));
        // Newest action date first, so with a limit of 20 the 20 most recent matching rules come
        // back.
        q.orderBy(cb.desc(root.get("actionDate")));

        final TypedQuery<Object[]> tq = getEntityMgr().createQuery(q);
        if (limit != null) {
            tq.setMaxResults(limit);
        }

        return tq.getResultList();
    }
}
