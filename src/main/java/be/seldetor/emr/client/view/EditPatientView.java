/*
 * Contract for the patient edit form. A presenter sets the FXPatient model and feeds autocomplete
 * hints: civil statuses, zip codes with cities, communication and record languages, nationalities,
 * professions, countries and titles. It also supplies the institutions, the current period and the
 * record language. It can merge data obtained elsewhere into the form through updateFromPerson and
 * updateFromDomicile; their overwrite flag decides whether existing values are replaced or kept.
 * Errors are shown as a title with messages, a period error is flagged on its own, and clearError
 * resets them.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.Date;
import java.util.List;

/**
 * Listener registration goes through HasListeners with EditPatientViewListener. The ConsultRN
 * methods belong together: setUseConsultRN shows or hides that component, and
 * setLastConsultRNSyncDate displays the date of the last synchronisation.
 * setCurrentPeriodAvailable turns editing of the current-period checkbox on or off. Toggling that
 * checkbox is reported through the listener's onPeriodCheckBoxChanged. Because showErrorMessage
 * takes varargs, it can legally be called with a title and zero messages.
 */
public interface EditPatientView extends View, HasListeners<EditPatientViewListener> {

    /**
     * Montrer le message d'erreur
     *
     * @param title    le titre du message
     * @param messages les messages du message
     */
    void showErrorMessage(String title, String... messages);

    /**
     * Réinitialiser les erreurs
     */
    void clearError();

    /**
     * Afficher la date de la dernière synchronisation
     *
     * @param syncDate la date
     */
    void setLastConsultRNSyncDate(Date syncDate);

    /**
     * Hide the component if not necessary
     *
     * @param visible flag for the visibility
     */
    void setUseConsultRN(boolean visible);

    /**
     * Signale qu'il ya une erreur sur le champ période
     */
    void setDateError();

    /**
     * Set le modèle FXPatient à modifier
     *
     * @param patient Le FXPatient à éditer
     */
    void setModel(FXPatient patient);

    /**
     * Ajouter des indicatons à la liste des états civils
     *
     * @param hints la liste des états civils
     */
    void addCivilStatusHints(List<CivilStatus> hints);

    /**
     * Ajouter des indicatons à la liste des villes avec les codes postaux
     *
     * @param hints la liste de villes avec les codes postaux
     */
    void addZipCityHints(List<ZipCity> hints);

    /**
     * Ajouter des indicatons à la liste des langages de communication sélectionnables
     *
     * @param hints la liste des langages de communications
     */
    void addLanguageHints(List<LookupLanguage> hints);

    /**
     * Ajouter des indicatons à la liste des langages d'expertise sélectionnables
     *
     * @param hints la liste des langages D'expertise
     */
    void addRecordLanguageHints(List<LookupLanguage> hints);

    /**
     * Ajouter des indicatons à la liste des nationalités sélectionnables
     *
     * @param hints la liste des nationalités
     */
    void addNationalityHints(List<CountryNationality> hints);

    /**
     * Ajouter des indicatons à la liste des professions sélectionnables
     *
     * @param hints la liste des professions
     */
    void addProfessionHints(List<String> hints);

    /**
     * Ajouter des indicatons à la liste des pays sélectionnables
     *
     * @param hints la liste des pays
     */
    void addCountryHints(List<CountryNationality> hints);

    /**
     * Ajouter des indicatons à la liste des titres sélectionnables
     *
     * @param hints la liste des titres
     */
    void addTitleHints(List<Title> hints);

    /**
     * Mettre à jour les données depuis une personne
     *
     * @param person    la personne sélectionnée
     * @param overwrite écraser les données existantes
     */
    void updateFromPerson(FXPerson person, boolean overwrite);

    /**
     * Mettre à jour les données depuis une adresse de domicile
     *
     * @param address   l'adresse sélectionnée
     * @param overwrite écraser l'adresse existante
     */
    void updateFromDomicile(FXAddress address, boolean overwrite);

    /**
     * Définir la liste des institutions
     *
     * @param institutions la liste des institutions
     */
    void setInstitutions(List<FXInstitution> institutions);

    /**
     * Définir la période courante
     *
     * @param period période du patient
     */
    void setCurrentPeriod(FXPeriod period);

    /**
     * Définir la langue d'expertise dans le langage picker
     *
     * @param language la langue à spécifier
     */
    void setRecordLanguage(Language language);

    /**
     * Définir si la période courante est disponible
     *
     * @param enableEditing Turns editing the checkbox on and off
     */
    void setCurrentPeriodAvailable(boolean enableEditing);
}
