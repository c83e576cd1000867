/*
 * A single callback through which a vaccination scheme child passes on a planned item to create.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

/**
 * Has the same onPlannedItemCreated signature as VaccinationPopupControllerListener.
 */
public interface VaccinationSchemeChildControllerListener {

    /**
     * Fired when the creation of a planned item is called
     *
     * @param fxPlannedItem the item to create
     */
    void onPlannedItemCreated(final FXPlannedItem fxPlannedItem);
}
