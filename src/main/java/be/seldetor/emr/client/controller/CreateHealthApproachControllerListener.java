/*
 * Creation callbacks layered on the shared edit callbacks: the new FXHealthApproach, a cancelled
 * creation, or a created FXSubContactItem.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface CreateHealthApproachControllerListener extends AbstractEditHealthApproachControllerListener {

	void onHealthApproachCreated(FXHealthApproach fxHealthApproach);

	void onHealthApproachCreateCancel();

	void onSubContactItemCreated(FXSubContactItem fxSubContactItem);
}
