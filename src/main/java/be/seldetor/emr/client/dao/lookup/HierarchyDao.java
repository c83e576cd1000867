/*
 * Lookup DAO for Hierarchy entries: one by its cv2 value, the ancestors of a product package, and
 * a description search for one language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.ProductPackage;

import java.util.List;

public interface HierarchyDao extends LookupEntityDao<Hierarchy> {

    Hierarchy findByHyrCV2(String cv2);

    List<Hierarchy> findAncestors(ProductPackage productPackage);

    List<Hierarchy> searchByDescription(String description, Language language);
}
