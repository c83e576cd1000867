/*
 * Blood group record with a BloodGroupType, Rh and Du factors, an Rh subgroup as free text and a
 * comment, carried as an IAbstractEntity.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.DuFactorType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;

public interface IBloodGroup extends IAbstractEntity {

    String getComment();

    DuFactorType getDuFactor();

    RhFactorType getRhFactor();

    String getRhSubGroup();

    BloodGroupType getType();
}
