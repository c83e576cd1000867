/*
 * View contract for linking health approaches to a sub-contact item. The presenter sets the item,
 * the patient, the record language and the description text. HasForm adds form behaviour, and the
 * result is reported through LinkHealthApproachPopUpViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface LinkHealthApproachPopUpView extends View, HasListeners<LinkHealthApproachPopUpViewListener>, HasForm {

    void setModel(FXSubContactItem subContactItem);

    void setPatient(FXPatient patient);

    void setRecordLanguage(Language language);

    void setDescription(String text);

}
