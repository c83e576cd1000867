/*
 * Looks up prescription templates that match a medication code, its code type and a language. The
 * two enum arguments are compared through their getValue() results rather than as enums. Listing
 * every template is not offered, because findAll always throws.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.PrescriptionTemplateLookupDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.lookup.PrescriptionTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class PrescriptionTemplateLookupDaoImpl extends LookupEntityDaoImpl<PrescriptionTemplate> implements PrescriptionTemplateLookupDao {

    private static final String MEDICATION_CODE_TYPE = "medicationCodeType";
    private static final String MEDICATION_CODE = "medicationCode";
    private static final String LANGUAGE_CODE = "language";

    @Inject
    public PrescriptionTemplateLookupDaoImpl(final Injector injector) {
        super(injector, PrescriptionTemplate.class);
    }

    @Override
    public List<PrescriptionTemplate> findByMedicationCode(final MedicationTemplateCodeType medicationCodeType,
                                                           final String medicationCode, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();

        final CriteriaQuery<PrescriptionTemplate> query = cb.createQuery(PrescriptionTemplate.class);
        final Root<PrescriptionTemplate> from = query.from(getEntityClass());
        // All three conditions are joined with AND; because getValue() is called on both enum
        // arguments, those must be non-null. The list is empty when nothing matches.
        query.where(cb.and(
                cb.equal(from.get(MEDICATION_CODE_TYPE), medicationCodeType.getValue()),
                cb.equal(from.get(MEDICATION_CODE), medicationCode),
                cb.equal(from.get(LANGUAGE_CODE), language.getValue())
        ));
        return getEntityMgr().createQuery(query).getResultList();
    }

    @Override
    public List<PrescriptionTemplate> findAll() {
        // Always throws, so callers of the inherited findAll contract get an
        // UnsupportedOperationException instead of the full table.
        throw new UnsupportedOperationException();
    }
}
