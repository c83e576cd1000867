/*
 * Cache contract for users, inheriting everything from the versionable entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXUser;

public interface FXUserCache<T extends FXUser> extends FXVersionableEntityCache<T> {}
