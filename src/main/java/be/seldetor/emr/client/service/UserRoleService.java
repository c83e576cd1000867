/*
 * Contract for reading a user's roles and updating several of them in one call.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;

import java.util.List;

public interface UserRoleService {

  List<FXUserRole> findUserRolesByUser(FXUser user);

  List<FXUserRole> updateAll(FXUser userId, List<FXUserRole> userRolesToUpdate);
}
