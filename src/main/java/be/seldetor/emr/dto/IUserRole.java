/*
 * Entity pairing one role type with the access matrix entries that belong to it.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.security.RoleType;

import java.util.List;

public interface IUserRole extends IAbstractEntity {

	public RoleType getRoleType();

	public List<? extends IAccessMatrixEntry> getAccessMatrixs();
}
