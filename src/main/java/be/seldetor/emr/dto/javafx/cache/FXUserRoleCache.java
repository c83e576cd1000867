/*
 * Cache contract for user roles, inheriting everything from the abstract entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXUserRole;

public interface FXUserRoleCache<T extends FXUserRole> extends FXAbstractEntityCache<T> {}
