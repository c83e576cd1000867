/*
 * Declares ProductPackage queries, most scoped to a Language: listing, free-text search, lookups
 * by VMP id, VMP group id, CNK or CTI sets, HYR, vaccinations, and the cheapest package of a VMP
 * group.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ProductPackage;

import java.util.List;
import java.util.Set;

public interface ProductPackageDao extends LookupEntityDao<ProductPackage> {

    List<ProductPackage> findAll(Language language, final boolean active);

    /**
     * onlyReimbursed is a boxed Boolean while onlyActive is primitive, so only the reimbursement
     * filter can receive null.
     */
    List<ProductPackage> findBySearchTerms(final String search, Language language, final boolean onlyActive, final Boolean onlyReimbursed);

    List<ProductPackage> findByVMPId(String vmpId, Language language);

    List<ProductPackage> findByVMPGroupId(final String vmpGroupId, Language language);

    List<ProductPackage> findByCnkCode(final Set<String> cnks);

    List<ProductPackage> findByCnkCti(final Set<String> ctis);

    ProductPackage findCheapestProductPackageByVMPGroupId(final String vmpGroupId);

    List<ProductPackage> findVaccinations(final Language language);

    List<ProductPackage> findByHyr(final String hyr, Language language, final boolean onlyActive, final Boolean onlyReimbursed);
}
