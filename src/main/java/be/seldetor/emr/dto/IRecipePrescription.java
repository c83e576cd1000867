/*
 * Identifies a prescription by a primitive id and carries a vision flag with its other-prescriber
 * value, plus visitor hooks.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.VisionOtherPrescriber;
import be.seldetor.emr.dto.util.Visitor;

public interface IRecipePrescription {

	long getPrescriptionId();

	boolean getVision();

	VisionOtherPrescriber getVisionOtherPrescriber();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
