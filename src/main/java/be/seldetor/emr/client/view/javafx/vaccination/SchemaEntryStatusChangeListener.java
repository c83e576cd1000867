/*
 * Callback through which the schema box reports a status the user picked for an entry.
 */
package be.seldetor.emr.client.view.javafx.vaccination;

import be.seldetor.emr.common.enums.medical.StatusSchemaEntry;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;

/**
 * Listener to catch event when the {@link StatusSchemaEntry} of a {@link FXPlannedItemSchemeEntry} changes.
 */
public interface SchemaEntryStatusChangeListener {

    /**
     * Called after the entry already holds newStatus but before its completion date is adjusted.
     */
    void onStatusChanged(final FXPlannedItemSchemeEntry schemeEntry,
                         final StatusSchemaEntry oldStatus,
                         final StatusSchemaEntry newStatus);

}
