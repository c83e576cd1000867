/*
 * Edit outcome: the edited FXSickLeave, or cancellation with no result.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSickLeave;

public interface EditAbsenceCertificateControllerListener {
    void onAbsenceCertificateEdited(FXSickLeave fxSickLeave);
    void onCancel();
}
