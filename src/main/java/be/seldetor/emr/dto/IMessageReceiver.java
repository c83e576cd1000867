/*
 * One receiver of a message, with a receiver type, a MessageStatusINType status, an
 * IMessageLocation for the party and a user ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.communication.MessageReceiverType;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;

public interface IMessageReceiver extends IVersionableEntity {

	public MessageReceiverType getType();
	public MessageStatusINType getStatus();
	public IMessageLocation getLocation();
	public Long getUserID();

}
