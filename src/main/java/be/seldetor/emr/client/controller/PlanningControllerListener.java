/*
 * Extends SubContactItemControllerListener with one callback that receives a newly created
 * FXSubContactItem.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface PlanningControllerListener extends SubContactItemControllerListener {

    void onSubContactItemCreated(FXSubContactItem fxSubContactItem);
}
