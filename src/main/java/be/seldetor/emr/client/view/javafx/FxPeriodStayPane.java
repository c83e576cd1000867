/*
 * A JavaFX form that edits one period: a start and end date row in a two-column grid, and below it
 * a stack holding three stay sub-forms (institution, residence address, foreign). setModel
 * detaches the previous period, shows the single sub-form that matches the new period's type and
 * address type, then binds the date fields both ways to it. Later edits to either date mark the
 * period dirty, and address-type changes swap the institution and residence forms. validate
 * combines date checks, the shown sub-form's own validation and a FormValidator. The sub-forms are
 * created lazily on first access and receive forwarded language, hints, institutions and
 * listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.PeriodInstituteStaySelect;
import be.seldetor.emr.client.view.PeriodStayListener;
import be.seldetor.emr.client.view.PeriodStayPane;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FxPeriodStayPane extends VBox implements PeriodStayPane {
    /**
     * Re-runs setFormPane for the current period, so only the matching sub-form is shown and it
     * receives the model.
     */
    final ChangeListener<AddressType> addressTypeChangeListener = (observable, oldValue, newValue) -> {
        setFormPane(this.model);
    };
    /**
     * The validator, date fields and label are bound to this through I18NControlDecorator, so
     * setRecordLanguage relabels them all at once.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final FormFieldContainerHelper formFieldContainerHelper;
    private final List<PeriodStayListener> listeners = new ArrayList<>();
    private final FormValidator<FXPeriod> periodValidator;
    private final Context context;
    private final Stage root;
    private FXCalendar startDate;
    private FXCalendar endDate;
    private FxPeriodInstitutionStayPane institutionStayForm;
    private FxPeriodAddressStayPane addressStayForm;
    private FxPeriodForeignStayPane foreignStayForm;
    private StackPane stayContainer;
    private FXPeriod model;

    /**
     * Kept in a field so unbindPeriod can remove the very instance bindPeriod added; a new lambda
     * would not match on removal.
     */
    private final InvalidationListener periodInvalidationChangeListener = observable -> setPeriodDirty();

    /**
     * Builds row 0 of the grid (label in the 20% column, both dates in the 80% column), then puts
     * the sub-form stack under the grid.
     */
    public FxPeriodStayPane(final Context context, final Stage root) {
        this.context = context;
        this.root = root;
        formFieldContainerHelper = new FormFieldContainerHelper();
        setSpacing(FXConstants.PIXELS_15);
        GridPane gridPane = buildGridPane();
        HBox dateBox = new HBox();
        dateBox.getChildren().addAll(formFieldContainerHelper.get(getStartDate()), formFieldContainerHelper.get(getEndDate()));
        dateBox.setSpacing(FXConstants.PIXELS_15);
        gridPane.add(buildFormFieldLabel("periods.patientdetails.period"), 0, 0);
        gridPane.add(dateBox, 1, 0);
        getChildren().addAll(gridPane, getStayContainer());
        // Binding managed to visible makes a hidden pane give up its layout space instead of
        // leaving a gap.
        managedProperty().bind(visibleProperty());
        periodValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty);
        periodValidator.setValidationGroups(ViewGroup.class);
        periodValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        periodValidator.setValidationGroups(ViewGroup.class, PeriodInstituteStaySelect.class);
        // The keys name the period's dateTo and actionDate properties, so validator messages land
        // on the matching date containers.
        periodValidator.registerFormField("dateTo", formFieldContainerHelper.get(getEndDate()));
        periodValidator.registerFormField("actionDate", formFieldContainerHelper.get(getStartDate()));
    }

    /**
     * The old period is unbound before the field is reassigned, so its listeners and bindings are
     * removed from the right object; a null period leaves every sub-form hidden and nothing bound.
     */
    public void setModel(final FXPeriod period) {
        if (model != null) {
            unbindPeriod(model);
        }
        this.model = period;
        setFormPane(period);
        if (model != null) {
            bindPeriod(model);
        }
    }

    /**
     * All three forms are hidden first, so switching between periods of different kinds never
     * leaves two visible. When no predicate matches (null, or a STAY with another address type),
     * all stay hidden, and only the shown form receives the model.
     */
    private void setFormPane(final FXPeriod period) {
        getPeriodInstitutionForm().setVisible(false);
        getPeriodAddressForm().setVisible(false);
        getForeignStayForm().setVisible(false);
        if (isInstitutionStay(period)) {
            getPeriodInstitutionForm().setModel(period);
            getPeriodInstitutionForm().setVisible(true);
        } else if (isAddressStay(period)) {
            getPeriodAddressForm().setModel(period);
            getPeriodAddressForm().setVisible(true);
        } else if (isForeignStay(period)) {
            getForeignStayForm().setModel(period);
            getForeignStayForm().setVisible(true);
        }
    }

    @Override
    public void addNationalityHints(final List<CountryNationality> nationalities) {
        getPeriodAddressForm().addNationalityHints(nationalities);
    }

    @Override
    public void addZipCityHints(final List<ZipCity> zipCities) {
        getPeriodAddressForm().addZipCityHints(zipCities);
    }

    @Override
    public void setCountryEditable(final boolean editable) {
        // The flag is inverted because the sub-form takes a "disabled" value rather than an
        // "editable" one.
        getPeriodAddressForm().setCountryDisabled(!editable);
    }

    /**
     * Undoes bindPeriod's steps, so the date fields stop writing into a period that is no longer
     * displayed.
     */
    private void unbindPeriod(final FXPeriod period) {
        periodValidator.clear();
        period.addressTypeProperty().removeListener(addressTypeChangeListener);
        getStartDate().valueProperty().removeListener(periodInvalidationChangeListener);
        getEndDate().valueProperty().removeListener(periodInvalidationChangeListener);
        getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(period.actionDateProperty()));
        getEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(period.dateToProperty()));
    }

    /**
     * Each calendar property takes the period's current value when the binding is made. The dirty
     * listeners are added only afterwards, so loading a period does not itself mark it dirty.
     */
    private void bindPeriod(final FXPeriod period) {
        periodValidator.setModel(period);
        getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(period.actionDateProperty()));
        getEndDate().valueProperty().bindBidirectional(SyncProperties.sync(period.dateToProperty()));
        period.addressTypeProperty().addListener(addressTypeChangeListener);
        getStartDate().valueProperty().addListener(periodInvalidationChangeListener);
        getEndDate().valueProperty().addListener(periodInvalidationChangeListener);
    }

    @Override
    public void setInstitutions(final List<FXInstitution> institutions) {
        // Institutions are handed over as a new observable list built from the given one.
        getPeriodInstitutionForm().setInstitutions(FXCollections.observableArrayList(institutions));
    }

    private StackPane getStayContainer() {
        if (stayContainer == null) {
            stayContainer = new StackPane(getPeriodAddressForm(), getPeriodInstitutionForm(),
                    getForeignStayForm());
        }
        return stayContainer;
    }

    /**
     * Requires a model. Every check runs even after an earlier failure, so all date errors are
     * shown together. The start date is always required; the end date is optional only when the
     * address type is INSTITUTE. For example, INSTITUTE with an actionDate and no dateTo passes
     * both date checks, and the result then depends on the institution form and periodValidator.
     */
    public boolean validate() {
        boolean validate = true;
        if (getModel().getActionDate() == null) {
            validate = false;
            toggleErrorDisplay(getStartDate(), "validation.error.notnull", true);
        } else {
            toggleErrorDisplay(getStartDate(), "validation.error.notnull", false);
        }
        if (getModel().getAddressType() != AddressType.INSTITUTE && getModel().getDateTo() == null) {
            validate = false;
            toggleErrorDisplay(getEndDate(), "validation.error.notnull", true);
        } else {
            toggleErrorDisplay(getEndDate(), "validation.error.notnull", false);
        }
        if (isAddressStay(getModel())) {
            // &= still calls the sub-form's validate when validate is already false, so its own
            // errors are displayed too.
            validate &= getPeriodAddressForm().validate();
        } else if (isInstitutionStay(getModel())) {
            validate &= getPeriodInstitutionForm().validate();
        } else if (isForeignStay(getModel())) {
            validate &= getForeignStayForm().validate();
        }
        // Short-circuits: periodValidator runs only when all previous checks passed.
        return validate && periodValidator.validate();
    }

    /**
     * STAY periods split by address type, while any OTHER period counts as foreign whatever its
     * address type.
     */
    private boolean isAddressStay(final FXPeriod period) {
        return period != null && period.getType() == PeriodType.STAY && period.getAddressType() == AddressType.RESIDENCE;
    }

    private boolean isInstitutionStay(final FXPeriod period) {
        return period != null && period.getType() == PeriodType.STAY && period.getAddressType() == AddressType.INSTITUTE;
    }

    private boolean isForeignStay(final FXPeriod period) {
        return period != null && period.getType() == PeriodType.OTHER;
    }

    /**
     * Sets the tooltip target each time before showing or hiding, and the message is localised in
     * the current record language.
     */
    private void toggleErrorDisplay(final Node node, final String message, final boolean show) {
        FormFieldContainer formFieldContainer = formFieldContainerHelper.get(node);
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FXApplicationUtility.showOrHideValidationError(show, formFieldContainer, message, getRecordLanguage());
    }

    /**
     * Guards against a listener firing while no period is set.
     */
    private void setPeriodDirty() {
        FXPeriod period = getModel();
        if (period != null) {
            period.setDirty(true);
        }
    }

    public FXPeriod getModel() {
        return model;
    }

    private FXCalendar getStartDate() {
        if (startDate == null) {
            startDate = buildDate();
        }
        return startDate;
    }

    private FXCalendar getEndDate() {
        if (endDate == null) {
            endDate = buildDate();
        }
        return endDate;
    }

    /**
     * Each calendar is localised through the context and record language; its text field is pinned
     * to 22 px high with an 80 px minimum width.
     */
    private FXCalendar buildDate() {
        FXCalendar date = I18NControlDecorator.I18N(
                FXApplicationUtility.buildCalenderField(100), context,
                recordLanguageProperty);
        date.getTextField().setMinHeight(FXConstants.PIXELS_22);
        date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
        date.getTextField().setMinWidth(FXConstants.PIXELS_80);
        return date;
    }

    /**
     * Listeners are passed on to the institution sub-form only, which is where they get events.
     */
    public void addListener(final PeriodStayListener listener) {
        listeners.add(listener);
        getPeriodInstitutionForm().addListener(listener);
    }

    public void removeListener(final PeriodStayListener listener) {
        listeners.remove(listener);
        getPeriodInstitutionForm().removeListener(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * The sub-forms are told explicitly, since they do not read this pane's property.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getPeriodAddressForm().setRecordLanguage(recordLanguage);
        getPeriodInstitutionForm().setRecordLanguage(recordLanguage);
        getForeignStayForm().setRecordLanguage(recordLanguage);
    }

    /**
     * The institution and foreign forms get the owning stage; the address form does not. Managed
     * follows visible so hidden forms take no room in the stack.
     */
    private FxPeriodInstitutionStayPane getPeriodInstitutionForm() {
        if (institutionStayForm == null) {
            institutionStayForm = new FxPeriodInstitutionStayPane(root);
            institutionStayForm.managedProperty().bind(institutionStayForm.visibleProperty());
        }
        return institutionStayForm;

    }

    private FxPeriodAddressStayPane getPeriodAddressForm() {
        if (addressStayForm == null) {
            addressStayForm = new FxPeriodAddressStayPane();
            addressStayForm.managedProperty().bind(addressStayForm.visibleProperty());
        }
        return addressStayForm;
    }

    private FxPeriodForeignStayPane getForeignStayForm() {
        if (foreignStayForm == null) {
            foreignStayForm = new FxPeriodForeignStayPane(root);
            foreignStayForm.managedProperty().bind(foreignStayForm.visibleProperty());
        }
        return foreignStayForm;
    }

    /**
     * Column 1 takes 20% of the width with right-aligned labels; column 2 takes the remaining 80%,
     * left-aligned.
     */
    private GridPane buildGridPane() {
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setPercentWidth(20);
        column1.setHalignment(HPos.RIGHT);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setPercentWidth(80);
        column2.setHalignment(HPos.LEFT);
        GridPane gridPane = new GridPane();
        gridPane.setVgap(FXConstants.PIXELS_15);
        gridPane.setHgap(FXConstants.PIXELS_5);
        gridPane.getColumnConstraints().addAll(column1, column2);
        return gridPane;
    }

    private Label buildFormFieldLabel(final String labelText) {
        return I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty);
    }

    /**
     * Flags both date fields with the not-null message; a later validate clears each flag once its
     * date is present.
     */
    public void setErrorDatesOverlapping() {
        toggleErrorDisplay(getEndDate(), "validation.error.notnull", true);
        toggleErrorDisplay(getStartDate(), "validation.error.notnull", true);
    }

    /**
     * Forwarded to the institution form only; the other sub-forms are unaffected.
     */
    @Override
    public void setDisableCustom(final boolean disableCustom) {
        getPeriodInstitutionForm().setDisableCustom(disableCustom);
    }
}
