/*
 * Payment settings: the payer as an AtTheExpenseOf value, an institution, fee and surcharge flags,
 * and the co-payment split between institute and patient.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.dto.util.Visitor;

/**
 * JSON serializable PaymentOptions
 */
public interface IPaymentOptions {

	AtTheExpenseOf getAtTheExpenseOf();

	IInstitution getInstitution();

	boolean getMaxAllowedFees();

	boolean getTransportAllowance();

	boolean getOtherSurcharges();

	boolean getCoPaymentByInstitute();

	IInstitution getCoPaymentPaidBy();

	/**
	 * Boxed Integer, so the percentage can be null, while the co-payment flags are primitives and
	 * always have a value.
	 */
	Integer getCoPaymentPercentage();

	boolean getCoPaymentByPatient();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
