/*
 * On merge, the listener gets the target approach and a flag saying whether tarification
 * application sessions should be updated as well.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPhysioApproach;

public interface MergePhysioApproachPopupControllerListener {
    void onPhysioApproachesMerged(FXPhysioApproach target, boolean updateTarificationApplicationSessions);

    void onMergeCancel();
}
