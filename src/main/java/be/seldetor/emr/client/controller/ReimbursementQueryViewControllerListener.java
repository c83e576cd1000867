/*
 * Query view events: an eHealth communication failure, or an INSS change for the given FXPerson.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPerson;

/**
 * Controller Listener
 */
public interface ReimbursementQueryViewControllerListener {

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onChangeINSS(final FXPerson fxPerson);
}
