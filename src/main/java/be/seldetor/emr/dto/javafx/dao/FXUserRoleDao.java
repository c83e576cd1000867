package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXUserRole;

/**
 * The Dao for {@link FXUserRole}s.
 */
public interface FXUserRoleDao<T extends FXUserRole> extends FXAbstractEntityDao<T> {}
