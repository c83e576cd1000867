/*
 * Cache contract for user installations, inheriting everything from the versionable entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXUserInstallation;

public interface FXUserInstallationCache<T extends FXUserInstallation> extends FXVersionableEntityCache<T> {}
