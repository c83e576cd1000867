/*
 * Contract for OKIDO controllers that work on a contact with a record language; their listeners
 * must be OKIDO controller listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContact;

public interface AbstractOKIDOController<T extends AbstractOKIDOControllerListener>
    extends Controller, HasListeners<T> {

    void setModel(final FXContact model);

    void setRecordLanguage(final Language language);
}
