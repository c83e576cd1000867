/*
 * Callbacks for sub-contacts in a summary: selection and deletion carry an FXSubContact, creating
 * a new one carries EncounterCreationData, and the confidentiality and drag callbacks carry
 * nothing.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXSubContact;

public interface ContactSummaryViewListener {
    void onSubContactSelected(FXSubContact item);

    void onNewSubEncounter(EncounterCreationData item);

    void onSubContactConfidentialityChanged();
    void onSubContactDelete(FXSubContact item);

    //drag and drop in items
    void onTransientContactDragged();
}
