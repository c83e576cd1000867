/*
 * Fault for a message: code, source and message text, lists of details and informations, and an
 * IMultiIO that wraps IIO items. It can be visited.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMessageFault {

	public String getFaultCode();
	public String getFaultSource();
	public String getMessage();
	public List<? extends IDetail> getDetails();
	public IMultiIO getMultiIO();
	public List<? extends IInformation> getInformations();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
