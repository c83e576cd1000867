/*
 * Finds Chapter IV consult responses currently in force for a patient and a set of CNK codes. One
 * criteria query combines filters for current revision, patient, code and date validity, and
 * orders newest first.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ChapterIVConsultResponseDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVConsultResponseDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class ChapterIVConsultResponseDaoImpl extends SubContactItemDaoImpl<FXChapterIVConsultResponse> implements ChapterIVConsultResponseDao {

    /**
     * Attribute names of the consult response entity used in the criteria query; they must match
     * the mapped attribute names.
     */
    public static final String CNK_CODE = "cnkCode";
    public static final String END_DATE = "endDate";
    public static final String START_DATE = "startDate";

    @Inject
    public ChapterIVConsultResponseDaoImpl(FXChapterIVConsultResponseDao<FXChapterIVConsultResponse> fxDao,
                                           PatientDao patientDao,
                                           SubContactDao subContactDao,
                                           Context context, Injector injector) {

        super(fxDao, patientDao, subContactDao, context, injector);
    }

    @Override
    public List<FXChapterIVConsultResponse> findActiveConsultResponses(final FXPatient patient, final Set<String> cnkCodes) {

        // Returns an empty list for a null or empty code set, so no query runs and no empty IN
        // clause is built.
        if (CollectionUtils.isEmpty(cnkCodes)) {
            return new ArrayList<>();
        }

        var cb = getEntityMgr().getCriteriaBuilder();
        var query = cb.createQuery(getEntityClass());
        var queryFrom = query.from(getEntityClass());

        // The time is read once, so the start and end checks compare against the same instant.
        Date now = new Date();

        var predicates = new ArrayList<Predicate>();
        // Rows with a null outdater and a null revision are kept; both predicates must hold.
        predicates.add(cb.isNull(queryFrom.get("outdater")));
        predicates.add(cb.isNull(queryFrom.get("revision")));
        predicates.add(cb.equal(queryFrom.get("patient"), patient));
        // Only responses whose CNK code is one of the requested codes match.
        predicates.add(queryFrom.get(CNK_CODE).in(cnkCodes));
        // Start must be set and strictly before now; a response starting exactly now is excluded.
        predicates.add(cb.and(cb.lessThan(queryFrom.get(START_DATE), now), cb.isNotNull(queryFrom.get(START_DATE))));
        // End may be missing (open-ended) or at or after now; e.g. start yesterday and end today
        // at a later hour matches, while end an hour ago does not.
        predicates.add(cb.or(cb.greaterThanOrEqualTo(queryFrom.get(END_DATE), now), cb.isNull(queryFrom.get(END_DATE))));

        // All predicates passed as an array are combined with AND.
        query.where(predicates.toArray(new Predicate[0]));
        // Newest start date first, so the most recently started response leads the list.
        query.orderBy(cb.desc(queryFrom.get(START_DATE)));

        return getEntityMgr().createQuery(query).getResultList();
    }
}
