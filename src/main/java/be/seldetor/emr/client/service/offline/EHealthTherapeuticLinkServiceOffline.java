/*
 * Stands in for the eHealth therapeutic link service while offline. Every operation on a patient's
 * therapeutic link throws UnsupportedOfflineException without touching the patient or card
 * numbers, so callers must handle that exception instead of a response.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.EHealthTherapeuticLinkService;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.common.enums.ehealth.EHealthTherapeuticLinkType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXEHealthGetTherpeuticLinksResponse;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

@ContextScoped
public class EHealthTherapeuticLinkServiceOffline implements EHealthTherapeuticLinkService {

    @Override
    public FXEHealthGetTherpeuticLinksResponse getTherapeuticLink(final FXPatient patient) {
        // Unlike the offline eVax service, these exceptions carry no message.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXEHealthTherapeuticLinkActionResponse revokeTherapeuticLink(final FXPatient patient, final EHealthTherapeuticLinkType eHealthTherapeuticLinkType, final CardNumbers cardNumbers) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXEHealthTherapeuticLinkActionResponse putTherapeuticLink(final FXPatient patient, final CardNumbers cardNumbers) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXEHealthResponse hasTherapeuticLink(final FXPatient patient) {
        throw new UnsupportedOfflineException();
    }
}
