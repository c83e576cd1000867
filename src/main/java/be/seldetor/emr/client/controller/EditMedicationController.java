/*
 * Declares the medication editor. A caller supplies the patient and an FXMedicationEntry, says
 * which screen opened it, and passes in the lookup lists of amounts, periodicities, administration
 * units and routes; save and reset act on that state, and results go to
 * EditMedicationControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface EditMedicationController extends Controller, HasListeners<EditMedicationControllerListener>, HasForm {
    void setPatient(final FXPatient patient);
    void setModel(FXMedicationEntry medication);
    /**
     * The contact screen, the proposal screen and the medication scheme each have their own
     * boolean setter, so this interface does not make them exclusive.
     */
    void setFromContactScreen(boolean fromContactScreen);
    void save();
    void setFromProposalScreen(boolean fromProposalScreen);
    void setFromMedicationScheme(boolean fromMedicationScheme);

    void setAmounts(List<Integer> amounts);
    void setPeriodicities(List<Periodicity> periodicities);
    void setAdministrationUnits(List<AdministrationUnit> administrationUnits);
    void setAdministrationRoutes(List<AdministrationRoute> administrationRoutes);

    void reset();
}
