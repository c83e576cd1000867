/*
 * Single callback fired when an agreement history state is selected.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.eagreement.FXEAgreementState;

public interface AgreementHistoryListener {

    void onHistoryItemSelected(FXEAgreementState item);

}
