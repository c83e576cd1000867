/*
 * Display side of a popup for choosing record items as conclusions, fed by its presenter, with
 * events sent to registered AddConclusionPopupViewListener instances.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.DocumentFilterEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

public interface AddConclusionPopupView extends View, HasListeners<AddConclusionPopupViewListener> {

    void setDocuments(List<FXPatientRecordItem> items);

    /**
     * Used for a further page after setDocuments, in answer to the listener's onRequestMoreData.
     */
    void addMoreDocuments(List<FXPatientRecordItem> items);

    /**
     * @param language the record language of the current record
     */
    void setRecordLanguage(Language language);

    void setDocumentFilter(DocumentFilterEnum filter);
}
