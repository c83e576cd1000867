/*
 * Reads VOS lookup rows with criteria queries on the inherited entity manager: a full listing, a
 * multi-keyword description search, and lookups by sets of INN CNK codes or VMP group ids. Each
 * query is built fresh per call from the attribute-name constants below, and the language argument
 * picks the French or Dutch description column. The set lookups return an empty list without
 * querying when no non-blank value is supplied.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.VOSDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.utils.DateTimeUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Dao used for the VOS table.
 *
 */
public class VOSDaoImpl extends LookupEntityDaoImpl<VOS> implements VOSDao {

	/**
	 * Attribute names of VOS used in criteria paths; renaming a mapped property requires changing
	 * these constants.
	 */
	private static final String OUTDATED = "outdated";
	private static final String END_DATE = "endDate";
	private static final String DESCRIPTION_NL = "descriptionNL";
	private static final String DESCRIPTION_FR = "descriptionFR";
	private static final String VMP_GROUP_ID = "vmpGroupId";
	private static final String INN_CNK_CODE = "innCnkCode";

	@Inject
	public VOSDaoImpl(final Injector injector) {
		super(injector, VOS.class);
	}

	@Override
	public List<VOS> findAll(final Language language, final boolean includeOutdated) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VOS> q = cb.createQuery(VOS.class);
		Root<VOS> entity = q.from(getEntityClass());
		List<Order> orders = new ArrayList<>();
		// Ordering first by outdated puts current rows (false) ahead of outdated ones when both
		// are included; rows are then ordered by lower-cased description.
		orders.add(cb.asc(entity.get(OUTDATED)));
		if (!includeOutdated) {
			q.where(cb.isFalse(entity.get(OUTDATED)));
		}
		if (language == Language.FR) {
			orders.add(cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
		} else {
			orders.add(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
		}
		q.orderBy(orders);
		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * {@inheritDoc}
	 * searches for given the keywords in the description
	 * supports search for multiple keywords - done with AND
	 */
	@Override
	public List<VOS> findByDescription(final String description, final Language language, final boolean prescribableOnly) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VOS> q = cb.createQuery(VOS.class);
		Root<VOS> entity = q.from(getEntityClass());
		// As in findAll, only FR selects the French column here; every other language, including
		// EN and null, searches the Dutch one.
		Expression<String> descriptionIdentifier = cb.lower(entity.get(language == Language.FR ? DESCRIPTION_FR : DESCRIPTION_NL));

		// Splitting on single spaces turns repeated spaces into empty keywords: "para  500" gives
		// ["para", "", "500"], and the empty one becomes "%%", which matches any non-null
		// description. A null description throws NullPointerException, because lowerCase returns
		// null and split is then called on it.
		List<String> keyWords = Arrays.asList(StringUtils.lowerCase(description).split(" "));
		// Every keyword must appear somewhere in the description: "Amoxi 500" becomes
		// lower(description) LIKE '%amoxi%' AND lower(description) LIKE '%500%'.
		Predicate searchPredicate = cb.and(keyWords.stream()
				.map(keyWord -> ("%" + keyWord + "%"))
				.map(wildCardKeyWord -> cb.like(descriptionIdentifier, wildCardKeyWord))
				.toArray(Predicate[]::new));

		if (prescribableOnly) {
			// A row is prescribable when it has no end date or its end date is not before the
			// start of today, so a row ending today still qualifies.
			Date startOfDay = DateTimeUtils.startOfDay(new Date());
			Predicate prescribableEndPredicate = cb.or(cb.isNull(entity.get(END_DATE)),
					cb.greaterThanOrEqualTo(entity.get(END_DATE), startOfDay));
			Predicate searchPredicatePrescribableOnly = cb.and(searchPredicate, prescribableEndPredicate);
			q.where(searchPredicatePrescribableOnly);
		} else {
			q.where(searchPredicate);
		}
		q.orderBy(cb.asc(descriptionIdentifier));
		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * {@inheritDoc}
	 * Note that duplicated results could be returned
	 */
	@Override
	public List<VOS> findByInnCnkCode(final Set<String> innCnkCodes) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VOS> q = cb.createQuery(VOS.class);
		Root<VOS> entity = q.from(getEntityClass());

		// When the set is null, empty or holds only blank strings, an immutable empty list is
		// returned and no query runs.
		if (CollectionUtils.isEmpty(innCnkCodes)
				|| innCnkCodes.stream().allMatch(StringUtils::isBlank)) {
			return List.of();
		}
		CriteriaBuilder.In<String> in = cb.in(entity.get(INN_CNK_CODE));
		for (String innCnkCode : innCnkCodes) {
			// Blank entries are skipped, so {"123", " "} queries innCnkCode IN ('123').
			if (StringUtils.isNotBlank(innCnkCode)) {
				in.value(innCnkCode);
			}
		}
		q.where(in);
		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<VOS> findByVMPGroupId(final Set<String> vmpGroupIds) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VOS> q = cb.createQuery(VOS.class);
		Root<VOS> entity = q.from(getEntityClass());

		// The same guard as in findByInnCnkCode applies: with no non-blank id, an empty list is
		// returned without querying.
		if (CollectionUtils.isEmpty(vmpGroupIds)
				|| vmpGroupIds.stream().allMatch(StringUtils::isBlank)) {
			return List.of();
		}
		// Only non-blank ids go into the IN list; blank ones are dropped one by one in the loop
		// below.
		CriteriaBuilder.In<String> in = cb.in(entity.get(VMP_GROUP_ID));
		for (String vmpGroupId : vmpGroupIds) {
			if (StringUtils.isNotBlank(vmpGroupId)) {
				in.value(vmpGroupId);
			}
		}
		q.where(in);
		return getEntityMgr().createQuery(q).getResultList();
	}

}
