/*
 * Contract for verifying one import search result: the item is its model, a flag sets whether
 * record details are verified, and showLastRecordButtons asks for the last-record buttons.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;

public interface ImportVerificationController extends Controller, HasListeners<ImportVerificationControllerListener> {

    void setModel(FXSearchImportPatientResponseItem model);

    void showLastRecordButtons();

    void setVerifyRecordDetailsFlag(boolean verifyRecordDetailsFlag);

}
