/*
 * Lets the statistics browser controller report eHealth communication failures to its owner.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface StatisticsHealthStatControllerListener {

	void onEHealthCommunicationException(EHealthCommunicationException ex);
}
