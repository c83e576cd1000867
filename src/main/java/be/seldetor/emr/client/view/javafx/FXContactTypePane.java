/*
 * Edits a contact's type and action date side by side, each control created lazily and wrapped in
 * a FormFieldContainer that shows validation messages. setModel unbinds any previous FXContact and
 * binds the new one bidirectionally through SyncProperties. A shared change listener raises a
 * dirty flag that is itself bound to the contact's dirty property. The record language drives the
 * combo labels, their sort order and the decorated validator and calendar, so setRecordLanguage
 * rebuilds the item list and restores the selection.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.ObjectUtils;

public class FXContactTypePane extends HBox {

    /**
     * MIN_WIDTH is divided by 12 before FXTools.scaleEmsToScreen, so 250 is passed as about 20.83.
     */
    private static final double MIN_WIDTH = 250d;
    private static final double MIN_CALENDAR_WIDTH = 90d;

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final Context context;
    /**
     * This initializer calls recordLanguageProperty(), so the language property field must stay
     * declared above it; otherwise the decorator would receive null.
     */
    private final FormValidator<FXContact> formValidator = I18NControlDecorator.I18N(new FormValidator<FXContact>(),
            recordLanguageProperty());
    private final BooleanProperty dirty = new SimpleBooleanProperty();

    /**
     * Sorts by localized label in the current record language, ignoring case. When the right-hand
     * label is null the result is -1, which places the left element first.
     */
    private final Comparator<? super ContactType> CONTACT_TYPE_COMPARATOR = (a, b) -> {
        if (getContactTypeDisplayString(b) == null) {
            return -1;
        }
        return getContactTypeDisplayString(a).compareToIgnoreCase(getContactTypeDisplayString(b));
    };
    /**
     * Shared by the type combo and the date field. ObjectUtils.notEqual is null-safe, so a change
     * from null to a value, or back, marks the pane dirty, while setting an equal value does not.
     * This listener never clears the flag.
     */
    private final ChangeListener<Object> contactFormChangeListener = (property, oldValue, newValue) -> {
        if (ObjectUtils.notEqual(newValue, oldValue)) {
            setDirty();
        }
    };

    private FXContact model;
    private ComboBox<ContactType> contactTypeComboBox;
    private FormFieldContainer contactTypeDropupContainer;
    private FXCalendar contactDate;
    private FormFieldContainer contactDateContainer;

    public FXContactTypePane(final Context context) {
        this.context = context;

        // Validation messages appear as tooltips on the registered field containers.
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        this.getStyleClass().add("contact-type-pane");

        this.setMinWidth(FXTools.scaleEmsToScreen(MIN_WIDTH / FXTools.STANDARD_DISPLAY_EM));

        // Going through the container getters creates the combo box and calendar during
        // construction, so the later lazy getters always return these same instances.
        getChildren().addAll(getContactTypeComboBoxContainer(), getContactDateContainer());
    }

    public FXContact getModel() {
        return this.model;
    }

    public void setModel(final FXContact contact) {
        // The previous contact is fully unbound, and the validator is cleared and stopped from
        // auto-validating, before the new contact is attached. Passing null leaves the pane
        // detached from any model.
        if (this.model != null) {
            unbindProperties(this.model);
            this.formValidator.clear();
            this.formValidator.setAutoValidating(false);
        }

        this.model = contact;
        if (contact != null) {
            this.formValidator.setModel(contact);
            // The field keys match the contact's type and actionDate properties bound below, so
            // the validation result for each property lands on its own container.
            this.formValidator.registerFormField("type", this.getContactTypeComboBoxContainer());
            this.formValidator.registerFormField("actionDate", this.getContactDateContainer());
            bindProperties(contact);
        }
    }

    public boolean isDirty() {
        return dirty.get();
    }

    public void setDirty() {
        this.dirty.set(true);
    }

    public BooleanProperty dirtyProperty() {
        return dirty;
    }

    public FormValidator<FXContact> getFormValidator() {
        return formValidator;
    }

    public FXCalendar getContactDate() {
        if (contactDate == null) {
            final FXCalendar contactDate = I18NControlDecorator.I18N(FXApplicationUtility
                    .buildCalenderField(MIN_CALENDAR_WIDTH), this.context, recordLanguageProperty());
            contactDate.setMinWidth(FXConstants.PIXELS_120);
            contactDate.getTextField().setId("contactDateTextField");
            this.contactDate = contactDate;
        }
        return this.contactDate;
    }

    public void hideCalendarPopup() {
        getContactDate().hidePopup();
    }

    public ComboBox<ContactType> getContactTypeComboBox() {
        if (this.contactTypeComboBox == null) {
            final ComboBox<ContactType> contactTypeComboBox = new ComboBox<>();
            // Labels follow the current record language. fromString searches every ContactType
            // constant, not only the listed items, and yields null when no label matches.
            contactTypeComboBox
                    .setConverter(new NullSafeStringConverter<ContactType>(new StringConverter<ContactType>() {
                        @Override
                        public String toString(final ContactType object) {
                            return getContactTypeDisplayString(object);
                        }

                        @Override
                        public ContactType fromString(final String string) {
                            return Stream.of(ContactType.values())
                                    .filter(contactType -> getContactTypeDisplayString(contactType).equals(string))
                                    .findFirst().orElse(null);
                        }
                    }));
            // Cells render the same localized label as the converter, so the list and the button
            // text stay consistent.
            contactTypeComboBox.setCellFactory(listView -> new ContactTypeCell());
            contactTypeComboBox.setVisibleRowCount(10);
            this.contactTypeComboBox = contactTypeComboBox;
        }
        return this.contactTypeComboBox;
    }

    public FormFieldContainer getContactTypeComboBoxContainer() {
        if (contactTypeDropupContainer == null) {
            contactTypeDropupContainer = new FormFieldContainer(getContactTypeComboBox());
        }
        return contactTypeDropupContainer;
    }

    public FormFieldContainer getContactDateContainer() {
        if (this.contactDateContainer == null) {
            this.contactDateContainer = new FormFieldContainer(getContactDate());
        }
        return this.contactDateContainer;
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        // The selection is read first because it is cleared below while the items are swapped for
        // the newly sorted list.
        final ContactType selectedContactType = getContactTypeComboBox().getValue();
        this.recordLanguageProperty.set(recordLanguage);

        final List<ContactType> contactTypes = ContactType.getContactValues();
        Collections.sort(contactTypes, CONTACT_TYPE_COMPARATOR);

        // When a model is bound, these writes pass through to its type property. The change from
        // the old value to null and back triggers the dirty listener.
        getContactTypeComboBox().setValue(null);
        getContactTypeComboBox().getItems().setAll(contactTypes);

        // When nothing was selected before, the combo defaults to CONSULT.
        if (selectedContactType == null) {
            getContactTypeComboBox().setValue(ContactType.CONSULT);
        } else {
            getContactTypeComboBox().setValue(selectedContactType);
        }

        // Re-validates so the messages follow the new language, but only once a model is attached
        // and the validator holds it.
        if (getModel() != null && getFormValidator().getModel() != null) {
            getFormValidator().validate();
        }
    }

    public ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void bindProperties(final FXContact contact) {
        // bindBidirectional first copies the synced model value into the control. The change
        // listener is added only after that, so loading a contact does not mark it dirty.
        getContactTypeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(contact.typeProperty()));
        getContactTypeComboBox().valueProperty().addListener(contactFormChangeListener);

        getContactDate().valueProperty().bindBidirectional(SyncProperties.sync(contact.actionDateProperty()));
        getContactDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(contact.actionDateMaskProperty()),
                DateMaskStringConverter.getInstance());
        getContactDate().valueProperty().addListener(contactFormChangeListener);

        // The pane's dirty flag starts from the contact's flag and then stays in step with it, so
        // setDirty also marks the contact.
        dirtyProperty().bindBidirectional(SyncProperties.sync(contact.dirtyProperty()));
    }

    private void unbindProperties(final FXContact contact) {
        getContactTypeComboBox().valueProperty().removeListener(contactFormChangeListener);
        getContactDate().valueProperty().removeListener(contactFormChangeListener);

        getFormValidator().setModel(null);

        getContactTypeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(contact.typeProperty()));

        getContactDate().valueProperty().unbindBidirectional(SyncProperties.sync(contact.actionDateProperty()));
        // the converter-based binding is removed through the Object overload
        getContactDate().dateFormatProperty()
                .unbindBidirectional((Object) SyncProperties.sync(contact.actionDateMaskProperty()));

        dirtyProperty().unbindBidirectional(SyncProperties.sync(contact.dirtyProperty()));
    }

    private String getContactTypeDisplayString(final ContactType contactType) {
        return I18NUtility.getMessageForLanguage(contactType, getRecordLanguage());
    }

    private class ContactTypeCell extends ListCell<ContactType> {
        @Override
        protected void updateItem(final ContactType contactType, final boolean empty) {
            super.updateItem(contactType, empty);
            // The preferred height is reapplied on every update. Empty or null cells get no text,
            // so a reused cell never shows a stale label.
            this.setPrefHeight(30);
            if (empty || contactType == null) {
                setText(null);
            } else {
                setText(getContactTypeDisplayString(contactType));
            }

        }
    }
}
