package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

import java.util.List;

/**
 * The Interface EditMedicationTemplateView.
 */
public interface EditMedicationTemplateView extends View, HasListeners<EditMedicationTemplateViewListener> {

    /**
     * Enregistrer le FXCustomMedicationTemplate depuis la vue
     */
    void save();

    /**
     * Set model, un FXCustomMedicationTemplate , au composant editor
     *
     * @param medicationTemplate the model to set
     */
    void setModel(final FXCustomMedicationTemplate medicationTemplate);

    /**
     * Réinitialiser la focus au premier champs après l'enregistrement
     */
    void resetFocus();

    /**
     * Définir les indications proposées
     *
     * @param indications la liste des indications
     */
    void setIndications(List<String> indications);

    /**
     * Configurer la langue du FXCustomMedicationTemplate
     *
     * @param language la langue à mettre
     */
    void setLanguage(Language language);
}
