/*
 * Cache contract for user filter settings, inheriting everything from the versionable entity
 * cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXUserFilterSetting;

public interface FXUserFilterSettingCache<T extends FXUserFilterSetting> extends FXVersionableEntityCache<T> {}
