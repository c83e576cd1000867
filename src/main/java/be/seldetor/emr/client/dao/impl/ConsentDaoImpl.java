/*
 * Looks up a patient's consent records through Criteria queries. Both methods keep only rows that
 * have no outdater and no revision, belong to the given patient and carry the given consent value,
 * and they AND all conditions together. find matches on coded content, ignoring case, and can drop
 * consents that carry a specification. findBySpecificationCode matches a specification type and,
 * optionally, a set of specification values.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ConsentDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXConsentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class ConsentDaoImpl extends SubContactItemDaoImpl<FXConsent> implements ConsentDao {

    /**
     * Both queries use this attribute name, so it must match the FXConsent field read by Root.get.
     */
    private static final String VALUE = "value";

    @Inject
    public ConsentDaoImpl(final FXConsentDao<FXConsent> fxDao,
                          final PatientDao patientDao,
                          final SubContactDao subContactDao,
                          final Context context,
                          final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }
    
    @Override
    public List<FXConsent> find(final FXPatient patient, final String consentCode, final ConsentValueType consentValueType, boolean includeSpecific) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXConsent> q = cb.createQuery(FXConsent.class);
        Root<FXConsent> consent = q.from(FXConsent.class);
        List<Predicate> predicates = new ArrayList<>();
        
        predicates.add(cb.isNull(consent.get("outdater")));
        predicates.add(cb.isNull(consent.get("revision")));
        // Upper-casing both sides makes the match case-insensitive, so "abc" finds a stored "ABC".
        // consentCode must not be null, because toUpperCase runs before any query is built.
        predicates.add(cb.equal(cb.upper(consent.get("codedContent")), consentCode.toUpperCase()));
        predicates.add(cb.equal(consent.get(VALUE), consentValueType));
        predicates.add(cb.equal(consent.get("patient"), patient));
        
        // With includeSpecific false, only generic consents are kept: no specification type and an
        // unset specification value. With true, consents of the same code that do carry a
        // specification are returned alongside them.
        if (!includeSpecific) {
            predicates.add(cb.isNull(consent.get("specificationCodeType")));
            predicates.add(cb.or(
                cb.isNull(consent.get("specificationCodeValue")),
                cb.equal(cb.trim(consent.get("specificationCodeValue")), "")
            ));
        }
         
        q.where(predicates.toArray(new Predicate[0]));
        return getEntityMgr().createQuery(q).getResultList();
    }
    
    @Override
    public List<FXConsent> findBySpecificationCode(final FXPatient patient, final List<String> specificationCodeValues, final SpecificationCodeType specificationCodeType, final ConsentValueType consentValueType) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXConsent> q = cb.createQuery(FXConsent.class);
        Root<FXConsent> consent = q.from(FXConsent.class);
        List<Predicate> predicates = new ArrayList<>();
        
        predicates.add(cb.isNull(consent.get("outdater")));
        predicates.add(cb.isNull(consent.get("revision")));
        predicates.add(cb.equal(consent.get("patient"), patient));
        predicates.add(cb.equal(consent.get("specificationCodeType"), specificationCodeType));
        predicates.add(cb.equal(consent.get(VALUE), consentValueType));
        
        // A null or empty list adds no value filter, so every consent of the given specification
        // type is returned rather than none.
        if (specificationCodeValues != null && !specificationCodeValues.isEmpty()) {
            // The IN predicate is filled one value at a time; a duplicate value does not change
            // which rows match.
            CriteriaBuilder.In<String> in = cb.in(consent.get("specificationCodeValue"));

            for (String specificationCodeValue: specificationCodeValues) {
                in.value(specificationCodeValue);
            }
            
            predicates.add(in);
        }
             
        q.where(predicates.toArray(new Predicate[0]));
        return getEntityMgr().createQuery(q).getResultList();
    }
}
