/*
 * Fetches the role entities belonging to one user by joining each role to its user and comparing
 * localIds.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.UserRoleDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.dao.FXUserRoleDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.List;

@Singleton
public class UserRoleDaoImpl extends AbstractEntityDaoImpl<FXUserRole> implements UserRoleDao {

	@Inject
	public UserRoleDaoImpl(FXUserRoleDao<FXUserRole> fxDao, Context context) {
		super(fxDao, context);
	}

	@Override
	public List<FXUserRole> findByUser(final FXUser user) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUserRole> q = cb.createQuery(FXUserRole.class);
		Root<FXUserRole> root = q.from(FXUserRole.class);
		EntityType<FXUserRole> FXUserRole_ = root.getModel();
		Join<FXUserRole, FXUser> userInfo = root.join(FXUserRole_.getSingularAttribute("user", FXUser.class));
		// The comparison is on localId rather than on the entity itself, so user must be non-null,
		// and roles whose user is missing drop out of the inner join.
		q.where(cb.equal(userInfo.get("localId"), user.getLocalId()));
		return getEntityMgr().createQuery(q).getResultList();
	}
}
