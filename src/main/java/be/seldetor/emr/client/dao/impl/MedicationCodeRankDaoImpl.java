/*
 * Loads every medication code rank row through the entity manager, with no filter and no ordering.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.MedicationCodeRankDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.dao.FXMedicationCodeRankDao;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

import java.util.List;

public class MedicationCodeRankDaoImpl extends AbstractEntityDaoImpl<FXMedicationCodeRank>
		implements MedicationCodeRankDao {
	@Inject
	public MedicationCodeRankDaoImpl(FXMedicationCodeRankDao<FXMedicationCodeRank> fxDao, Context context) {
		super(fxDao, context);
	}

	/**
	 * With a single root and no explicit select, JPA returns the root entity itself, so each row
	 * is one FXMedicationCodeRank; the rows come back in whatever order the database returns them.
	 */
	@Override
	public List<FXMedicationCodeRank> findAll() {
		EntityManager entityMgr = getEntityMgr();
		CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
		CriteriaQuery<FXMedicationCodeRank> q = cb.createQuery(FXMedicationCodeRank.class);
		q.from(getEntityClass());
		return entityMgr.createQuery(q).getResultList();

	}
}
