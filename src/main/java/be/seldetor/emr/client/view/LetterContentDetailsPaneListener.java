/*
 * Receives actions from a letter content pane: creating a note, treatment or care element from
 * text, updating the summary, opening an attachment, and opening Trio by name.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLetterContent;

public interface LetterContentDetailsPaneListener {

    void onCreateNote(String text);

    void onCreateTreatment(String text);

    void onCreateCareElement(String text);

    void onUpdateSummary(FXLetterContent letterContent);

    /**
     * The attachment arrives as a file name plus raw bytes.
     */
    void onOpenAttachment(String fileName, byte[] bytes);

    void onOpenTrio(String name);
}
