/*
 * Edit outcomes: the updated rule with a flag telling whether its sub-contact changed, or a
 * cancel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSOEPRule;

/**
 * Controller Listener
 */
public interface SOEPRuleEditPopupControllerListener {
    void onSOEPRuleUpdated(FXSOEPRule fxSoepRule, boolean subContactUpdated);

    void onSOEPRuleEditCancelled();
}
