/*
 * Read-only parameter code definition: Dutch and French names, descriptions and units, an Icpc2
 * chapter, an active flag, a Kmehr unit and unit type, a parameter type and a calculation string.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.parameter.ParameterType;
import be.seldetor.emr.common.enums.parameter.UnitType;

/**
 * JSON serializable IParameterCode
 */
public interface IParameterCode extends IAbstractEntity {

	String getIcpc2Chapter();

	String getNameNL();

	String getNameFR();

	String getDescriptionNL();

	String getDescriptionFR();

	String getUnitNL();

	String getUnitFR();

	boolean getActive();

	String getKmehrUnit();

	UnitType getKmehrUnitType();

	ParameterType getType();

	String getCdParameterValue();

	String getCalculation();
}
