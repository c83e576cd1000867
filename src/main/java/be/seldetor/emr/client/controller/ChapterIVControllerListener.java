/*
 * Single callback through which a Chapter IV controller reports an EHealthCommunicationException.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface ChapterIVControllerListener {

    void onEHealthCommunicationException(final EHealthCommunicationException exception);
}
