/*
 * Finds ThesaurusParameterSetLink rows that match any of three code lists, one list per coding
 * column, in a single criteria query. Each list becomes an IN predicate on its own column, the
 * three predicates are joined with OR, and duplicate entities are removed from the result.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ThesaurusParameterSetLinkDao;
import be.seldetor.emr.common.lookup.ThesaurusParameterSetLink;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class ThesaurusParameterSetLinkDaoImpl
		extends LookupEntityDaoImpl<ThesaurusParameterSetLink>
		implements ThesaurusParameterSetLinkDao {

	/**
	 * Entity attribute names used as criteria paths; they must match the mapped property names of
	 * ThesaurusParameterSetLink.
	 */
	protected final static String IBUI_CODE = "IBUICode";
	protected final static String ICD10_CODE = "ICD10Code";
	protected final static String ICPC2_CODE = "ICPC2Code";

	@Inject
	public ThesaurusParameterSetLinkDaoImpl(Injector injector) {
		super(injector, ThesaurusParameterSetLink.class);
	}

	@Override
	public List<ThesaurusParameterSetLink> findByCodes(final List<String> ibuiCodes, final List<String> icd10Codes, final List<String> icpc2Codes) {

		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<ThesaurusParameterSetLink> q = cb.createQuery(getEntityClass());
		Root<ThesaurusParameterSetLink> entity = q.from(getEntityClass());

		// All three lists are dereferenced with forEach, so passing a null list throws
		// NullPointerException before any query runs.
		Path<String> ibuiCode = entity.get(IBUI_CODE);
		CriteriaBuilder.In<String> ibuiCodesIn = cb.in(ibuiCode);
		ibuiCodes.forEach(ibui -> ibuiCodesIn.value(ibui));

		Path<String> icd10Code = entity.get(ICD10_CODE);
		CriteriaBuilder.In<String> icd10CodesIn = cb.in(icd10Code);
		icd10Codes.forEach(icd10 -> icd10CodesIn.value(icd10));

		Path<String> icpc2Code = entity.get(ICPC2_CODE);
		CriteriaBuilder.In<String> icpc2CodesIn = cb.in(icpc2Code);
		icpc2Codes.forEach(icpc2 -> icpc2CodesIn.value(icpc2));

		// A row matches when any one of its codes is in the matching list. For example, an IBUI
		// code hit is enough even if the row's ICD10 and ICPC2 codes are in no list.
		q.where(
				cb.or(ibuiCodesIn, icd10CodesIn, icpc2CodesIn)
		);
		// distinct keeps each matching entity only once in the returned list.
		q.distinct(true);
		
		return getEntityMgr().createQuery(q).getResultList();
	}
}
