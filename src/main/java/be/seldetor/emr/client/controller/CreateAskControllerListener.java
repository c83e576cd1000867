/*
 * Reports a sent request, a jump to the ask overview, or an eHealth communication failure.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface CreateAskControllerListener {

    void onAskOverview();

    void onRequestSent();

    void onEHealthCommunicationException(final EHealthCommunicationException exception);
}
