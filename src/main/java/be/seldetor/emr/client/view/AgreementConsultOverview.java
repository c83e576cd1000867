/*
 * Filtered list of consulted agreements: the presenter supplies the rows, the record language, the
 * available agreement types and statuses and the selected value of each, while registered
 * listeners hear when the user changes either filter.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementConsult;

import java.util.List;

public interface AgreementConsultOverview extends View, HasListeners<AgreementConsultOverviewListener> {

    void setFilteredAgreements(List<FXAgreementConsult> agreements);

    void setRecordLanguage(Language language);

    void setAgreementTypes(List<AgreementType> agreementTypes);

    void setAgreementStatuses(List<AgreementStatus> statuses);

    void setSelectedAgreementType(AgreementType type);

    void setSelectedAgreementStatus(AgreementStatus status);

}
