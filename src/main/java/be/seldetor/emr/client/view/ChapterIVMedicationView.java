/*
 * Chapter IV medication view whose only own operation sets its title text.
 */
package be.seldetor.emr.client.view;

public interface ChapterIVMedicationView extends AbstractChapterIVView<ChapterIVMedicationViewListener> {
    void setTitle(String text);
}
