/*
 * Specialises a Dropup over FXInstitution values into a search box for insurance companies.
 * setCompanies supplies both the list used to resolve typed text and the dropup data. A
 * StringConverter maps each institution to a display text built from its name, department and last
 * address municipality, and maps text back by exact match. Selecting an item sets the value and
 * text, hides any form-field error and marks the box dirty, while a selection outside the current
 * data clears it. An external text listener can be attached, and it is detached while the box
 * writes its own text, so programmatic updates do not reach it.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Collections;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.scene.layout.Region;
import javafx.stage.Window;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A dropup which adds functionality which is specific to insurance company searches.
 */
public class InsuranceSearchBox extends Dropup<FXInstitution> {

    /** The current language of the record. */
    private final ObjectProperty<Language> language = new SimpleObjectProperty<>();

    /** Is this field dirty? **/
    private final ObjectProperty<Boolean> isDirty = new SimpleObjectProperty<>();

    /** The list of insurance companies to search in for the given input. */
    private List<FXInstitution> companies;

    /** Helper which manages the display of the insurance company FormFieldContainer. */
    private FormFieldContainerHelper formFieldContainerHelper;


    /**
     * Holds the single caller-supplied text listener. Only the most recent one is remembered, and
     * setOrganization and removeCompanySearchTextListener act on that one.
     */
    private ChangeListener<String> companyTextChangeListener;


    public InsuranceSearchBox(Window root) {
        super(root);
        this.setLimit(10);
        // Minimum and maximum width are both 300 pixels, which pins the width.
        setMaxWidth(FXConstants.PIXELS_300);
        setMinHeight(FXConstants.PIXELS_25);
        setPrefHeight(Region.USE_COMPUTED_SIZE);
        this.setMinWidth(FXConstants.PIXELS_300);
        this.setUpdatePrefWidth(false);
        this.setOrientation(DropupOrientation.BOTTOM);

        // The prompt and no-results texts are bound to the language set through setRecordLanguage,
        // so they change whenever it changes.
        searchPromptTextProperty().bind(I18NControlDecorator.createStringBinding("Insurance.create.insurancecompany.searchprompt",languageProperty()));
        noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("Insurance.create.nosearchresults",languageProperty()));
        setMoreResultsAvailableText(I18NUtility.getMessage("Insurance.create.moreresults", languageProperty()));

        setOnSelectedAction(selected -> {
            FXInstitution selectedOrganization = selected;
            // A selection is accepted only if it is in the current data; anything else clears the
            // box.
            if (getData().contains(selectedOrganization)) {
                setOrganization(selectedOrganization);

                // The error message is hidden only when a helper is present to find this box's
                // container.
                if (selectedOrganization != null && formFieldContainerHelper != null) {
                    showOrHideFormFieldContainerMessage(false, "", formFieldContainerHelper.get(this));
                }
                // The dirty flag is set only on an accepted selection, never by clearing.
                isDirty.set(true);
            } else {
                clear();
            }
            return null;
        });

        setStringConverter(new StringConverter<FXInstitution>() {

            @Override
            public String toString(final FXInstitution organization) {
                return organization == null ? null : buildText(organization);
            }

            @Override
            public FXInstitution fromString(final String organizationString) {
                // Blank text maps to no institution. Otherwise the first company whose built text
                // matches exactly is returned, so two companies with identical text resolve to the
                // first one, and unmatched text gives null.
                if (StringUtils.isBlank(organizationString)) {
                    return null;
                }
                return getCompanies().stream().filter(organization ->
                                organizationString.equals(buildText(organization))).findFirst().orElse(null);
            }
        });
    }

    /**
     * Calling this again replaces the stored reference but leaves the earlier listener attached to
     * the text property. Only the last listener can later be removed.
     */
    public void addCompanySearchTextListener(ChangeListener<String> textChangeListener) {
        this.companyTextChangeListener = textChangeListener;

        if (this.companyTextChangeListener != null) {
            this.textProperty().addListener(this.companyTextChangeListener);
        }
    }

    /**
     * Detaches the stored listener but keeps the reference, so setOrganization attaches it again
     * on the next accepted selection.
     */
    public void removeCompanySearchTextListener() {
        if (this.companyTextChangeListener != null) {
            this.textProperty().removeListener(this.companyTextChangeListener);
        }
    }

    /**
     * Unlike an accepted selection, this does not touch the dirty flag or any form-field message.
     */
    public void clearValue() {
        setValue(null);
        setText(null);
        listview.getSelectionModel().clearSelection();
    }

    public void setRecordLanguage(Language recordLanguage) {
        language.set(recordLanguage);
    }

    /**
     * Shows or hides the message inside the {@link FormFieldContainer}.
     * @param visible
     *  true when the container needs to be shown, false when it needs to be hidden.
     * @param message
     *  The message to set, when set, the message is shown.
     * @param formFieldContainer
     *  The specific {@link FormFieldContainer} to modify.
     */
    private void showOrHideFormFieldContainerMessage(final boolean visible, final String message, final FormFieldContainer formFieldContainer) {
        // When shown, the message is routed to a tooltip. Setting false and then true makes the
        // final call a change from false, even when an error was already flagged.
        if (visible) {
            formFieldContainer.setErrorMessage(message);
            formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorExists(1);
        } else {
            formFieldContainer.setErrorExists(0);
        }
    }

    /**
     * Sets the current company.
     *
     * If the given company is not null, it is set as value and its text is set to the text property.
     *
     * @param organization
     *      The company to set.
     */
    private void setOrganization(final FXInstitution organization) {
        // The listener is removed while the text is written, so it does not see this programmatic
        // change, and it is added back afterwards.
        if (companyTextChangeListener != null) {
            textProperty().removeListener(companyTextChangeListener);
        }
        if (organization != null) {
            setValue(organization);
            setText(buildText(organization));
        }
        // The caret is reset to the start even when organization is null and nothing else has
        // changed.
        getTextInputField().positionCaret(0);
        if (companyTextChangeListener != null) {
            textProperty().addListener(companyTextChangeListener);
        }
    }

    /**
     * Returns an empty list before setCompanies is called, so fromString finds no match instead of
     * failing.
     */
    private List<FXInstitution> getCompanies() {
        if (companies == null) {
            return Collections.emptyList();
        }
        return companies;
    }

    /**
     * companies must be non-null, because isEmpty is called on it. The dropup gets a new
     * observable list built from it, and the more-results flag is cleared.
     */
    public void setCompanies(List<FXInstitution> companies){
        this.companies = companies;
        setNoResultsAvailable(companies.isEmpty());
        setData(FXCollections.observableArrayList(companies));
        setMoreResultsAvailable(false);
    }

    /**
     * Display text is the name, then " - department" when both are present, then the municipality
     * of the last address in parentheses. For name Alpha, department Claims and addresses ending
     * in Gent, the result is "Alpha - Claims (Gent)". With no name the result is null, even if a
     * department exists.
     */
    private String buildText(FXInstitution organization) {
        List<FXAddress> coredmaAddresses = organization.getCoredmaAddresses();
        String addressAddition;
        if (CollectionUtils.isNotEmpty(coredmaAddresses)) {
            // StringUtils.join concatenates its arguments with no separator, and only the last
            // address in the list supplies the municipality.
            addressAddition = StringUtils.join(" (" , coredmaAddresses.get(coredmaAddresses.size() - 1).getMunicipality(), ")");
        } else {
            addressAddition = "";
        }

        String organizationName = organization.getName();
        String department = organization.getDepartment();

        if (organizationName != null && department != null) {
            organizationName = organizationName + " - " + department;
        }

        return organizationName != null ? StringUtils.join(organizationName, addressAddition) : null;
    }

    private ObjectProperty<Language> languageProperty() {
        return language;
    }
}
