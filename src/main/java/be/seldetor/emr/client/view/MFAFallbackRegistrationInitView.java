/*
 * First step of fallback registration. The presenter sets the model and calls save, and the
 * matching callback is onSaved on MFAFallbackRegistrationInitViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationInitialisation;

public interface MFAFallbackRegistrationInitView extends View, HasListeners<MFAFallbackRegistrationInitViewListener> {

    void setModel(FXMFAFallbackRegistrationInitialisation fxmfaFallbackRegistrationInitialisation);

    void save();
}
