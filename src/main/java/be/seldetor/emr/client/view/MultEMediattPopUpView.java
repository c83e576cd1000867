/*
 * Declares the pop-up view for creating an attestation from a CreateAttestationViewData model.
 * Callers push the model, the record language, clinical label search results, the selected label
 * and ICPC2 code, and library documents into the view. They can also show or hide a loading mask.
 * User actions reach MultEMediattPopUpViewListener instances registered through HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.multemediatt.CreateAttestationViewData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.List;

public interface MultEMediattPopUpView extends HasListeners<MultEMediattPopUpViewListener>, View {

    void setModel(CreateAttestationViewData model);

    void showLoadingMask();

    void hideLoadingMask();

    void setRecordLanguage(Language recordLanguage);

    void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse clinicalLabelSearchResponse);

    void setSelectedClinicalLabel(ClinicalLabel clinicalLabel);

    void setSelectedICPC2Code(ICPC2Code icpc2Code);

    /**
     * The only method that reads state back from the view; every other method here pushes data
     * into it.
     */
    FXContactPerson getSelectedContactPerson();

    void setLibraryDocuments(List<FXLibraryDocumentData> documents);
}
