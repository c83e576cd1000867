package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.ModuleDomainEnum;

/**
 * One row of an access matrix: five independent create, read, update, delete and merge flags for a
 * single module domain, versioned like other IVersionableEntity types.
 */
public interface IAccessMatrixEntry extends IVersionableEntity {


    boolean getCreateRight();

    boolean getReadRight();

    boolean getUpdateRight();

    boolean getDeleteRight();

    boolean getMergeRight();

    ModuleDomainEnum getModuleDomainEnum();
}
