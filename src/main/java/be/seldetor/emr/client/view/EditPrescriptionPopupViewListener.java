/*
 * Callbacks from the prescription edit popup: cancel, save, and the list of health approaches
 * chosen for linking.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface EditPrescriptionPopupViewListener {

    /**
     * On popup cancel
     */
    void onPopupCancel();

    /**
     * On popup save
     */
    void onPopupSave();

    /**
     * Link FXHealthApproach
     */
    void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);
}
