/*
 * Callbacks from the OKIDO form: edits and deletions of sub-contact items, rule changes and edits,
 * and adding a rule for a sub-type. Others cover document edit, print and removal, and a change of
 * type.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface AbstractOKIDOViewListener {
	void onSubContactItemDelete(FXSubContactItem data);

	/**
	 * Also passes the sub-contact from which the letter was removed.
	 */
	void onLetterRemoved(be.seldetor.emr.dto.javafx.FXLetter selectedItem, final FXSubContact subContact);

	void onSubContactItemChanged(FXSubContactItem value);

	void onFreeTextOKIDORuleChanged(be.seldetor.emr.dto.javafx.FXOKIDORule value);

	void onEditPressed(be.seldetor.emr.dto.javafx.FXOKIDORule okidoRule);

	void onAddNewOKIDORule(final OKIDOSubType subType);

	void onDocumentEdit(FXLetter selectedItem);

	void onDocumentPrint(FXLetter selectedItem);

	void onOKIDOFieldChanged(OKIDOType value);
}
