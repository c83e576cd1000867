/*
 * Returns every stored document rank with one unfiltered criteria query; all other behaviour comes
 * from the inherited abstract entity DAO.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.DocumentRankDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.dao.FXDocumentRankDao;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

import java.util.List;

public class DocumentRankDaoImpl extends AbstractEntityDaoImpl<FXDocumentRank> implements DocumentRankDao {

	@Inject
	public DocumentRankDaoImpl(FXDocumentRankDao<FXDocumentRank> fxDao, Context context) {
		super(fxDao, context);
	}

	@Override
	public List<FXDocumentRank> findAll() {
		final EntityManager entityMgr = getEntityMgr();
		final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
		final CriteriaQuery<FXDocumentRank> q = cb.createQuery(FXDocumentRank.class);
		// The root is registered only so the query selects from the entity. With no where or
		// orderBy clause, every row comes back in whatever order the database gives.
		q.from(getEntityClass());

		return (entityMgr.createQuery(q)).getResultList();
	}
}
