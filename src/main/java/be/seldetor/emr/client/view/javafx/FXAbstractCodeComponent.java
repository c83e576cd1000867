/*
 * A JavaFX row for choosing a clinical label or an ICPC-2 code through a dropup, with search,
 * information, library-document and delete buttons. Typed text goes through textChangeListener,
 * which clears the codes on the current coded item and, for longer terms, asks the registered
 * CodeComponentListeners to run a quick search. The results come back through
 * setClinicalLabelSearchResponse. A pick made through setSelectedClinicalLabel or
 * setSelectedICPC2Code writes codes into the coded item, and icpc2ChangeListener, attached in
 * setCodedItem, then refreshes the code label and the validity flag and notifies listeners. Text
 * set by the program goes through setClinicalLabelDropupText or clear, so it never starts a
 * search.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AbstractDropup;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * Base row parameterised by the dropup type S, which lists ClinicalLabel suggestions; subclasses
 * build S in createClinicalLabelDropup, which the constructor calls before any subclass
 * constructor body has run.
 */
public abstract class FXAbstractCodeComponent<S extends AbstractDropup<ClinicalLabel, ?>>
        extends HBox {

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second registration
     * of the same listener.
     */
    private final Collection<CodeComponentListener> listeners = new LinkedHashSet<>();

    private final Context context;

    private final Stage root;

    private final S clinicalLabelDropup;

    /**
     * Search, information and library buttons start visible and delete starts hidden; the
     * information and library visibility is later bound in the constructor.
     */
    private final TransparentButton searchButton = buildTransparentButton(true, FXTools.buildSearchGraphic());

    private final TransparentButton informationButton = buildTransparentButton(true, FXTools.buildCebamGraphic());

    private final TransparentButton libraryDocumentButton = buildTransparentButton(true, FXTools.buildLibraryGraphic());

    private final TransparentButton deleteButton = buildTransparentButton(false, FXTools.buildDeleteGraphic());

    /**
     * True while the coded item holds an ICPC-2 code; together with the user's subscription it
     * decides whether the information button shows.
     */
    private final BooleanProperty isICPC2CodeValid = new SimpleBooleanProperty(this, "isICPC2CodeValid");

    /**
     * Pushed into the dropup when the typed text is too short to search, so stale suggestions
     * disappear.
     */
    private final ObservableList<ClinicalLabel> emptyDataSet = FXCollections.observableArrayList();

    private final ListProperty<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code =
            new SimpleListProperty<>(this, "associatedLibraryDocumentsForICPC2Code", FXCollections.observableArrayList());

    private final ListProperty<FXLibraryDocumentData> patientGuidelines =
            new SimpleListProperty<>(this, "patientGuidelines", FXCollections.observableArrayList());

    /**
     * Exposed as textProperty; its listener copies every non-null value back into the dropup text
     * and refreshes the code label.
     */
    private final StringProperty descriptionPart = new SimpleStringProperty(this, "descriptionPart");

    private final FormFieldContainer dropupFormFieldContainer;

    private FXCodedItem codedItem;

    /**
     * Reacts to typing in the dropup; it is detached while the program itself sets the text.
     */
    private final ChangeListener<String> textChangeListener = new ChangeListener<String>() {
        @Override
        public void changed(final ObservableValue<? extends String> property,
                            final String oldValue,
                            final String newValue) {

            final FXCodedItem codedItem = getCodedItem();

            // Without a coded item there are no codes to clear, so typing then neither clears
            // codes nor starts a search.
            if (codedItem != null && newValue != null) {
                // prevents the code and associated properties from being displayed
                // if the user searches for a new term after a search menu item selection
                codedItem.setIcpc2Code(null);
                codedItem.setIcd10Code(null);
                codedItem.setIbuiCode(null);

                // The label is emptied because the codes it showed were just removed.
                getDropup().getCodeLabel().setText("");

                descriptionPart.set(newValue);

                // With the default threshold, "ab " trims to two characters and empties the list,
                // while "abc" asks the listeners to search.
                if (isClinicalLabelQuickSearchNeeded(newValue)) {
                    listeners.forEach((l) -> l.clinicalLabelQuickSearch(FXAbstractCodeComponent.this, newValue));
                } else {
                    clinicalLabelDropup.setData(emptyDataSet);
                    clinicalLabelDropup.setMoreResultsAvailable(false);
                }

            }
        }
    };

    /**
     * Runs whenever the coded item's ICPC-2 code changes; a blank or null code marks the row
     * invalid, and any other code refreshes the label and clears the suggestions.
     */
    private final ChangeListener<String> icpc2ChangeListener = (observable, oldValue, newValue) -> {
        if (StringUtils.isBlank(newValue)) {
            isICPC2CodeValid.set(false);
        } else {
            getDropup().getCodeLabel().setText(ParameterCodeUtils.getFormattedCodeLabelText(getCodedItem()));
            getDropup().setData(FXCollections.observableArrayList());
            isICPC2CodeValid.set(true);
        }
        // Listeners are told on every change, including a clear, so they can refresh data that
        // depends on the code.
        listeners.forEach((l) -> l.onICPC2CodeSelection(getCodedItem()));
    };

    /**
     * buttonsNextToDropup is unboxed, so it must not be null; true puts the three buttons in a
     * fixed-width box beside the dropup, false places them inside the dropup.
     */
    public FXAbstractCodeComponent(final Context context, final Stage root,
                                   final Boolean buttonsNextToDropup) {

        this.context = context;
        this.root = root;
        // The dropup must exist before the steps below wrap it in a container and style its code
        // label.
        this.clinicalLabelDropup = createClinicalLabelDropup();
        searchButton.setOnAction((actionEvent) -> {
            listeners.forEach(l -> l.onSelectThesaurus(getCodedItem()));
        });
        libraryDocumentButton.setOnAction((actionEvent) -> listeners.forEach(l -> l.openAssociatedLibraryDocuments(getAssociatedLibraryDocumentsForICPC2Code(),
                                                                                                                   getPatientGuidelines())));
        // The library button shows when either the associated documents or the patient guidelines
        // are non-empty.
        libraryDocumentButton.visibleProperty().bind(associatedLibraryDocumentsForICPC2CodeProperty().emptyProperty()
                                                                                                    .not()
                                                             .or(patientGuidelinesProperty().emptyProperty().not()));
        // The anonymous binding watches both the subscription setting and the validity flag and
        // recomputes when either changes.
        informationButton.visibleProperty().bind(new BooleanBinding() {
            {
                bind(context.getUserConfiguration().cebamSubscriptionProperty(), isICPC2CodeValid);
            }

            @Override
            protected boolean computeValue() {
                return context.getUserConfiguration().getCebamSubscription() && isICPC2CodeValid.get();
            }
        });
        // Clicks with no coded item are ignored, since listeners expect an item to look up.
        informationButton.setOnAction((event) -> {
                                          if (getCodedItem() != null) {
                                              listeners.forEach((l) -> l.onCEBAMLinkClicked(getCodedItem()));
                                          }
                                      }
                                     );
        deleteButton.setOnAction(event -> {
            listeners.forEach(l -> l.onDeleteLine(this));
        });
        // Writes a new description into the dropup without firing textChangeListener, then
        // rebuilds the code label from the coded item.
        descriptionPart.addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                setClinicalLabelDropupText(newValue);
                getDropup().getCodeLabel().setText(ParameterCodeUtils.getFormattedCodeLabelText(getCodedItem()));
            }
        });

        dropupFormFieldContainer = new FormFieldContainer(clinicalLabelDropup);
        getDropup().getCodeLabel().setPadding(new Insets(0, FXTools.scaleEmsToScreen(0.417), 0, 0));
        getChildren().add(dropupFormFieldContainer);

        if (buttonsNextToDropup) {
            final HBox buttonBox = new HBox(new ClipContainer(informationButton), new ClipContainer(libraryDocumentButton), new ClipContainer(searchButton));

            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox.setMaxWidth(FXTools.scaleEmsToScreen(12.0));
            buttonBox.setMinWidth(FXTools.scaleEmsToScreen(12.0));

            getChildren().add(buttonBox);
        } else {
            clinicalLabelDropup.getExtraControls()
                               .addAll(informationButton, libraryDocumentButton, searchButton);
        }

        // The first time the delete button turns visible, it is appended to the row inside a
        // bottom-left container, where it then stays.
        deleteButton.visibleProperty().addListener(((observable, oldValue, newValue) -> {
            if (newValue && deleteButton.getParent() == null) {
                getChildren().add(buildBottomLeftButtonContainer(deleteButton));
            }
        }));

        HBox.setHgrow(dropupFormFieldContainer, Priority.ALWAYS);
    }

    /**
     * A null selection clears the description, the label and all three codes; otherwise the label
     * text, its codes and the cleared suggestions are applied in the steps below.
     */
    public void setSelectedClinicalLabel(final ClinicalLabel selected, final Language language) {
        final FXCodedItem codedItem = getCodedItem();

        if (selected == null) {
            descriptionPart.set(null);
            getDropup().getCodeLabel().setText(null);

            if (codedItem != null) {

                codedItem.setIcd10Code(null);
                codedItem.setIbuiCode(null);
                codedItem.setIcpc2Code(null);
            }

            return;
        }

        final String descriptionPart = selected.getClinicalLabel(language);
        setClinicalLabelDropupText(descriptionPart);
        // The gender comes from the coded item's patient when there is one; it is passed both to
        // the label formatting and to the choice of the applicable ICPC-2 code.
        final FXPatient patient = codedItem != null ? codedItem.getPatient() : null;
        final Gender gender = patient != null ? patient.getPerson().getGender() : null;
        getDropup().getCodeLabel()
                   .setText(ParameterCodeUtils.getFormattedClinicalLabelCodes(selected, gender));

        // This local list shadows the emptyDataSet field; either way, the suggestions close once a
        // label is chosen.
        final ObservableList<ClinicalLabel> emptyDataSet = FXCollections.observableArrayList();
        clinicalLabelDropup.setData(emptyDataSet);

        // Setting the ICPC-2 code can fire icpc2ChangeListener, and setting descriptionPart below
        // fires its listener when the value changes; both rewrite the code label from the coded
        // item, so the label set above may be replaced.
        if (codedItem != null) {
            codedItem.setIcd10Code(selected.getApplicableIcd10Code());
            codedItem.setIbuiCode(selected.getIbuiCode());
            codedItem.setIcpc2Code(selected.getApplicableIcpc2Code(gender));
        }

        this.descriptionPart.set(descriptionPart);
    }

    /**
     * Same flow as a clinical-label selection, but the description uses the user's language from
     * the context, and ICD-10 and IBUI are cleared because an ICPC-2 code alone carries neither.
     */
    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        final FXCodedItem codedItem = getCodedItem();

        if (selectedICPC2Code == null) {
            descriptionPart.set(null);
            getDropup().getCodeLabel().setText(null);

            if (codedItem != null) {

                codedItem.setIcd10Code(null);
                codedItem.setIbuiCode(null);
                codedItem.setIcpc2Code(null);
            }

            return;
        }

        final String descriptionPart = selectedICPC2Code.getDescription(context.getUserLanguage());
        setClinicalLabelDropupText(descriptionPart);
        getDropup().getCodeLabel().setText(ParameterCodeUtils.getFormattedICPC2Code(selectedICPC2Code));
        final ObservableList<ClinicalLabel> emptyDataSet = FXCollections.observableArrayList();
        clinicalLabelDropup.setData(emptyDataSet);
        this.descriptionPart.set(descriptionPart);

        if (codedItem != null) {
            codedItem.setIcd10Code(null);
            codedItem.setIbuiCode(null);
            codedItem.setIcpc2Code(selectedICPC2Code.getIcpc2Code());
        }
    }

    /**
     * The listener is removed for the duration of the set, so text placed by the program is not
     * taken as typing and starts no search or code reset.
     */
    public void setClinicalLabelDropupText(final String text) {
        clinicalLabelDropup.textProperty().removeListener(textChangeListener);
        clinicalLabelDropup.setText(text);
        clinicalLabelDropup.textProperty().addListener(textChangeListener);
    }

    public TransparentButton getInformationButton() {
        return informationButton;
    }

    public FXCodedItem getCodedItem() {
        return codedItem;
    }

    /**
     * Moves the ICPC-2 listener from the old item to the new one, resets the label and validity
     * flag, then fills them from the new item. Listeners are told once about the new item; with
     * null they are not told at all.
     */
    public void setCodedItem(final FXCodedItem codedItem) {
        final FXCodedItem oldCodedItem = this.codedItem;

        if (oldCodedItem != null) {
            SyncProperties.sync(oldCodedItem.icpc2CodeProperty()).removeListener(icpc2ChangeListener);
        }

        getDropup().getCodeLabel().setText("");
        isICPC2CodeValid.set(false);
        this.codedItem = codedItem;

        if (codedItem != null) {

            getDropup().getCodeLabel().setText(ParameterCodeUtils.getFormattedCodeLabelText(codedItem));

            if (StringUtils.isNotEmpty(codedItem.getIcpc2Code())) {
                isICPC2CodeValid.set(true);
            }

            listeners.forEach((l) -> l.onICPC2CodeSelection(codedItem));

            // The listener is attached only after the initial state is set, so this method's own
            // setup does not fire it.
            SyncProperties.sync(codedItem.icpc2CodeProperty()).addListener(icpc2ChangeListener);
        }
    }

    public void addListener(final CodeComponentListener listener) {
        listeners.add(listener);
    }

    /**
     * Empties the dropup without firing the search logic, like setClinicalLabelDropupText.
     */
    public void clear() {
        clinicalLabelDropup.textProperty().removeListener(textChangeListener);
        clinicalLabelDropup.clear();
        clinicalLabelDropup.textProperty().addListener(textChangeListener);
    }

    public void setDropupLimit(final int dropupLimit) {
        clinicalLabelDropup.setLimit(dropupLimit);
    }

    /**
     * Returns the description, not the live dropup text; the two differ while the user types
     * without a coded item, because textChangeListener then does not update descriptionPart.
     */
    public StringProperty textProperty() {
        return descriptionPart;
    }

    /**
     * Reads the dropup's current text, which may be a search term rather than a chosen
     * description.
     */
    public String getText() {
        return clinicalLabelDropup.getText();
    }

    public void setNoResultsAvailable(final boolean noResultsAvailable) {
        clinicalLabelDropup.setNoResultsAvailable(noResultsAvailable);
    }

    public void setNoResultsAvailableText(final String noResultsAvailableText) {
        clinicalLabelDropup.setNoResultsAvailableText(noResultsAvailableText);
    }

    public S getDropup() {
        return clinicalLabelDropup;
    }

    public void addExtraControl(final Control extraControl) {
        clinicalLabelDropup.getExtraControls()
                           .add(extraControl);
    }

    /**
     * A null response changes nothing. With a maximum of 50, exactly 50 labels sets the
     * more-results flag and 49 does not; -1 means no limit, so the flag stays false.
     */
    public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        if (clinicalLabelSearchResponse != null) {
            final ObservableList<ClinicalLabel> clinicalLabels = clinicalLabelSearchResponse.getClinicalLabels();

            if (clinicalLabels == null || clinicalLabels.isEmpty()) {
                clinicalLabelDropup.setMoreResultsAvailable(false);
                clinicalLabelDropup.setNoResultsAvailable(true);
            } else {
                clinicalLabelDropup.setNoResultsAvailable(false);
                final int maxSearchResults = clinicalLabelSearchResponse.getMaxSearchResults();
                clinicalLabelDropup.setMoreResultsAvailable(maxSearchResults > -1 && clinicalLabelSearchResponse.getClinicalLabels()
                                                                                                               .size() >= maxSearchResults);
                clinicalLabelDropup.setData(clinicalLabels, true);
            }
        }
    }

    /**
     * When clickable, a click hands the listeners the current dropup text so they can fetch more
     * results; otherwise the style and handler are removed.
     */
    public void setMoreResultsClickable(final boolean clickable) {
        final Label moreResultsLabel = getClinicalLabelDropup().getMoreResultsAvailableLabel();

        if (clickable) {
            moreResultsLabel.getStyleClass().add("clickable");
            moreResultsLabel.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(final MouseEvent event) {
                    listeners.forEach(
                            (l) -> l.onMoreResultsClicked(FXAbstractCodeComponent.this, getClinicalLabelDropup().getText()));
                }
            });
        } else {
            moreResultsLabel.getStyleClass().removeAll("clickable");
            moreResultsLabel.setOnMouseClicked(null);
        }
    }

    public void setSearchButtonVisible(final boolean visible) {
        searchButton.setVisible(visible);
    }

    public void setCodeText(final String text) {
        getDropup().getCodeLabel().setText(text);
    }

    public void setLibraryDocumentButtonVisible(final boolean visible) {
        libraryDocumentButton.visibleProperty().unbind();
        libraryDocumentButton.setVisible(visible);
    }

    public List<FXLibraryDocumentData> getAssociatedLibraryDocumentsForICPC2Code() {
        return associatedLibraryDocumentsForICPC2Code.get();
    }

    /**
     * A null list is stored as null; any other list is wrapped by FXCollections.observableList,
     * which is backed by the given list.
     */
    public void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        this.associatedLibraryDocumentsForICPC2Code.set(associatedLibraryDocumentsForICPC2Code != null ?
                                                        FXCollections.observableList(associatedLibraryDocumentsForICPC2Code) : null);
    }

    public List<FXLibraryDocumentData> getPatientGuidelines() {
        return patientGuidelines.get();
    }

    public BooleanProperty getDeleteButtonVisibleProperty() {
        return deleteButton.visibleProperty();
    }

    public BooleanProperty isICPC2CodeValidProperty() {
        return isICPC2CodeValid;
    }

    /**
     * Same wrapping rule as the associated documents; either list being non-empty shows the
     * library button.
     */
    public void setPatientGuidelines(final List<FXLibraryDocumentData> guidelines) {
        patientGuidelines.set(guidelines != null ? FXCollections.observableList(guidelines) : null);
    }

    public ListProperty<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2CodeProperty() {
        return associatedLibraryDocumentsForICPC2Code;
    }

    public ListProperty<FXLibraryDocumentData> patientGuidelinesProperty() {
        return patientGuidelines;
    }

    public TransparentButton getSearchButton() {
        return searchButton;
    }

    /**
     * Registers the listener on the dropup and on the focus of the three action buttons, so focus
     * moving among them is all reported; the delete button is not included.
     */
    public void addAutoFocusChangeListener(final AutoFocusChangeListener autoFocusChangeListener) {
        clinicalLabelDropup.addAutoFocusChangeListener(autoFocusChangeListener);
        informationButton.focusedProperty().addListener(autoFocusChangeListener);
        searchButton.focusedProperty().addListener(autoFocusChangeListener);
        libraryDocumentButton.focusedProperty().addListener(autoFocusChangeListener);
    }

    public void setPrefillText(final String prefillText) {
        getDropup().setText(prefillText);
    }

    public FormFieldContainer getDropupFormFieldContainer() {
        return dropupFormFieldContainer;
    }

    protected abstract S createClinicalLabelDropup();

    /**
     * Subclasses may override the threshold; the default asks for more than two characters after
     * trimming, and the value must not be null.
     */
    protected boolean isClinicalLabelQuickSearchNeeded(final String textValue) {
        return textValue.trim().length() > 2;
    }

    protected Stage getRoot() {
        return root;
    }

    protected S getClinicalLabelDropup() {
        return clinicalLabelDropup;
    }

    protected ChangeListener<String> getTextChangeListener() {
        return textChangeListener;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Called from field initializers, so it must not depend on fields set in the constructor.
     */
    private TransparentButton buildTransparentButton(final Boolean visible, final Node node) {
        final TransparentButton button = new TransparentButton();
        button.setGraphic(node);
        button.setVisible(visible);

        return button;
    }

    /**
     * Wraps the button in two styled HBoxes, the inner one aligned bottom-left and the outer one
     * centre-left, both spaced by the same scaled gap.
     */
    protected HBox buildBottomLeftButtonContainer(final TransparentButton button) {
        final HBox addButtonBox = new HBox(FXTools.scaleEmsToScreen(0.417), button);
        addButtonBox.getStyleClass().add("contact-details-addnewline-button-vbox");
        addButtonBox.setAlignment(Pos.BOTTOM_LEFT);

        final HBox newLineContainer = new HBox(FXTools.scaleEmsToScreen(0.417), addButtonBox);
        newLineContainer.getStyleClass().add("contact-details-addnewline-vbox");
        newLineContainer.setAlignment(Pos.CENTER_LEFT);

        return newLineContainer;
    }
}
