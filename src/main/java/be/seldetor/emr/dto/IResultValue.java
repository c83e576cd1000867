/*
 * Result entry holding a measured value with its unit, which is either coded or custom. It also
 * has aberrance, state, delay, a time indication with its unit, reference scopes, a target, a
 * value type and pre-formatted display strings.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.AberrantType;
import be.seldetor.emr.common.enums.medical.ResultStateType;
import be.seldetor.emr.common.enums.medical.ValueType;

import java.util.List;

public interface IResultValue extends IResultEntry {

	String getValue();

	Long getTimeIndication();

	AberrantType getAberrant();

	String getNote();

	ResultStateType getState();

	String getDelay();

	Long getUnit();

	String getUnitDescription();

	String getUnitExternalCode();

	String getUnitOmegasoftCode();

	ICustomResultUnit getCustomUnit();

	List<? extends IResultReferenceScope> getResultReferenceScopes();

	be.seldetor.emr.common.enums.medical.TimeIndicationUnit getTimeIndicationUnit();

	String getTarget();

	/**
	 * The formatted getters return display strings next to the raw fields they correspond to, such
	 * as value, aberrant, note and time indication.
	 */
	String getFormattedAberrant();

	String getFormattedValue();

	String getFormattedReferenceValues();

	String getFormattedTimeIndication();

	String getFormattedNote();

	String getAdditionalInformation();

	ValueType getValueType();

}
