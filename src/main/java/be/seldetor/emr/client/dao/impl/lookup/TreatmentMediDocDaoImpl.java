/*
 * Queries TreatmentMediDoc lookup rows by description or by category, using criteria queries on
 * the inherited entity manager. Description searches pick the French column for FR and the Dutch
 * column for every other language. One search is a case-insensitive substring match that can also
 * drop rows flagged outdated for that language; the other is an exact match that returns only the
 * first hit.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.TreatmentMediDocDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Dao used for the TreatmentMediDoc table.
 *
 */
@Singleton
public class TreatmentMediDocDaoImpl extends DescriptionLookupEntityDaoImpl<TreatmentMediDoc> implements TreatmentMediDocDao {

	@Inject
	public TreatmentMediDocDaoImpl(final Injector injector) {
		super(injector, TreatmentMediDoc.class);
	}

	@Override
	public List<TreatmentMediDoc> findAllByDescription(final String desc, final Language language, final boolean excludeOutdated) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<TreatmentMediDoc> q = cb.createQuery(TreatmentMediDoc.class);
		Root<TreatmentMediDoc> entity = q.from(getEntityClass());
		// Both the searched column and the outdated flag follow the language, so a FR search
		// ignores outdatedNL and a Dutch search ignores outdatedFR.
		String fieldName = language == Language.FR ? "descriptionFR" : "descriptionNL";
		String outdated = language == Language.FR ? "outdatedFR" : "outdatedNL";

		if (excludeOutdated) {
			// The search text is lower-cased and wrapped in %, so it matches anywhere in the
			// description: desc "Kine" becomes "%kine%". A % or _ inside desc acts as a wildcard,
			// and a null desc throws NullPointerException.
			q.where(cb.and(cb.like(cb.lower(entity.get(fieldName)), "%" + desc.toLowerCase() + "%"),
					cb.equal(entity.get(outdated), Boolean.valueOf(false))));
		} else {
			q.where(cb.like(cb.lower(entity.get(fieldName)), "%" + desc.toLowerCase() + "%"));
		}
		// Sorting uses the raw column value, not the lower-cased form used for matching.
		q.orderBy(cb.asc(entity.get(fieldName)));
		return getEntityMgr().createQuery(q).getResultList();
	}

	@Override
	public TreatmentMediDoc findByPreciseDescription(final String desc, final Language language) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<TreatmentMediDoc> q = cb.createQuery(TreatmentMediDoc.class);
		Root<TreatmentMediDoc> entity = q.from(getEntityClass());
		String fieldName = "descriptionNL";
		if (language == Language.FR) {
			fieldName = "descriptionFR";
		}
		// This is an equality test on the description. When several rows share that description
		// only the first one returned is used, and no match gives null.
		q.where(cb.equal(entity.get(fieldName), desc));
		List<TreatmentMediDoc> result = getEntityMgr().createQuery(q).getResultList();
		if (CollectionUtils.isNotEmpty(result)) {
			return result.get(0);
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 * searches the treatments for a given category
	 */
	@Override
	public List<TreatmentMediDoc> findByCategory(final String category) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<TreatmentMediDoc> q = cb.createQuery(TreatmentMediDoc.class);
		Root<TreatmentMediDoc> entity = q.from(getEntityClass());
		// Only the column is lower-cased; category is used as the LIKE pattern exactly as given,
		// with no % added. Without wildcards it therefore behaves as an equality test against the
		// lower-cased value.
		q.where(cb.like(cb.lower(entity.get("category")), category));
		return getEntityMgr().createQuery(q).getResultList();
	}
}
