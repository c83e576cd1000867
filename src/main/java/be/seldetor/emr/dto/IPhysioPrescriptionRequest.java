/*
 * Pairs one IPhysioPrescription with a TarifPlusApplicationSessionKey and accepts a Visitor, like
 * the other requests keyed this way.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.util.Visitor;

/**
 * JSON serializable PhysioPrescriptionRequest
 */
public interface IPhysioPrescriptionRequest {

	IPhysioPrescription getPhysioPrescription();

	TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
