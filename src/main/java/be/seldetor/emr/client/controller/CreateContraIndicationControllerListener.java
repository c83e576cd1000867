/*
 * Callbacks for a contra-indication editor: either cancelled, or updated with the resulting
 * FXContraIndication.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContraIndication;

public interface CreateContraIndicationControllerListener {

	void onCancel();

	void onContraIndicationUpdated(FXContraIndication fxContraIndication);

}
