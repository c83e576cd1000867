/*
 * Extends the description-based contract with a query listing every ReportMedidocTitles entry for
 * a given code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.ReportMedidocTitles;

import java.util.List;

public interface ReportMedidocTitlesDao extends DescriptionLookupEntityDao<ReportMedidocTitles> {
    List<ReportMedidocTitles> findReportMedidocTitlesByCode(final String code);
}
