/*
 * Verification outcomes: a given FXSearchImportPatientResponseItem ignored or imported, or the
 * whole import aborted with no item.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;

public interface ImportVerificationControllerListener {

    void onPatientIgnored(FXSearchImportPatientResponseItem model);

    void onPatientImported(FXSearchImportPatientResponseItem model);

    void onImportAborted();

}
