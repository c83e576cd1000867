/*
 * Read-only view of a Chapter IV consult outcome: the responses, a success flag, errors, warnings,
 * fault code and message, and the raw request and response XML, all reachable by a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IChapterIVConsultResponseWrapper {
	List<? extends IChapterIVConsultResponse> getResponses();

	boolean getSucces();

	List<? extends IError> getErrors();

	List<? extends IWarning> getWarnings();

	String getFaultCode();

	String getFaultMessage();
	
	String getRequestXml();

	String getResponseXml();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
