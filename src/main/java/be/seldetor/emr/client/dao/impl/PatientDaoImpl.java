/*
 * Queries patients through JPA criteria for several callers: free-text quick search,
 * field-by-field advanced search, single lookups by INSS or by person, lightweight indexes of id,
 * modification date and counter, and patients sharing a domicile address. quickSearch builds a
 * person subquery whose filter comes from buildQuickSearchPredicate, then selects patients whose
 * person localId is in it. findBySimilarAddress uses eqIgnoreCaseOrNull for each address field.
 * Some methods reach the entity manager through fxDao and others through the inherited
 * getEntityMgr.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.lookup.CountryNationalityDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexBuilder;
import be.seldetor.emr.common.dto.IndexEntryBuilder;
import be.seldetor.emr.common.dto.request.SearchPatientRequest;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXParty;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.SetJoin;
import jakarta.persistence.criteria.Subquery;
import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.Metamodel;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class PatientDaoImpl extends AbstractEntityDaoImpl<FXPatient> implements PatientDao {

	/**
	 * Address attribute names compared by findBySimilarAddress.
	 */
	public static final String COUNTRY = "country";
	public static final String MUNCIPALITY = "municipality";
	public static final String ZIP = "zip";
	public static final String STREET = "street";
	public static final String HOUSE_NUMBER = "number";
	public static final String POBOX_NUMBER = "box";
	public static final String ARCHIVED = "archived";

	public static final String ADDRESS_TYPE = "addressType";
	/**
	 * Positions of id, lastModificationDate and counter in the Object[] rows built by localIndex
	 * and localCleanIndex; they must follow the multiselect order.
	 */
	private static final int ID_INDEX = 0;
	private static final int LMD_INDEX = 1;
	private static final int CHG_INDEX = 2;
	protected final CountryNationalityDao countryNationalityDao;

	@Inject
	public PatientDaoImpl(final FXPatientDao<FXPatient> fxDao, final Context context,
						  final CountryNationalityDao countryNationalityDao) {
		super(fxDao, context);
		this.countryNationalityDao = countryNationalityDao;
	}

	/**
	 * A non-empty value gives a case-insensitive equality. A null or empty value matches only
	 * columns that are null or empty, so a blank field on the compared address is not a wildcard.
	 */
	private static Predicate eqIgnoreCaseOrNull(final CriteriaBuilder cb, final Expression<String> property,
			final String value) {
		if (StringUtils.isNotEmpty(value)) {
			return cb.equal(cb.lower(property), value.toLowerCase());
		} else {
			return cb.or(cb.isNull(property), cb.equal(property, ""));
		}
	}

	@Override
	public List<FXPatient> quickSearch(final String key, final int maxResults) {
		Metamodel metamodel = fxDao.getEntityMgr().getMetamodel();
		EntityType<FXPerson> FXPerson_ = metamodel.entity(FXPerson.class);
		CriteriaBuilder cb = fxDao.getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXPatient> q = cb.createQuery(FXPatient.class);
		Root<FXPatient> patient = q.from(FXPatient.class);
		// The subquery returns the localIds of persons who match the key and are not deceased.
		Subquery<Long> subQ = q.subquery(Long.class);
		Root<FXPerson> person = subQ.from(FXPerson.class);
		// Left join, so persons without any address can still match on name or INSS.
		SetJoin<FXPerson, FXAddress> address = person.join(FXPerson_.getSet("addresses", FXAddress.class),
				JoinType.LEFT);
		subQ.select(person.get("localId")); // person local id
		Predicate predicateCondition = buildQuickSearchPredicate(cb, key, person, address);
		subQ.where(cb.and(predicateCondition, cb.equal(person.get("deceased"), false)));
		// The join yields one row per address, so distinct keeps each person's localId only once.
		subQ.distinct(true);
		// Archived patients are excluded here, in the outer query; deceased persons were excluded
		// in the subquery.
		q.where(cb.in(patient.get("person").get("localId")).value(subQ), cb.equal(patient.get(ARCHIVED), false));
		// Sorts by lowercase last name; maxResults caps the list after sorting.
		q.orderBy(cb.asc(cb.lower(patient.get("person").get("lastName"))));
		return fxDao.getEntityMgr().createQuery(q).setMaxResults(maxResults).getResultList();
	}

	@Override
	public List<FXPatient> quickSearchAll(final String key, final int maxResults) {
		return quickSearch(key, maxResults);
	}

	@Override
    @SuppressWarnings("unchecked")
    public List<FXPatient> advancedSearch(final SearchPatientRequest request, final int maxResults) {
		CriteriaBuilder cb = fxDao.getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXPatient> q = cb.createQuery(FXPatient.class);
		Root<FXPatient> patient = q.from(FXPatient.class);
		EntityType<FXPatient> FXPatient_ = patient.getModel();
		Join<FXPatient, FXPerson> person = patient.join(FXPatient_.getSingularAttribute("person", FXPerson.class));
		List<Predicate> predicates = new ArrayList<>();


		// lastName
		if (request.getLastName() != null && !request.getLastName().isEmpty()) {
			if (request.isStrictMatch()) {
				predicates.add(cb.and(cb.equal(cb.lower(person.get("lastName")), request.getLastName().toLowerCase())));
			} else {
				predicates.add(cb.and(cb.like(cb.lower(person.get("lastName")), request.getLastName().toLowerCase() + "%")));
			}
		}

		// firstName
		if (request.getFirstName() != null && !request.getFirstName().isEmpty()) {
			if (request.isStrictMatch()) {
				predicates.add(cb.and(cb.equal(cb.lower(person.get("firstName")), request.getFirstName().toLowerCase())));
			} else {
				predicates.add(cb.and(cb.like(cb.lower(person.get("firstName")), request.getFirstName().toLowerCase() + "%")));
			}
		}

		// inss
		if (request.getInss() != null && !request.getInss().isEmpty()) {
			if (request.isStrictMatch()) {
				predicates.add(cb.and(cb.equal(cb.lower(person.get("inss")), request.getInss().toLowerCase())));
			} else {
				predicates.add(cb.and(cb.like(cb.lower(person.get("inss")), request.getInss().toLowerCase() + "%")));
			}
		}

		// gender
		if (request.getGender() != null && !request.getGender().isEmpty()) {
			predicates.add(cb.and(person.get("gender").in(request.getGender())));
		}

		// birthDate
		if (request.getBirthDate() != null) {
			// The between filter includes both bounds.
			LocalDate from = request.getBirthDate().getFrom();
			LocalDate to = request.getBirthDate().getTo();
			predicates.add(cb.and(cb.between(person.get("birthDate"), from, to)));
		}

		// deceased
		if (request.getDeceased() != null) {
			predicates.add(cb.and(cb.equal(person.get("deceased"), request.getDeceased())));
		}

		// archived
		if (request.getArchived() != null) {
			predicates.add(cb.and(cb.equal(patient.get("archived"), request.getArchived())));
		}

		// With no filter set the query returns every patient, including archived and deceased
		// ones, up to maxResults.
		if (!predicates.isEmpty()) {
			Predicate[] predicateArray = predicates.toArray(new Predicate[]{});
			q.where(predicateArray);
		}
		// Unlike quickSearch, this sort uses the raw last name, so it is case-sensitive.
		q.orderBy(cb.asc(person.get("lastName")));
		return fxDao.getEntityMgr().createQuery(q).setMaxResults(maxResults).getResultList();
	}

	@Override
	public FXPatient findByINSS(final String inss) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXPatient> q = cb.createQuery(FXPatient.class);
		Root<FXPatient> patient = q.from(FXPatient.class);
		EntityType<FXPatient> FXPatient_ = patient.getModel();
		Join<FXPatient, FXPerson> personInfo = patient.join(FXPatient_.getSingularAttribute("person", FXPerson.class));
		// Exact, case-sensitive match; if several patients share the INSS, the first row returned
		// wins, otherwise null.
		q.where(cb.equal(personInfo.get("inss"), inss));
		List<FXPatient> result = getEntityMgr().createQuery(q).getResultList();
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public FXPatient findByPerson(final FXPerson person) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXPatient> q = cb.createQuery(FXPatient.class);
		Root<FXPatient> patient = q.from(FXPatient.class);
		EntityType<FXPatient> FXPatient_ = patient.getModel();
		Join<FXPatient, FXPerson> personInfo = patient.join(FXPatient_.getSingularAttribute("person", FXPerson.class));
		// A positive id selects by server id; otherwise the person's localId is used. The assert
		// only runs when assertions are enabled.
		Long id = person.getId();
		if (id != null && id > 0) {
			q.where(cb.equal(personInfo.get("id"), id));
		} else {
			Long localId = person.getLocalId();
			assert localId != null && localId > 0;
			q.where(cb.equal(personInfo.get("localId"), localId));
		}
		List<FXPatient> result = getEntityMgr().createQuery(q).getResultList();
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public Index localIndex() {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
		Root<FXPatient> patient = q.from(getEntityClass());
		EntityType<FXPatient> FXPatient_ = patient.getModel();
		Join<FXPatient, FXPerson> person = patient.join(FXPatient_.getSingularAttribute("person", FXPerson.class));
		// Indexes only active patients: id not 0, not archived, not deceased.
		q.multiselect(patient.get("id"), patient.get("lastModificationDate"), patient.get("changeCounter"))
				.where(cb.notEqual(patient.get("id"), 0), cb.equal(patient.get(ARCHIVED), false),
						cb.and(cb.equal(person.get("deceased"), false)));
		List<Object[]> result = getEntityMgr().createQuery(q).getResultList();

		IndexBuilder index = new IndexBuilder();
		for (Object[] row : result) {
			index.entry(new IndexEntryBuilder().id((Long) row[ID_INDEX]).lastModificationDate((Date) row[LMD_INDEX])
					.changeCounter((Integer) row[CHG_INDEX]));
		}
		return index.build();
	}

	@Override
	public Index localCleanIndex() {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
		Root<FXPatient> entity = q.from(getEntityClass());
		// Unlike localIndex, this covers every patient with a non-zero id, archived and deceased
		// included, and the third column is cleanCounter, stored in the entry's changeCounter
		// slot.
		q.multiselect(entity.get("id"), entity.get("lastModificationDate"), entity.get("cleanCounter")).where(
				cb.notEqual(entity.get("id"), 0));
		List<Object[]> result = getEntityMgr().createQuery(q).getResultList();

		IndexBuilder index = new IndexBuilder();
		for (Object[] row : result) {
			index.entry(new IndexEntryBuilder().id((Long) row[ID_INDEX]).lastModificationDate((Date) row[LMD_INDEX])
					.changeCounter((Integer) row[CHG_INDEX]));
		}
		return index.build();
	}

	@Override
	public List<FXPatient> findBySimilarAddress(final FXAddress addressToCompare, final FXPatient currentPatient) {
		// A null address or patient gives an empty list without querying.
		if (addressToCompare != null && currentPatient != null) {
			CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
			CriteriaQuery<FXPatient> q = cb.createQuery(FXPatient.class);
			// The subquery collects the localIds of parties that have a DOMICILE address matching
			// every field of addressToCompare.
			Subquery<Long> sq = q.subquery(Long.class);
			Root<FXAddress> address = sq.from(FXAddress.class);
			Join<FXAddress, FXParty> party = address
                    .join(address.getModel().getSingularAttribute("party", FXParty.class));
			sq.select(party.get("localId"));
			sq.distinct(true);
			List<Predicate> subPredicates = new ArrayList<>();
            subPredicates.add(eqIgnoreCaseOrNull(cb, address.get(COUNTRY), addressToCompare.getCountry()));
			subPredicates.add(eqIgnoreCaseOrNull(cb, address.get(MUNCIPALITY), addressToCompare.getMunicipality()));
			subPredicates.add(eqIgnoreCaseOrNull(cb, address.get(ZIP), addressToCompare.getZip()));
			subPredicates.add(eqIgnoreCaseOrNull(cb, address.get(STREET), addressToCompare.getStreet()));
			subPredicates.add(eqIgnoreCaseOrNull(cb, address.get(HOUSE_NUMBER), addressToCompare.getNumber()));
			subPredicates.add(eqIgnoreCaseOrNull(cb, address.get(POBOX_NUMBER), addressToCompare.getBox()));
			subPredicates.add(cb.equal(address.get(ADDRESS_TYPE), AddressType.DOMICILE));
			sq.where(cb.and(subPredicates.toArray(new Predicate[]{})));
			Root<FXPatient> patient = q.from(FXPatient.class);
			EntityType<FXPatient> patientType = patient.getModel();
			Join<FXPatient, FXPerson> personInfo = patient.join(patientType.getSingularAttribute("person", FXPerson.class));
			List<Predicate> predicates = new ArrayList<>();
			// Patients match when their person localId is among those party localIds. The current
			// patient (by patient localId) and archived patients are left out.
			predicates.add(cb.in(personInfo.get("localId")).value(sq));
			predicates.add(cb.notEqual(patient.get("localId"), currentPatient.getLocalId()));
			predicates.add(cb.equal(patient.get(ARCHIVED), false));
			q.where(cb.and(predicates.toArray(new Predicate[]{})));
			// At most 9 patients are returned, with no ordering set.
			return getEntityMgr().createQuery(q).setFirstResult(0).setMaxResults(9).getResultList();
		}
		return List.of();
	}

	@Override
	public List<FXPatient> findByPersonIds(final List<Long> personIds) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXPatient> q = cb.createQuery(FXPatient.class);
		Root<FXPatient> patient = q.from(FXPatient.class);
		EntityType<FXPatient> FXPatient_ = patient.getModel();
		Join<FXPatient, FXPerson> personInfo = patient.join(FXPatient_.getSingularAttribute("person", FXPerson.class));
		// Each value in personIds is compared with the person's localId. An empty list yields an
		// IN with no values.
		CriteriaBuilder.In<Long> in = cb.in(personInfo.get("localId"));
		for (Long id : personIds) {
			in.value(id);
		}
		q.where(in);
		return getEntityMgr().createQuery(q).getResultList();
	}

	private Predicate buildQuickSearchPredicate(final CriteriaBuilder cb, final String key, final Root<FXPerson> person,
			final SetJoin<FXPerson, FXAddress> address) {
		// The key is lowercased and split on single whitespace characters, so "Dupont Jean" gives
		// the tokens "dupont" and "jean".
		String[] keyValue = key.toLowerCase().split("\\s");
		List<Predicate> predicates = new ArrayList<>(); // don't use Predicate[], because we need it several times below
		List<Predicate> concatPredicates = new ArrayList<>(); // idem
		StringBuilder concatenation = new StringBuilder();
		String prefix = "";
		Predicate predicateCondition;
		// A key that parses as a date replaces the whole text search with an exact birth date
		// match.
		LocalDate birthDate = DateTimeUtils.buildLocalDateFromString(key);
		if (birthDate == null) {
			for (int i = 0; i < keyValue.length; i++) {
				String searchText = keyValue[i];
				// normal like search
				String lkey = (searchText.endsWith("*")
						? searchText.substring(0, searchText.length() - 1)
						: searchText
				) + "%";
				// For a token to match, at least one of these five columns must start with it.
				// Address columns are null for persons without an address.
				Predicate prd = cb.or(
						cb.like(cb.lower(person.get("lastName")), lkey),
						cb.like(cb.lower(person.get("firstName")), lkey),
						cb.like(cb.lower(person.get("inss")), lkey),
						cb.like(cb.lower(address.get("cellPhoneNumber")), lkey),
						cb.like(cb.lower(address.get("street")), lkey)
				);
				predicates.add(prd);
				// Builds the space-joined key with every asterisk removed, for the concatenated
				// patterns below.
				concatenation = concatenation.append(prefix).append(searchText.replaceAll("[*]?", ""));
				prefix = " ";
				// Only the second and third tokens add concatenated patterns. For "dupont jean"
				// the pattern "dupont jean%" is tested against "lastName firstName". The "%" stays
				// in the builder, so a third token "x" gives "dupont jean% x%".
				if (i > 0 && i < 3) {
					// concatenated search (nettoyé des astérisques)
					String clkey = concatenation.append("%").toString();
					Predicate cprd = cb.or(
							cb.like(cb.lower(cb.concat(cb.concat(person.get("lastName"), " "), person.get("firstName"))), clkey),
							cb.like(cb.lower(person.get("firstName")), clkey),
							cb.like(cb.lower(address.get("street")), clkey)
					);
					concatPredicates.add(cprd);
				}
			}
			// A single token has no concatenated pattern, so every per-token predicate must hold.
			// With more tokens, either all per-token predicates or all concatenated predicates
			// must hold.
			if (concatPredicates.isEmpty()) {
				predicateCondition = cb.and(predicates.toArray(new Predicate[]{}));
			} else {
				predicateCondition = cb.or(
						cb.and(predicates.toArray(new Predicate[]{})),
						cb.and(concatPredicates.toArray(new Predicate[]{}))
				);
			}
		} else {
			predicateCondition = cb.equal(person.get("birthDate"), birthDate);
		}
		return predicateCondition;
	}

}
