/*
 * Builds and drives a form for editing a health approach together with its enrollment. The form
 * covers the title (an enrollment type), promotor, start, end and export dates, status,
 * confidentiality, a linked or new episode, an optional eVax kit choice, a medication monitoring
 * box and a description. The constructor builds the whole layout once from lazily created
 * controls. setModel and setEnrollment then bind those controls to FXHealthApproach and
 * FXEnrollment properties, always unbinding the previous object first and attaching the
 * dirty-marking listeners only after binding, so loading values never marks the model dirty.
 * Actions that need data are forwarded to the registered HealthApproachDetailsPaneListener
 * instances: promotor search, clinical label search, code selection, episode creation or linking,
 * and title changes. Their answers come back through setters such as setPersonsHealthPages,
 * setEpisodes and setEnrollments, while every label and converter follows recordLanguageProperty.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.bindings.evax.pcc.EVaxFlagConstants;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.HealthApproachDetailsPaneListener;
import be.seldetor.emr.client.view.MedicationMonitoringEpisodePane;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedEpisodeAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements CodeComponentListener so the embedded code component reports selections and searches
 * back to this pane. It implements MedicationMonitoringEpisodePane by delegating each call to an
 * inner FXMedicationMonitoringEpisodePane.
 */
public class FXHealthApproachDetailsPane extends BorderPane implements CodeComponentListener, EVaxFlagConstants, MedicationMonitoringEpisodePane
{

    /**
     * Passes the library documents on to each registered listener, in registration order.
     */
    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments,
            List<FXLibraryDocumentData> patientGuidelines)
    {
        this.listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocuments));
    }

    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same listener twice has no effect.
     */
    protected final Collection<HealthApproachDetailsPaneListener> listeners = new LinkedHashSet<>();
    /**
     * Validates the currently bound FXHealthApproach. Fields are registered by model property name
     * in setModel, and messages appear as tooltips.
     */
    protected final FormValidator<FXHealthApproach> formValidator;
    protected final Context context;
    protected final Stage root;
    /**
     * Supplies the FormFieldContainer around a control; buildLayout places these containers in the
     * form, and setModel registers them with the validator.
     */
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private FXHealthApproach healthApproachModel;
    private FXEnrollment enrollmentModel;
    /**
     * Language used by every label, prompt and converter in the pane. While it is null, enrollment
     * type cells fall back to the user language and the clinical label selection callback is not
     * installed.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private Label errorLabel;
    private Label unknownValueErrorLabel;
    private Label titleLabel;
    private AutoFillComboBox<EnrollmentType> titleFieldDropup;
    private Label promotorLabel;
    private Dropup<FXPerson> promotorDropup;
    private Label startDateLabel;
    private FXCalendar startDate;
    private Label endDateLabel;
    private FXCalendar endDate;
    private Label exportDateLabel;
    private FXCalendar exportDate;
    private Label statusLabel;
    private ComboBox<StatusType> statusComboBox;
    private Label confidentialityLabel;
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private Label linkCareElementLabel;
    private AutoFillComboBox<FXEpisode> linkCareElementDropup;
    private Button createEpisodeButton;
    private Button linkEpisodeButton;
    private HBox linkToEpisodeHBox;
    private HBox createEpisodeHBox;
    private StackPane episodeStackPane;
    private FXCodeComponent codeComponent;
    private Label descriptionLabel;
    private DynamicTextArea description;
    /**
     * Items offered by the confidentiality combo box; replaced by setConfidentialities and applied
     * again by setRecordLanguage.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /**
     * When this becomes true, the listener in buildLayout inserts the export date row into the
     * form; when it becomes false, the row is removed.
     */
    private final SimpleBooleanProperty exportDateRowVisible = new SimpleBooleanProperty();

    /**
     * Groups the three eVax radio buttons so at most one is selected. The selection is written
     * back to the model as the eVax flag by the listener in getEVaxPane.
     */
    private final ToggleGroup eVaxToggleGroup = new ToggleGroup();

    private Label sendEVaxKitLabel;
    private RadioButton toPracticeToggle;
    private RadioButton toPatientHomeToggle;
    private RadioButton noActionToggle;
    private GridPane eVaxPane;

    /**
     * Set to true only by setIsCreateHealthApproach and never reset; the eVax pane can only become
     * visible while it is true.
     */
    private Boolean isCreateHealthApproach = false;

    /**
     * Builds the complete layout immediately, so every lazily created control exists before any
     * model is bound. The focus listener created during this build reads root's scene at this
     * point.
     */
    public FXHealthApproachDetailsPane(final Stage root, final Context context)
    {
        this.context = context;
        this.root = root;
        this.formValidator = new FormValidator<>();
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        setCenter(buildLayout());
    }

    public Language getRecordLanguage()
    {
        return recordLanguageProperty.get();
    }

    /**
     * Stores the language, then refills the confidentiality and status items with the dirty
     * listener detached, so repopulating the lists does not mark the current model dirty. The
     * listener is reattached afterwards so user choices still do.
     */
    public void setRecordLanguage(final Language recordLanguage)
    {
        recordLanguageProperty.set(recordLanguage);
        getStatusComboBox().valueProperty()
                .removeListener(healthApproachFormChangeListener);
        getConfidentialityComboBox().valueProperty()
                .removeListener(healthApproachFormChangeListener);

        this.getConfidentialityComboBox().getItems()
                .setAll(this.getConfidentialities());
        this.getStatusComboBox().getItems()
                .setAll(StatusType.getDefaultValues());
        getStatusComboBox().valueProperty()
                .addListener(healthApproachFormChangeListener);
        getConfidentialityComboBox().valueProperty()
                .addListener(healthApproachFormChangeListener);
    }

    /**
     * Forwards both the ICPC2 code and the IBUI code of the chosen line to each listener.
     */
    @Override
    public void onICPC2CodeSelection(final FXCodedItem lineItem)
    {
        this.listeners.forEach(l -> l.onICPC2AndIBUICodeSelection(lineItem.getIcpc2Code(), lineItem.getIbuiCode()));
    }

    /**
     * Always throws UnsupportedOperationException, so nothing may ask this pane to delete a code
     * line.
     */
    @Override
    public void onDeleteLine(final FXAbstractCodeComponent<?> sender)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Passes the typed query to each listener; the sender argument is not used.
     */
    @Override
    public void clinicalLabelQuickSearch(final FXAbstractCodeComponent<?> sender, final String query)
    {
        this.listeners.forEach(l -> l.onClinicalLabelSearch(query));
    }

    /**
     * Shared listener that marks the model dirty on any invalidation. It is detached while values
     * are loaded programmatically and reattached afterwards.
     */
    private final InvalidationListener healthApproachFormChangeListener = observable -> setDirty();

    /**
     * Reports codes when the linked episode changes. It fires when the new episode is non-null and
     * either its ICPC2 code differs from a non-null previous episode's code or its own ICPC2 code
     * is non-empty. Example: switching from an episode with code A to one without a code still
     * notifies, with null codes. Switching from no episode to an episode without a code does not
     * notify.
     */
    private final ChangeListener<FXEpisode> episodeChangeListener = (observable, oldVal, newVal) ->
    {
        if (newVal != null && (oldVal != null && !Objects.equals(oldVal.getIcpc2Code(), newVal.getIcpc2Code()) || StringUtils.isNotEmpty(newVal.getIcpc2Code())))
        {
            this.listeners.forEach(l -> l.onICPC2AndIBUICodeSelection(newVal.getIcpc2Code(), newVal.getIbuiCode()));
        }
    };

    /**
     * Any non-blank text in the code component marks the model dirty and removes the
     * required-field error. An exactly empty string also clears the clinical label dropup text and
     * the code text. Whitespace-only or null text triggers neither branch.
     */
    private final ChangeListener<String> codeComponentDirtyChangeListener = (observable, oldValue, newValue) ->
    {
        if (StringUtils.isNotBlank(newValue))
        {
            setDirty();
            showOrHideError(false, getCodeFormFieldContainer(),
                    "validation.error.notnull");
        } else if (newValue != null && newValue.isEmpty())
        {
            getCodeComponent().setClinicalLabelDropupText("");
            getCodeComponent().setCodeText("");
        }
    };
    /**
     * Marks the model dirty only when the chosen enrollment type has a non-blank title in the
     * user's language. Clearing the title or picking an untitled type leaves the dirty flag alone.
     */
    private final ChangeListener<EnrollmentType> isTitleDirtyListener = (observable, oldValue,
            newValue) ->
    {
        if ((newValue != null)
                && StringUtils.isNotBlank(newValue.getTitle(getContext().getUserLanguage())))
        {
            setDirty();
        }
    };

    /**
     * Binds every health approach field to its control. Dirty listeners are removed first and
     * added back only at the end, because bindBidirectional copies the model's value into the
     * control and that copy must not count as a user edit. The episode bindings and the eVax
     * toggle state are also set up here.
     */
    private void bindProperties(final FXHealthApproach healthApproachModel)
    {
        getStartDate().getTextField().textProperty()
                .removeListener(healthApproachFormChangeListener);
        getEndDate().getTextField().textProperty()
                .removeListener(healthApproachFormChangeListener);
        getConfidentialityComboBox().valueProperty()
                .removeListener(healthApproachFormChangeListener);
        getDescription().textProperty().removeListener(healthApproachFormChangeListener);

        getTitleFieldComboBox().getSelectionModel().selectedItemProperty().removeListener(onTitleChangeListener);
        getTitleFieldComboBox().valueProperty().removeListener(isTitleDirtyListener);
        getStatusComboBox().valueProperty()
                .removeListener(healthApproachFormChangeListener);

        // The title is carried by the editor text rather than the combo value, so a free-typed
        // title reaches the model even when it matches no enrollment type.
        getTitleFieldComboBox().getEditor().textProperty()
                .bindBidirectional(SyncProperties.sync(healthApproachModel.titleProperty()));

        getStartDate().valueProperty()
                .bindBidirectional(SyncProperties.sync(healthApproachModel.actionDateProperty()));
        // Each calendar's date format is tied to the model's mask property through
        // DateMaskStringConverter, so the mask is stored and restored together with the date.
        getStartDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(healthApproachModel.actionDateMaskProperty()), DateMaskStringConverter.getInstance());
        getEndDate().valueProperty()
                .bindBidirectional(SyncProperties.sync(healthApproachModel.endDateProperty()));
        getEndDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(healthApproachModel.endDateMaskProperty()), DateMaskStringConverter.getInstance());
        getExportDate().valueProperty()
                .bindBidirectional(SyncProperties.sync(healthApproachModel.exportDateProperty()));
        getExportDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(healthApproachModel.exportDateMaskProperty()), DateMaskStringConverter.getInstance());
        getStatusComboBox().valueProperty()
                .bindBidirectional(SyncProperties.sync(healthApproachModel.statusProperty()));
        getConfidentialityComboBox().valueProperty()
                .bindBidirectional(SyncProperties.sync(healthApproachModel.confidentialityProperty()));
        getDescription().textProperty()
                .bindBidirectional(SyncProperties.sync(healthApproachModel.descriptionProperty()));

        bindEpisodeProperties(healthApproachModel);

        // Shows the stored eVax flag on the radio buttons. 0 selects the practice option, 1 the
        // patient home option, and 5 or any other value the no action option. Each selection fires
        // the group listener from getEVaxPane, which writes the flag of the shown toggle back to
        // the model.
        Integer eVaxFlagSent = healthApproachModel.getEVaxFlagSent();

        if (eVaxFlagSent != null)
        {

            switch (eVaxFlagSent)
            {
                case 0:
                    getToPracticeToggle().setSelected(true);
                    break;
                case 1:
                    getToPatientHomeToggle().setSelected(true);
                    break;
                case 5:
                    getNoActionToggle().setSelected(true);
                    break;
                default:
                    getNoActionToggle().setSelected(true);
            }
        } else
        {

            // With no stored flag the group is cleared, and the group listener then sets the
            // model's flag to null, which it already is.
            this.eVaxToggleGroup.selectToggle(null);
        }

        // Change listeners are attached only now, after all model values have been copied into the
        // controls.
        getTitleFieldComboBox().getSelectionModel().selectedItemProperty().addListener(onTitleChangeListener);
        getStartDate().getTextField().textProperty()
                .addListener(healthApproachFormChangeListener);
        getEndDate().getTextField().textProperty()
                .addListener(healthApproachFormChangeListener);
        getExportDate().getTextField().textProperty()
                .addListener(healthApproachFormChangeListener);
        getConfidentialityComboBox().valueProperty()
                .addListener(healthApproachFormChangeListener);
        getDescription().textProperty().addListener(healthApproachFormChangeListener);
        getTitleFieldComboBox().valueProperty().addListener(isTitleDirtyListener);
        getStatusComboBox().valueProperty()
                .addListener(healthApproachFormChangeListener);
    }

    /**
     * Creates the promotor search box on first use. Its action runs doPromotorSearch later on the
     * FX thread through Platform.runLater, and Escape clears the field.
     */
    public Dropup<FXPerson> getPromotorDropup()
    {
        if (promotorDropup == null)
        {
            Dropup<FXPerson> dropup = new Dropup<>(root);
            dropup.setOrientation(DropupOrientation.BOTTOM);
            dropup.setLimit(10);
            dropup.setPrefWidth(FXConstants.PIXELS_400);
            dropup.setPrefHeight(FXConstants.PIXELS_25);
            dropup.setClearOnEscape(true);
            dropup.setSearchOnKeyRelease(true);
            dropup.setSearchOnSpace(true);
            dropup.setOnAction(actionEvent -> Platform
                    .runLater(() -> doPromotorSearch()));
            // Only toString is used: a person is displayed with the shared person text, and the
            // dropup never parses typed text back into a person.
            dropup.setStringConverter(new StringConverter<FXPerson>()
            {
                @Override
                public FXPerson fromString(final String string)
                {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String toString(final FXPerson person)
                {
                    return FXHealthApproachUtility.getPersonText(person);
                }
            });

            // On a non-null selection the model is marked dirty, the field shows the person's text
            // and the result list is emptied. The enrollment holder is then set to the selection,
            // even when that selection is null.
            dropup.setOnSelectedAction((selected) ->
            {
                FXPerson person = selected;
                if (person != null)
                {
                    setDirty();
                    getPromotorDropup().setText(FXHealthApproachUtility.getPersonText(person));
                    ObservableList<FXPerson> emptyDataSet = FXCollections.observableArrayList();
                    getPromotorDropup().setData(emptyDataSet, new boolean[0]);
                }

                final FXEnrollment enrollment = getEnrollmentModel();
                if (enrollment != null)
                {
                    enrollment.setHolder(person);
                }
                return null;
            });
            promotorDropup = dropup;
        }
        return promotorDropup;
    }

    /**
     * Defers focusing until the current FX event has finished. When the title combo is disabled
     * the promotor box gets focus; otherwise the shared AutoFocusChangeListener handles the
     * request.
     */
    public void focusOnNode()
    {
        Platform.runLater(() ->
        {
            if (getTitleFieldComboBox().isDisabled())
            {
                getPromotorDropup().requestFocus();
            } else
            {
                getAutoFocusChangeListener().requestFocus();
            }
        });
    }

    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code)
    {
        getCodeComponent().setSelectedICPC2Code(selectedICPC2Code);
    }

    /**
     * Notifies each listener without passing on the selected coded item.
     */
    @Override
    public void onSelectThesaurus(final FXCodedItem codedItem)
    {
        this.listeners.forEach(HealthApproachDetailsPaneListener::onSelectThesaurus);
    }

    public FXEnrollment getEnrollmentModel()
    {
        return this.enrollmentModel;
    }

    public void setSelectedClinicalLabel(final ClinicalLabel clinicalLabel)
    {
        this.getCodeComponent().setSelectedClinicalLabel(clinicalLabel, context.getUserLanguage());
    }

    public void setClinicalLabelSearchResponse(
            final ClinicalLabelSearchResponse searchResponse)
    {
        this.getCodeComponent().setClinicalLabelSearchResponse(searchResponse);
    }

    /**
     * Switches the pane to another enrollment. The old enrollment is unbound first so its holder
     * and status stop following the controls. Then the promotor field is loaded and bound, or
     * cleared when the new enrollment is null.
     */
    public void setEnrollment(final FXEnrollment enrollment)
    {
        if (enrollmentModel != null)
        {
            unbindEnrollmentProperties(enrollmentModel);
        }
        this.enrollmentModel = enrollment;
        if (enrollment != null)
        {
            getPromotorDropup().setValue(enrollment.getHolder());
            getPromotorDropup().setText(FXHealthApproachUtility.getPersonText(enrollment.getHolder()));
            bindEnrollmentProperties(enrollment);
        } else
        {
            getPromotorDropup().setValue(null);
            getPromotorDropup().setText("");
        }

        // The eVax pane shows only when all of these hold: the enrollment is a colorectal cancer
        // screening, the vault configuration enables eVax, the pane is in create mode, and the
        // patient is 50 to 75 years old inclusive. For example, ages 50 and 75 show it, while 49
        // and 76 hide it. onTitleChangeListener applies the same rule when the title changes.
        if (((enrollment != null))
                && "colorectalcancerscreening".equals(enrollment.getTypeCode())
                && getContext().getVaultConfiguration().getUseEVaxPCC() &&
                isCreateHealthApproach
                && (getPatientAge(enrollment) >= 50)
                && (getPatientAge(enrollment) <= 75))
        {
            this.getEVaxPane().setVisible(true);

        } else
        {
            this.getEVaxPane().setVisible(false);
        }
    }

    /**
     * Undoes bindEpisodeProperties. It detaches both episode listeners, releases the code
     * component from the old episode's title and library documents, and unbinds the link combo, so
     * later changes to this model no longer reach these controls.
     */
    private void unbindEpisodeProperties(final FXHealthApproach healthApproachModel)
    {
        healthApproachModel.episodeProperty().removeListener(episodeChangeListener);
        healthApproachModel.episodeProperty().removeListener(episodeChangeBindingsListener);
        FXEpisode oldCareElement = healthApproachModel.getEpisode();
        if (oldCareElement != null)
        {
            getCodeComponent().textProperty().unbindBidirectional(oldCareElement.titleProperty());
            getCodeComponent().associatedLibraryDocumentsForICPC2CodeProperty().unbind();
            getCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(null);
            getCodeComponent().setCodedItem(null);
        }
        getLinkCareElementComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync(healthApproachModel.episodeProperty()));
    }

    /**
     * Always false while no model is set.
     */
    public boolean isDirty()
    {
        final FXHealthApproach model = getModel();
        return model != null && model.getDirty();
    }

    public void setDirty()
    {
        final FXHealthApproach model = getModel();
        if (model != null)
        {
            model.setDirty(true);
        }
    }

    public FXHealthApproach getModel()
    {
        return healthApproachModel;
    }

    /**
     * Replaces the edited health approach. The old model is unbound and its validation state
     * cleared while it is still known, because unbindProperties needs its properties. The new
     * model is then bound, and its form fields are registered with the validator.
     */
    public void setModel(final FXHealthApproach healthApproach)
    {
        final FXHealthApproach oldHealthApproach = healthApproachModel;
        if (oldHealthApproach != null)
        {
            unbindProperties(oldHealthApproach);
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }

        healthApproachModel = healthApproach;

        if (healthApproach != null)
        {
            bindProperties(healthApproach);
            formValidator.setModel(healthApproach);

            // Field names follow the bound model properties; for example, actionDate is edited by
            // the start date calendar and episode by the link combo.
            formValidator.registerFormField("title",
                    formFieldContainerHelper.get(getTitleFieldComboBox()));
            formValidator.registerFormField("actionDate",
                    formFieldContainerHelper.get(getStartDate()));
            formValidator.registerFormField("endDate",
                    formFieldContainerHelper.get(getEndDate()));
            formValidator.registerFormField("exportDate",
                    formFieldContainerHelper.get(getExportDate()));
            formValidator.registerFormField("status",
                    formFieldContainerHelper.get(getStatusComboBox()));
            formValidator.registerFormField("episode",
                    formFieldContainerHelper.get(getLinkCareElementComboBox()));
            formValidator.registerFormField("confidentiality",
                    formFieldContainerHelper.get(getConfidentialityComboBox()));
            formValidator.registerFormField("description",
                    formFieldContainerHelper.get(getDescription()));

            // Only the no-episode case hides the monitoring row here. When an episode exists, the
            // row keeps whatever visibility was last set through
            // showOrHideMedicationMonitoringBox.
            if (healthApproach.getEpisode() == null)
            {
                showOrHideMedicationMonitoringBox(false);
            }
        }
    }

    public void addListener(final HealthApproachDetailsPaneListener listener)
    {
        listeners.add(listener);
    }
    public void removeListener(final HealthApproachDetailsPaneListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * True while the stack pane shows the new-episode editor instead of the link combo, which
     * episodeChangeBindingsListener arranges for a transient episode.
     */
    public boolean isNewEpisodeVisible()
    {
        return this.getEpisodeStackPane().getChildren()
                .contains(this.getCreateEpisodeHBox());
    }

    /**
     * Changing this value fires the buildLayout listener that inserts or removes the export date
     * row.
     */
    public void setExportDateRowVisible(boolean exportDateRowVisible)
    {
        this.exportDateRowVisible.set(exportDateRowVisible);
    }

    public BooleanProperty exportDateRowVisibleProperty()
    {
        return exportDateRowVisible;
    }

    /**
     * Requires non-empty code component text. Empty text shows the not-null error on the code
     * field and returns false; any other text hides the error and returns true.
     */
    public boolean validateNewEpisode()
    {
        boolean isEmpty = getCodeComponent().getText().isEmpty();
        showOrHideError(isEmpty, getCodeFormFieldContainer(), "validation.error.notnull");
        return !isEmpty;
    }

    /**
     * Checks the typed promotor against the enrollment holder, hiding both error labels first. An
     * empty field clears the holder and passes. Text that differs, ignoring case, from the
     * holder's display text shows the unknown-value label and fails. Without an enrollment the
     * check always passes. Example: typed text "doe j" against holder text "Doe J" passes.
     */
    public boolean isValidPromotor()
    {
        this.getErrorLabel().setVisible(false);
        this.getUnknownValueErrorLabel().setVisible(false);
        boolean isValid = true;
        String personText = getPromotorDropup().getText().trim();
        FXEnrollment enrollment = getEnrollmentModel();
        if (personText.isEmpty() && enrollment != null)
        {
            enrollment.setHolder(null);
        } else if ((enrollment != null)
                && (!personText.equalsIgnoreCase(FXHealthApproachUtility.getPersonText(enrollment.getHolder()))))
        {
            getUnknownValueErrorLabel().setVisible(true);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Receives promotor search results. The list is sorted with PROMOTOR_COMPARATOR and shown only
     * while the dropup is still visible; otherwise only the no-results flag is updated. An empty
     * list always sets the no-results state.
     */
    public void setPersonsHealthPages(final List<FXPerson> healthPagesSearchResults)
    {
        Dropup<FXPerson> dropup = getPromotorDropup();
        dropup.setNoResultsAvailable(healthPagesSearchResults.isEmpty());
        if (dropup.isVisible())
        {
            ObservableList<FXPerson> data = FXCollections
                    .observableArrayList(healthPagesSearchResults);
            data.sort(FXHealthApproachUtility.PROMOTOR_COMPARATOR);
            dropup.setNoResultsAvailable(CollectionUtils.isEmpty(healthPagesSearchResults));
            dropup.setData(data, new boolean[0]);
        }
    }

    /**
     * Shows the not-null label when the promotor field is empty, and the unknown-value label when
     * it holds text. Both labels sit in the same StackPane cell and the other one is hidden first,
     * so at most one is shown.
     */
    public void setPromotorNotSetError()
    {
        clearPromotorNotSetError();
        if (getPromotorDropup().getText().isEmpty())
        {
            this.getErrorLabel().setVisible(true);
        } else
        {
            this.getUnknownValueErrorLabel().setVisible(true);
        }
    }

    public void clearPromotorNotSetError()
    {
        this.getErrorLabel().setVisible(false);
        this.getUnknownValueErrorLabel().setVisible(false);
    }


    protected ObjectProperty<Language> recordLanguageProperty()
    {
        return recordLanguageProperty;
    }

    /**
     * Builds the editable enrollment type combo on first use. Outdated types get a style class and
     * are disabled in the list, and the cell text follows the record language.
     */
    protected AutoFillComboBox<EnrollmentType> getTitleFieldComboBox()
    {
        if (titleFieldDropup == null)
        {
            final AutoFillComboBox<EnrollmentType> titleFieldComboBox = new AutoFillComboBox<>();
            titleFieldComboBox.promptTextProperty()
                    .bind(I18NControlDecorator.createStringBinding("careapproach.careelementstitle.new", recordLanguageProperty()));
            titleFieldComboBox.setPrefWidth(FXConstants.PIXELS_300);

            titleFieldComboBox.getEditor().setId("CARE_APPROACH_DROPDOWN");

            // Cells are reused, so the text is unbound before clearing or refilling, because it
            // may still be bound to the previous item's title.
            titleFieldComboBox.setCellFactory((value) ->
            {
                return new ListCellBase<EnrollmentType>()
                {
                    @Override
                    protected void updateEmpty()
                    {
                        textProperty().unbind();
                        super.updateEmpty();
                        getStyleClass().remove("outdatedenrollementtype");
                    }

                    @Override
                    protected void updateNonEmpty(final EnrollmentType enrollmentType)
                    {
                        if (enrollmentType.isOutdated()) {
                            if (!getStyleClass().contains("outdatedenrollementtype")) {
                                getStyleClass().add("outdatedenrollementtype");
                                setDisable(true);
                            }
                        } else {
                            getStyleClass().remove("outdatedenrollementtype");
                            setDisable(false);
                        }
                        textProperty().unbind();
                        // Falls back to the user's language while no record language is set.
                        Function<Language, String> textFunction = language ->
                        {
                            if (language == null)
                            {
                                return enrollmentType.getTitle(context.getUserLanguage());
                            }
                            return enrollmentType.getTitle(language);
                        };
                        I18NControlDecorator
                                .I18N(this, textFunction, recordLanguageProperty());
                    }

                };
            });
            // toString shows the title in the record language, or an empty string for null.
            // fromString matches the typed text case-insensitively against the titles of
            // non-outdated types in the unfiltered list. If nothing matches, it builds a new
            // EnrollmentType whose titles and descriptions in all three languages equal the typed
            // text. Example: typing "diabetes" returns an existing type titled "Diabetes".
            titleFieldComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<EnrollmentType>()
            {
                @Override
                public String toString(final EnrollmentType enrollment)
                {
                    if (enrollment == null)
                    {
                        return "";
                    }
                    return enrollment.getTitle(getRecordLanguage());
                }

                @Override
                public EnrollmentType fromString(final String input)
                {
                    return getTitleFieldComboBox().getUnfilteredList().stream()
                            .filter(e -> !e.isOutdated() && StringUtils.equalsIgnoreCase(e.getTitle(getRecordLanguage()), input))
                            .findAny()
                            .orElseGet(() ->
                            {
                                EnrollmentType custom = new EnrollmentType();
                                custom.setDescriptionEN(input);
                                custom.setDescriptionFR(input);
                                custom.setDescriptionNL(input);
                                custom.setTitleEN(input);
                                custom.setTitleFR(input);
                                custom.setTitleNL(input);
                                return custom;
                            });
                }
            }));

            titleFieldDropup = titleFieldComboBox;
        }
        return titleFieldDropup;
    }

    /**
     * Builds the combo of episodes that can be linked. Episodes are shown by title and parsed back
     * only by exact, case-sensitive title match among the current items, with the first match
     * winning. Empty or unknown text therefore yields null.
     */
    protected AutoFillComboBox<FXEpisode> getLinkCareElementComboBox()
    {
        if (linkCareElementDropup == null)
        {
            final AutoFillComboBox<FXEpisode> linkCareElementComboBox = new AutoFillComboBox<>();
            linkCareElementComboBox.promptTextProperty()
                    .bind(I18NControlDecorator.createStringBinding("careapproach.new.link.emptyfill", recordLanguageProperty()));
            linkCareElementComboBox.setPrefWidth(FXConstants.PIXELS_300);
            linkCareElementComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXEpisode>()
            {
                @Override
                public String toString(final FXEpisode careElement)
                {
                    if (careElement == null)
                    {
                        return null;
                    } else
                    {
                        return careElement.getTitle();
                    }
                }

                @Override
                public FXEpisode fromString(final String title)
                {
                    FXEpisode returnValue = null;
                    if (title != null && title.length() > 0)
                    {
                        for (FXEpisode careElement : linkCareElementComboBox.getItems())
                        {
                            if (careElement.getTitle().equals(title))
                            {
                                returnValue = careElement;
                                break;
                            }
                        }
                    }
                    return returnValue;
                }
            }));
            // Each cell gets a fresh circle styled by the episode's status and shown beside its
            // title.
            linkCareElementComboBox.setCellFactory((listView) -> new ListCellBase<FXEpisode>()
            {
                @Override
                protected void updateNonEmpty(FXEpisode careElement)
                {
                    // status icon shown next to the episode title
                    Circle linkStatusIcon = new Circle(FXConstants.PIXELS_6);
                    StatusType statusType = careElement.getStatus();
                    FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, statusType);
                    setText(careElement.getTitle());
                    setGraphic(linkStatusIcon);
                }
            });

            linkCareElementComboBox.focusedProperty().addListener(getAutoFocusChangeListener());

            this.linkCareElementDropup = linkCareElementComboBox;
        }
        return linkCareElementDropup;
    }

    /**
     * Creates, once, the code component used to describe a new episode. Its selection callback,
     * result messages and label formatting all depend on the record language.
     */
    protected FXCodeComponent getCodeComponent()
    {
        if (this.codeComponent == null)
        {
            final FXCodeComponent codeComponent = new FXCodeComponent(context, this.root, false);
            // Recomputed whenever the record language changes. While the language is null, no
            // callback is installed. Otherwise, selecting a clinical label clears the component
            // and loads that label in the language captured at computation time.
            codeComponent.getDropup().onSelectedActionProperty()
                    .bind(new ObjectBinding<Callback<ClinicalLabel, Void>>()
            {
                {
                    bind(recordLanguageProperty());
                }

                @Override
                protected Callback<ClinicalLabel, Void> computeValue()
                {
                    Language language = recordLanguageProperty().getValue();
                    if (language == null)
                    {
                        return null;
                    }
                    return ((selected) ->
                    {
                        codeComponent.clear();
                        codeComponent.setSelectedClinicalLabel(
                                selected, language);
                        return null;
                    });
                }
            });
            codeComponent.getDropup().moreResultsAvailableTextProperty().bind(I18NControlDecorator
                    .createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
            codeComponent.getDropup().noResultsAvailableTextProperty().bind(
                    I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty()));
            codeComponent.getDropup().setStringConverter(new StringConverter<ClinicalLabel>()
            {
                @Override
                public ClinicalLabel fromString(final String arg0)
                {
                    throw new UnsupportedOperationException();
                }

                // Formats a clinical label for the record language and the patient's gender from
                // the coded item. Before a coded item is set, Gender.UNKNOWN is used.
                @Override
                public String toString(final ClinicalLabel clinicalLabel)
                {
                    FXCodedItem codedItem = codeComponent.getCodedItem();
                    return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, getRecordLanguage(),
                            codedItem == null
                            ? Gender.UNKNOWN
                            : codedItem.getPatient().getPerson().getGender());
                }
            });
            // Registers this pane for code component events, so selections and searches come back
            // through onICPC2CodeSelection, clinicalLabelQuickSearch and the other listener
            // methods here.
            codeComponent.addListener(this);
            codeComponent.textProperty().addListener(codeComponentDirtyChangeListener);
            codeComponent.addAutoFocusChangeListener(getAutoFocusChangeListener());
            this.codeComponent = codeComponent;
        }
        return this.codeComponent;
    }

    @Override
    public void onMoreResultsClicked(final FXAbstractCodeComponent<?> sender, final String query)
    {
    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem)
    {
        this.listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, getRecordLanguage()));
    }

    /**
     * Shows or clears a validation error on a form field container, with the message translated
     * into the record language. The hide path clears both the flag and the message, so msgKey may
     * be null in that case.
     */
    protected void showOrHideError(final boolean showError,
            final FormFieldContainer formFieldContainer, final String msgKey)
    {
        if (showError)
        {
            formFieldContainer.setErrorMessage(I18NUtility.getMessageForLanguage(msgKey,
                    getRecordLanguage()));
            // reset the flag first so setting it again always registers as a change
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorExists(1);
        } else
        {
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorMessage(null);
        }
    }

    /**
     * Reads the focus listener field directly, so that listener must already exist. buildLayout
     * creates it through getAutoFocusChangeListener before the description row is built.
     */
    protected DynamicTextArea getDescription()
    {
        if (this.description == null)
        {
            DynamicTextArea description = new DynamicTextArea();
            description.setPrefWidth(FXTools.scaleEmsToScreen(42));
            description.setMinHeight(FXTools.scaleEmsToScreen(5));
            description.focusedProperty().addListener(autoFocusChangeListener);
            this.description = description;
        }
        return this.description;
    }

    protected List<ConfidentialityType> getConfidentialities()
    {
        return confidentialities;
    }

    /**
     * Keeps the given list itself and refills the combo with the dirty listener detached, so the
     * refill does not mark the model dirty.
     */
    public void setConfidentialities(
            final List<ConfidentialityType> confidentialities)
    {
        this.confidentialities = confidentialities;

        this.getConfidentialityComboBox().valueProperty()
                .removeListener(healthApproachFormChangeListener);

        this.getConfidentialityComboBox().getItems().setAll(confidentialities);
        getConfidentialityComboBox().valueProperty()
                .addListener(healthApproachFormChangeListener);
    }

    private Context getContext()
    {
        return context;
    }

    /**
     * Stacks one two-column row per field in a VBox inside a scroll pane. Row order matters: the
     * export date row is inserted at index 4, right after the title, promotor, start date and end
     * date rows, so those first four rows must stay in place.
     */
    private Node buildLayout()
    {
        VBox layout = new VBox();
        layout.setSpacing(FXConstants.PIXELS_20);
        layout.setPadding(new Insets(FXConstants.PIXELS_3, 0, 0, 0));
        List<Node> children = layout.getChildren();

        HBox infoLabelBox = new HBox(formFieldContainerHelper.get(getTitleFieldComboBox()));
        infoLabelBox.setSpacing(FXConstants.PIXELS_3);
        children.add(buildGridPane(getTitleLabel(), infoLabelBox));

        HBox promotorBox = new HBox(getPromotorDropup(), new StackPane(
                getErrorLabel(), getUnknownValueErrorLabel()));
        promotorBox.setSpacing(FXConstants.PIXELS_5);
        getPromotorDropup().getTextbox().focusedProperty()
                .addListener(getAutoFocusChangeListener());
        children.add(buildGridPane(getPromotorLabel(), promotorBox));

        children.add(buildGridPane(getStartDateLabel(), formFieldContainerHelper.get(getStartDate())));
        children.add(buildGridPane(getEndDateLabel(), formFieldContainerHelper.get(getEndDate())));
        Node exportDateRow = buildGridPane(getExportDateLabel(), formFieldContainerHelper.get(getExportDate()));
        // Adds the export date row when the flag turns true and the row is absent, and removes it
        // in every other case.
        exportDateRowVisibleProperty().addListener((ChangeListener<Boolean>) (observable,
                oldVal, newVal) ->
        {
            if (newVal && !children.contains(exportDateRow))
            {
                children.add(4, exportDateRow);
            } else
            {
                children.remove(exportDateRow);
            }
        });

        // The eVax pane's managed flag follows its visibility, so the row takes no space while
        // hidden.
        children.add(getEVaxPane());

        ComboBox<StatusType> statusComboBox = getStatusComboBox();
        statusComboBox.focusedProperty().addListener(getAutoFocusChangeListener());
        children.add(buildGridPane(getStatusLabel(), formFieldContainerHelper.get(statusComboBox)));

        getLinkEpisodeButton().focusedProperty()
                .addListener(getAutoFocusChangeListener());
        getCreateEpisodeButton().focusedProperty()
                .addListener(getAutoFocusChangeListener());
        // The code field reports validation errors in a tooltip, like the other fields.
        getCodeFormFieldContainer().setMessageTarget(ValidationMessageTarget.TOOLTIP);
        getConfidentialityComboBox().focusedProperty()
                .addListener(getAutoFocusChangeListener());
        children.add(buildGridPane(getConfidentialityLabel(), formFieldContainerHelper.get(getConfidentialityComboBox())));
        children.add(buildGridPane(getLinkCareElementLabel(), getEpisodeStackPane()));

        // monitoringGridPane must be assigned before showOrHideMedicationMonitoringBox is called,
        // because that method dereferences it.
        monitoringGridPane = buildGridPane(new Label(), getMedicationMonitoringEpisodePane());
        showOrHideMedicationMonitoringBox(false);
        children.add(monitoringGridPane);

        children.add(buildGridPane(getDescriptionLabel(), formFieldContainerHelper.get(getDescription())));
        ScrollPane scrollBody = new ScrollPane();
        scrollBody.setFitToWidth(true);
        scrollBody.getStyleClass().add("scrollpane-box");
        scrollBody.setContent(layout);
        StackPane sp = new StackPane(scrollBody);
        sp.setPadding(new Insets(FXConstants.PIXELS_15, 0, FXConstants.PIXELS_15, 0));
        return sp;
    }

    private Label getTitleLabel()
    {
        if (titleLabel == null)
        {
            titleLabel = I18NControlDecorator.I18N(new Label(),
                    "careapproach.new.title", recordLanguageProperty());
        }
        return titleLabel;
    }

    private Label getPromotorLabel()
    {
        if (promotorLabel == null)
        {
            promotorLabel = I18NControlDecorator.I18N(new Label(),
                    "careapproach.new.promotor", recordLanguageProperty());
        }
        return promotorLabel;
    }

    private Label getStartDateLabel()
    {
        if (startDateLabel == null)
        {
            Function<Language, String> textFunction = (language) -> I18NUtility
                    .getMessageForLanguage("careapproach.overview.startdate",
                            language)
                    + "*";
            startDateLabel = I18NControlDecorator
                    .I18N(new Label(), textFunction, recordLanguageProperty());
        }
        return startDateLabel;
    }

    private Label getEndDateLabel()
    {
        if (endDateLabel == null)
        {
            endDateLabel = I18NControlDecorator
                    .I18N(new Label(), "careapproach.overview.enddate",
                            recordLanguageProperty());
        }
        return endDateLabel;
    }

    private Label getExportDateLabel()
    {
        if (exportDateLabel == null)
        {
            exportDateLabel = I18NControlDecorator
                    .I18N(new Label(), "careapproach.overview.Exportdate",
                            recordLanguageProperty());
        }
        return exportDateLabel;
    }

    private Label getStatusLabel()
    {
        if (statusLabel == null)
        {
            statusLabel = I18NControlDecorator.I18N(new Label(), "careapproach.new.status", recordLanguageProperty());
        }
        return statusLabel;
    }

    private Label getConfidentialityLabel()
    {
        if (confidentialityLabel == null)
        {
            confidentialityLabel = I18NControlDecorator.I18N(new Label(),
                    "careapproach.new.confidentiality", recordLanguageProperty());
        }
        return confidentialityLabel;
    }

    private Label getLinkCareElementLabel()
    {
        if (linkCareElementLabel == null)
        {
            linkCareElementLabel = I18NControlDecorator.I18N(new Label(),
                    "careapproach.new.link", recordLanguageProperty());
        }
        return linkCareElementLabel;
    }

    private Label getDescriptionLabel()
    {
        if (descriptionLabel == null)
        {
            descriptionLabel = I18NControlDecorator.I18N(new Label(),
                    "careapproach.new.description", recordLanguageProperty());
        }
        return descriptionLabel;
    }

    /**
     * Builds a one-row grid with a right-aligned label column at 25% width and a content column at
     * 75%, so labels line up across all rows of the form.
     */
    private GridPane buildGridPane(final Node col1Node, final Node col2Node)
    {
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHalignment(HPos.RIGHT);
        columnConstraints1.setPercentWidth(25);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(75);
        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setValignment(VPos.CENTER);
        GridPane layout = new GridPane();
        layout.setHgap(FXConstants.PIXELS_10);
        layout.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        layout.getRowConstraints().add(rowConstraints);
        layout.addRow(0, col1Node, col2Node);
        return layout;
    }

    /**
     * The promotor value follows the enrollment holder one way. The status combo is bound to the
     * enrollment's status in addition to its binding to the health approach status from
     * bindProperties. Listeners are removed while binding so loading the values does not mark the
     * model dirty.
     */
    private void bindEnrollmentProperties(final FXEnrollment enrollmentModel)
    {
        getStatusComboBox().valueProperty()
                .removeListener(healthApproachFormChangeListener);
        getPromotorDropup().getTextbox().textProperty()
                .removeListener(healthApproachFormChangeListener);

        getPromotorDropup().valueProperty()
        .bind(SyncProperties.sync(enrollmentModel.holderProperty()));

        getStatusComboBox().valueProperty()
                .bindBidirectional(SyncProperties.sync(enrollmentModel.statusProperty()));
        getStatusComboBox().valueProperty().addListener(healthApproachFormChangeListener);
        getPromotorDropup().getTextbox().textProperty()
                .addListener(healthApproachFormChangeListener);
    }

    /**
     * Reverses bindEnrollmentProperties with the dirty listeners detached, so status and promotor
     * edits no longer reach the outgoing enrollment.
     */
    private void unbindEnrollmentProperties(final FXEnrollment enrollmentModel)
    {
        getStatusComboBox().valueProperty()
                .removeListener(healthApproachFormChangeListener);
        getPromotorDropup().getTextbox().textProperty()
                .removeListener(healthApproachFormChangeListener);

        getPromotorDropup().valueProperty()
        .unbind();

        getStatusComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync(enrollmentModel.statusProperty()));
    }

    /**
     * Reverses bindProperties for the outgoing model. Listeners come off first so resetting the
     * controls does not dirty the old model. The title selection is then cleared and any code
     * field error hidden, so the next model starts without them.
     */
    private void unbindProperties(final FXHealthApproach healthApproachModel)
    {
        getStartDate().getTextField().textProperty()
                .removeListener(healthApproachFormChangeListener);
        getEndDate().getTextField().textProperty()
                .removeListener(healthApproachFormChangeListener);
        getExportDate().getTextField().textProperty()
                .removeListener(healthApproachFormChangeListener);
        getConfidentialityComboBox().valueProperty()
                .removeListener(healthApproachFormChangeListener);
        getDescription().textProperty().removeListener(healthApproachFormChangeListener);

        getTitleFieldComboBox().getSelectionModel().selectedItemProperty().removeListener(onTitleChangeListener);

        unbindEpisodeProperties(healthApproachModel);

        getTitleFieldComboBox().getEditor().textProperty()
                .unbindBidirectional(SyncProperties.sync(healthApproachModel.titleProperty()));

        getTitleFieldComboBox().clearSelection();

        getStartDate().valueProperty()
                .unbindBidirectional(SyncProperties.sync(healthApproachModel.actionDateProperty()));
        getStartDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(healthApproachModel.actionDateMaskProperty()));
        getEndDate().valueProperty()
                .unbindBidirectional(SyncProperties.sync(healthApproachModel.endDateProperty()));
        getEndDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(healthApproachModel.endDateMaskProperty()));
        getExportDate().valueProperty()
                .unbindBidirectional(SyncProperties.sync(healthApproachModel.exportDateProperty()));
        getExportDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(healthApproachModel.exportDateMaskProperty()));
        getStatusComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync(healthApproachModel.statusProperty()));
        getConfidentialityComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync(healthApproachModel.confidentialityProperty()));
        getDescription().textProperty()
                .unbindBidirectional(SyncProperties.sync(healthApproachModel.descriptionProperty()));

        showOrHideError(false, getCodeFormFieldContainer(), null);
    }

    /**
     * Runs the bindings listener once with a null old value, because listeners fire only on later
     * changes and the current episode must be displayed right away.
     */
    private void bindEpisodeProperties(final FXHealthApproach healthApproachModel)
    {
        healthApproachModel.episodeProperty().addListener(episodeChangeListener);
        healthApproachModel.episodeProperty().addListener(episodeChangeBindingsListener);
        episodeChangeBindingsListener.changed(healthApproachModel.episodeProperty(), null,
                healthApproachModel.getEpisode());
    }

    /**
     * Hide all popups of the calendar fields
     */
    public void hideCalendarPopups() {
        getStartDate().hidePopup();
        getEndDate().hidePopup();
        getExportDate().hidePopup();
    }

    /**
     * Creates a calendar field whose text follows the record language and whose text field reports
     * focus to the shared focus listener.
     */
    private FXCalendar buildDateField()
    {
        FXCalendar date = I18NControlDecorator.I18N(
                FXApplicationUtility.buildCalenderField(100), context,
                recordLanguageProperty());
        date.getTextField().setMinHeight(FXConstants.PIXELS_23);
        date.getTextField().focusedProperty()
                .addListener(getAutoFocusChangeListener());
        return date;
    }

    private FXCalendar getStartDate()
    {
        if (startDate == null)
        {
            startDate = buildDateField();
        }
        return startDate;
    }

    private FXCalendar getEndDate()
    {
        if (endDate == null)
        {
            endDate = buildDateField();
        }
        return endDate;
    }

    private FXCalendar getExportDate()
    {
        if (exportDate == null)
        {
            exportDate = buildDateField();
        }
        return exportDate;
    }

    /**
     * Items are shown translated into the record language, while fromString expects the constant
     * name rather than the translated text.
     */
    private ComboBox<ConfidentialityType> getConfidentialityComboBox()
    {
        if (this.confidentialityComboBox == null)
        {
            ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
            confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setPrefHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
            confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
            confidentialityComboBox.setConverter(new NullSafeStringConverter<>(
                    new StringConverter<ConfidentialityType>()
            {
                @Override
                public String toString(final ConfidentialityType type)
                {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public ConfidentialityType fromString(final String paramString)
                {
                    return paramString != null ? ConfidentialityType.valueOf(paramString) : null;
                }
            }));

            this.confidentialityComboBox = confidentialityComboBox;
        }
        return this.confidentialityComboBox;
    }

    /**
     * Follows the same rules as the confidentiality combo: translated display in the record
     * language, and parsing by constant name.
     */
    private ComboBox<StatusType> getStatusComboBox()
    {
        if (this.statusComboBox == null)
        {
            ComboBox<StatusType> statusComboBox = new ComboBox<>();
            statusComboBox.setMinHeight(FXConstants.PIXELS_22);
            statusComboBox.setPrefHeight(FXConstants.PIXELS_22);
            statusComboBox.setMaxHeight(FXConstants.PIXELS_22);
            statusComboBox.setPrefWidth(FXConstants.PIXELS_200);
            statusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>()
            {
                @Override
                public String toString(final StatusType type)
                {
                    return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
                }

                @Override
                public StatusType fromString(final String paramString)
                {
                    return paramString != null ? StatusType.valueOf(paramString) : null;
                }
            }));
            this.statusComboBox = statusComboBox;
        }
        return this.statusComboBox;
    }

    /**
     * Sends the trimmed search text to the listeners, and clears the dropup when the field is
     * empty. Example: " abc " is sent as "abc", while text of only spaces is still sent, as an
     * empty string.
     */
    private void doPromotorSearch()
    {
        String key = getPromotorDropup().getText();
        if (key != null && !key.isEmpty())
        {
            this.listeners.forEach(l -> l.onPromotorSearch(key.trim()));
        } else
        {
            this.getPromotorDropup().clear();
        }
    }

    /**
     * Shown when the promotor is required but empty; it starts hidden.
     */
    private Label getErrorLabel()
    {
        if (errorLabel == null)
        {
            errorLabel = buildErrorLabel();
        }
        return errorLabel;
    }

    private Label getUnknownValueErrorLabel()
    {
        if (unknownValueErrorLabel == null)
        {
            unknownValueErrorLabel = buildUnknownValueErrorLabel();
        }
        return unknownValueErrorLabel;
    }

    /**
     * Holds the link combo and the create-episode button; shown in the episode stack pane while
     * the episode is not transient.
     */
    private HBox getLinkToEpisodeHBox()
    {
        if (linkToEpisodeHBox == null)
        {
            linkToEpisodeHBox = new HBox(
                    formFieldContainerHelper.get(getLinkCareElementComboBox()),
                    getCreateEpisodeButton());
            linkToEpisodeHBox.setSpacing(FXConstants.PIXELS_10);
        }
        return linkToEpisodeHBox;
    }

    /**
     * Holds the code component and the link-episode button; shown instead while a transient
     * episode is being described.
     */
    private HBox getCreateEpisodeHBox()
    {
        if (createEpisodeHBox == null)
        {
            createEpisodeHBox = new HBox(getCodeFormFieldContainer(),
                    getLinkEpisodeButton());
            createEpisodeHBox.setSpacing(FXConstants.PIXELS_10);
        }
        return createEpisodeHBox;
    }

    /**
     * Starts with the link view; episodeChangeBindingsListener swaps its single child between the
     * two boxes.
     */
    private StackPane getEpisodeStackPane()
    {
        if (episodeStackPane == null)
        {
            episodeStackPane = new StackPane(getLinkToEpisodeHBox());
        }
        return episodeStackPane;
    }

    private FormFieldContainer getCodeFormFieldContainer()
    {
        return formFieldContainerHelper.get(getCodeComponent());
    }

    private Label buildErrorLabel()
    {
        Label errorLabel = new Label();
        errorLabel.getStyleClass().add("error-label");
        errorLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                "validation.error.notnull", recordLanguageProperty()));
        errorLabel.setVisible(false);
        return errorLabel;
    }

    private Label buildUnknownValueErrorLabel()
    {
        Label unknownValueErrorLabel = new Label();
        unknownValueErrorLabel.getStyleClass().add("error-label");
        unknownValueErrorLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                "validation.error.unknownvalue.error", recordLanguageProperty()));
        unknownValueErrorLabel.setVisible(false);
        return unknownValueErrorLabel;
    }

    /**
     * The button only notifies listeners. The pane switches to the create view only once the
     * model's episode changes to a transient one.
     */
    public Button getCreateEpisodeButton()
    {
        if (createEpisodeButton == null)
        {
            createEpisodeButton = new Button();
            createEpisodeButton.getStyleClass().addAll("emr-button", "emr-button-sm",
                    "emr-button-icon", "emr-button-borderless-light");
            createEpisodeButton
                    .setGraphic(FXTools.getLabel("episodes-small-button"));
            createEpisodeButton.setOnAction(actionEvent ->
            {
                listeners.forEach(l -> l.onCreateEpisode());
            });
        }
        return createEpisodeButton;
    }

    /**
     * The button only notifies listeners. The pane returns to the link view only once the model's
     * episode is no longer transient.
     */
    public Button getLinkEpisodeButton()
    {
        if (linkEpisodeButton == null)
        {
            linkEpisodeButton = new Button();
            linkEpisodeButton.getStyleClass().addAll("emr-button", "emr-button-sm",
                    "emr-button-icon", "emr-button-borderless-light");
            linkEpisodeButton.setGraphic(
                    FXTools.getLabel("episodes-small-button"));
            linkEpisodeButton.setOnAction(actionEvent ->
            {
                listeners.forEach(l -> l.onLinkEpisode());
            });
        }
        return linkEpisodeButton;
    }

    /**
     * Copies the selected enrollment type onto the enrollment: null clears the type code and
     * value, otherwise the code and the record-language title are stored. It then applies the eVax
     * visibility rule. Listeners are told the new title only when it is non-blank.
     */
    private final ChangeListener<EnrollmentType> onTitleChangeListener = (ov, old, t) ->
    {

        final FXEnrollment enrollment = getEnrollmentModel();
        if (t == null)
        {
            if (enrollment != null)
            {
                enrollment.setTypeCode(null);
                enrollment.setTypeValue(null);
            }
            return;
        }
        String title = t.getTitle(getRecordLanguage());

        if (enrollment != null)
        {
            enrollment.setTypeCode(t.getCode());
            enrollment.setTypeValue(title);
        }

        if (enrollment != null && "colorectalcancerscreening".equals(t.getCode())
                && isCreateHealthApproach
                && getPatientAge(enrollment) >= 50
                && getPatientAge(enrollment) <= 75
                && getContext().getVaultConfiguration().getUseEVaxPCC())
        {

            this.getEVaxPane().setVisible(true);
        } else
        {

            // Hiding the pane also selects no action, which the toggle group listener stores on
            // the model as flag 5.
            this.getEVaxPane().setVisible(false);
            this.getNoActionToggle().setSelected(true);
        }

        if (StringUtils.isNotBlank(title))
        {
            this.listeners.forEach(l -> l.onTitleChange(title));
        }
    };
    // Medication Monitoring
    private FXMedicationMonitoringEpisodePane medicationMonitoringEpisodePane;
    private GridPane monitoringGridPane;
    private AutoFocusChangeListener autoFocusChangeListener;

    /**
     * Created on first use, using the inline card only when the medication monitoring feature flag
     * is enabled. It starts hidden, matches the description width and follows the record language.
     */
    public FXMedicationMonitoringEpisodePane getMedicationMonitoringEpisodePane()
    {
        if (medicationMonitoringEpisodePane == null)
        {
            medicationMonitoringEpisodePane = new FXMedicationMonitoringEpisodePane();
            if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring"))
            {
                medicationMonitoringEpisodePane.useInlineCard(context);
            }
            medicationMonitoringEpisodePane.showOrHideMedicationMonitoringBox(false);
            medicationMonitoringEpisodePane.setPrefWidth(FXTools.scaleEmsToScreen(42));
            medicationMonitoringEpisodePane.setMaxWidth(FXTools.scaleEmsToScreen(42));
            medicationMonitoringEpisodePane.languageProperty().bind(recordLanguageProperty());
            // The event source is expected to be the clicked FXMedicationMonitoringResponseEntry;
            // it is cast and passed to each listener.
            medicationMonitoringEpisodePane.setOnWarningRowClicked(givenEvent ->
            {
                FXMedicationMonitoringResponseEntry entry = (FXMedicationMonitoringResponseEntry) givenEvent.getSource();
                listeners.forEach(l -> l.onMonitoringEntryClicked(entry));
            });
        }
        return medicationMonitoringEpisodePane;
    }

    @Override
    public void setMedicationMonitoringLoadingMask(Boolean displayMask)
    {
        getMedicationMonitoringEpisodePane().setMedicationMonitoringLoadingMask(displayMask);
    }

    @Override
    public void updateMedicationMonitoringBox(FXEpisode fxEpisode)
    {
        getMedicationMonitoringEpisodePane().updateMedicationMonitoringBox(fxEpisode);
    }

    @Override
    public void updateMedicationMonitoringEvaluation(JsonNode evaluation)
    {
        getMedicationMonitoringEpisodePane().updateMedicationMonitoringEvaluation(evaluation);
    }

    /**
     * Sets visibility and the managed flag together, so a hidden row also gives up its layout
     * space; the inner pane is toggled with it.
     */
    @Override
    public void showOrHideMedicationMonitoringBox(boolean showOrHide)
    {
        monitoringGridPane.setVisible(showOrHide);
        monitoringGridPane.setManaged(showOrHide);
        getMedicationMonitoringEpisodePane().showOrHideMedicationMonitoringBox(showOrHide);
    }

    /**
     * Listener for editing/creating Health Approach
     */
    private final ChangeListener<FXEpisode> episodeChangeBindingsListener = (observableValue, oldVal, newVal) ->
    {
        // Rewires the episode controls for the new episode. Bindings to the old episode are
        // released first, so the code component never stays tied to a replaced episode's title or
        // documents.
        if (oldVal != null)
        {
            getCodeComponent().textProperty().unbindBidirectional(oldVal.titleProperty());
            getCodeComponent().associatedLibraryDocumentsForICPC2CodeProperty().unbind();
            getCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(null);
            getCodeComponent().setCodedItem(null);
        }
        // The combo is unbound from the episode property in both branches; only the non-transient
        // branch binds it again.
        getLinkCareElementComboBox().valueProperty()
                .unbindBidirectional(SyncProperties.sync((ObjectProperty<FXEpisode>) observableValue));
        FXEpisode episode = newVal;
        ObservableList<Node> children = getEpisodeStackPane().getChildren();
        HBox linkToEpisodeHBox = getLinkToEpisodeHBox();
        HBox createEpisodeHBox = getCreateEpisodeHBox();

        // A transient episode gets the create view, with the code component bound to its title and
        // library documents. A persisted or null episode gets the link view, with the combo bound
        // two-way to the episode property. Boxes are swapped only when the other one is present,
        // so exactly one box stays in the stack pane.
        if (episode != null && episode.isTransient())
        {
            if (children.contains(linkToEpisodeHBox))
            {
                children.remove(linkToEpisodeHBox);
                children.add(createEpisodeHBox);
            }
            getCodeComponent().setCodedItem(new FXCodedEpisodeAdapter(episode));
            getCodeComponent().textProperty().bindBidirectional(episode.titleProperty());
            getCodeComponent().associatedLibraryDocumentsForICPC2CodeProperty().bind(episode.libraryDocumentsProperty());
        } else
        {
            if (children.contains(createEpisodeHBox))
            {
                children.remove(createEpisodeHBox);
                children.add(linkToEpisodeHBox);
            }
            getLinkCareElementComboBox().valueProperty().bindBidirectional(
                    SyncProperties.sync((ObjectProperty<FXEpisode>) observableValue));
        }

    };

    public void setEpisodes(List<FXEpisode> careElements)
    {
        // unbind while the records are replaced, then bind again
        FXHealthApproach model = getModel();
        if (model != null)
        {
            unbindEpisodeProperties(model);
        }
        // Rebinding after setRecords lets the bindings listener select the model's current episode
        // among the new records.
        getLinkCareElementComboBox().setRecords(careElements);
        if (model != null)
        {
            bindEpisodeProperties(model);
        }
    }

    /**
     * Created once with the title combo and the stage's current scene, then shared by all
     * focusable fields.
     */
    public AutoFocusChangeListener getAutoFocusChangeListener()
    {
        if (autoFocusChangeListener == null)
        {
            autoFocusChangeListener = new AutoFocusChangeListener(getTitleFieldComboBox(), root.getScene());
        }
        return autoFocusChangeListener;
    }

    /**
     * Enables create mode for the eVax rule. Call it before setEnrollment or a title change, since
     * the flag is checked only at those points.
     */
    public void setIsCreateHealthApproach()
    {
        this.isCreateHealthApproach = true;
    }

    /**
     * Loads enrollment types into the title combo; a null or empty list changes nothing. The title
     * listener is detached while records are set and the enrollment's current type is restored, so
     * the restore does not rewrite the enrollment or reset eVax. Matching is by code,
     * case-insensitive, skipping outdated types, and no match selects null.
     */
    public void setEnrollments(final List<EnrollmentType> enrollments)
    {
        if (CollectionUtils.isNotEmpty(enrollments))
        {
            this.getTitleFieldComboBox().getSelectionModel().selectedItemProperty().removeListener(onTitleChangeListener);
            this.getTitleFieldComboBox().setRecords(FXCollections.observableArrayList(enrollments));
            final FXEnrollment enrollmentModel = this.getEnrollmentModel();
            if (enrollmentModel != null)
            {
                EnrollmentType enrollmentType = enrollments.stream()
                        .filter(e -> !e.isOutdated() && StringUtils.equalsIgnoreCase(e.getCode(), enrollmentModel.getTypeCode()))
                        .findAny().orElse(null);
                this.getTitleFieldComboBox().setValue(enrollmentType);
                this.getTitleFieldComboBox().getSelectionModel().select(enrollmentType);
            }
            this.getTitleFieldComboBox().getSelectionModel().selectedItemProperty().addListener(onTitleChangeListener);

        }


    }

    private RadioButton getToPracticeToggle()
    {
        if (toPracticeToggle == null)
        {
            toPracticeToggle = buildRadioButton("careapproach.new.evax.toPractice");
        }
        return toPracticeToggle;
    }

    private RadioButton getToPatientHomeToggle()
    {
        if (toPatientHomeToggle == null)
        {
            toPatientHomeToggle = buildRadioButton("careapproach.new.evax.toPatient");
        }
        return toPatientHomeToggle;
    }

    private RadioButton getNoActionToggle()
    {
        if (noActionToggle == null)
        {
            noActionToggle = buildRadioButton("careapproach.new.evax.noAction");

        }
        return noActionToggle;
    }

    /**
     * Every eVax radio button joins the same toggle group and is labelled in the record language.
     */
    private RadioButton buildRadioButton(final String text)
    {
        RadioButton radio = I18NControlDecorator.I18N(new RadioButton(),
                text, recordLanguageProperty());
        radio.setToggleGroup(eVaxToggleGroup);
        return radio;
    }

    /**
     * Builds the eVax row once, hidden. The group listener writes the selection to the model:
     * patient home as 1, practice as 0, no action as 5, and no selection as null. A model must be
     * set whenever the selection changes.
     */
    private GridPane getEVaxPane()
    {
        if (this.eVaxPane == null)
        {

            HBox box = new HBox(FXConstants.PIXELS_15);
            box.getChildren().addAll(getNoActionToggle(), getToPracticeToggle(), getToPatientHomeToggle());

            GridPane eVaxPane = buildGridPane(getSendEVaxKitLabel(), box);
            eVaxPane.managedProperty().bind(eVaxPane.visibleProperty());
            eVaxPane.setVisible(false);
            this.eVaxToggleGroup.selectedToggleProperty().addListener((ChangeListener<Toggle>) (observable, oldValue, newValue) ->
            {
                if (newValue == getToPatientHomeToggle())
                {
                    healthApproachModel.setEVaxFlagSent(1);
                } else if (newValue == getToPracticeToggle())
                {
                    healthApproachModel.setEVaxFlagSent(0);
                } else if (newValue == getNoActionToggle())
                {
                    healthApproachModel.setEVaxFlagSent(5);
                } else
                {
                    healthApproachModel.setEVaxFlagSent(null);
                }
            });

            this.eVaxPane = eVaxPane;
        }
        return this.eVaxPane;
    }

    private Label getSendEVaxKitLabel()
    {
        if (sendEVaxKitLabel == null)
        {
            sendEVaxKitLabel = I18NControlDecorator
                    .I18N(new Label(), "careapproach.new.evax.sendKit",
                            recordLanguageProperty);
        }
        return sendEVaxKitLabel;
    }

    /**
     * Computes the patient's age from the birth date with DateTimeUtils.getAge; used for the 50 to
     * 75 range of the eVax rule.
     */
    private int getPatientAge(FXPatientRecordItem patientRecordItem)
    {
        return DateTimeUtils.getAge(patientRecordItem.getPatient().getPerson().getBirthDate());
    }
}
