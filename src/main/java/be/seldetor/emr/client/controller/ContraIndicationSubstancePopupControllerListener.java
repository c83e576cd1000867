/*
 * Receives the chosen Substance, or a cancel when none is picked.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.lookup.Substance;

public interface ContraIndicationSubstancePopupControllerListener {
    void onSubstanceSelected(Substance substance);

    void onSubstanceSelectionCancel();
}
