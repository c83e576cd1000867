/*
 * Overview events, the same four as ReimbursementControllerListener: a GMR change, an eHealth
 * communication failure, a modified health insurance, and an INSS change for a person.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPerson;

/**
 * Controller Listener
 */
public interface ReimbursementOverviewControllerListener {

    void onGMRModified();

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onHealthInsuranceModified(FXHealthInsurance updatedHealthInsurance);

    void onChangeINSS(final FXPerson fxPerson);
}
