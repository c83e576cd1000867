/*
 * Loads the user configuration entity through a JPA criteria query built on the inherited entity
 * manager and entity class.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.UserConfigurationDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.dao.FXUserConfigurationDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

@Singleton
public class UserConfigurationDaoImpl extends AbstractEntityDaoImpl<FXUserConfiguration> implements UserConfigurationDao {

	@Inject
	public UserConfigurationDaoImpl(FXUserConfigurationDao<FXUserConfiguration> fxDao, Context context) {
		super(fxDao, context);
	}

	@Override
	public FXUserConfiguration find() {
		// The query has no filter, so it spans every stored configuration row, and what comes back
		// is left to the inherited singleOrNoResult.
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXUserConfiguration> q = cb.createQuery(getEntityClass());
		q.from(getEntityClass());

		TypedQuery<FXUserConfiguration> tq = getEntityMgr().createQuery(q);

		return singleOrNoResult(tq);
	}

}
