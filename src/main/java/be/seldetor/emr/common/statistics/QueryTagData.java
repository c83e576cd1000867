/*
 * Holds the type tags and domain tags of a statistics query.
 */
package be.seldetor.emr.common.statistics;

import java.util.Set;

public record QueryTagData(Set<String> type, Set<String> domain) {
}
