/*
 * Single callback through which a controller hands an EHealthCommunicationException to its host.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface EHealthCommunicationControllerListener {
    void onEHealthCommunicationException(final EHealthCommunicationException eHealthCommunicationException);
}
