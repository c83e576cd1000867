/*
 * Callbacks a physio contact view raises toward its presenter: saving or cancelling the contact,
 * edits to sub-contact items, and the tab, history and report actions for each OKIDOType.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface AbstractPhysioContactViewListener {
	void onSaveContact(final boolean checkContact);

	void onCancelContact();

	void onSubContactItemChanged(final FXSubContactItem item);

	void onOKIDOTabClicked(final OKIDOType okidoType);

	void onOpenHistory(OKIDOType okidoType);

	void onCreateReport(OKIDOType okidoType, final boolean closeTab);
}
