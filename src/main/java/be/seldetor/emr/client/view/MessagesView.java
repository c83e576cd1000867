/*
 * Messages view contract holding MessagesViewListener instances. Counts for sent errors, messages
 * in error and mailroom messages are pushed into it.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.Mailroom.MessageCount;

public interface MessagesView extends View, HasListeners<MessagesViewListener> {
	void setSentErrorMessageAlert(long count);

	void setMessagesInErrorCount(long count);
	void setMailroomMessageCount(final MessageCount messageCount);
}
