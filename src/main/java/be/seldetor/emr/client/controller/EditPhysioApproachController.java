/*
 * Adds a prescription reload and a consultative examination flag to
 * AbstractPhysioApproachController, for EditPhysioApproachControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface EditPhysioApproachController extends AbstractPhysioApproachController<EditPhysioApproachControllerListener> {
    void reloadPrescription();

    void setConsultativeExamination(boolean consultativeExamination);
}
