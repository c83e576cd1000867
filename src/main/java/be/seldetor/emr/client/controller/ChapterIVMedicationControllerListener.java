/*
 * Medication listener that adds an argument-less onAskCancel, unlike the ask listener's boolean
 * variant.
 */
package be.seldetor.emr.client.controller;

public interface ChapterIVMedicationControllerListener extends AbstractChapterIVControllerListener {

    void onAskCancel();
}
