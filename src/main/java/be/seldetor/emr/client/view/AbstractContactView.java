/*
 * View for a patient contact that notifies AbstractContactViewListener. It receives the contact,
 * record language and warnings, plus the two tarif-plus flags as BooleanProperty objects rather
 * than plain values, so the view can bind to or watch them; the remaining setters disable single
 * output buttons or mark the AI assistant as available.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.contact.ContactWarningResponse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContact;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;

public interface AbstractContactView extends View, HasListeners<AbstractContactViewListener> {

    void setContact(FXContact contact);

    void setTarifPlusPatient(BooleanProperty tarifPlusPatient);

    void setTarifPlusEFact(BooleanProperty tarifPlusEFact);

    /**
     * Gets the two neighbouring nodes so focus traversal can move from the contact form to them.
     */
    void configureFocusTraversalToButtons(Node leftButton, Node rightButton);

    void setRecordLanguage(Language language);

    void setPrintButtonDisable(boolean buttonDisabled);

    void setEAttestButtonDisable(boolean buttonDisabled);

    void setEFactButtonDisable(boolean buttonDisabled);

    void setWarnings(final ContactWarningResponse warnings);

    boolean isEditFlow();

    void setAiAssistantAvailable(boolean enabled);
}
