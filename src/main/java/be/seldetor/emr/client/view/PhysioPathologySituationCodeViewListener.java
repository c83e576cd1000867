/*
 * Callbacks from the pathology situation code dialog for code selection, saving and closing.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;

public interface PhysioPathologySituationCodeViewListener {

    /**
     * Receives the chosen code object along with its int code.
     */
    void onDescriptionSituationCodeSelected(PhysioPathologySituationCode codes, int code);

    void onSave(String description);

    void onClose();
}
