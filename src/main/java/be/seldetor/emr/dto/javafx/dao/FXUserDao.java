package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXUser;

/**
 * The Dao for {@link FXUser}s.
 */
public interface FXUserDao<T extends FXUser> extends FXVersionableEntityDao<T> {}
