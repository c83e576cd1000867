/*
 * Passes eHealth communication exceptions from the insurability query view to its owner.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface InsurabilityQueryViewControllerListener {

    void onEHealthCommunicationException(EHealthCommunicationException e);

}
