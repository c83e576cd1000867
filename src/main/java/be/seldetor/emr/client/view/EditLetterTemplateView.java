/*
 * Contract for the letter template editor. A presenter gives it an FXLetterTemplate, the patient
 * tagLet items and a language, and can drive saving and fullscreen state. A tagLet click reaches
 * the listener as a LetterTemplateItem, while addContent takes plain text whose values are already
 * filled in.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import java.util.List;

/**
 * Listener registration uses the shared HasListeners mechanism, so no add or remove methods are
 * declared here.
 */
public interface EditLetterTemplateView extends View, HasListeners<EditLetterTemplateViewListener> {
    /**
     * Set le FXLetterTemplate à la vue
     *
     * @param letterTemplate Le FXLetterTemplate qu'il faut set
     */
    void setModel(FXLetterTemplate letterTemplate);

    /**
     * Appelé lorsque le bouton enregistrer est appuyé
     */
    void save();

    /**
     * Configure les données des tagLets
     *
     * @param patientData les tagLets du patient
     */
    void setLetterTemplateItems(List<LetterTemplateItem> patientData);

    /**
     * Appeler pour changer la langue des tagLets
     *
     * @param language la langue
     */
    void setLanguage(Language language);

    /**
     * Mettre la vue en plein écran
     *
     * @param state Si plein écran est activé
     */
    void setFullscreen(boolean state);

    /**
     * Ajouter un contenu au formulaire
     *
     * @param contentWithValuesFilledIn the content
     */
    void addContent(String contentWithValuesFilledIn);

}
