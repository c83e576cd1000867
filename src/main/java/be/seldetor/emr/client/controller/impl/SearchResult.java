/*
 * Pairs a display label with named values for one search result.
 */
package be.seldetor.emr.client.controller.impl;

import java.util.Map;

public record SearchResult(String label, Map<String, Object> value) {
}
