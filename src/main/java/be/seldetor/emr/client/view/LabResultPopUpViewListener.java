/*
 * Receives cancel, save and requests to link health approaches from the lab result popup.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface LabResultPopUpViewListener {
    void onEditCancel();

    void onLabResultSave();

    void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);
}
