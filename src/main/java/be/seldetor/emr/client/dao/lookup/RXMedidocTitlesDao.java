/*
 * Extends the description-based contract with a query listing every RXMedidocTitles entry for a
 * code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.RXMedidocTitles;

import java.util.List;

public interface RXMedidocTitlesDao extends DescriptionLookupEntityDao<RXMedidocTitles> {

    List<RXMedidocTitles> findRXMedidocTitlesByCode(final String code);
}
