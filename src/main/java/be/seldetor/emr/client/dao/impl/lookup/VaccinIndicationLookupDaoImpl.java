/*
 * Queries VaccinIndication lookup rows in three ways: mapping a description to its code, listing
 * all descriptions in one language, and listing whole entities either unsorted or sorted by
 * description. Every language other than FR uses the Dutch description column. The no-argument
 * findAll inherited from the base DAO is replaced by one that always throws, so callers must pass
 * a Language.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.VaccinIndicationLookupDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VaccinIndication;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

/**
 * Lookup DAO for vaccination circumstance
 *
 */
public class VaccinIndicationLookupDaoImpl extends DescriptionLookupEntityDaoImpl<VaccinIndication>
		implements VaccinIndicationLookupDao {

	private static final String DESCRIPTION_NL = "descriptionNL";
	private static final String DESCRIPTION_FR = "descriptionFR";

	@Inject
	public VaccinIndicationLookupDaoImpl(final Injector injector) {
		super(injector, VaccinIndication.class);
	}

	@Override
	public String findCodeByDescription(final String description, final Language language) {

		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		// The query projects the single String code column instead of the entity, so only the code
		// value is loaded.
		CriteriaQuery<String> q = cb.createQuery(String.class);
		Root<VaccinIndication> entity = q.from(getEntityClass());
		q.select(entity.get("code"));
		// Switching on a null language throws NullPointerException, unlike the == comparison in
		// findAll(Language), which treats null as Dutch.
		switch (language) {
		case FR:
			q.where(cb.equal(entity.get(DESCRIPTION_FR), description));
			break;
		// Any other language falls back to the Dutch description
		default:
			q.where(cb.equal(entity.get(DESCRIPTION_NL), description));
			break;
		}
		// If several rows share the description, the first code returned wins; no match returns
		// null.
		List<String> results = getEntityMgr().createQuery(q).getResultList();
		if (results != null && !results.isEmpty()) {
			return results.get(0);
		}
		return null;
	}

	@Override
	public List<String> getAll(final Language language) {

		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<String> q = cb.createQuery(String.class);
		Root<VaccinIndication> entity = q.from(getEntityClass());
		// Descriptions are selected and sorted on their raw value here, whereas findAll(Language)
		// sorts on the lower-cased value.
		switch (language) {
		case FR:
			q.select(entity.get(DESCRIPTION_FR));
			q.orderBy(cb.asc(entity.get(DESCRIPTION_FR)));
			break;
		// Any other language falls back to the Dutch description
		default:
			q.select(entity.get(DESCRIPTION_NL));
			q.orderBy(cb.asc(entity.get(DESCRIPTION_NL)));
			break;
		}
		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * {@inheritDoc}
	 * Get all {@link VaccinIndication} items found in database.
	 */
	@Override
	public List<VaccinIndication> findAllIndications() {
		// No filter and no ordering: every row comes back in database order, which makes this the
		// unsorted counterpart of findAll(Language).
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VaccinIndication> q = cb.createQuery(VaccinIndication.class);
		q.from(getEntityClass());
		return getEntityMgr().createQuery(q).getResultList();
	}

	@Override
	public List<VaccinIndication> findAll() {
		// Any call through this inherited signature fails at run time; findAllIndications gives
		// the same unfiltered list without sorting.
		throw new UnsupportedOperationException("Use findAll(Language) instead");
	}

	@Override
	public List<VaccinIndication> findAll(final Language language) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VaccinIndication> q = cb.createQuery(VaccinIndication.class);
		Root<VaccinIndication> entity = q.from(getEntityClass());
		// Sorting is on lower-cased descriptions, so "aBc" and "Abd" are compared as "abc" and
		// "abd", and "aBc" comes first.
		if (language == Language.FR) {
			q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
		} else {
			q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
		}
		return getEntityMgr().createQuery(q).getResultList();
	}
}
