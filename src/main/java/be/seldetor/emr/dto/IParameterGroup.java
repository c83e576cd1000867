/*
 * Sub-contact item that gives a group title and its OKIDOType.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.OKIDOType;

/**
 * JSON serializable IParameterGroup
 */
public interface IParameterGroup extends ISubContactItem {

	String getTitle();

	OKIDOType getOkidoType();

}
