/*
 * View contract for the medication scheme: it takes scheme data as its model, a flag, a language
 * and lists of invalid entries, and it can print itself.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;

import java.util.List;

public interface MedicationSchemeView extends View, HasListeners<MedicationSchemeViewListener> {

    void setBruSafeIntermedFlag(boolean bruSafeIntermedFlag);

    void setModel(FXMedicationSchemeData model);

    void print();

    void setLanguage(final Language language);

    /**
     * There are two ways to report problems: a list of the entries at fault, or one message about
     * the scheme as a whole.
     */
    void invalidMedicationEntries(List<FXMedicationEntry> invalidMedicationEntries);

    void invalidVitalinkMedicationScheme(String message);
}
