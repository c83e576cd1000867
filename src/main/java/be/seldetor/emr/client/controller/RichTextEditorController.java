/*
 * Controller for a rich text letter editor that also exposes a form. It is fed a letter with its
 * template, the patient, a health approach and a sub-contact. It applies clicked template items,
 * checks for or replaces the body, and switches between fullscreen, disabled and reset states.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

/**
 * Controller
 */
public interface RichTextEditorController extends Controller, HasListeners<RichTextEditorControllerListener>, HasForm {

    /**
     * The letter and its template are always set together in one call.
     */
    void setModel(FXLetter fxLetter, FXLetterTemplate fxLetterTemplate);

    void setPatient(FXPatient fxPatient);

    void onTemplateClicked(final LetterTemplateItem model);

    boolean hasBody();

    /**
     * Replaces the body with the given String and returns a boolean result.
     */
    boolean replaceBodyContent(String bodyContent);

    /**
     * Sets the editor fullscreen
     *
     * @param fullscreen true if the editor should be set to fullscreen mode, false for default mode
     */
    void setFullscreen(boolean fullscreen);

    void setDisable(boolean disable);

    void reset();

    /**
     * Takes a flag stating whether the summary was extracted manually.
     */
    void setSummaryManuallyExtracted(boolean manuallyExtracted);

    void setHealthApproach(FXHealthApproach fxHealthApproach);

    void setSubContact(FXSubContact fxSubContact);
}
