/*
 * Callbacks from the eForm editor: cancel, save with a flag for whether the letter was digitally
 * signed, and the health approaches to link.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface EditEformViewListener {

    /**
     * Is called when the user clicks cancel without changes.
     */
    void onCancel();

    /**
     * Is called when the user clicks OK with changes.
     * @param digitallySigned If disabled menu option "send via Helena"
     */
    void onEformSave(final boolean digitallySigned);

    void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches);
}
