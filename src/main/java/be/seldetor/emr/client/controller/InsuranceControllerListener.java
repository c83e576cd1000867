/*
 * Same single eHealth exception callback, used by the insurance view.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface InsuranceControllerListener {

    void onEHealthCommunicationException(EHealthCommunicationException e);

}
