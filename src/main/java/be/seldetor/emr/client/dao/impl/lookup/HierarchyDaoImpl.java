/*
 * Reads product hierarchy nodes in four ways: the active nodes that carry both descriptions, one
 * node by its hyrCV2 code, the chain of nodes above a product package, and nodes whose Dutch or
 * French description contains search words. Every list query drops outdated rows. Ancestors are
 * derived from the hyr code itself, because each leading prefix of a node's hyr is taken as the
 * hyr of a node above it.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.HierarchyDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.ProductPackage;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;

public class HierarchyDaoImpl extends LookupEntityDaoImpl<Hierarchy> implements HierarchyDao {

    private static final String HYR = "hyr";
    private static final String HYR_CV_2 = "hyrCV2";
    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";


    @Inject
    public HierarchyDaoImpl(final Injector injector) {
        super(injector, Hierarchy.class);
    }

    /**
     * Overrides the inherited findAll so that only nodes with both a French and a Dutch
     * description, and not outdated, are returned.
     */
    @Override
    public List<Hierarchy> findAll() {
        final EntityManager entityMgr = getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<Hierarchy> q = cb.createQuery(Hierarchy.class);
        final Root<Hierarchy> entity = q.from(getEntityClass());

        final List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.isNotNull(entity.get(DESCRIPTION_FR)));
        predicates.add(cb.isNotNull(entity.get(DESCRIPTION_NL)));
        predicates.add(cb.isFalse(entity.get("outdated")));

        q.where(cb.and(predicates.toArray(new Predicate[0])));

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public Hierarchy findByHyrCV2(final String hyrCV2) {
        // Blank or null input returns null before any query is built.
        if (StringUtils.isBlank(hyrCV2)) {
            return null;
        }

        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Hierarchy> q = cb.createQuery(Hierarchy.class);
        final Root<Hierarchy> entity = q.from(getEntityClass());
        // An IN with one value acts as equality; getSingleResult throws when no node, or several
        // nodes, have this code.
        q.where(entity.get(HYR_CV_2).in(hyrCV2));
        return getEntityMgr().createQuery(q).getSingleResult();
    }

    @Override
    public List<Hierarchy> findAncestors(final ProductPackage productPackage) {
        // A null package, or a package without a hierarchy, gives an empty list, as does an empty
        // hyr.
        if (productPackage != null && productPackage.getHierarchy() != null) {
            final String hyr = productPackage.getHierarchy().getHyr();
            if (StringUtils.isEmpty(hyr)) {
                return new java.util.ArrayList<>();
            }

            // Collects every prefix of hyr, shortest first, including hyr itself. For hyr "ABC"
            // the list is "A", "AB", "ABC", so the package's own node is part of the result.
            final List<String> ancestorsHYR = new ArrayList<>();
            for (int i = 0; i < hyr.length(); i++) {
                ancestorsHYR.add(hyr.substring(0, i + 1));
            }
            final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            final CriteriaQuery<Hierarchy> q = cb.createQuery(Hierarchy.class);
            final Root<Hierarchy> entity = q.from(getEntityClass());
            q.where(entity.get(HYR).in(ancestorsHYR), cb.isFalse(entity.get("outdated")));
            // Ascending hyr puts a prefix before any longer code that starts with it, so the
            // result runs from the top node down to the package's own node.
            q.orderBy(cb.asc(entity.get(HYR)));
            return getEntityMgr().createQuery(q).getResultList();
        }
        return new java.util.ArrayList<>();
    }

    @Override
    public List<Hierarchy> searchByDescription(final String searchText, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Hierarchy> q = cb.createQuery(Hierarchy.class);
        final Root<Hierarchy> entity = q.from(getEntityClass());
        final String searchString = formatSearchString(searchText);
        final List<Predicate> predicates = new ArrayList<>();
        // French searches the French description; every other language, null included, searches
        // the Dutch one.
        if (Language.FR == language) {
            predicates.add(cb.isNotNull(entity.get(DESCRIPTION_FR)));
            predicates.add(cb.like(cb.lower(entity.get(DESCRIPTION_FR)), searchString));
        } else {
            predicates.add(cb.isNotNull(entity.get(DESCRIPTION_NL)));
            predicates.add(cb.like(cb.lower(entity.get(DESCRIPTION_NL)), searchString));
        }
        predicates.add(cb.isFalse(entity.get("outdated")));
        q.where(cb.and(predicates.toArray(new Predicate[0])));
        q.orderBy(cb.asc(entity.get(HYR)));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Turns spaces and the marks -+.^:, into % wildcards and lowercases the text to compare with
     * the lowered column.
     * For example, "Heart Valve" becomes "%heart%valve%", matching those words in that order with
     * anything between them.
     */
    private String formatSearchString(final String searchText) {
        String formattedString = StringUtils.replace(searchText, " ", "%");
        formattedString = RegExUtils.replaceAll(formattedString, "[-+.^:,]", "%");
        return "%" + StringUtils.lowerCase(formattedString) + "%";
    }


}
