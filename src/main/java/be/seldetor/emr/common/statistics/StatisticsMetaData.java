/*
 * Holds the available type tags and domain tags for statistics.
 */
package be.seldetor.emr.common.statistics;

import java.util.List;

public record StatisticsMetaData(List<TagMetaData> typeTags, List<TagMetaData> domainTags) {
}
