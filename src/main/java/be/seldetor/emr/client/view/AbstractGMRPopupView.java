/*
 * Generic GMR popup typed by its listener; it shows a contact person, editable or not, in a record
 * language, and exposes its LoadingMask for callers to drive.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContactPerson;

public interface AbstractGMRPopupView<T extends AbstractGMRPopupViewListener> extends View, HasListeners<T> {

    LoadingMask getLoadingMask();

    void setRecordLanguage(final Language language);

    void setModel(FXContactPerson contactPerson, boolean editable);
}
