/*
 * Events from the reimbursement controller: an eHealth communication failure, a GMR change, a
 * modified health insurance, and an INSS change for a person.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPerson;

/**
 * Controller Listener
 */
public interface ReimbursementControllerListener {

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onGMRModified();

    void onHealthInsuranceModified(FXHealthInsurance healthInsurance);

    void onChangeINSS(final FXPerson fxPerson);
}
