/*
 * Cache contract for security exclusions, inheriting everything from the abstract entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXSecurityExclusion;

public interface FXSecurityExclusionCache<T extends FXSecurityExclusion> extends FXAbstractEntityCache<T> {}
