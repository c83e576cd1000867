/*
 * Pairs a statistics tag with its description.
 */
package be.seldetor.emr.common.statistics;

public record TagMetaData(String tag, String description) {
}
