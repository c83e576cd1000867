/*
 * Chapter IV ask events; only eHealth communication exceptions are reported.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface AskControllerListener {

	void onEHealthCommunicationException(EHealthCommunicationException e);
}
