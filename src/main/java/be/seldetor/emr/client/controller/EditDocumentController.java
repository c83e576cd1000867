/*
 * Editor for a document held as an FXSubContactItem for a patient. The opener sets flags for
 * contact-screen origin, save permission and hidden link approaches; getters exist only for the
 * first and last of these. Attachments marked for removal are read through getAttachmentsToDelete,
 * and save reports through EditDocumentControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface EditDocumentController extends Controller, HasListeners<EditDocumentControllerListener>, HasForm {
    void setPatient(FXPatient patient);
    void setModel(FXSubContactItem subContactItem);

    boolean isFromContactScreen();
    void setFromContactScreen(boolean fromContactScreen);

    @Override
    void refresh();

    void save();

    void setOKIDOType(OKIDOType okidoType);

    List<FXLetterDocument> getAttachmentsToDelete();
    void setSaveAllowed(boolean saveAllowed);

    boolean isHideLinkApproaches();
    void hideLinkApproaches(boolean hideLinkApproaches);

}
