/*
 * Generic care plan form, extended by the CKD and diabetes forms. The type parameter fixes which
 * listener subtype the form notifies, and the form also keeps the contact screen form contract.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;
import java.util.Map;

public interface CarePlanFormView<T extends CarePlanFormViewListener> extends HasListeners<T>, ContactScreenFormView {

    void setCareGiverDescription(String description);

    void setGMRContactAndHealthApproach(FXHealthApproach healthApproach, FXContactPerson contactPerson);

    /**
     * Each list element maps string keys to planned items, so one reminder entry can hold several
     * items.
     */
    void setReminders(List<Map<String, FXPlannedItem>> reminder);
}
