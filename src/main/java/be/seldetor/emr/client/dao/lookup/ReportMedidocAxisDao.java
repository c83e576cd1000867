/*
 * Extends the description-based contract with a query listing every ReportMedidocAxis for a code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.ReportMedidocAxis;

import java.util.List;

public interface ReportMedidocAxisDao extends DescriptionLookupEntityDao<ReportMedidocAxis> {
    List<ReportMedidocAxis> findAllByCode(final String code);
}
