/*
 * Builds and drives the JavaFX form for the treatments part of a contact: the approach choice,
 * contact location, care-plan activity checkboxes, treatment memo-code rows, consult and notes
 * text areas and document buttons. Controls are created lazily by their getters and laid out in
 * buildContent. bindProperties and unbindProperties attach the contact-level location field and
 * tooltip, while bindSubContactProperties and unbindSubContactProperties fill and clear the
 * per-subcontact rows. User actions go out to the registered OKIDOTreatmentsViewListener
 * instances, and the presenter pushes data back through the public setters. Programmatic updates
 * are wrapped in setDisableListeners(true/false) so listeners that check areListenersEnabled don't
 * echo them back as user changes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.client.controls.HealthApproachComboBox;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.MemoCodeComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.OKIDOTreatmentsView;
import be.seldetor.emr.client.view.OKIDOTreatmentsViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXOKIDOTreatmentsView extends FXAbstractOKIDOView<OKIDOTreatmentsViewListener> implements OKIDOTreatmentsView {

    /**
     * Set through setEdit, but nothing in this class reads it.
     */
    private final BooleanProperty edit = new SimpleBooleanProperty(false, "edit");
    /**
     * Combined with the default-activity checkbox state to drive the disable binding of the
     * start-record checkbox in getStartRecordCheckBox.
     */
    private final BooleanProperty startRecordEnabled = new SimpleBooleanProperty(false, "startRecordEnabled");
    /**
     * Every memo-code combo currently rendered, in creation order, so setMemoCodes can refresh
     * their records and values when the code list arrives after the rows were built.
     */
    private final Set<MemoCodeComboBox> memoCodeComboBoxes = new LinkedHashSet<>();
    /**
     * Skips null so that clearing the combo (for example setValue(null) in
     * unbindSubContactProperties) never reports a selection to the listeners.
     */
    private final ChangeListener<FXPhysioApproach> physioApproachChangeListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            listeners.forEach(l -> l.onPhysioApproachSelected(newValue));
        }
    };
    /**
     * Fires on every location change, including ones pushed from the model through the
     * bidirectional binding, because it does not check areListenersEnabled.
     */
    private final ChangeListener<ContactLocationType> contactLocationChangedListener = (observable, oldValue, newValue) -> listeners.forEach(OKIDOTreatmentsViewListener::onContactLocationChanged);
    /**
     * Null until setMemoCodes is called; read through getMemoCodes, which substitutes an empty
     * list.
     */
    private List<MemoCode> memoCodes;
    private ContactLocationComboBox contactLocationComboBox;
    private VBox memoCodesVBox;
    private HealthApproachComboBox<FXPhysioApproach> physioApproachComboBox;
    private VBox consultLines;
    private VBox notesLines;
    private HBox consultBox;
    private HBox documentsBox;
    private VBox documentLines;
    private CheckBox startRecordCheckBox;
    private CheckBox defaultActivityCheckBox;
    private ComboBox<CarePlanActivity> activityComboBox;
    private CheckBox writtenReportCheckBox;
    private CheckBox videoConsultationCheckBox;
    private CheckBox telephoneConsultationCheckBox;
    private CheckBox noShowCheckBox;
    private CheckBox postCovidTeamMeetingCheckBox;
    private Button sendToHelenaButton;
    private Tooltip helenaDisabledTooltip;
    /**
     * Stored by setNoShowEnabled alongside disabling the no-show checkbox.
     */
    private boolean noShowEnabled;
    /**
     * Read only in buildContent to decide whether the video and telephone checkboxes are added to
     * the pane.
     */
    private boolean remoteConsultationFeatureEnabled;

    @Inject
    public FXOKIDOTreatmentsView(@Root final Stage root, final ViewManager viewManager, final Context context) {
        super(root, viewManager, context, ViewLocation.OKIDO_TREATMENTS);
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        getPhysioApproachComboBox().setEpisodes(episodes);
    }

    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> healthApproaches) {
        getPhysioApproachComboBox().setHealthApproaches(healthApproaches);
    }

    @Override
    public boolean validate() {
        // Delegates to the form validator, which checks the fields registered in bindProperties
        // (here the "locationType" container).
        return formValidator.validate();
    }

    /**
     * The activity setters below share one pattern: a null activity leaves the checkbox text and
     * user data unchanged, otherwise the label is the description in the record language and the
     * activity is kept as user data so the checkbox listener can pass it to
     * onActivityCheckBoxSelected.
     */
    @Override
    public void setStartRecordActivity(final CarePlanActivity startRecordActivity) {
        if (startRecordActivity != null) {
            getStartRecordCheckBox().setText(startRecordActivity.getDescription(getRecordLanguage()));
            getStartRecordCheckBox().setUserData(startRecordActivity);
        }
    }

    @Override
    public void setVideoConsultationActivity(final CarePlanActivity carePlanActivity) {
        if (carePlanActivity != null) {
            getVideoConsultationCheckBox().setText(carePlanActivity.getDescription(getRecordLanguage()));
            getVideoConsultationCheckBox().setUserData(carePlanActivity);
        }
    }

    @Override
    public void setTelephoneConsultationActivity(final CarePlanActivity carePlanActivity) {
        if (carePlanActivity != null) {
            getTelephoneConsultationCheckBox().setText(carePlanActivity.getDescription(getRecordLanguage()));
            getTelephoneConsultationCheckBox().setUserData(carePlanActivity);
        }
    }

    @Override
    public void setWrittenReportActivity(final CarePlanActivity writtenReportActivity) {
        if (writtenReportActivity != null) {
            getWrittenReportCheckBox().setText(writtenReportActivity.getDescription(getRecordLanguage()));
            getWrittenReportCheckBox().setUserData(writtenReportActivity);
        }
    }

    @Override
    public void setNoShowActivity(final CarePlanActivity noShowActivity) {
        if (noShowActivity != null) {
            getNoShowCheckBox().setText(noShowActivity.getDescription(getRecordLanguage()));
            getNoShowCheckBox().setUserData(noShowActivity);
        }
    }

    @Override
    public void setPostCovidTeamMeetingActivity(final CarePlanActivity carePlanActivity) {
        if (carePlanActivity != null) {
            getPostCovidTeamMeetingCheckBox().setText(carePlanActivity.getDescription(getRecordLanguage()));
            getPostCovidTeamMeetingCheckBox().setUserData(carePlanActivity);
        }
    }

    /**
     * Hides the activity combo and empties the default checkbox label and user data; a later check
     * of that box then reports a null activity to the listeners.
     */
    @Override
    public void clearDefaultCarePlanActivity() {
        getActivityComboBox().setVisible(false);
        getActivityComboBox().getItems().clear();
        getDefaultActivityCheckBox().setText(null);
        getDefaultActivityCheckBox().setUserData(null);
    }

    @Override
    public void setDefaultCarePlanActivityOptions(final List<CarePlanActivity> carePlanActivityOptions, final CarePlanActivity defaultValue) {
        // A null default means no usable activity, so the whole default-activity UI is reset
        // instead of showing an empty choice.
        if (defaultValue == null) {
            clearDefaultCarePlanActivity();
            return;
        }
        // The list is copied first because bindSubContactProperties passes the combo's own item
        // list back in; setAll on the same list would clear it before reading from it.
        getActivityComboBox().getItems().setAll(List.copyOf(carePlanActivityOptions));
        // With one option there is nothing to choose, and a checked box means a choice was already
        // made, so both cases show the default as the checkbox label. Otherwise the combo is
        // shown: e.g. three options and an unchecked box select the default in the combo, whose
        // selection listener copies it into the checkbox user data.
        if (carePlanActivityOptions.size() == 1 || getDefaultActivityCheckBox().isSelected()) {
            getActivityComboBox().setVisible(false);
            getDefaultActivityCheckBox().setText(defaultValue.getDescription(getRecordLanguage()));
            getDefaultActivityCheckBox().setUserData(defaultValue);
        } else {
            getActivityComboBox().getSelectionModel().select(defaultValue);
            getDefaultActivityCheckBox().setText(null);
            getActivityComboBox().setVisible(true);
        }
    }

    @Override
    public void setContactLocationTypes(final List<ContactLocationType> contactLocationTypes) {
        // The binding to the current model is dropped before the items are replaced so the combo's
        // value change while items are swapped is not written back into the model's location type.
        if (getModel() != null) {
            // remove the old bidirectional binding (if any)
            this.getContactLocationComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(getModel().locationTypeProperty()));
        }
        // Swapping the items can change the combo value; disabling listeners keeps that from being
        // taken as a user edit.
        setDisableListeners(true);
        this.getContactLocationComboBox().setItems(FXCollections.observableList(contactLocationTypes));
        setDisableListeners(false);
        // Rebinding afterwards pulls the model's location back into the combo, now against the new
        // item list.
        if (getModel() != null) {
            // add the new bidirectional binding (if any)
            this.getContactLocationComboBox().valueProperty().bindBidirectional(SyncProperties.sync(getModel().locationTypeProperty()));
        }
    }

    @Override
    public void refreshDocumentLines() {
        // Re-renders the document rows for the current subcontact in the document lines box.
        this.renderDocumentInfo(getSubContact(), getDocumentLines());
    }

    @Override
    public void refreshTreatmentLines() {
        // Rebuilds the memo-code rows from the current subcontact's treatments, as also done after
        // a transient treatment is deleted.
        this.renderTreatmentInfo(getSubContact());
    }

    @Override
    public void setWrittenReportEnabled(final boolean writtenReportEnabled) {
        getWrittenReportCheckBox().setDisable(!writtenReportEnabled);
    }

    @Override
    public void setStartRecordEnabled(final boolean startRecordEnabled) {
        // Feeds the property that the start-record checkbox disable binding reads, so the change
        // takes effect at once.
        this.startRecordEnabledProperty().set(startRecordEnabled);
    }

    @Override
    public void setDefaultCarePlanEnabled(final boolean defaultCarePlanEnabled) {
        getDefaultActivityCheckBox().setDisable(!defaultCarePlanEnabled);
    }

    @Override
    public void setVideoConsultationEnabled(final boolean enabled) {
        this.getVideoConsultationCheckBox().setDisable(!enabled);
    }

    @Override
    public void setTelephoneConsultationEnabled(final boolean enabled) {
        getTelephoneConsultationCheckBox().setDisable(!enabled);
    }

    @Override
    public void setPostCovidTeamMeetingEnabled(final boolean enabled) {
        getPostCovidTeamMeetingCheckBox().setDisable(!enabled);
    }

    /**
     * Only the checkbox selection states are reset; labels and user data set by the activity
     * setters stay in place.
     */
    @Override
    public void deselectCarePlanActivities() {
        getStartRecordCheckBox().setSelected(false);
        getDefaultActivityCheckBox().setSelected(false);
        getWrittenReportCheckBox().setSelected(false);
        getVideoConsultationCheckBox().setSelected(false);
        getTelephoneConsultationCheckBox().setSelected(false);
        getNoShowCheckBox().setSelected(false);
        getPostCovidTeamMeetingCheckBox().setSelected(false);
    }

    @Override
    protected void bindProperties(final FXContact model) {
        // The location choice is locked while any of these five activities is checked; the no-show
        // and post-COVID team meeting checkboxes do not lock it.
        BooleanBinding contactLocationDisabled = getDefaultActivityCheckBox().selectedProperty()
                .or(getWrittenReportCheckBox().selectedProperty())
                .or(getStartRecordCheckBox().selectedProperty())
                .or(getVideoConsultationCheckBox().selectedProperty())
                .or(getTelephoneConsultationCheckBox().selectedProperty());

        // The location combo and model location type stay in sync both ways; unbindProperties must
        // remove it with the same model to detach it.
        this.getContactLocationComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.locationTypeProperty()));
        // formChangeListener marks the form as changed, while the next listener notifies the
        // presenter on every value change.
        this.getContactLocationComboBox().valueProperty().addListener(formChangeListener);
        this.getContactLocationComboBox().valueProperty().addListener(contactLocationChangedListener);
        this.getContactLocationComboBox().disableProperty().bind(contactLocationDisabled);
        // The tooltip text follows the patient's privacy configuration id property: it is
        // recomputed whenever that property changes, choosing the "send" message when the context
        // reports the service available for the patient and the "not able to send" message
        // otherwise. getModel() must already be set when this runs, since the initializer reads
        // it.
        getHelenaDisabledTooltip().textProperty().bind(new StringBinding() {
            {
                bind(context.getPatientContext(getModel().getPatient()).getPrivacyConfiguration().helenaIdProperty());
            }

            @Override
            protected String computeValue() {
                if (context.isHelenaAvailableFor(getModel().getPatient())) {
                    return I18NUtility.getMessageForLanguage("physio.contact.treatments.SendConsultToHelena.tooltip", getRecordLanguage());
                } else {
                    return I18NUtility.getMessageForLanguage("physio.contact.treatments.notAbleToSendConsultToHelena.tooltip", getRecordLanguage());
                }
            }
        });
        // Registers the location field under "locationType" so validate() checks it;
        // unbindProperties unregisters it under the same key.
        formValidator.registerFormField("locationType", formFieldContainerHelper.get(this.getContactLocationComboBox()));
    }

    @Override
    protected void unbindProperties(final FXContact model) {
        // Undoes bindProperties step by step: validator registration, both value listeners, the
        // bidirectional binding, the disable binding and the tooltip text binding.
        formValidator.unRegisterFormField("locationType");
        this.getContactLocationComboBox().valueProperty().removeListener(contactLocationChangedListener);
        this.getContactLocationComboBox().valueProperty().removeListener(formChangeListener);
        this.getContactLocationComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.locationTypeProperty()));
        this.getContactLocationComboBox().disableProperty().unbind();
        getHelenaDisabledTooltip().textProperty().unbind();
    }

    @Override
    protected void bindSubContactProperties(final FXSubContact subContact) {
        // treatments box
        renderTreatmentInfo(subContact);

        // letter lines
        renderDocumentInfo(subContact, getDocumentLines());

        // physioapproach field
        getPhysioApproachComboBox().visibleProperty().bind(subContact.healthApproachProperty().isNull());
        // The approach combo is visible only while the subcontact has no health approach yet, so
        // the user picks one there and this listener reports it.
        getPhysioApproachComboBox().valueProperty().addListener(physioApproachChangeListener);

        // consult line
        FXOKIDORule okidoConsult = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.TREATMENT, OKIDOSubType.CONSULT);
        // Builds the consult editor for the consult rule found on the subcontact; its text drives
        // the send button's disable state below.
        DynamicTextArea consultTextarea = buildDynamicTextArea(okidoConsult);
        // The send button is enabled only when the consult has text, the context reports the
        // service available for the patient, and the approach combo is hidden (the subcontact
        // already has an approach). E.g. non-empty text, service available and no approach yet
        // still gives disabled, because the combo is visible.
        getSendToHelenaButton().disableProperty().bind(new BooleanBinding() {

            {
                bind(consultTextarea.textProperty());
                bind(context.getPatientContext(getModel().getPatient()).getPrivacyConfiguration().helenaIdProperty());
                bind(physioApproachComboBox.visibleProperty());
            }

            @Override
            protected boolean computeValue() {
                if (StringUtils.isEmpty(consultTextarea.getText())) {
                    return true;
                }
                if (context.isHelenaAvailableFor(getModel().getPatient()) && !physioApproachComboBox.isVisible()) {
                    return false;
                }
                return true;
            }
        });
        // The consult and notes areas are added here and removed again by
        // unbindSubContactProperties, so each subcontact binding gets fresh editors.
        getConsultLines().getChildren().add(consultTextarea);

        // note line
        FXOKIDORule okidoNotes = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.TREATMENT, OKIDOSubType.NOTES);
        getNotesLines().getChildren().add(buildDynamicTextArea(okidoNotes));

        // start record and other care plans
        setDisableListeners(true);

        // Collects the codes of the subcontact's existing care-plan rules; each activity checkbox
        // below is selected when its literal code is present, with listeners disabled so restoring
        // state does not report new selections.
        List<String> existingCarePlanCodes = OKIDORuleUtils.findOKIDORulesForSubType(subContact, OKIDOType.TREATMENT, OKIDOSubType.CARE_PLAN).stream().map(FXOKIDORule::getCode).collect(Collectors.toList());
        getStartRecordCheckBox().setSelected(existingCarePlanCodes.contains("12"));
        getWrittenReportCheckBox().setSelected(existingCarePlanCodes.contains("13"));
        getVideoConsultationCheckBox().setSelected(existingCarePlanCodes.contains("518011"));
        getTelephoneConsultationCheckBox().setSelected(existingCarePlanCodes.contains("518033"));
        getNoShowCheckBox().setSelected(existingCarePlanCodes.contains("noshow"));
        getPostCovidTeamMeetingCheckBox().setSelected(existingCarePlanCodes.contains("400212"));
        // The cast relies on this view's subcontacts carrying physio approaches.
        FXPhysioApproach healthApproach = (FXPhysioApproach) subContact.getHealthApproach();
        // When the approach defines a care-plan activity, the default box is checked only if one
        // of the offered activity codes is already recorded; the options are then reapplied so a
        // checked box shows the default as its label instead of the combo.
        if (healthApproach != null && healthApproach.getCarePlanActivity() != null) {
            boolean validCarePlan = getActivityComboBox().getItems().stream().map(CarePlanActivity::getCode).anyMatch(code -> existingCarePlanCodes.contains(code));
            getDefaultActivityCheckBox().setSelected(validCarePlan);
            // Passes the checkbox's current user data as the default, which the activity combo
            // selection listener keeps equal to the last selected activity.
            setDefaultCarePlanActivityOptions(getActivityComboBox().getItems(), (CarePlanActivity) getDefaultActivityCheckBox().getUserData());
        } else {
            getDefaultActivityCheckBox().setSelected(false);
        }

        // Listeners are re-enabled before the extra fields are added, so changes made from then on
        // are treated as user actions.
        setDisableListeners(false);

        // add extra fields
        addExtraFields(subContact, false);
    }

    @Override
    protected void unbindSubContactProperties(final FXSubContact subContact) {
        // The approach listener is removed before the combo is cleared at the end, so resetting it
        // to null is never reported.
        getPhysioApproachComboBox().valueProperty().removeListener(physioApproachChangeListener);
        getPhysioApproachComboBox().visibleProperty().unbind();
        getConsultLines().getChildren().clear();
        getNotesLines().getChildren().clear();
        unbindExtraFields();
        getSendToHelenaButton().disableProperty().unbind();
        // Dropping the combo set and the memo-code rows here keeps setMemoCodes from updating
        // combos of the previous subcontact.
        memoCodeComboBoxes.clear();
        getMemoCodesVBox().getChildren().clear();
        getPhysioApproachComboBox().setValue(null);
    }

    /**
     * Lays out five rows in order: approach, location, executed activities, consult and notes with
     * documents.
     */
    @Override
    protected Node buildContent() {
        // row 1
        VBox vBox = new VBox(FXConstants.PIXELS_10);
        GridPane approachRow = buildGridPane();
        approachRow.addRow(0, buildFormFieldLabel("physio.contact.treatments.physioapproach"), this.formFieldContainerHelper.get(getPhysioApproachComboBox()));
        // The approach row follows the combo's visibility and takes no space while hidden, so the
        // form closes up once the subcontact has an approach.
        approachRow.visibleProperty().bind(getPhysioApproachComboBox().visibleProperty());
        approachRow.managedProperty().bind(approachRow.visibleProperty());
        vBox.getChildren().add(approachRow);
        // row 2
        GridPane locationRow = buildGridPane();
        locationRow.addRow(0, buildFormFieldLabel("physio.contact.location"), this.formFieldContainerHelper.get(getContactLocationComboBox()));
        vBox.getChildren().add(locationRow);
        // row 3
        HBox checkBoxContainer = new HBox(getDefaultActivityCheckBox());
        checkBoxContainer.setAlignment(Pos.TOP_LEFT);
        checkBoxContainer.setPadding(new Insets(FXConstants.PIXELS_3, 0, 0, 0));
        // The default-activity box, the optional activity combo and the memo-code rows sit side by
        // side, so treatment rows appear next to the default activity.
        HBox defaultActivityBox = new HBox(FXConstants.PIXELS_10, checkBoxContainer, getActivityComboBox(), getMemoCodesVBox());
        defaultActivityBox.setAlignment(Pos.TOP_LEFT);
        VBox checkBoxPane = new VBox(FXConstants.PIXELS_10, getStartRecordCheckBox(), defaultActivityBox, getWrittenReportCheckBox());
        checkBoxPane.getChildren().add(getPostCovidTeamMeetingCheckBox());
        // The flag is read when the pane is built; changing it later neither adds nor removes
        // these two checkboxes.
        if (isRemoteConsultationFeatureEnabled()) {
            checkBoxPane.getChildren().add(getVideoConsultationCheckBox());
            checkBoxPane.getChildren().add(getTelephoneConsultationCheckBox());
        }
        checkBoxPane.getChildren().add(getNoShowCheckBox());
        checkBoxPane.setAlignment(Pos.CENTER_LEFT);
        checkBoxPane.setPadding(new Insets(FXConstants.PIXELS_2, 0, 0, 0));
        GridPane executedRow = buildGridPane();
        executedRow.addRow(0, buildFormFieldLabel("physio.contact.treatments.executed", Pos.TOP_RIGHT), checkBoxPane);
        vBox.getChildren().add(executedRow);
        // row 4
        GridPane consultRow = buildGridPane();
        consultRow.addRow(0, buildFormFieldLabel("physio.contact.treatments.consult", Pos.TOP_RIGHT), this.formFieldContainerHelper.get(getConsultBox()));
        vBox.getChildren().add(consultRow);
        // row 5
        GridPane notesRow = buildGridPane();
        notesRow.addRow(0, buildFormFieldLabel("physio.contact.treatments.notes", Pos.TOP_RIGHT), this.formFieldContainerHelper.get(getDocumentsBox()));
        vBox.getChildren().add(notesRow);
        return vBox;
    }

    /**
     * Lazily replaces a null list with an empty one so stream calls never see null, even after
     * setMemoCodes(null).
     */
    private List<MemoCode> getMemoCodes() {
        if (memoCodes == null) {
            memoCodes = new ArrayList<>();
        }
        return memoCodes;
    }

    @Override
    public void setMemoCodes(final List<MemoCode> memoCodes) {
        // A null list is stored as given and skips the refresh; existing combos keep their
        // records.
        this.memoCodes = memoCodes;
        if (memoCodes != null) {
            setDisableListeners(true);
            // Each rendered combo gets the full new list and, when it carries a treatment, a value
            // resolved against it; listeners are off so this does not trigger autosave.
            memoCodeComboBoxes.forEach(combo -> {
                combo.setRecords(memoCodes);
                if (combo.getUserData() != null) {
                    FXTreatment treatment = (FXTreatment) combo.getUserData();
                    combo.setValue(findOrBuildMemoCode(treatment));
                }
            });
            setDisableListeners(false);
        }
    }

    private boolean isNoShowEnabled() {
        return noShowEnabled;
    }

    @Override
    public void setNoShowEnabled(final boolean noShowEnabled) {
        this.noShowEnabled = noShowEnabled;
        // The no-show checkbox is disabled whenever the flag is false.
        getNoShowCheckBox().setDisable(!noShowEnabled);
    }

    private BooleanProperty startRecordEnabledProperty() {
        return startRecordEnabled;
    }

    private void renderTreatmentInfo(final FXSubContact subContact) {
        // One combo per treatment item, in item order; non-treatment items are skipped.
        List<MemoCodeComboBox> comboBoxes = subContact.getSubContactItems().stream().filter(FXTreatment.class::isInstance).map(FXTreatment.class::cast).map(this::buildMemoCodeComboBox).collect(Collectors.toList());
        List<HBox> memoCodeHBoxes = IntStream.range(0, comboBoxes.size()).boxed().map(i -> {
            MemoCodeComboBox comboBox = comboBoxes.get(i);
            HBox hBox = new HBox(comboBox);
            // Every row but the last gets a delete button and the last gets the add button, e.g.
            // three treatments give delete, delete, add; with no treatments no rows are shown.
            if (i < comboBoxes.size() - 1) {
                hBox.getChildren().add(buildDeleteMemoCodeButton((FXTreatment) comboBox.getUserData()));
            } else {
                hBox.getChildren().add(buildAddMemoCodeButton((FXTreatment) comboBox.getUserData()));
            }
            hBox.setSpacing(FXConstants.PIXELS_10);
            hBox.setAlignment(Pos.CENTER_LEFT);
            return hBox;
        }).collect(Collectors.toList());
        getMemoCodesVBox().getChildren().clear();
        getMemoCodesVBox().getChildren().addAll(memoCodeHBoxes);
        // Adds to the set without clearing it, so combos from earlier renders stay in the set
        // until unbindSubContactProperties clears it.
        memoCodeComboBoxes.addAll(comboBoxes);
    }

    private MemoCodeComboBox buildMemoCodeComboBox(final FXTreatment treatment) {
        MemoCodeComboBox comboBox = new MemoCodeComboBox(FXConstants.PIXELS_200);
        comboBox.languageProperty().bind(recordLanguageProperty());
        // The records exclude every code already used by a treatment of the subcontact, compared
        // ignoring case: with codes A, B, C and a treatment on "b", the list is A and C. The
        // combo's own current code is excluded too, but its value is still set below through
        // findOrBuildMemoCode.
        List<MemoCode> uniqueMemoCodes = getSubContact() != null ? getMemoCodes().stream()
                .filter(memoCode -> getSubContact().getSubContactItems().stream()
                        .filter(FXTreatment.class::isInstance)
                        .map(FXTreatment.class::cast)
                        .noneMatch(item -> item.getPhysioTreatmentCode() != null
                                && item.getPhysioTreatmentCode().equalsIgnoreCase(memoCode.getCode())))
                .toList() : new ArrayList<>();
        comboBox.setRecords(uniqueMemoCodes);
        comboBox.setValue(findOrBuildMemoCode(treatment));
        comboBox.setUserData(treatment);
        comboBox.valueProperty().addListener(formChangeListener);
        // Writes the chosen code and its description (French for a French record language, Dutch
        // otherwise) into the treatment; a null value clears both fields.
        comboBox.valueProperty().addListener((ChangeListener<MemoCode>) (observable, oldValue, newValue) -> {
            if (!areListenersEnabled()) {
                return;
            }
            if (newValue == null) {
                // no value: clear the treatment code
                treatment.setPhysioTreatmentCode(null);
                treatment.setFreeTextContent(null);
            } else {
                // user selected a new physiotreatment code
                treatment.setPhysioTreatmentCode(newValue.getCode());
                treatment.setFreeTextContent(getRecordLanguage() == Language.FR ? newValue.getFrenchDescription() : newValue.getDutchDescription());
            }
            // A picked code saves at once, while a value with no code (free text) waits for focus
            // loss below so autosave does not run on every keystroke.
            if (!isManuallyEnteredValue(treatment)) {
                triggerAutoSave(treatment);
            }
        });
        // Saves free-text treatments when the combo loses focus; coded treatments were already
        // saved by the value listener.
        comboBox.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
            if (!areListenersEnabled()) {
                return;
            }
            if (!newValue && isManuallyEnteredValue(treatment)) {
                triggerAutoSave(treatment);
            }
        });
        return comboBox;
    }

    private boolean isManuallyEnteredValue(final FXTreatment treatment) {
        // A treatment counts as manually entered when it has no code, whether or not free text is
        // present.
        return treatment.getPhysioTreatmentCode() == null;
    }

    /**
     * Notifies the item change first, then the general treatment change, for every listener.
     */
    private void triggerAutoSave(final FXTreatment treatment) {
        listeners.forEach(l -> l.onSubContactItemChanged(treatment));
        listeners.forEach(OKIDOTreatmentsViewListener::onTreatmentChanged);
    }

    private Button buildDeleteMemoCodeButton(final FXTreatment treatment) {
        Button deleteButton = new TransparentButton();
        HBox graphicBox = new HBox(FXTools.buildDeleteGraphic());
        graphicBox.setAlignment(Pos.CENTER_LEFT);
        deleteButton.setGraphic(graphicBox);
        deleteButton.setOnAction(event -> {
            // A transient treatment is only removed from the subcontact items and the rows
            // re-rendered; a stored one is handed to the listeners to delete.
            if (treatment.isTransient()) {
                this.getSubContact().subContactItemsProperty().remove(treatment);
                refreshTreatmentLines();
            } else {
                listeners.forEach(l -> l.onSubContactItemDelete(treatment));
                listeners.forEach(OKIDOTreatmentsViewListener::onTreatmentChanged);
            }
        });
        GridPane.setValignment(deleteButton, VPos.BOTTOM);
        return deleteButton;
    }

    private Button buildAddMemoCodeButton(final FXTreatment treatment) {
        Button addButton = new TransparentButton();
        HBox graphicBox = new HBox(FXTools.buildAddDarkGraphic());
        graphicBox.setAlignment(Pos.CENTER_LEFT);
        addButton.setGraphic(graphicBox);
        addButton.setOnAction(action -> listeners.forEach(OKIDOTreatmentsViewListener::onAddTreatment));
        // The add button stays disabled while both the code and the free text of the last
        // treatment are blank, so a new row is only offered after the last one is filled.
        addButton.disableProperty().bind(new BooleanBinding() {
            {bind(treatment.physioTreatmentCodeProperty(), treatment.freeTextContentProperty());} @Override protected boolean computeValue() {return StringUtils.isAllBlank(treatment.getPhysioTreatmentCode(), treatment.getFreeTextContent());}});
        GridPane.setValignment(addButton, VPos.BOTTOM);
        return addButton;
    }

    /**
     * Looks up the memo code whose code equals the treatment's code exactly (case matters here,
     * unlike the filter in buildMemoCodeComboBox). When none matches, it builds a stand-alone code
     * holding the treatment's code and its free text as both descriptions, so free-text and
     * unknown codes still display.
     */
    private MemoCode findOrBuildMemoCode(final FXTreatment treatment) {
        return getMemoCodes().stream()
                .filter(memoCode -> StringUtils.equals(memoCode.getCode(), treatment.getPhysioTreatmentCode()))
                .findFirst()
                .orElseGet(() -> {
                    MemoCode memoCode = new MemoCode();
                    memoCode.setCode(treatment.getPhysioTreatmentCode());
                    memoCode.setFrenchDescription(treatment.getFreeTextContent());
                    memoCode.setDutchDescription(treatment.getFreeTextContent());
                    return memoCode;
                });
    }

    private ContactLocationComboBox getContactLocationComboBox() {
        if (contactLocationComboBox == null) {
            ContactLocationComboBox contactLocationComboBox = new ContactLocationComboBox(FXConstants.PIXELS_400);
            // The location labels follow the record language through this binding.
            contactLocationComboBox.languageProperty().bind(recordLanguageProperty());
            this.contactLocationComboBox = contactLocationComboBox;
        }
        return this.contactLocationComboBox;
    }

    private HealthApproachComboBox<FXPhysioApproach> getPhysioApproachComboBox() {
        if (physioApproachComboBox == null) {
            HealthApproachComboBox<FXPhysioApproach> healthApproachComboBox = new HealthApproachComboBox<>();
            healthApproachComboBox.setPrefWidth(FXConstants.PIXELS_400);
            healthApproachComboBox.languageProperty().bind(recordLanguageProperty());
            this.physioApproachComboBox = healthApproachComboBox;
        }
        return this.physioApproachComboBox;
    }

    private CheckBox getStartRecordCheckBox() {
        if (startRecordCheckBox == null) {
            CheckBox startRecordCheckBox = buildCheckBox();
            // The start-record box is usable only when enabled by the presenter and the default
            // activity is checked; unchecking the default also unchecks it.
            startRecordCheckBox.disableProperty().bind(startRecordEnabledProperty().not().or(getDefaultActivityCheckBox().selectedProperty().not()));
            this.startRecordCheckBox = startRecordCheckBox;
        }
        return startRecordCheckBox;
    }

    private CheckBox getDefaultActivityCheckBox() {
        if (defaultActivityCheckBox == null) {
            CheckBox defaultActivityCheckBox = buildCheckBox();
            // Added after the activity listener from buildCheckBox, so listeners hear of the
            // change before this clears the start-record box or collapses the combo.
            defaultActivityCheckBox.selectedProperty().addListener((ChangeListener<Boolean>) (observable, wasSelected, isSelected) -> {
                if (areListenersEnabled()) {
                    if (!isSelected) {
                        getStartRecordCheckBox().setSelected(false);
                    }
                    // Checking the box while the combo is shown fixes the current combo choice:
                    // the combo hides and its activity becomes the checkbox label.
                    if (isSelected && getActivityComboBox().isVisible() && (defaultActivityCheckBox.getUserData() instanceof CarePlanActivity)) {
                        getActivityComboBox().setVisible(false);
                        final CarePlanActivity defaultActivity = (CarePlanActivity) defaultActivityCheckBox.getUserData();
                        defaultActivityCheckBox.setText(defaultActivity.getDescription(getRecordLanguage()));
                    }
                }
            });
            this.defaultActivityCheckBox = defaultActivityCheckBox;
        }
        return this.defaultActivityCheckBox;
    }

    private ComboBox<CarePlanActivity> getActivityComboBox() {
        if (activityComboBox == null) {
            ComboBox<CarePlanActivity> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(FXConstants.PIXELS_200);
            comboBox.setConverter(new StringConverter<>() {
                @Override
                public String toString(final CarePlanActivity carePlanActivity) {
                    if (carePlanActivity != null) {
                        return carePlanActivity.getDescription(getRecordLanguage());
                    }
                    return "";
                }

                @Override
                public CarePlanActivity fromString(final String string) {
                    // Maps text back by matching the description in the record language; unmatched
                    // text gives null.
                    return comboBox.getItems().stream().filter(item -> item.getDescription(getRecordLanguage()).equals(string)).findFirst().orElse(null);
                }
            });
            // The combo takes no layout space while hidden.
            comboBox.managedProperty().bind(comboBox.visibleProperty());
            comboBox.selectionModelProperty().get().selectedItemProperty().addListener(new ChangeListener<CarePlanActivity>() {
                @Override
                public void changed(final ObservableValue<? extends CarePlanActivity> observable, final CarePlanActivity oldValue, final CarePlanActivity newValue) {
                    // The selected activity is stored on the default checkbox, so the activity
                    // reported when that box is checked is the one chosen here (null when the
                    // selection is cleared).
                    getDefaultActivityCheckBox().setUserData(newValue);
                }
            });
            this.activityComboBox = comboBox;
        }
        return this.activityComboBox;
    }

    private CheckBox getWrittenReportCheckBox() {
        if (writtenReportCheckBox == null) {
            writtenReportCheckBox = buildCheckBox();
        }
        return this.writtenReportCheckBox;
    }

    private CheckBox getVideoConsultationCheckBox() {
        if (videoConsultationCheckBox == null) {
            CheckBox checkBox = new CheckBox();
            // Unlike buildCheckBox, this box also fires a dedicated video callback before the
            // generic activity callback, both only when listeners are enabled.
            checkBox.selectedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
                if (areListenersEnabled()) {
                    listeners.forEach(l -> l.onVideoConsultationChanged(newValue));
                    listeners.forEach(l -> l.onActivityCheckBoxSelected((CarePlanActivity) checkBox.getUserData(), newValue));
                }
            });
            checkBox.selectedProperty().addListener(formChangeListener);
            videoConsultationCheckBox = checkBox;
        }
        return videoConsultationCheckBox;
    }
    private CheckBox getTelephoneConsultationCheckBox() {
        if (telephoneConsultationCheckBox == null) {
            CheckBox checkBox = new CheckBox();
            // Same as the video box: the telephone callback fires first, then the generic activity
            // callback.
            checkBox.selectedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
                if (areListenersEnabled()) {
                    listeners.forEach(l -> l.onTelephoneConsultationChanged(newValue));
                    listeners.forEach(l -> l.onActivityCheckBoxSelected((CarePlanActivity) checkBox.getUserData(), newValue));
                }
            });
            checkBox.selectedProperty().addListener(formChangeListener);
            telephoneConsultationCheckBox = checkBox;
        }
        return telephoneConsultationCheckBox;
    }
    private CheckBox getNoShowCheckBox() {
        if (noShowCheckBox == null) {
            noShowCheckBox = buildCheckBox();
        }
        return noShowCheckBox;
    }

    private CheckBox getPostCovidTeamMeetingCheckBox() {
        if (postCovidTeamMeetingCheckBox == null) {
            postCovidTeamMeetingCheckBox = buildCheckBox();
        }
        return this.postCovidTeamMeetingCheckBox;
    }

    /**
     * Shared factory for activity checkboxes: on a user change it reports the checkbox's stored
     * activity and new state, and it always marks the form as changed.
     */
    private CheckBox buildCheckBox() {
        CheckBox checkBox = new CheckBox();
        checkBox.selectedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
            if (areListenersEnabled()) {
                listeners.forEach(l -> l.onActivityCheckBoxSelected((CarePlanActivity) checkBox.getUserData(), newValue));
            }
        });
        checkBox.selectedProperty().addListener(formChangeListener);
        return checkBox;
    }

    private VBox getMemoCodesVBox() {
        if (memoCodesVBox == null) {
            memoCodesVBox = new VBox(FXConstants.PIXELS_5);
        }
        return memoCodesVBox;
    }

    private VBox getConsultLines() {
        if (consultLines == null) {
            consultLines = new VBox();
        }
        return consultLines;
    }

    private VBox getNotesLines() {
        if (notesLines == null) {
            notesLines = new VBox();
        }
        return notesLines;
    }

    private Button getSendToHelenaButton() {
        if (sendToHelenaButton == null) {
            Button sendToHelenaButton = new Button();
            sendToHelenaButton.getStyleClass().addAll("emr-button");
            sendToHelenaButton.setPrefWidth(FXConstants.PIXELS_24);
            sendToHelenaButton.setMinWidth(FXConstants.PIXELS_24);
            sendToHelenaButton.setFocusTraversable(false);
            // Opening the popup is left to the listeners; the disable state is bound per
            // subcontact in bindSubContactProperties.
            sendToHelenaButton.setOnAction(action -> listeners.forEach(l -> l.onOpenSendToHelenaPopup()));
            sendToHelenaButton.setGraphic(FXTools.buildHelenaGraphic());
            sendToHelenaButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.contact.treatments.SendConsultToHelena.tooltip", recordLanguageProperty()));
            // Shown only when the user configuration enables the service, independent of the
            // disable binding.
            sendToHelenaButton.visibleProperty().bind(context.getUserConfiguration().helenaEnabledProperty());
            this.sendToHelenaButton = sendToHelenaButton;
        }
        return sendToHelenaButton;
    }

    private HBox getConsultBox() {
        if (consultBox == null) {
            HBox sendToHelenaButtonsBox = new HBox(FXConstants.PIXELS_10, getSendToHelenaButton());
            sendToHelenaButtonsBox.setAlignment(Pos.TOP_RIGHT);

            Tooltip tooltip = getHelenaDisabledTooltip();
            // The tooltip is installed on the wrapping box, not the button, so it can still show
            // while the button is disabled; its text is bound in bindProperties.
            TooltipHelper.install(sendToHelenaButtonsBox, tooltip);

            HBox hbox = new HBox(getConsultLines(), sendToHelenaButtonsBox);
            hbox.setSpacing(FXConstants.PIXELS_10);
            consultBox = hbox;
        }
        return consultBox;
    }

    private Tooltip getHelenaDisabledTooltip() {
        if (helenaDisabledTooltip == null) {
            Tooltip helenaDisabledTooltip = I18NControlDecorator.I18N(new Tooltip(), "physio.contact.treatments.SendConsultToHelena.tooltip", recordLanguageProperty());
            helenaDisabledTooltip.setWrapText(true);
            helenaDisabledTooltip.setMaxWidth(FXConstants.PIXELS_350);
            this.helenaDisabledTooltip = helenaDisabledTooltip;
        }
        return helenaDisabledTooltip;
    }

    private HBox getDocumentsBox() {
        if (this.documentsBox == null) {
            Button addDocumentButton = new Button();
            addDocumentButton.managedProperty().bind(addDocumentButton.visibleProperty());
            Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "physio.contact.treatments.addDocument.tooltip", recordLanguageProperty());
            addDocumentButton.getStyleClass().addAll("emr-button", "emr-button-icon");
            addDocumentButton.setGraphic(FXTools.getLabel("ui-icon-letters"));
            addDocumentButton.setTooltip(tooltip);
            addDocumentButton.setFocusTraversable(false);
            addDocumentButton.setOnAction(event -> listeners.forEach(OKIDOTreatmentsViewListener::onAddDocument));

            Button attachmentButton = new Button();
            attachmentButton.managedProperty().bind(attachmentButton.visibleProperty());
            attachmentButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.contact.treatments.addAttachment.tooltip", recordLanguageProperty()));
            attachmentButton.getStyleClass().addAll("emr-button", "clickable", "agreements-attachment-button");
            attachmentButton.setFocusTraversable(false);
            attachmentButton.setOnAction(event -> {
                // The chooser is owned by the root stage; a cancelled dialog returns null and
                // nothing is reported.
                File file = new FileChooser().showOpenDialog(root);
                if (file != null) {
                    listeners.forEach(l -> l.onAddLetterToContact(file));
                }
            });

            Button scannerButton = new Button();
            scannerButton.managedProperty().bind(scannerButton.visibleProperty());
            scannerButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.new.addattachment.browse", recordLanguageProperty()));
            scannerButton.getStyleClass().addAll("emr-button", "scanner-button");
            scannerButton.setFocusTraversable(false);
            scannerButton.setOnAction(event -> listeners.forEach(OKIDOTreatmentsViewListener::onOpenScanner));

            HBox attachmentButtonsBox = new HBox(FXConstants.PIXELS_10, addDocumentButton, attachmentButton, scannerButton);
            attachmentButtonsBox.setAlignment(Pos.TOP_RIGHT);

            // Document rows and notes are stacked on the left, with the three buttons to their
            // right.
            HBox documentsBox = new HBox(new VBox(getDocumentLines(), getNotesLines()), attachmentButtonsBox);
            documentsBox.setSpacing(FXConstants.PIXELS_10);
            this.documentsBox = documentsBox;
        }
        return this.documentsBox;
    }

    private VBox getDocumentLines() {
        if (this.documentLines == null) {
            VBox documentLines = new VBox();
            // Keeps the document column at least this wide so the buttons do not squeeze it.
            documentLines.setMinWidth(FXConstants.PIXELS_300);
            this.documentLines = documentLines;
        }
        return this.documentLines;
    }

    private boolean isEdit() {
        return edit.get();
    }

    @Override
    public void setEdit(final boolean edit) {
        this.edit.set(edit);
    }

    private BooleanProperty editProperty() {
        return edit;
    }

    private boolean isRemoteConsultationFeatureEnabled() {
        return remoteConsultationFeatureEnabled;
    }

    @Override
    public void setRemoteConsultationFeatureEnabled(final boolean remoteConsultationFeatureEnabled) {
        // Must be set before buildContent runs to affect which checkboxes are laid out.
        this.remoteConsultationFeatureEnabled = remoteConsultationFeatureEnabled;
    }
}
