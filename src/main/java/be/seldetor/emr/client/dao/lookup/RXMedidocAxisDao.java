/*
 * Extends the description-based contract with a query listing every RXMedidocAxis for a code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.RXMedidocAxis;

import java.util.List;

public interface RXMedidocAxisDao extends DescriptionLookupEntityDao<RXMedidocAxis> {
    List<RXMedidocAxis> findAllByCode(final String code);
}
