/*
 * Adds one lookup to the base entity operations: the roles held by a given user.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;

import java.util.List;

public interface UserRoleDao extends AbstractEntityDao<FXUserRole> {

    List<FXUserRole> findByUser(FXUser user);
}
