/*
 * Copies a statistics query's title and a short author code into the StatisticsOverviewData given
 * at construction, and returns the query unchanged. INTERNAL queries always get "INT"; other
 * queries get the author's triagram, or "EXT" when no author is set.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IStatisticsQuery;
import be.seldetor.emr.dto.util.Visitor;

public class StatisticsOverviewDataVisitor extends Visitor<IAbstractEntity> {
	private final StatisticsOverviewData data;

	public StatisticsOverviewDataVisitor(final StatisticsOverviewData data) {
		this.data = data;
	}

	@Override
	public IAbstractEntity visitStatisticsQuery(final IStatisticsQuery statisticsQuery) {
		data.setTitle(statisticsQuery.getTitle());

		// Calling equals on the constant means a null type counts as non-internal instead of
		// throwing.
		if (QueryType.INTERNAL.equals(statisticsQuery.getType())) {
			data.setAuthor("INT");
		} else {
			if (statisticsQuery.getAuthor() != null) {
				data.setAuthor(statisticsQuery.getAuthor().getTriagram());
			} else {
				data.setAuthor("EXT");
			}
		}

		return statisticsQuery;
	}

}
