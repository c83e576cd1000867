/*
 * Rejects insurability lookups in the offline context; everything else is inherited from
 * GenericInsurabilityServiceBase.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.GenericInsurabilityService;
import be.seldetor.emr.client.service.impl.GenericInsurabilityServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;

@ContextScoped
public class GenericInsurabilityServiceOffline extends GenericInsurabilityServiceBase implements GenericInsurabilityService {

    @Override
    public FXInsurabilityResponse findInsurability(FXPatient patient, FXReimbursementRequest request) {
        // The exception carries a message that I18NUtility resolves from the key, so its text is
        // localized rather than empty.
        throw new UnsupportedOfflineException(I18NUtility.getMessage("insurance.civics.error.offline"));
    }

}
