/*
 * Declares two constant choices for geo search, REQUIRED and BEST_EFFORT, with no behaviour.
 */
package be.seldetor.commons.core.healthpages.query;

public enum GeoSearchStrategy {
    REQUIRED,
    BEST_EFFORT,
}
