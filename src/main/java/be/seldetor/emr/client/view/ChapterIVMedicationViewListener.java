/*
 * Listener for the medication view, adding nothing to the shared Chapter IV callbacks.
 */
package be.seldetor.emr.client.view;

public interface ChapterIVMedicationViewListener extends AbstractChapterIVViewListener {
}
