/*
 * eHealth error detail: fault code, message and URL, plus a source.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IEHealthError {
	String getFaultCode();

	String getFaultMessage();

	String getFaultUrl();

	String getSource();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
