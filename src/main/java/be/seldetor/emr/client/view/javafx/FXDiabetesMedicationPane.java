/*
 * Shows and edits a patient's diabetes medications as a stack of per-medication cards inside a
 * pane with an add button. The outer pane holds the list of cards, routes search results to the
 * card that asked for them, and checks every card when the form is validated. Each inner
 * MedicationLayout binds one FXMedicationEntry to a title field, a posology control, a temporality
 * status badge and start/end calendars, tracks dirty state, and reports new, deleted and searched
 * medications to the registered listeners. A card must get its model through setModel before
 * validate, resetDirty or the status menu are used, because those rely on the bindings and helper
 * that setModel creates.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.PosologyControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.TemporalityStatus;
import be.seldetor.emr.client.utils.ContactScreenDirtyCheckHelper;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.DiabetesFormPart;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.util.TooltipHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXDiabetesMedicationPane extends FXDiabetesPartListenerLayout implements DiabetesFormPart {
    /**
     * Status choices offered in the status popup, in the order shown; the current status is left
     * out of the menu.
     */
    private static final TemporalityStatus[] possibleStatuses = new TemporalityStatus[] { TemporalityStatus.ACUTE, TemporalityStatus.CHRONIC, TemporalityStatus.ONESHOT };

    private final VBox mainLayout;
    private final Stage root;
    private final Context context;

    /**
     * Card that most recently failed validate(), kept so focusOnFirstField can scroll to it once
     * and then forget it.
     */
    private MedicationLayout lastErrorLayout;

    /**
     * Card whose title field last started a quick search; setMedicationSearchResults delivers the
     * answer only to this card.
     */
    private MedicationLayout activeLayout;

    /**
     * Cards stack vertically in mainLayout at the centre, and the add button sits in the second
     * column of a one-row grid at the bottom, with an empty pane filling the first column.
     */
    public FXDiabetesMedicationPane(@Root final Stage root, final Context context) {
        this.root = root;
        this.context = context;
        mainLayout = new VBox(FXTools.scaleEmsToScreen(2.0833333333333335d));
        GridPane actionRow = super.buildContentGrid();
        actionRow.addRow(0, new Pane(), buildAddButton());
        BorderPane pane = new BorderPane();
        pane.setCenter(mainLayout);
        pane.setBottom(actionRow);
        super.setContent(pane);
    }

    /**
     * Replaces every card, so the existing ones are detached first through setModel(null), which
     * removes their bindings to the old entries. Entries loaded this way get read-only cards,
     * where the title is a plain text field and not a search dropup. A null or empty list leaves
     * the pane with no cards.
     */
    public void setModel(final List<FXMedicationEntry> medications) {
        if (mainLayout.getChildren() != null) {
            for (Node child : mainLayout.getChildren()) {
                if (child instanceof MedicationLayout layout) {
                    layout.setModel(null);
                }
            }
            mainLayout.getChildren().clear();
        }

        if (medications != null && medications.size() > 0) {
            for (FXMedicationEntry entry : medications) {
                MedicationLayout mLayout = new MedicationLayout(false);
                mLayout.setModel(entry);
                mainLayout.getChildren().add(mLayout);
            }
        }
    }

    /**
     * Appends an editable card, which has the search dropup as its title, for a new entry. Dirty
     * state is reset after the card is added, so building the card does not by itself count as a
     * user change.
     */
    public void addMedication(final FXMedicationEntry medication) {
        MedicationLayout mLayout = new MedicationLayout(true);
        mLayout.setModel(medication);
        mainLayout.getChildren().add(mLayout);
        mLayout.resetDirty();
    }

    /**
     * Results are ignored when no card has searched yet, because activeLayout is set only when a
     * card's dropup fires a non-blank search.
     */
    public void setMedicationSearchResults(final List<FXMedicationSearchResult> medications) {
        if (activeLayout != null) {
            activeLayout.setMedicationSearchResults(medications);
        }
    }

    /**
     * Checks every card and does not stop at the first failure, so all cards show their errors in
     * one pass. Cards that pass have their posology values mapped back into the model. When
     * several cards fail, lastErrorLayout ends up as the last failing card in display order.
     */
    @Override
    public boolean validate() {
        boolean flag = true;
        if (!mainLayout.getChildren().isEmpty()) {
            for (javafx.scene.Node node : mainLayout.getChildren()) {
                // The cast assumes that mainLayout holds only MedicationLayout children, which
                // holds for every child added in this class.
                MedicationLayout mLayout = (MedicationLayout) node;
                if (!mLayout.validate()) {
                    lastErrorLayout = mLayout;
                    flag = false;
                } else {
                    mLayout.mapPosologyValues();
                }
            }
        }

        return flag;
    }

    /**
     * Scrolls to the card that failed last and clears the reference, so a second call without a
     * new validation does nothing.
     */
    @Override
    public void focusOnFirstField() {
        if (lastErrorLayout != null) {
            super.ensureVisible(lastErrorLayout);
            lastErrorLayout = null;
        }
    }

    /**
     * Takes the inherited button and only adds the action. A click creates nothing here; it just
     * notifies every listener through onNewMedication.
     */
    @Override
    protected Button buildAddButton() {
        Button addNew = super.buildAddButton();
        addNew.setOnAction(event -> listeners.forEach(l -> l.onNewMedication()));

        return addNew;
    }

    /**
     * One medication card. Lazy getters build each control on first use, so construction
     * (buildContentLayout) and setModel share the same instances. setModel wires the model in, and
     * setModel(null) unwires it again.
     */
    private class MedicationLayout extends StackPane {
        private final FormValidator<FXMedicationEntry> formValidator;
        private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
        private final boolean editable;
        /**
         * Derived, read-only status bound to the model's status and temporality in setModel; it is
         * null when the medication is not ACTIVE.
         */
        private final SimpleObjectProperty<TemporalityStatus> temporalityStatus = new SimpleObjectProperty<>();
        /**
         * Set only when the user picks an item from the title dropup; validate uses it to decide
         * whether an editable card has a real medication.
         */
        private final SimpleObjectProperty<FXMedicationSearchResult> selectedMedicationEntry = new SimpleObjectProperty<>();

        private FXMedicationEntry model;

        private TextField title;
        private Dropup<FXMedicationSearchResult> titleFieldDropup;
        private StackPane posologyContainer;
        private Circle statusCircle;
        private TransparentButton statusButton;
        private FXCalendar startDate;
        private FXCalendar endDate;
        private Button deleteButton;
        private Label errorLabel;
        private FormFieldContainer titleFormFieldContainer;
        /**
         * Created for each bound model and dropped on unbind; the weak listeners added in setModel
         * keep dirty tracking working only while this helper is kept.
         */
        private ContactScreenDirtyCheckHelper dirtyCheckHelper;
        private FXPosology posology;
        private PosologyControl posologyControl;
        /**
         * Posology shape found in setModel; validate uses it to choose how to look for moments of
         * intake.
         */
        private PosologyTemplateType posologyType;

        /**
         * The validator shows its messages as tooltips and reads its texts from the application
         * resource bundle; the whole card is built at once, before any model is set.
         */
        public MedicationLayout(final boolean editable) {
            this.editable = editable;
            formValidator = new FormValidator<>();
            formValidator.setResourceBundle(I18NUtility.getResourceBundle());
            formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

            getChildren().add(buildContentLayout());
        }

        /**
         * Writes the values entered in the posology control back into the medication entry before
         * checks or saving.
         */
        public void mapPosologyValues() {
            getPosologyControl().mapPosologyValues();
        }

        /**
         * The status button's graphic is the shared status circle, so restyling the circle in
         * updateStatusGraphic changes the button too.
         */
        public Button getStatusButton() {
            if (statusButton == null) {
                TransparentButton button = new TransparentButton();
                button.setGraphic(getStatusCircle());
                statusButton = button;
            }

            return statusButton;
        }

        public Circle getStatusCircle() {
            if (statusCircle == null) {
                Circle circle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333d));
                circle.setCursor(Cursor.HAND);
                statusCircle = circle;
            }
            return statusCircle;
        }

        public StackPane getPosologyContainer() {
            if (posologyContainer == null) {
                StackPane posologyContainer = new StackPane();
                posologyContainer.setAlignment(Pos.CENTER);
                this.posologyContainer = posologyContainer;
            }

            return posologyContainer;
        }

        /**
         * Wraps the title dropup in a form field container so that title errors show as a tooltip
         * on the dropup.
         */
        public FormFieldContainer getTitleFormFieldContainer() {
            if (titleFormFieldContainer == null) {
                FormFieldContainer titleFormFieldContainer = getFormFieldContainerHelper().get(getTitleFieldDropup());
                titleFormFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
                this.titleFormFieldContainer = titleFormFieldContainer;
            }

            return titleFormFieldContainer;
        }

        /**
         * Collects failures instead of returning early, so every error indicator is refreshed.
         * Field-level errors come from the validator, which then keeps validating as the user
         * edits. Editable cards also need a chosen search result. Card-wide errors such as a blank
         * free-text medication go into errorLabel as one comma-separated message.
         */
        public boolean validate() {
            // Maps the posology first, so the intake checks below look at the values currently on
            // screen.
            mapPosologyValues();
            boolean flag = true;
            if (!formValidator.validate()) {
                formValidator.setAutoValidating(true);
                flag = false;
            }

            if (editable) {
                if (selectedMedicationEntry.get() == null) {
                    showOrHideTitleError(true);
                    flag = false;
                } else {
                    showOrHideTitleError(false);
                }
            }

            StringBuilder outerErrorBuilder = new StringBuilder();
            FXMedicationEntry medicationEntry = getModel();
            // A free-text medication is accepted only when its content holds something other than
            // whitespace.
            if (medicationEntry.getMedication().getType() == MedicationType.FREETEXT &&
                StringUtils.isBlank(medicationEntry.getMedication().getContent())) {
                outerErrorBuilder.append(I18NUtility.getMessage("medication.freetext.error.title"));
            }

            // Exporting a coded posology to the hubs requires at least one moment of intake
            FXPatient patient = model.getPatient();
            // The check runs only for coded posologies that the patient's preferences export to
            // the hubs. For PERIOD the first entry alone is checked, which assumes at least one
            // entry. For other shapes any single entry with a moment of intake is enough; for
            // example, three entries where only the third has intakes passes.
            if (PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS) &&
                    model.getPosology() instanceof FXCodedPosology) {
                boolean entriesFlag = false;
                switch (posologyType) {
                    case PERIOD -> {
                        FXCodedPosologyPeriodEntry periodEntry = (FXCodedPosologyPeriodEntry) ((FXCodedPosology) posology).getEntries().get(0);
                        if (!periodEntry.getMomentsOfIntake().isEmpty()) {
                            entriesFlag = true;
                        }
                    }
                    default -> {
                        for (FXCodedPosologyEntry entry : ((FXCodedPosology) posology).getEntries()) {
                            if (!entry.getMomentsOfIntake().isEmpty()) {
                                entriesFlag = true;
                                break;
                            }
                        }
                    }
                }
                if (!entriesFlag) {
                    // Adds a separator only when the free-text error is already present, so the
                    // label reads as one joined message.
                    if (!outerErrorBuilder.toString().isEmpty()) {
                        outerErrorBuilder.append(", ");
                    }
                    outerErrorBuilder.append(I18NUtility.getMessage("medication.vitalink.error.momentofintake"));
                }
            }

            if (!outerErrorBuilder.toString().isEmpty()) {
                errorLabel.setText(outerErrorBuilder.toString());
                errorLabel.setVisible(true);
                flag = false;
            } else {
                errorLabel.setText(null);
                errorLabel.setVisible(false);
            }

            return flag;
        }

        public void resetDirty() {
            dirtyCheckHelper.resetDirty();
        }

        /**
         * Undoes the bindings made in setModel, so the old model stops following the fields; it
         * must run before model is replaced, and it is only called while model is non-null.
         */
        protected void unbindModel() {
            temporalityStatus.unbind();
            // unbind title
            if (!editable) {
                getTitle().textProperty().unbindBidirectional(model.freeTextContentProperty());
            }
            getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
            getEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.endDateProperty()));
        }

        /**
         * Layout from top to bottom: a clipped error label, the medication/status and posology
         * rows, the posology container, then the start date, end date and delete rows. Editable
         * cards use the wrapped dropup as the title and read-only cards use the plain text field.
         */
        private VBox buildContentLayout() {
            GridPane topRows = buildContentGrid();
            int topRow = 0;
            topRows.addRow(topRow++, new Label(I18NUtility.getMessage("contact.new.diabetespass.activemedication.medication")), editable ? getTitleFormFieldContainer() : getTitle(),
                    getStatusButton());
            HBox labelBox = new HBox(new Label(I18NUtility.getMessage("medication.new.simple.posology")));
            labelBox.setAlignment(Pos.TOP_RIGHT);
            labelBox.setPadding(new Insets(FXConstants.PIXELS_5, 0d, 0d, 0d));
            topRows.addRow(topRow++, labelBox, getPosologyControl());
            FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
            GridPane bottomRows = buildContentGrid();
            int bottomRow = 0;
            bottomRows.addRow(bottomRow++, new Label(I18NUtility.getMessage("contact.new.diabetespass.activemedication.startdate")), formFieldContainerHelper.get(getStartDate()));
            bottomRows.addRow(bottomRow++, new Label(I18NUtility.getMessage("contact.new.diabetespass.activemedication.enddate")), formFieldContainerHelper.get(getEndDate()));
            bottomRows.addRow(bottomRow++, new Pane(), getDeleteButton());

            VBox contentLayout = new VBox();
            contentLayout.getChildren().addAll(new ClipContainer(getErrorLabel()), topRows, getPosologyContainer(), bottomRows);

            return contentLayout;
        }

        private Button getDeleteButton() {
            if (deleteButton == null) {
                Button deleteButton = buildDeleteButton();
                // Keeps the entry before unbinding, because setModel(null) clears model and the
                // listeners still need to be told which entry was removed from the list.
                deleteButton.setOnAction(event -> {
                    FXMedicationEntry deletedEntry = getModel();
                    setModel(null);
                    mainLayout.getChildren().remove(this);
                    listeners.forEach(l -> l.onMedicationDeleted(deletedEntry));

                });
                this.deleteButton = deleteButton;
            }

            return deleteButton;
        }

        private Label getErrorLabel() {
            if (errorLabel == null) {
                Label errorLabel = new Label();
                errorLabel.getStyleClass().add("error-label");
                errorLabel.setVisible(false);
                this.errorLabel = errorLabel;
            }

            return errorLabel;
        }

        /**
         * The template button is hidden, so the posology is edited directly in this card.
         */
        private PosologyControl getPosologyControl() {
            if (posologyControl == null) {
                PosologyControl posologyControl = new PosologyControl(context);
                posologyControl.hideTemplateButton();
                this.posologyControl = posologyControl;
            }
            return posologyControl;
        }

        private FXMedicationEntry getModel() {
            return model;
        }

        /**
         * Rebinding the same entry does nothing. Otherwise the old model is unbound first (dirty
         * helper, bindings, status action, validator state), then the new one is wired. A null
         * argument just leaves the card detached, though the posology control is also told about
         * the null.
         */
        public void setModel(final FXMedicationEntry medicationEntry) {
            if (model == medicationEntry) {
                return;
            }
            if (model != null) {
                dirtyCheckHelper = null;
                unbindModel();
                getStatusButton().setOnAction(null);
                formValidator.clear();
                formValidator.setAutoValidating(false);
            }

            model = medicationEntry;
            getPosologyControl().setMedicationEntry(medicationEntry, false);
            if (model != null) {
                dirtyCheckHelper = new ContactScreenDirtyCheckHelper(model);
                // A weak wrapper lets the field listeners go away with the helper when a later
                // setModel replaces or drops it, instead of them holding on to it.
                InvalidationListener weakdirtyCheckListener = new WeakInvalidationListener(dirtyCheckHelper.getDirtyCheckListener());
                getTitleFieldDropup().getTextbox().textProperty().addListener(weakdirtyCheckListener);
                getStartDate().valueProperty().addListener(weakdirtyCheckListener);
                getEndDate().valueProperty().addListener(weakdirtyCheckListener);
                formValidator.setModel(model);
                // Only entries that are still transient can be deleted from this card.
                getDeleteButton().setVisible(model.isTransient());

                // Recomputes whenever temporality or status changes. For an ACTIVE entry, ACUTE,
                // REACTIVATION, REMISSION, SUBACUTE, a null temporality and any other value all
                // give ACUTE, while CHRONIC and ONESHOT map to themselves. Any non-ACTIVE status
                // gives null, which leaves the badge unstyled and the status menu empty.
                temporalityStatus.bind(new ObjectBinding<TemporalityStatus>() {
                    {
                        bind(model.temporalityProperty(), model.statusProperty());
                    }

                    @Override
                    protected TemporalityStatus computeValue() {
                        FXMedicationEntry model = getModel();
                        switch (model.getStatus()) {
                            case ACTIVE -> {
                                if (model.getTemporality() == null) {
                                    return TemporalityStatus.ACUTE;
                                }

                                switch (model.getTemporality()) {
                                    case ACUTE:
                                    case REACTIVATION:
                                    case REMISSION:
                                    case SUBACUTE:
                                        return TemporalityStatus.ACUTE;
                                    case CHRONIC:
                                        return TemporalityStatus.CHRONIC;
                                    case ONESHOT:
                                        return TemporalityStatus.ONESHOT;
                                    default:
                                        return TemporalityStatus.ACUTE;
                                }
                            }
                            default -> {
                                return null;
                            }
                        }
                    }
                });
                // The popup is built new on every click from the current status, so its header and
                // choices always follow the latest temporality.
                getStatusButton().setOnAction(event -> {
                    Point2D point2D = FXUtils.getClickCoordinates(getScene(), getStatusButton());
                    CustomContextMenu menu = new CustomContextMenu(buildStatusGraphic(temporalityStatus.get()), buildStatusContextMenu(model));
                    menu.showPopup(getStatusButton(), point2D.getX() - 1d, point2D.getY() + 5d);
                });
                updateStatusGraphic(temporalityStatus.get());

                if (!editable) {
                    getTitle().textProperty().bindBidirectional(model.freeTextContentProperty());
                }

                // A missing posology is replaced by a new coded posology that is kept in this
                // card's field; model.getPosology() itself is not changed here.
                posology = model.getPosology();
                if (posology == null) {
                    posology = FXMedicationUtility.createCodedPosology(model);
                }

                // Sorts the posology into a shape. Phasing wins first. Otherwise a non-empty list
                // whose first entry is a weekday regime gives WEEK_DAY, and any other non-period
                // first entry gives REPEAT. An empty list or a period first entry gives PERIOD,
                // and a non-coded posology gives FREE_TEXT.
                if (posology instanceof FXCodedPosology codedPosology) {
                    if (codedPosology.getPhasing()) {
                        posologyType = PosologyTemplateType.PHASING;
                    } else {
                        List<FXCodedPosologyEntry> entries = codedPosology.getEntries();
                        if (!entries.isEmpty() && !(entries.get(0) instanceof FXCodedPosologyPeriodEntry)) {
                            if (entries.get(0) instanceof FXWeekdayCodedPosologyRegimeEntry) {
                                posologyType = PosologyTemplateType.WEEK_DAY;
                            } else {
                                posologyType = PosologyTemplateType.REPEAT;
                            }
                        } else {
                            posologyType = PosologyTemplateType.PERIOD;
                        }
                    }
                } else {
                    posologyType = PosologyTemplateType.FREE_TEXT;
                }

                // SyncProperties.sync adapts the entry's date properties so the calendars can bind
                // to them in both directions; unbindModel unbinds through the same call.
                getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(medicationEntry.actionDateProperty()));
                getEndDate().valueProperty().bindBidirectional(SyncProperties.sync(medicationEntry.endDateProperty()));

                FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
                if (editable) {
                    // The title is validated as freeTextContent only on editable cards, where the
                    // dropup is the title field.
                    formValidator.registerFormField("freeTextContent", formFieldContainerHelper.get(getTitleFieldDropup()));
                }
                formValidator.registerFormField("actionDate", formFieldContainerHelper.get(getStartDate()));
                formValidator.registerFormField("endDate", formFieldContainerHelper.get(getEndDate()));

                // Saved entries (localId above zero) that the utility does not accept as renewable
                // with a valid code are locked: status, posology and both dates are disabled.
                if (model.getLocalId() > 0 && !FXMedicationUtility.isRenewableAndHasValidCode(model)) {
                    disableAllFields();
                }

                // Runs last, so that the programmatic bindings above do not leave the card marked
                // dirty.
                resetDirty();
            }

        }

        private FormFieldContainerHelper getFormFieldContainerHelper() {
            return formFieldContainerHelper;
        }

        /**
         * The title field and the delete button are left as they are.
         */
        private void disableAllFields() {
            getStatusButton().setDisable(true);
            getPosologyContainer().setDisable(true);
            getPosologyControl().setDisable(true);
            getStartDate().setDisable(true);
            getEndDate().setDisable(true);
        }

        /**
         * A null status, meaning an inactive medication, leaves the previous style and tooltip on
         * the circle.
         */
        private void updateStatusGraphic(final TemporalityStatus temporalityStatus) {
            if (temporalityStatus != null) {
                // Clears all style classes first so only one medication-type-<STATUS> class is
                // ever applied.
                getStatusCircle().getStyleClass().clear();
                getStatusCircle().getStyleClass().add("medication-type-" + temporalityStatus.name());
                TooltipHelper.install(getStatusCircle(), new Tooltip(I18NUtility.getMessage(temporalityStatus.getTooltipKey())));
            }
        }

        /**
         * Builds a new circle each time, because a node can have only one parent and both the
         * popup header and each menu row need their own.
         */
        private Node buildStatusGraphic(final TemporalityStatus temporalityStatus) {
            Circle circle = new Circle();
            circle.setRadius(FXTools.scaleEmsToScreen(0.4583333333333333d));
            if (temporalityStatus != null) {
                circle.getStyleClass().add("medication-type-" + temporalityStatus.name());
            }
            Label label = new Label();
            label.setGraphic(circle);

            return label;
        }

        /**
         * Returns one button for each possible status other than the current one; for example,
         * from CHRONIC the menu lists ACUTE then ONESHOT. With no current status the list is
         * empty.
         */
        private List<TransparentButton> buildStatusContextMenu(final FXMedicationEntry medication) {
            if (temporalityStatus.get() != null) {
                TemporalityStatus currentStatus = temporalityStatus.get();
                List<TransparentButton> buttons = new ArrayList<>();
                for (TemporalityStatus type : possibleStatuses) {
                    if (currentStatus != type) {
                        HBox hbox = new HBox();
                        hbox.setSpacing(FXConstants.PIXELS_10);
                        hbox.setMinWidth(FXConstants.PIXELS_150);
                        hbox.getChildren().addAll(buildStatusGraphic(type), new Label(I18NUtility.getMessage(type.getTextKey())));

                        TransparentButton button = new TransparentButton();
                        button.setGraphic(hbox);
                        // Marks the card dirty by hand, since temporality is not one of the
                        // watched fields. The temporality change recomputes the bound status, so
                        // reading it again gives the new value for the badge.
                        button.setOnAction(event -> {
                            dirtyCheckHelper.setDirty();
                            switch (type) {
                                case ACUTE -> model.setTemporality(TemporalityType.ACUTE);
                                case CHRONIC -> model.setTemporality(TemporalityType.CHRONIC);
                                case ONESHOT -> model.setTemporality(TemporalityType.ONESHOT);
                            }
                            updateStatusGraphic(temporalityStatus.get());
                        });
                        buttons.add(button);
                    }
                }

                return buttons;
            }

            return new ArrayList<>();
        }

        private Dropup<FXMedicationSearchResult> getTitleFieldDropup() {
            if (titleFieldDropup == null) {
                // Shows at most ten matches below the field, searches as keys are released and on
                // space, and clears itself on Escape.
                Dropup<FXMedicationSearchResult> dropUp = new Dropup<FXMedicationSearchResult>(root);
                dropUp.setOrientation(DropupOrientation.BOTTOM);
                dropUp.setLimit(10);
                dropUp.setPrefWidth(FXTools.scaleEmsToScreen(30d));
                dropUp.setPrefHeight(FXConstants.PIXELS_22);
                dropUp.getStyleClass().add("diabetes-dropup");
                dropUp.setClearOnEscape(true);
                dropUp.setSearchOnKeyRelease(true);
                dropUp.setSearchOnSpace(true);
                // Only displays names; converting text back to a search result is never supported,
                // and calling fromString throws.
                dropUp.setStringConverter(new StringConverter<FXMedicationSearchResult>() {

                    @Override
                    public String toString(final FXMedicationSearchResult medication) {
                        if (medication != null) {
                            return medication.getName();
                        }
                        return null;
                    }

                    @Override
                    public FXMedicationSearchResult fromString(final String name) {
                        throw new UnsupportedOperationException();
                    }
                });

                dropUp.setOnAction(event -> {
                    // Deferred to a later pulse, so the text read is the dropup's settled content.
                    // A non-blank text makes this card the target for results and asks listeners
                    // to search; a blank text clears the dropup.
                    Platform.runLater(() -> {
                        String key = getTitleFieldDropup().getText();
                        if (StringUtils.isNotBlank(key)) {
                            activeLayout = this;
                            listeners.forEach(l -> l.onMedicationQuickSearch(dropUp.getText()));
                        } else {
                            getTitleFieldDropup().clear();
                        }
                    });
                });

                // Enter and selection from the list both commit the highlighted item the same way.
                dropUp.setCustomEnterKeyHandler(result -> {
                    setSelectedMedicationSearchResult();
                    return null;
                });

                dropUp.setOnSelectedAction(item -> {
                    setSelectedMedicationSearchResult();

                    return null;
                });

                titleFieldDropup = dropUp;
            }
            return titleFieldDropup;
        }

        /**
         * With nothing highlighted, the typed text and the previous selection stay unchanged.
         */
        private void setSelectedMedicationSearchResult() {
            Dropup<FXMedicationSearchResult> medicationDropup = getTitleFieldDropup();
            FXMedicationSearchResult selected = medicationDropup.getSelectedItem();
            if (selected != null) {
                medicationDropup.getTextbox().setText(selected.getName());
                selectedMedicationEntry.set(selected);
                // The chosen product becomes the entry's medication, which the save sends.
                model.getMedication().setName(selected.getName());
                model.getMedication().setType(selected.getType());
                model.getMedication().setAtcCode(selected.getAtc());
                model.getMedication().setMedicationCodeType(selected.getMedicationCodeType());
                model.getMedication().setMedicationCodeValue(selected.getMedicationCode());
                model.getMedication().setMedicationCodeVersion(selected.getCodeVersion());
                model.setFreeTextContent(selected.getName());
            }
        }

        /**
         * An empty or null list turns on the no-match message instead of replacing the data;
         * otherwise the new results become the dropup's items.
         */
        private void setMedicationSearchResults(final List<FXMedicationSearchResult> medications) {
            Dropup<FXMedicationSearchResult> dropup = getTitleFieldDropup();
            if (medications == null || medications.isEmpty()) {
                dropup.setNoResultsAvailable(true);
                dropup.setNoResultsAvailableText(I18NUtility.getMessage("careapproach.diabetespass.medication.nomatching"));
            } else {
                dropup.setNoResultsAvailable(false);
                dropup.setData(FXCollections.observableArrayList(medications));
            }
        }

        /**
         * Used only on read-only cards, where it mirrors the entry's free-text content.
         */
        private TextField getTitle() {
            if (title == null) {
                title = buildTextField(360d, true);
            }

            return title;
        }

        private FXCalendar buildDateField() {
            FXCalendar date = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 120d);
            date.setMinHeight(FXConstants.PIXELS_22);
            date.getStyleClass().add("diabetes-field");
            return date;
        }

        private FXCalendar getStartDate() {
            if (startDate == null) {
                startDate = buildDateField();
            }
            return startDate;
        }

        private FXCalendar getEndDate() {
            if (endDate == null) {
                endDate = buildDateField();
            }
            return endDate;
        }

        /**
         * With showError true, an empty dropup gives the "not empty" message and typed text
         * without a chosen match gives the "no valid medication" message; with false, no key is
         * passed and the error is cleared.
         */
        private void showOrHideTitleError(final boolean showError) {
            String msgKey = null;
            if (showError) {
                Dropup<FXMedicationSearchResult> titleDropup = getTitleFieldDropup();
                if (titleDropup.getText().isEmpty()) {
                    msgKey = "validation.error.notempty";
                } else {
                    msgKey = "careapproach.diabetespass.medication.novalid";
                }
            }

            FXApplicationUtility.showOrHideValidationError(showError, getTitleFormFieldContainer(), msgKey);
        }
    }
}
