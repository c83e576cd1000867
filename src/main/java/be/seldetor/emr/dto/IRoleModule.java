/*
 * Entity pairing a security role with a module, both settable, so that one instance records a
 * single role-to-module assignment.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.ModuleEnum;
import be.seldetor.emr.common.enums.security.RoleType;

public interface IRoleModule extends IAbstractEntity {
    RoleType getRole();

    void setRole(RoleType role);

    ModuleEnum getModule();

    void setModule(ModuleEnum module);
}
