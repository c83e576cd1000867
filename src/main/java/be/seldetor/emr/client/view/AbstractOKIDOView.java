/*
 * Display contract for an OKIDO form bound to a contact. The presenter sets the contact, record
 * language and type, and asks for the fields of one sub-type to be refreshed.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;

public interface AbstractOKIDOView<T extends AbstractOKIDOViewListener> extends View, HasListeners<T> {
	public void setModel(be.seldetor.emr.dto.javafx.FXContact currentContact);

	public void setRecordLanguage(be.seldetor.emr.common.enums.Language language);

	public void setOkidoType(OKIDOType type);

	void refreshOkidoFields(final OKIDOSubType subType);
}
