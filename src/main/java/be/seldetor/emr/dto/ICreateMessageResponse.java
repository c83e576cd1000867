/*
 * Message creation result: the message along with a list of message documents.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ICreateMessageResponse {
	IMessage getMessage();

	List<? extends IMessageDocument> getMessageDocuments();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
