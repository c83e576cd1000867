/*
 * Shows the care elements of a diabetes form as a vertical list of rows, one per episode, with an
 * add button under the list. Episodes passed to setModel become read-only rows showing their title
 * as text, while rows from addCareElement get a searchable code field. The pane issues no searches
 * itself: a row records itself as the active row and notifies the listeners, and the search
 * responses they pass back are routed only to that row. validate checks every row and keeps the
 * last failing one, which focusOnFirstField then scrolls into view once.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.ContactScreenDirtyCheckHelper;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.DiabetesFormPart;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.dto.javafx.FXCodedEpisodeAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.Dropup;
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
import javafx.beans.binding.ObjectBinding;
import javafx.geometry.Point2D;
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
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

public class FXDiabetesCareElementPane extends FXDiabetesPartListenerLayout implements DiabetesFormPart {

    /**
     * Holds only CareElementLayout rows; validate casts every child to that type.
     */
    private final VBox mainLayout;

    private final Context context;
    private final Stage root;

    /**
     * Row that most recently started a label search or code selection. It is set before the
     * listeners are notified, so the responses that come back reach the row that asked.
     */
    private CareElementLayout activeLayout;
    /**
     * Set by validate and cleared by focusOnFirstField once it has scrolled to that row.
     */
    private CareElementLayout lastErrorLayout;

    public FXDiabetesCareElementPane(final Context context, @Root final Stage root) {

        this.context = context;
        this.root = root;

        this.mainLayout = new VBox(FXTools.scaleEmsToScreen(2.0833333333333335d));

        // The empty Pane fills the first grid column, so the add button lines up with the field
        // column of the rows above.
        final GridPane actionRow = super.buildContentGrid();
        actionRow.addRow(0, new Pane(), buildAddButton());

        final BorderPane borderPane = new BorderPane();
        borderPane.setCenter(mainLayout);
        borderPane.setBottom(actionRow);
        super.setContent(borderPane);
    }

    /**
     * Unbinds each old row before clearing the list, so a discarded control can no longer write
     * into an episode that is still in use. A null or empty list leaves the pane empty.
     */
    public void setModel(final List<FXEpisode> careElements) {
        if (CollectionUtils.isNotEmpty(mainLayout.getChildren())) {
            for (final Node child : mainLayout.getChildren()) {
                if (child instanceof CareElementLayout) {
                    final CareElementLayout layout = (CareElementLayout) child;
                    layout.unbindModel();
                }
            }

            mainLayout.getChildren().clear();
        }

        if (careElements != null && careElements.size() > 0) {
            for (final FXEpisode episode : careElements) {
                // Existing episodes are shown read-only, with the title as plain text and no code
                // search.
                final CareElementLayout ceLayout = new CareElementLayout(episode, false);
                mainLayout.getChildren().add(ceLayout);
            }
        }
    }

    /**
     * New care elements get an editable row with the code search field and are appended at the
     * bottom.
     */
    public void addCareElement(final FXEpisode careElement) {
        final CareElementLayout ceLayout = new CareElementLayout(careElement, true);
        mainLayout.getChildren().add(ceLayout);
    }

    @Override
    public boolean validate() {
        // Every row is validated without stopping early, so each row shows its own errors. If rows
        // 1 and 3 fail, lastErrorLayout ends on row 3 and the result is false.
        boolean flag = true;

        if (!mainLayout.getChildren().isEmpty()) {
            for (final Node node : mainLayout.getChildren()) {
                final CareElementLayout ceLayout = (CareElementLayout) node;
                if (!ceLayout.validate()) {
                    this.lastErrorLayout = ceLayout;
                    flag = false;
                }
            }
        }

        return flag;

    }

    @Override
    public void focusOnFirstField() {
        // Scrolls once per failed validation; it does nothing after a passing validate or a second
        // call.
        if (this.lastErrorLayout != null) {
            super.ensureVisible(this.lastErrorLayout);
            this.lastErrorLayout = null;
        }
    }

    /**
     * Without an active row the response is dropped.
     */
    public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse value) {
        if (this.activeLayout != null) {
            this.activeLayout.setClinicalLabelSerachResponse(value);
        }
    }

    public void setMostFrequentlyUsedSearchResponse(final ClinicalLabelSearchResponse value) {
        if (this.activeLayout != null) {
            this.activeLayout.setMostFrequentlyUsedSearchResponse(value);
        }
    }

    public void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> libraryDocuments) {
        if (this.activeLayout != null) {
            this.activeLayout.setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
        }
    }

    @Override
    protected Button buildAddButton() {

        final Button addNew = super.buildAddButton();
        // The button adds no row itself; it only tells each listener that a new care element was
        // requested.
        addNew.setOnAction(event -> {
            listeners.forEach(listener -> {
                listener.onNewCareElement();
            });
        });

        return addNew;
    }

    private class CareElementLayout extends StackPane implements CodeComponentListener {

        /**
         * Drawn inside statusBtn and restyled by updateStatusGraphic whenever the status changes.
         */
        private final Circle statusCircle;
        private final TransparentButton statusBtn = new TransparentButton();
        private final FXEpisode model;
        /**
         * True for read-only rows; unbindModel uses it to choose which title binding to undo.
         */
        private final boolean disabled;
        private final FormValidator<FXEpisode> formValidator;

        private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

        /**
         * The only statuses the popup offers; the current one is left out.
         */
        private final StatusType[] possibleStatuses = {StatusType.ACTIVE, StatusType.PASSIVE};

        /**
         * Watches the title, code text and start date fields, and is set directly when the status
         * changes.
         */
        private final ContactScreenDirtyCheckHelper dirtyCheckHelper;

        private TextField title;
        private FXCalendar startDate;

        private FXCodeComponent codeComponent;

        /**
         * Order matters: the controls are built, bound to the episode and registered with the
         * validator, and resetDirty runs last so values pushed in by the bindings do not count as
         * user edits.
         */
        public CareElementLayout(final FXEpisode careElement, final boolean editable) {
            if (careElement == null) {
                throw new IllegalArgumentException("Model cannot be null");
            }

            this.disabled = !editable;
            this.model = careElement;
            this.dirtyCheckHelper = new ContactScreenDirtyCheckHelper(careElement);

            this.formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
            this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

            this.statusCircle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333d));
            this.statusCircle.setCursor(Cursor.HAND);

            final GridPane layout = buildContentGrid();
            int row = 0;

            // Editable rows put the code search component in the title column; read-only rows use
            // a plain text field.
            if (editable) {
                layout.addRow(row++, new Node[]{I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.specificmedicalproblems.careelement", recordLanguageProperty()), getCodeComponent(), statusBtn});
            } else {
                layout.addRow(row++, new Node[]{I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.specificmedicalproblems.careelement", recordLanguageProperty()), getTitle(), statusBtn});
            }

            layout.addRow(row++, new Node[]{I18NControlDecorator.I18N(new Label(), "contact.new.diabetespass.specificmedicalproblems.startdate", recordLanguageProperty()), getFormFieldContainerHelper().get(getStartDate())});

            // Only transient episodes get a delete button. Clicking it unbinds the row, removes it
            // from the list and passes the episode to each listener.
            if (this.model.isTransient()) {

                final Button deleteButton = FXDiabetesCareElementPane.this.buildDeleteButton();
                deleteButton.setOnAction(event -> {
                    unbindModel();
                    mainLayout.getChildren().remove(this);
                    listeners.forEach(listener -> {
                        listener.onCareElementDeleted(this.model);
                    });
                });

                layout.addRow(row++, new Node[]{new Pane(), deleteButton});
            }

            getChildren().add(layout);

            this.statusBtn.setGraphic(this.statusCircle);
            // Shows a popup offering the statuses other than the current one
            this.statusBtn.setOnAction(event -> {
                // The popup opens just left of and below the click point.
                final Point2D point2D = FXUtils.getClickCoordinates(getScene(), statusBtn);
                final CustomContextMenu menu = new CustomContextMenu(buildStatusGraphic(model.getStatus()), buildStatusContextMenu(this.model));
                menu.showPopup(this.statusBtn, point2D.getX() - 1, point2D.getY() + 5);
            });

            // The coded item is set even on read-only rows. The dropup's string converter reads
            // the patient's gender from this item.
            getCodeComponent().setCodedItem(new FXCodedEpisodeAdapter(this.model));
            if (!editable) {
                getTitle().textProperty().bind(SyncProperties.sync(this.model.titleProperty()));
            } else {
                // Text typed into the code field is trimmed before it reaches the episode title,
                // so "  Foot care " is stored as "Foot care"; the model-to-field direction is left
                // unchanged.
                getCodeComponent().textProperty().bindBidirectional(SyncProperties.sync(this.model.titleProperty()), new StringConverter<String>() {
                    @Override
                    public String fromString(final String text) {
                        return text.trim();
                    }

                    @Override
                    public String toString(final String text) {
                        return text;
                    }
                });
            }
            getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(this.model.actionDateProperty()));

            updateStatusGraphic(model.getStatus());

            this.formValidator.setModel(this.model);
            // Only editable rows validate the title; read-only rows check just the action date.
            if (editable) {
                this.formValidator.registerFormField("title", getCodeComponent().getDropupFormFieldContainer());
            }
            this.formValidator.registerFormField("actionDate", getFormFieldContainerHelper().get(getStartDate()));
            resetDirty();
        }

        @Override
        public void clinicalLabelQuickSearch(final FXAbstractCodeComponent<?> sender, final String key) {
            // Marks this row as active before the search goes out, so the response comes back
            // here.
            FXDiabetesCareElementPane.this.activeLayout = this;

            listeners.forEach(l -> {
                l.onCLinicalLabelDescriptionSearch(key);
            });
        }

        @Override
        public void onDeleteLine(final FXAbstractCodeComponent<?> item) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onSelectThesaurus(final FXCodedItem codedItem) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onCEBAMLinkClicked(final FXCodedItem codedItem) {
            listeners.forEach(l -> {
                l.onCEBAMLinkClicked(codedItem, context.getUserLanguage());
            });
        }

        public void setClinicalLabelSerachResponse(final ClinicalLabelSearchResponse value) {
            getCodeComponent().setClinicalLabelSearchResponse(value);
        }

        public void setMostFrequentlyUsedSearchResponse(final ClinicalLabelSearchResponse value) {
            getCodeComponent().setClinicalLabelSearchResponse(value);
        }

        /**
         * Undoes the bindings made in the constructor. Editable rows also clear the code text and
         * coded item so the component no longer refers to the episode.
         */
        public void unbindModel() {
            if (this.model != null) {
                if (this.disabled) {
                    getTitle().textProperty().unbind();
                } else {
                    getCodeComponent().textProperty().unbindBidirectional(SyncProperties.sync(this.model.titleProperty()));
                    getCodeComponent().textProperty().set(null);
                    getCodeComponent().setCodedItem(null);
                }

                getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(this.model.actionDateProperty()));
                getStartDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(this.model.actionDateMaskProperty()));
            }
        }

        /**
         * After the first failure auto-validation stays on, so error tooltips update as the user
         * corrects the fields.
         */
        public boolean validate() {
            final boolean flag = this.formValidator.validate();

            if (!flag) {
                this.formValidator.setAutoValidating(true);
            }

            return flag;
        }

        public void resetDirty() {
            this.dirtyCheckHelper.resetDirty();
        }

        @Override
        public void onICPC2CodeSelection(final FXCodedItem codedItem) {
            // Both the active-row update and the listener calls are deferred until the current UI
            // event has finished.
            Platform.runLater(() -> {
                FXDiabetesCareElementPane.this.activeLayout = this;

                listeners.forEach(l -> {
                    l.onICPC2CodeSelection(codedItem);
                });
            });
        }

        @Override
        public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments, final List<FXLibraryDocumentData> patientGuidelines) {
            // Deferred to the FX thread queue; only libraryDocuments is passed on to the
            // listeners.
            Platform.runLater(() -> {
                listeners.forEach(l -> {
                    l.openAssociatedLibraryDocuments(libraryDocuments);
                });
            });
        }

        public void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> libraryDocuments) {
            getCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
        }

        @Override
        public void onMoreResultsClicked(final FXAbstractCodeComponent<?> sender, final String text) {
            throw new UnsupportedOperationException();
        }

        /**
         * Created on first use and cached for the row. The dropup's selection callback is
         * recomputed whenever the record language changes, and there is none while the language is
         * null.
         */
        protected FXCodeComponent getCodeComponent() {
            if (this.codeComponent == null) {
                final FXCodeComponent codeComponent = new FXCodeComponent(context, root, true);
                codeComponent.getDropup().onSelectedActionProperty().bind(new ObjectBinding<Callback<ClinicalLabel, Void>>() {
                    {
                        bind(recordLanguageProperty());
                    }

                    @Override
                    protected Callback<ClinicalLabel, Void> computeValue() {
                        final Language language = recordLanguageProperty().getValue();
                        if (language == null) {
                            return null;
                        } else {
                            return selected -> {
                                // Clears the field before applying the chosen label, so no earlier
                                // text remains.
                                codeComponent.clear();
                                codeComponent.setSelectedClinicalLabel(selected, language);
                                return null;
                            };
                        }
                    }
                });
                codeComponent.getDropup().moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
                codeComponent.getDropup().noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty()));
                codeComponent.getDropup().setStringConverter(new StringConverter<ClinicalLabel>() {
                    @Override
                    public ClinicalLabel fromString(final String text) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String toString(final ClinicalLabel clinicalLabel) {
                        // Dropup entries are formatted in the record language and for the gender
                        // of the coded item's patient.
                        return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, getRecordLanguage(), codeComponent.getCodedItem().getPatient().getPerson().getGender());
                    }
                });
                codeComponent.addListener(this);
                codeComponent.setSearchButtonVisible(false);
                // Typing in the code field marks the row dirty.
                codeComponent.textProperty().addListener(this.dirtyCheckHelper.getDirtyCheckListener());
                this.codeComponent = codeComponent;
            }

            return this.codeComponent;
        }

        private FormFieldContainerHelper getFormFieldContainerHelper() {
            return formFieldContainerHelper;
        }

        private void updateStatusGraphic(final StatusType status) {
            // Replaces every style class with a single status class, so ACTIVE gives
            // "status-circle-ACTIVE", and installs a tooltip with the translated status.
            this.statusCircle.getStyleClass().clear();
            this.statusCircle.getStyleClass().add("status-circle-" + status.name());

            TooltipHelper.install(this.statusCircle, I18NControlDecorator.I18N(new Tooltip(), status, recordLanguageProperty()));
        }

        private Node buildStatusGraphic(final StatusType episodeStatus) {
            // A separate circle for the popup, so the row's own statusCircle is never moved into
            // the menu.
            final Circle circle = new Circle(FXTools.scaleEmsToScreen(0.4583333333333333d));
            circle.getStyleClass().add("status-circle-" + episodeStatus.name());

            final Label label = new Label();
            label.setGraphic(circle);
            return label;
        }

        /**
         * Builds one button per status other than the current one: ACTIVE gives a single PASSIVE
         * button, and any other current status gives both. A click updates the episode, restyles
         * the circle and marks the row dirty directly, because no listener watches the status.
         */
        private List<TransparentButton> buildStatusContextMenu(final FXEpisode episode) {
            final StatusType currentStatus = episode.getStatus();
            final List<TransparentButton> buttons = new ArrayList<>();

            for (final StatusType episodeStatusType : possibleStatuses) {
                if (episodeStatusType != currentStatus) {
                    final TransparentButton statusButton = new TransparentButton();

                    final HBox graphic = new HBox(FXConstants.PIXELS_10, buildStatusGraphic(episodeStatusType),
                            I18NControlDecorator.I18N(new Label(), episodeStatusType, recordLanguageProperty()));
                    graphic.setMinWidth(FXConstants.PIXELS_150);

                    statusButton.setGraphic(graphic);
                    statusButton.setOnAction(event -> {
                        model.setStatus(episodeStatusType);
                        updateStatusGraphic(episodeStatusType);
                        dirtyCheckHelper.setDirty();
                    });

                    buttons.add(statusButton);
                }
            }

            return buttons;
        }

        private TextField getTitle() {
            if (this.title == null) {
                // 250 wide and not editable on read-only rows; its changes mark the row dirty.
                final TextField title = buildTextField(250d, disabled);
                title.textProperty().addListener(this.dirtyCheckHelper.getDirtyCheckListener());
                this.title = title;
            }

            return this.title;
        }

        private FXCalendar getStartDate() {
            if (this.startDate == null) {
                // Date field 120 wide, localized through the context and record language; any date
                // change marks the row dirty.
                final FXCalendar startDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(120d), context, recordLanguageProperty());
                startDate.setMinHeight(FXConstants.PIXELS_22);
                startDate.getStyleClass().add("diabetes-field");
                startDate.valueProperty().addListener(this.dirtyCheckHelper.getDirtyCheckListener());
                this.startDate = startDate;
            }

            return this.startDate;
        }
    }
}
