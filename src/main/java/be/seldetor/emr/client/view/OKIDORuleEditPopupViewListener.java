/*
 * Callbacks from the rule edit pop-up: cancel, save with the modified rule, and changes to the
 * description lookup entity or the OKIDOSeverity.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.utils.OKIDOSeverity;
import be.seldetor.emr.dto.javafx.FXOKIDORule;

public interface OKIDORuleEditPopupViewListener {

    void onCancel();

    void onSave(FXOKIDORule modifiedOkidoRule);

    void onDescriptionLookupEntityChanged(DescriptionLookupEntity descriptionLookupEntity);

    void onSeverityChanged(OKIDOSeverity severity);
}
