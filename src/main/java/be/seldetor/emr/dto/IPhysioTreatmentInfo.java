/*
 * A primitive count tied to one CarePlanActivity lookup; IPhysioApproachSummary holds a list of
 * these.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.dto.util.Visitor;

/**
 * JSON serializable PhysioTreatmentInfo
 */
public interface IPhysioTreatmentInfo {

	int getCount();

	CarePlanActivity getCarePlanActivity();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
