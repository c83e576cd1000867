/*
 * Callbacks a presenter implements for the patient edit form. They cover reset and save, reading
 * the eID, INSS changes with the raw field text, a ConsultRN request, institution search text and
 * selection, address type changes, and the current-period checkbox. onPeriodCheckBoxChanged
 * receives a boxed Boolean, which can be null, unlike a primitive boolean.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.dto.javafx.FXInstitution;

public interface EditPatientViewListener {

    /**
     * Lorsqu'on cliquer sur Réinitialiser
     */
    void onPatientReset();

    /**
     * Lorsqu'on cliquer sur Sauvegarder
     */
    void onPatientSave();

    /**
     * Lorsqu'on cliquer sur Lire l'eID
     */
    void onReadEID();

    /**
     * Lorsque le champ INSS change
     *
     * @param inssValue
     */
    void onINSSChange(String inssValue);

    /**
     * Lorsque le bouton ConsultRN est cliqué
     */
    void onConsultRN();

    /**
     * Lorsqu'on recherche une institution
     *
     * @param searchValue le texte recherché
     */
    void onInstitutionSearch(String searchValue);

    /**
     * On addressType changed
     *
     * @param eAddressType the addressType
     */
    void onAddressTypeChanged(AddressType eAddressType);

    /**
     * Lorsqu'on coche la checkbox période
     *
     * @param isChecked flag pour la période courante
     */
    void onPeriodCheckBoxChanged(Boolean isChecked);

    /**
     * Lorsqu'une institution est sélectionnée
     *
     * @param institution l'institution sélectionnée
     */
    void onInstitutionSelected(FXInstitution institution);
}
