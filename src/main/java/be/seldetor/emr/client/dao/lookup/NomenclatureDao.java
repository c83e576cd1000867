/*
 * Adds a query returning every Nomenclature entity whose new-deal status matches the given
 * boolean.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.Nomenclature;

import java.util.List;

public interface NomenclatureDao extends LookupEntityDao<Nomenclature> {
    List<Nomenclature> findAllByNewDealStatus(final boolean status);
}
