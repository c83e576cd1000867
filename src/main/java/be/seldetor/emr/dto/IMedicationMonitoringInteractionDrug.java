/*
 * One drug in an interaction, identified by Cnk, brand name, package and full name. It also
 * carries an InteractionQualifierType, an origin string and a list of remarks, and it supports
 * Visitor traversal.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.InteractionQualifierType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMedicationMonitoringInteractionDrug {

	public String getCnk();
	public String getBrandName();
	public String getMedicationPackage();
	public String getFullName();
	public InteractionQualifierType getQualifierType();
	public String getOrigin();
	/**
	 * Remarks form a list, so one drug can carry several separate notes.
	 */
	public List<String> getRemarks();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
