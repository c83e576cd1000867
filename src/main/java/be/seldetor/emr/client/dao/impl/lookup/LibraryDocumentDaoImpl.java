/*
 * Reads LibraryDocument lookup entities together with their codes collection, using criteria
 * queries on the inherited lookup entity manager. Queries by language use the FR properties for
 * Language.FR and the NL properties for every other value. A document counts as available in a
 * language only when its file location or hyperlink in that language is non-null and not empty.
 * findByLanguage and the code lookups apply this rule; findAll and findByTitle do not.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.LibraryDocumentDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.LibraryDocument;
import be.seldetor.emr.common.lookup.LibraryDocumentCode;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.List;

public class LibraryDocumentDaoImpl extends LookupEntityDaoImpl<LibraryDocument> implements LibraryDocumentDao {

	@Inject
	public LibraryDocumentDaoImpl(final Injector injector) {
		super(injector, LibraryDocument.class);
	}

	/**
	 * Overrides the base findAll to fetch-join codes with a LEFT join, so documents without codes
	 * are still returned and their codes are loaded with them.
	 */
	@Override
	public List<LibraryDocument> findAll() {
		EntityManager entityMgr = getEntityMgr();
		CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
		CriteriaQuery<LibraryDocument> q = cb.createQuery(LibraryDocument.class);
		Root<LibraryDocument> root = q.from(LibraryDocument.class);
		root.fetch("codes", JoinType.LEFT);
		q.distinct(true);
		return entityMgr.createQuery(q).getResultList();
	}

	/**
	 * Matches a substring of titleFR for FR, otherwise titleNL. The title goes into the pattern as
	 * given, with no case folding or trimming, so any % or _ in it acts as a wildcard.
	 */
	@Override
	public List<LibraryDocument> findByTitle(final String title, final Language language) {
		EntityManager entityMgr = getEntityMgr();
		CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
		CriteriaQuery<LibraryDocument> q = cb.createQuery(LibraryDocument.class);
		Root<LibraryDocument> root = q.from(LibraryDocument.class);
		root.fetch("codes", JoinType.LEFT);
		if (Language.FR == language) {
			q.where(cb.like(root.get("titleFR"), "%" + title + "%"));
		} else {
			q.where(cb.like(root.get("titleNL"), "%" + title + "%"));
		}
		q.distinct(true);
		return entityMgr.createQuery(q).getResultList();
	}

	/**
	 * Both public code lookups delegate to getLibraryDocuments and differ only in which property
	 * of LibraryDocumentCode is compared.
	 */
	@Override
	public List<LibraryDocument> findByICPC2Code(final String icpc2Code, final Language language) {
		return this.getLibraryDocuments(language, "icpc2Code", icpc2Code);
    }

	@Override
	public List<LibraryDocument> findByIbuiCode(final String ibuiCode, final Language language) {
		return this.getLibraryDocuments(language, "ibuiCode", ibuiCode);
	}

	/**
	 * Inner-joins the declared codes set, so a document is returned only when one of its codes has
	 * codeField equal to code and the document is available in the language. The join only
	 * filters: unlike the fetch in findAll, it does not load the codes with the result.
	 */
	private List<LibraryDocument> getLibraryDocuments(final Language language, final String codeField, final String code) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<LibraryDocument> query = cb.createQuery(getEntityClass());
		Root<LibraryDocument> from = query.from(getEntityClass());
		EntityType<LibraryDocument> fromModel = from.getModel();
		Join<LibraryDocument, LibraryDocumentCode> codeJoin = from.join(fromModel.getDeclaredSet("codes", LibraryDocumentCode.class));
		if (Language.FR == language) {
			query.where(cb.and(
					cb.equal(codeJoin.get(codeField), code),
					cb.or(
							cb.and(
									cb.isNotNull(from.get("fileLocationFR")),
									cb.notEqual(from.get("fileLocationFR"), "")
							),
							cb.and(
									cb.isNotNull(from.get("hyperlinkFR")),
									cb.notEqual(from.get("hyperlinkFR"), "")
							)
					)
			));
		} else {
			query.where(cb.and(cb.equal(codeJoin.get(codeField), code),
					cb.or(
							cb.and(
									cb.isNotNull(from.get("fileLocationNL")),
									cb.notEqual(from.get("fileLocationNL"), "")
							),
							cb.and(
									cb.isNotNull(from.get("hyperlinkNL")),
									cb.notEqual(from.get("hyperlinkNL"), "")
							)
					)
			));
		}
		return getEntityMgr().createQuery(query).getResultList();
	}

	/**
	 * Returns every document available in the language, with codes fetched, ordered by id. The
	 * LEFT fetch join yields one row per code, and distinct(true) collapses those rows back to one
	 * document each.
	 */
	@Override
	public List<LibraryDocument> findByLanguage(final Language language) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<LibraryDocument> query = cb.createQuery(getEntityClass());
		Root<LibraryDocument> from = query.from(getEntityClass());
		from.fetch("codes", JoinType.LEFT);

		if (Language.FR == language) {
			query.where(cb.or(
					cb.and(
							cb.isNotNull(from.get("fileLocationFR")),
							cb.notEqual(from.get("fileLocationFR"), "")
					),
					cb.and(
							cb.isNotNull(from.get("hyperlinkFR")),
							cb.notEqual(from.get("hyperlinkFR"), "")
					)
			));
		} else {
			query.where(cb.or(
					cb.and(
							cb.isNotNull(from.get("fileLocationNL")),
							cb.notEqual(from.get("fileLocationNL"), "")
					),
					cb.and(
							cb.isNotNull(from.get("hyperlinkNL")),
							cb.notEqual(from.get("hyperlinkNL"), "")
					)
			));
		}
		query.distinct(true);
		query.orderBy(cb.asc(from.get("id")));

		return getEntityMgr().createQuery(query).getResultList();
	}

}
