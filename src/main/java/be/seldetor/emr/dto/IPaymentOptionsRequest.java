/*
 * Pairs IPaymentOptions with a TarifPlusApplicationSessionKey, the same shape as the physio
 * approach and prescription requests.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.util.Visitor;

/**
 * JSON serializable PaymentOptionsRequest
 */
public interface IPaymentOptionsRequest {

	IPaymentOptions getPaymentOptions();

	TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
