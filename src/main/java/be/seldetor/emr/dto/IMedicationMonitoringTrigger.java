/*
 * One trigger of a monitoring entry, given as code, description and group strings plus the same
 * InteractionQualifierType used by interaction drugs. It can be visited.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.InteractionQualifierType;
import be.seldetor.emr.dto.util.Visitor;

public interface IMedicationMonitoringTrigger {

	public String getCode();
	public String getDescription();
	public String getGroup();
	public InteractionQualifierType getQualifierType();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
