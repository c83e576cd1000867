/*
 * Input for a patient merge: the destination IPatient and a TarifPlusApplicationSessionKey, with
 * Visitor support.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.util.Visitor;

public interface IMergePatientRequest {

	public IPatient getDestinationPatient();
	public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
