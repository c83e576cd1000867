/*
 * Reads FXCustomLibraryDocument entities by title, by icpc2Code, by language or all at once,
 * eagerly loading their codes and, in most queries, the author. Each query fetch-joins the codes
 * collection and sets distinct(true); otherwise the one-row-per-code result of a collection fetch
 * would repeat the same document. The title, code and full-list finders run their query through
 * the inherited readFilestorable as a supplier, while the language listing calls the entity
 * manager directly.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.CustomLibraryDocumentDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.emr.dto.javafx.dao.FXCustomLibraryDocumentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.List;

@Singleton
public class CustomLibraryDocumentDaoImpl extends AbstractEntityDaoImpl<FXCustomLibraryDocument> implements CustomLibraryDocumentDao {

    @Inject
    public CustomLibraryDocumentDaoImpl(final FXCustomLibraryDocumentDao<FXCustomLibraryDocument> fxDao, final Context context) {
        super(fxDao, context);
    }

    @Override
    public List<FXCustomLibraryDocument> findByTitle(final String title) {
        return readFilestorable(() -> {
            EntityManager entityMgr = getEntityMgr();
            CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
            CriteriaQuery<FXCustomLibraryDocument> q = cb.createQuery(FXCustomLibraryDocument.class);
            q.distinct(true);
            Root<FXCustomLibraryDocument> root = q.from(FXCustomLibraryDocument.class);
            // The LEFT fetch keeps documents that have no codes at all.
            root.fetch("codes", JoinType.LEFT);
            // Matches the title exactly, unlike the word-wise LIKE search of the other custom
            // DAOs.
            q.where(cb.equal(root.get("title"), title));
            return entityMgr.createQuery(q).getResultList();
        });
    }

    @Override
    public List<FXCustomLibraryDocument> findAll() {
        return readFilestorable(this::findAllCustomLibraryDocuments);
    }

    @Override
    public List<FXCustomLibraryDocument> findAllButOmitBinaryContentLoading(final Language language) {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        CriteriaQuery<FXCustomLibraryDocument> q = cb.createQuery(FXCustomLibraryDocument.class);
        q.distinct(true);
        Root<FXCustomLibraryDocument> root = q.from(FXCustomLibraryDocument.class);
        // Documents with no language are returned for every requested language, together with
        // those in the requested one.
        q.where(cb.or(
                cb.isNull(root.get("language")),
                cb.equal(root.get("language"), language)
        ));
        root.fetch("codes", JoinType.LEFT);
        // The author and its person are inner fetch joins, so a document without an author, or
        // whose author has no person, is left out of this list.
        root.fetch("author").fetch("person");
        return entityMgr.createQuery(q).getResultList();
    }

    @Override
    public List<FXCustomLibraryDocument> findByICPC2CCode(final String icpc2Code) {
        return readFilestorable(() -> {
            CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<FXCustomLibraryDocument> query = cb.createQuery(getEntityClass());
            query.distinct(true);
            Root<FXCustomLibraryDocument> from = query.from(getEntityClass());
            // The fetch loads the codes, while the separate inner join on codes is used only for
            // filtering. A document is returned when any of its codes has this icpc2Code.
            from.fetch("codes", JoinType.LEFT);
            // Only the author is fetched, not its person. As an inner fetch it still drops
            // documents with no author.
            from.fetch("author");
            EntityType<FXCustomLibraryDocument> fromModel = from.getModel();
            Join<FXCustomLibraryDocument, FXCustomLibraryDocumentCode> codeJoin = from.join(fromModel.getList("codes", FXCustomLibraryDocumentCode.class));
            query.where(cb.equal(codeJoin.get("icpc2Code"), icpc2Code));
            return getEntityMgr().createQuery(query).getResultList();
        });
    }

    /**
     * Body of findAll, passed to readFilestorable as a method reference. It returns all documents
     * regardless of language, with codes, author and author person loaded, and skips those without
     * an author.
     */
    private List<FXCustomLibraryDocument> findAllCustomLibraryDocuments() {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        CriteriaQuery<FXCustomLibraryDocument> q = cb.createQuery(FXCustomLibraryDocument.class);
        q.distinct(true);
        Root<FXCustomLibraryDocument> root = q.from(FXCustomLibraryDocument.class);
        root.fetch("codes", JoinType.LEFT);
        root.fetch("author").fetch("person");
        return entityMgr.createQuery(q).getResultList();
    }
}
