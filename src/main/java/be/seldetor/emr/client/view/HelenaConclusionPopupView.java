/*
 * The model is a HelenaConclusionModel over any FXSubContactItem subtype. The caller sets it with
 * the record language and can show an error. Publish or cancel comes back through the listener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.HelenaConclusionModel;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

/**
 * View on which the Helena document can be created.
 *
 */
public interface HelenaConclusionPopupView extends View, HasListeners<HelenaConclusionPopupViewListener> {

    void setModel(HelenaConclusionModel<? extends FXSubContactItem> model);

    void showError();

    void setRecordLanguage(Language recordLanguage);
}
