/*
 * Pairs an IPhysioApproach with a TarifPlusApplicationSessionKey, the same shape as the
 * payment-options and prescription requests.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.util.Visitor;

/**
 * JSON serializable PhysioApproachRequest
 */
public interface IPhysioApproachRequest {

	IPhysioApproach getPhysioApproach();

	TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
