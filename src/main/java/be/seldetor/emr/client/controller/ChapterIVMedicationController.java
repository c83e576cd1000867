/*
 * Chapter IV medication controller whose title can be set and whose state can be reset.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ChapterIVMedicationController extends AbstractChapterIVController, HasListeners<ChapterIVMedicationControllerListener> {

    void setTitle(String title);

    void reset();
}
