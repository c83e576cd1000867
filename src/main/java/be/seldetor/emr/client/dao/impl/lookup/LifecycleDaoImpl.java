/*
 * Queries Lifecycle lookup entities limited to one audience: when physio is true, the rows with
 * the physio flag set; otherwise, the rows with the generalPractitioner flag set. EN maps to
 * descriptionEN, FR to descriptionFR and anything else to descriptionNL. The same mapping is
 * offered to the DescriptionLookupEntityDaoImpl base through getDescriptionProperty. Single-result
 * lookups take the first row or return null.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.LifecycleDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Lifecycle;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class LifecycleDaoImpl extends DescriptionLookupEntityDaoImpl<Lifecycle> implements LifecycleDao {

	/**
	 * Property names; the physio argument of every query chooses between the PHYSIO and GP boolean
	 * flags.
	 */
	private final static String DESCRIPTION_EN = "descriptionEN";
	private final static String PHYSIO = "physio";
	private final static String GP = "generalPractitioner";

	@Inject
	public LifecycleDaoImpl(final Injector injector) {
		super(injector, Lifecycle.class);
	}

	@Override
	public List<Lifecycle> findAllLifecycles(final boolean physio) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<Lifecycle> q = cb.createQuery(Lifecycle.class);
		Root<Lifecycle> entity = q.from(getEntityClass());
        q.where(physio ?
                cb.equal(entity.get(PHYSIO), true) :
                cb.equal(entity.get(GP), true));

		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * Returns only the description column in the requested language, unordered. The switch throws
	 * on a null language, so language must be non-null here, unlike in getDescriptionProperty.
	 */
	@Override
	public List<String> findAllDescriptions(final Language language, final boolean physio) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<String> q = cb.createQuery(String.class);
		Root<Lifecycle> entity = q.from(getEntityClass());
		switch (language) {
		case EN:
			q.select(entity.get(DESCRIPTION_EN));
			break;
		case FR:
			q.select(entity.get("descriptionFR"));
			break;
		default:
			q.select(entity.get("descriptionNL"));
		}
        q.where(physio ?
                cb.equal(entity.get(PHYSIO), true) :
                cb.equal(entity.get(GP), true));

		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * Matches desc exactly against the description for the language, within the audience, and
	 * returns the first row or null. When several rows match, it returns whichever the database
	 * lists first.
	 */
	@Override
	public Lifecycle findByDescription(final String desc, final Language language, final boolean physio) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<Lifecycle> q = cb.createQuery(Lifecycle.class);
		Root<Lifecycle> entity = q.from(getEntityClass());
		String fieldName;
		switch (language) {
		case EN:
			fieldName = DESCRIPTION_EN;
			break;
		case FR:
			fieldName = "descriptionFR";
			break;
		default:
			fieldName = "descriptionNL";
		}
		q.where(cb.and(
			cb.equal(entity.get(fieldName), desc),
            physio ?
                cb.equal(entity.get(PHYSIO), true) :
                cb.equal(entity.get(GP), true)
		));

		List<Lifecycle> result = getEntityMgr().createQuery(q).getResultList();
		if (CollectionUtils.isNotEmpty(result)) {
			return result.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Looks up the row by code within the audience and returns just its description in the
	 * requested language, or null when no row matches.
	 */
	@Override
	public String findDescriptionByCode(final String code, final Language language, final boolean physio) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<String> q = cb.createQuery(String.class);
		Root<Lifecycle> entity = q.from(getEntityClass());
		switch (language) {
		case EN:
			q.select(entity.get(DESCRIPTION_EN));
			break;
		case FR:
			q.select(entity.get("descriptionFR"));
			break;
		default:
			q.select(entity.get("descriptionNL"));
		}
		q.where(cb.and(
			cb.equal(entity.get("code"), code),
			physio ?
				cb.equal(entity.get(PHYSIO), true) :
				cb.equal(entity.get(GP), true)
		));
		List<String> result = getEntityMgr().createQuery(q).getResultList();
        if (CollectionUtils.isNotEmpty(result)) {
            return result.get(0);
        } else {
            return null;
        }
	}

	/**
	 * Compares with ==, so a null language falls through to descriptionNL instead of throwing.
	 */
	@Override
	protected String getDescriptionProperty(final Language language) {
		if (language == Language.FR) {
			return "descriptionFR";
		} else if (language == Language.EN) {
			return "descriptionEN";
		}
		return "descriptionNL";
	}
}
