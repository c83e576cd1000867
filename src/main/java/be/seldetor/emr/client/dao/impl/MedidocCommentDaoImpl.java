/*
 * Looks up Medidoc comment modules and their comment contents with JPA criteria queries. Contents
 * are found by module code plus content code, a module by its own code, and contents of one
 * subtype by a case-insensitive substring search over their values.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.MedidocCommentDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXCommentContent;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.FXEigenTstCommentContent;
import be.seldetor.emr.dto.javafx.dao.FXCommentModuleDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.List;

@Singleton
public class MedidocCommentDaoImpl extends AbstractEntityDaoImpl<FXCommentModule> implements
		MedidocCommentDao {

	@Inject
	public MedidocCommentDaoImpl(final FXCommentModuleDao<FXCommentModule> fxDao,
			final Context context) {
		super(fxDao, context);
	}

	/**
	 * Joins each content to its commentModule through the metamodel attribute, and keeps rows
	 * where the module code equals identificationCode and the content's own code equals code;
	 * where ANDs both predicates.
	 */
	@Override
	public List<FXCommentContent> findByCode(final String identificationCode, final String code) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXCommentContent> q = cb.createQuery(FXCommentContent.class);
		Root<FXCommentContent> root = q.from(FXCommentContent.class);
		EntityType<FXCommentContent> model = root.getModel();
		Join<FXCommentContent, FXCommentModule> commentInfo = root.join(model.getSingularAttribute(
				"commentModule", FXCommentModule.class));

		q.where(cb.and(cb.equal(commentInfo.get("code"), identificationCode)),
				cb.equal(root.get("code"), code));

		return getEntityMgr().createQuery(q).getResultList();
	}

	/**
	 * With no ordering, if several modules share the code, the one returned is whichever the
	 * database lists first; when none matches, the result is null.
	 */
	@Override
	public FXCommentModule findByIdentificationCode(final String identificationCode) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXCommentModule> q = cb.createQuery(FXCommentModule.class);
		Root<FXCommentModule> root = q.from(FXCommentModule.class);
		q.where(cb.equal(root.get("code"), identificationCode));

		List<FXCommentModule> results = getEntityMgr().createQuery(q).getResultList();
		return results.isEmpty() ? null : results.get(0);
	}

	/**
	 * searchKey must not be null, because toLowerCase is called on it directly. For example,
	 * searchKey "Gluc" becomes the pattern "%gluc%", which matches anywhere in the lowercased
	 * string form of value.
	 */
	@Override
	public List<FXCommentContent> quickSearch(final String searchKey) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXCommentContent> q = cb.createQuery(FXCommentContent.class);
		Root<FXCommentContent> root = q.from(FXCommentContent.class);

		// Convert the value column to a string so it can be matched case-insensitively
		Expression<String> stringValue = cb.function("STR", String.class, root.get("value"));
		Expression<String> lowerStringValue = cb.lower(stringValue);
		String lowerSearchPattern = "%" + searchKey.toLowerCase() + "%";

		// root.type() limits matches to FXEigenTstCommentContent rows, even though the query is
		// typed on FXCommentContent.
		q.where(cb.and(cb.like(lowerStringValue, lowerSearchPattern),
				cb.equal(root.type(), FXEigenTstCommentContent.class)));

		return getEntityMgr().createQuery(q).getResultList();
	}
}
