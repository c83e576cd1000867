/*
 * Looks up user entities with JPA criteria queries on the inherited entity manager. Users can be
 * found by username, by the linked person's INSS or NIHII, by type, role or speciality, or as
 * authors of a patient's prescriptions. Single-result lookups run a list query and return its
 * first row or null, so duplicate matches never raise an error. Person filters go through an inner
 * join on the person attribute and role filters through a join on the roles list, so users lacking
 * the joined data never match those queries.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.UserDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.SearchUserRequest;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class UserDaoImpl extends AbstractEntityDaoImpl<FXUser> implements UserDao {

	@Inject
	public UserDaoImpl(final FXUserDao<FXUser> fxDao, final Context context) {
		super(fxDao, context);
	}

	@Override
	public FXUser findByUsername(final String username) {
		// Matching ignores case: the stored username is lowered in SQL and the argument in Java,
		// so username must not be null. Unlike most methods here, it reaches the entity manager
		// through fxDao directly.
		CriteriaBuilder cb = fxDao.getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> q = cb.createQuery(fxDao.getEntityClass());
		Root<FXUser> user = q.from(fxDao.getEntityClass());
		q.where(cb.equal(cb.lower(user.get("username")), username.toLowerCase()));
		List<FXUser> result = fxDao.getEntityMgr().createQuery(q).getResultList();
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public List<FXUser> findUser(final SearchUserRequest request, final int maxSearchResults) {

		CriteriaBuilder cb = fxDao.getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> q = cb.createQuery(FXUser.class);
		Root<FXUser> user = q.from(FXUser.class);
		EntityType<FXUser> FXUser_ = user.getModel();
		Join<FXUser, FXPerson> person = user.join(FXUser_.getSingularAttribute("person", FXPerson.class));

		List<Predicate> predicates = new ArrayList<Predicate>();

		// Blank criteria are ignored, and each one given is a case-insensitive prefix match; for
		// example, userName "Dup" matches usernames starting with "dup".
		if (request.getUserName() != null && !request.getUserName().isEmpty()) {
			predicates.add(cb.like(cb.lower(user.get("username")), request.getUserName().toLowerCase() + "%"));
		}

		if (request.getInss() != null && !request.getInss().isEmpty()) {
			predicates.add(cb.like(cb.lower(person.get("inss")), request.getInss().toLowerCase() + "%"));
		}

		if (!predicates.isEmpty()) {
			// check if we need to use OR or AND
			Predicate finalPredicate = null;
			// Only an explicit true combines the criteria with AND; null or false falls back to
			// OR, so userName "Dup" with INSS "85" then matches users meeting either one. With no
			// criteria at all, no where clause is set and every user is returned.
			if (request.getConjunctionMode() != null && request.getConjunctionMode()) {
				finalPredicate = cb.and(predicates.toArray(new Predicate[0]));
			} else {
				finalPredicate = cb.or(predicates.toArray(new Predicate[0]));
			}
			q.where(finalPredicate);
		}

		// sort
		q.orderBy(cb.asc(person.get("lastName")));

		TypedQuery<FXUser> typedQuery = fxDao.getEntityMgr().createQuery(q);

		// A maxSearchResults of zero or less leaves the result unbounded.
		if (maxSearchResults > 0) {
			typedQuery.setMaxResults(maxSearchResults);
		}

		return typedQuery.getResultList();
	}

	@Override
	public FXUser findByINSS(final String inss) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> q = cb.createQuery(FXUser.class);
		Root<FXUser> user = q.from(FXUser.class);
		EntityType<FXUser> FXUser_ = user.getModel();
		Join<FXUser, FXPerson> personInfo = user.join(FXUser_.getSingularAttribute("person", FXPerson.class));
		// The INSS must match exactly and case counts; if several users share it, the first row
		// returned wins.
		q.where(cb.equal(personInfo.get("inss"), inss));
		List<FXUser> result = getEntityMgr().createQuery(q).getResultList();
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public FXUser findByNIHII(final String nihii) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> q = cb.createQuery(FXUser.class);
		Root<FXUser> user = q.from(FXUser.class);
		EntityType<FXUser> FXUser_ = user.getModel();
		Join<FXUser, FXPerson> personInfo = user.join(FXUser_.getSingularAttribute("person", FXPerson.class));
		q.where(cb.equal(personInfo.get("nihii"), nihii));
		List<FXUser> result = getEntityMgr().createQuery(q).getResultList();
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public FXUser findByPerson(final FXPerson person) {

		// A missing person, or one whose localId is 0, short-circuits to null without querying.
		if (person == null || person.getLocalId() == 0) {
			return null;
		}

		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> q = cb.createQuery(FXUser.class);
		Root<FXUser> user = q.from(FXUser.class);
		q.where(cb.equal(user.get("person"), person));
		List<FXUser> result = getEntityMgr().createQuery(q).getResultList();
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public List<FXUser> findByType(final UserType type) {
		CriteriaBuilder cbuilder = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> query = cbuilder.createQuery(FXUser.class);
		Root<FXUser> userRoot = query.from(FXUser.class);
		query.where(cbuilder.equal(userRoot.get("type"), type));
		return getEntityMgr().createQuery(query).getResultList();
	}

	@Override
	public List<FXUser> findByTypeAndRoleType(final UserType type, final List<RoleType> roleTypes) {
		// A null or empty role list returns a new empty list before any query is built.
		if (CollectionUtils.isEmpty(roleTypes)) {
			return new ArrayList<>();
		}

		CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> query = builder.createQuery(FXUser.class);
		Root<FXUser> from = query.from(FXUser.class);
		Join<FXUser, FXUserRole> rolesJoin = from.join(from.getModel().getList("roles", FXUserRole.class));

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(builder.equal(from.get("type"), type));
		// Both the type and a role in roleTypes must hold. No distinct is set, so a user holding
		// several of the listed roles can appear once per matching role.
		predicates.add(rolesJoin.get("roleType").in(roleTypes));

		query.where(builder.and(predicates.toArray(new Predicate[0])));

		return getEntityMgr().createQuery(query).getResultList();
	}

	@Override
	public List<FXUser> findByRole(final List<RoleType> roleTypes) {
		CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> query = builder.createQuery(FXUser.class);
		Root<FXUser> from = query.from(FXUser.class);
		Join<FXUser, FXUserRole> rolesJoin = from.join(from.getModel().getList("roles", FXUserRole.class));

		List<Predicate> predicates = new ArrayList<>();
		// This is the same role filter as above without the type condition, and roleTypes goes
		// into IN exactly as given.
		predicates.add(rolesJoin.get("roleType").in(roleTypes));

		query.where(builder.and(predicates.toArray(new Predicate[0])));

		return getEntityMgr().createQuery(query).getResultList();
	}

	@Override
	public List<FXUser> findByPartialNIHII(final String nihii) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> q = cb.createQuery(FXUser.class);
		Root<FXUser> user = q.from(FXUser.class);
		EntityType<FXUser> FXUser_ = user.getModel();
		Join<FXUser, FXPerson> personInfo = user.join(FXUser_.getSingularAttribute("person", FXPerson.class));
		// The argument gets a trailing % wildcard, so "123" matches every NIHII starting with 123;
		// the comparison is not lowered.
		q.where(cb.like(personInfo.get("nihii"), nihii + "%"));
		return getEntityMgr().createQuery(q).getResultList();
	}

	@Override
	public List<FXUser> findByPartialINSS(final String inss) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> q = cb.createQuery(FXUser.class);
		Root<FXUser> user = q.from(FXUser.class);
		EntityType<FXUser> FXUser_ = user.getModel();
		Join<FXUser, FXPerson> personInfo = user.join(FXUser_.getSingularAttribute("person", FXPerson.class));
		// This is the same prefix match as above, applied to the INSS.
		q.where(cb.like(personInfo.get("inss"), inss + "%"));
		return getEntityMgr().createQuery(q).getResultList();
	}

	@Override
	public List<FXUser> findBySpeciality(final long specialityId) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUser> query = cb.createQuery(FXUser.class);
		Root<FXUser> user = query.from(FXUser.class);
		query.where(cb.equal(user.get("specialityId"), specialityId));
		return getEntityMgr().createQuery(query).getResultList();
	}

	@Override
	public List<FXUser> findPrescriptionsOriginalAuthorsByPatientId(final Long patientId) {
		CriteriaBuilder criteriaBuilder = getEntityMgr().getCriteriaBuilder();

		CriteriaQuery<FXUser> query = criteriaBuilder.createQuery(FXUser.class);
		Root<FXUser> user = query.from(FXUser.class);

		// The subquery collects the distinct original author ids of the patient's prescriptions
		// whose outdater and revision are unset. The outer query then returns the users whose id
		// is in that set, so each author appears once however many prescriptions they wrote.
		Subquery<Long> subquery = query.subquery(Long.class);
		Root<FXPrescription> fxPrescription = subquery.from(FXPrescription.class);

		subquery.select(fxPrescription.get("originalAuthor").get("id")).distinct(true);

		List<Predicate> subqueryPredicates = new ArrayList<>();
		subqueryPredicates.add(criteriaBuilder.equal(fxPrescription.get("patient").get("id"), patientId));
		subqueryPredicates.add(criteriaBuilder.isNull(fxPrescription.get("outdater")));
		subqueryPredicates.add(criteriaBuilder.isNull(fxPrescription.get("revision")));
		subquery.where(criteriaBuilder.and(subqueryPredicates.toArray(new Predicate[0])));

		query.select(user);
		query.where(criteriaBuilder.in(user.get("id")).value(subquery));

		return getEntityMgr().createQuery(query).getResultList();
	}
}
