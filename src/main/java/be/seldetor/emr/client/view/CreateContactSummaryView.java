/*
 * Contact summary view used while creating a contact: it registers a ContactSummaryViewListener
 * and supports dragging. The presenter supplies the FXContact, language, and encounter creation
 * data with its allowed templates, and switches sub-contact creation on or off.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXContact;

import java.util.List;

public interface CreateContactSummaryView extends View, HasListeners<ContactSummaryViewListener>, DragSupport, PatientRecordSubView {

    void setContact(FXContact fxContact);

    void buildSubContactButton();

    /**
     * Returns whether the contact type pane passes validation, so the caller can decide whether to
     * continue.
     */
    boolean validateContactTypePane();

    void setAllowSubContactCreation(boolean setVisible);

    void setEncounterCreationData(final List<EncounterCreationData> creationData, final List<EncounterCreationData> allowedTemplates);

    void hideEncounterTemplateButton(final String encounterTemplateName);
    
    void setRecordLanguage(final Language recordLanguage);
}
