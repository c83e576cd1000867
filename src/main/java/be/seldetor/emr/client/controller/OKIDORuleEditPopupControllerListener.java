/*
 * Result of the rule edit popup: either the saved rule or a cancellation that carries no data.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXOKIDORule;

public interface OKIDORuleEditPopupControllerListener {

    void onOKIDORuleSaved(FXOKIDORule rule);

    void onOKIDORuleEditCancel();
}
