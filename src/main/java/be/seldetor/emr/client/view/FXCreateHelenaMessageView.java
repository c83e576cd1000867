/*
 * Builds a singleton JavaFX form for composing a Helena message about a patient, with a subject
 * field, a body text area, health-approach and confidentiality buttons, and cancel and send
 * buttons. attach builds the layout once and hands the pane to the ViewManager. setModel then ties
 * the controls two-way to an FXLetter, so edits go straight into the letter. The send button stays
 * disabled until both subject and body hold text, and cancel, send and health-approach clicks go
 * to every registered CreateHelenaMessageViewListener. Labels follow the patient's record
 * language, which setPatient sets.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.FXHealthApproachComponent;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXCreateHelenaMessageView extends BorderPane implements CreateHelenaMessageView {
    /**
     * Upper bound kept by the subject field's text listener; longer input is cut to its first 255
     * characters.
     */
    public static final int MAX_SUBJECT_FIELD = 255;
    protected final ViewManager viewManager;
    protected final Context context;

    /**
     * Insertion-ordered set: listeners are notified in registration order, and adding the same
     * instance twice has no extra effect.
     */
    private final Collection<CreateHelenaMessageViewListener> listeners = new LinkedHashSet<>();

    /**
     * Language that the title, subject label and cancel and send buttons follow through their I18N
     * decorators; it changes only when setPatient receives a non-null patient.
     */
    private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

    /**
     * While this or hideLinkApproaches is true, the health-approach button and component are
     * hidden.
     */
    private final SimpleBooleanProperty isFromContactScreen = new SimpleBooleanProperty();
    private final SimpleBooleanProperty hideLinkApproaches = new SimpleBooleanProperty();

    private Label titleLabel;
    private Label subjectLabel;
    private TextField subjectField;
    private HBox subjectPane;
    private TextArea content;
    private Button cancelButton;
    private Button sendButton;
    private HBox box;
    private Label errorToLong;
    private Label disclaimerLabel;
    private TransparentButton confidentialityButton;
    private TransparentButton healthApproachButton;
    private FXHealthApproachComponent healthApproachComponent;
    private FXPatient patient;
    private FXLetter model;
    private List<ConfidentialityType> confidentialities;
    /**
     * Only stores collaborators; no control is built until attach runs init.
     */
    @Inject
    public FXCreateHelenaMessageView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // not needed
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        // not needed
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before the ViewManager receives the pane, so the layout exists when it is
        // shown; init does nothing after the first call, so repeated attaches reuse the same
        // controls.
        init();
        viewManager.attach(this, ViewLocation.HELENA_MESSAGE_NEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.HELENA_MESSAGE_NEW);
    }

    /**
     * Re-enables the body and the cancel button; the send button is left alone because setModel
     * binds its disabled state to the letter's text.
     */
    @Override
    public void done() {
        getContent().setDisable(false);
        getCancelButton().setDisable(false);
    }

    /**
     * Counterpart of done; the send button cannot be set directly here, because setting a bound
     * property throws.
     */
    @Override
    public void disable() {
        getContent().setDisable(true);
        getCancelButton().setDisable(true);
    }

    @Override
    public void addListener(final CreateHelenaMessageViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateHelenaMessageViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // A null patient is stored but leaves the record language as it was.
        if (patient != null) {
            setRecordLanguage(patient.getRecordLanguage());
        }
    }

    /**
     * Uses getCenter() being null as the sign that nothing is built yet. Layout: title on top; in
     * the centre, a row with subject pane, health-approach button and confidentiality button above
     * the body; the button bar at the bottom. The subject pane takes spare row width, and the body
     * takes spare height.
     */
    private void init() {
        if (getCenter() == null) {
            setPadding(new Insets(FXConstants.PIXELS_10));
            setTop(getTitleLabel());
            HBox hBox = new HBox();
            hBox.setAlignment(Pos.CENTER_LEFT);
            hBox.setSpacing(FXConstants.PIXELS_10);
            hBox.getChildren().addAll(getSubjectPane(), getHealthApproachButton(), getConfidentialityButton());
            HBox.setHgrow(getSubjectPane(), Priority.ALWAYS);
            VBox contentBox = new VBox();
            contentBox.setSpacing(FXConstants.PIXELS_10);
            contentBox.getChildren().addAll(hBox, getContent());
            VBox.setVgrow(getContent(), Priority.ALWAYS);
            setCenter(contentBox);
            setBottom(getBottomBox());
        }
    }

    private FXLetter getModel() {
        return model;
    }

    /**
     * Moves every binding from the old letter to the new one. The letter must hold at least one
     * document, since the body binds to the text of the first one and iterator().next() throws
     * NoSuchElementException on an empty collection. Passing null only drops the old bindings and
     * leaves the last text in the controls.
     */
    @Override
    public void setModel(final FXLetter model) {
        FXLetter oldModel = this.model;
        // Unbinding first stops the old letter from still receiving edits; the first document
        // reached here must be the same one that was bound.
        if (oldModel != null) {
            getContent().textProperty().unbindBidirectional(oldModel.getDocuments().iterator().next().textContentProperty());
            getSubjectField().textProperty().unbindBidirectional(oldModel.freeTextContentProperty());
            getConfidentialityButton().contextMenuProperty().unbind();
            getConfidentialityButton().graphicProperty().unbind();
            getSendButton().disableProperty().unbind();
        }

        this.model = model;

        if (model != null) {
            // Runs after model is assigned because it reads the new letter's sub-contacts through
            // getModel().
            configureHealthApproachButtonStyle();
            // bindBidirectional first copies the model value into the control, so the form opens
            // showing the letter's current text.
            getContent().textProperty().bindBidirectional(model.getDocuments().iterator().next().textContentProperty());
            getSubjectField().textProperty().bindBidirectional(model.freeTextContentProperty());

            // Each confidentiality change rebuilds the menu so the new choice shows as selected;
            // createConfidentialityMenu needs setConfidentialities to have supplied a list.
            getConfidentialityButton().contextMenuProperty().bind(new ObjectBinding<ContextMenu>() {
                {
                    bind(SyncProperties.sync(model.confidentialityProperty()));
                }

                @Override
                protected ContextMenu computeValue() {
                    return createConfidentialityMenu();
                }
            });

            // The icon is looked up again from the letter's confidentiality on every change.
            getConfidentialityButton().graphicProperty().bind(new ObjectBinding<Node>() {
                {
                    bind(SyncProperties.sync(model.confidentialityProperty()));
                }

                @Override
                protected Node computeValue() {
                    return FXApplicationUtility.getConfidentialityImage(model.getConfidentiality());
                }
            });

            // Disabled while the first document's text or the subject is null or empty. For
            // example, body "Hello" with subject "" keeps send disabled, and typing any subject
            // character enables it; whitespace counts as text.
            getSendButton().disableProperty().bind(new BooleanBinding() {
                {
                    bind(model.getDocuments().iterator().next().textContentProperty());
                    bind(model.freeTextContentProperty());
                }

                @Override
                protected boolean computeValue() {
                    String content = model.getDocuments().stream()
                            .findFirst()
                            .map(FXLetterDocument::getTextContent)
                            .orElse("");
                    return StringUtils.isEmpty(content) || StringUtils.isEmpty(model.getFreeTextContent());
                }
            });
        }
    }

    /**
     * Right-aligned bar holding, in order, the length counter, cancel, send and the data-sharing
     * disclaimer.
     */
    private HBox getBottomBox() {
        if (box == null) {
            box = new HBox();
            HBox.setHgrow(box, Priority.ALWAYS);
            box.setAlignment(Pos.CENTER_RIGHT);
            box.setSpacing(FXConstants.PIXELS_10);
            box.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            box.getChildren().addAll(getErrorToLong(), getCancelButton(), getSendButton(), getDisclaimerLabel());
        }
        return box;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = I18NControlDecorator.I18N(new Button(), "external.platform.annuleer", recordLanguageProperty());
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setOnAction(action -> listeners.forEach(listener -> listener.onCancel()));
        }
        return cancelButton;
    }

    private Button getSendButton() {
        if (sendButton == null) {
            sendButton = I18NControlDecorator.I18N(new Button(), "external.platform.send", recordLanguageProperty());
            sendButton.getStyleClass().add("emr-button");
            sendButton.setGraphic(FXTools.buildHelenaGraphic());
            // Starts disabled until setModel binds its disabled state to the letter's text.
            sendButton.setDisable(true);
            sendButton.setOnAction(action -> listeners.forEach(listener -> listener.onSendHelenaMessage()));
        }
        return sendButton;
    }

    private Label getDisclaimerLabel() {
        if (disclaimerLabel == null) {
            // The tooltip follows the user language from the Context, not the record language.
            disclaimerLabel = FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing", context.userLanguageProperty()));
        }
        return disclaimerLabel;
    }

    private Language getRecordLanguage() {
        return recordLanguage.get();
    }

    private void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    private SimpleObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    private TextArea getContent() {
        if (content == null) {
            content = new TextArea();
            content.setPrefWidth(FXConstants.PIXELS_100);
            content.setMinHeight(FXConstants.PIXELS_25);
            content.getStyleClass().addAll("text-field", "text-input");
            content.setWrapText(true);
            // Shows the counter only past 5000 characters: at 5001 it reads "5001 / 5000", and at
            // 5000 or fewer it is hidden. The typed text itself is never shortened here.
            content.lengthProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != null) {
                    int textLength = newValue.intValue();
                    getErrorToLong().setVisible(textLength > 5000);
                    getErrorToLong().setText(textLength + " / 5000");
                }
            });
        }
        return content;
    }

    private Label getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = I18NControlDecorator.I18N(new Label(), "Medical.privacyMgt.helena.patientMessage.popuptitle", recordLanguageProperty());
            titleLabel.getStyleClass().add("dialog-header-title");
            titleLabel.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
        }
        return titleLabel;
    }

    private HBox getSubjectPane() {
        if (subjectPane == null) {
            TextField subjectField = getSubjectField();
            // The row is styled as a text input, so label and borderless field look like one box;
            // the field takes the spare width.
            HBox subjectHBox = new HBox(12.0, getSubjectLabel(), subjectField);
            subjectHBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            HBox.setHgrow(subjectField, Priority.ALWAYS);
            subjectHBox.setAlignment(Pos.BASELINE_LEFT);
            subjectHBox.getStyleClass().addAll("text-field", "text-input");
            subjectPane = subjectHBox;
        }
        return subjectPane;
    }

    private TextField getSubjectField() {
        if (subjectField == null) {
            final TextField TextArea = new TextField();
            TextArea.setPrefWidth(FXConstants.PIXELS_100);
            TextArea.setMinHeight(FXConstants.PIXELS_25);
            TextArea.getStyleClass().addAll("no-border", "overflow", "no-focus");
            // Truncate the subject to its maximum length
            TextArea.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(final ObservableValue<? extends String> observable, final String oldValue,
                                    final String newValue) {
                    // Setting the cut text fires this listener again with exactly 255 characters,
                    // which fails the length test, so the recursion stops there. Example: pasting
                    // 300 characters keeps characters 0 to 254. Blank text is left as it is,
                    // whatever its length.
                    if (StringUtils.isNotBlank(newValue) && newValue.length() > MAX_SUBJECT_FIELD) {
                        TextArea.setText(StringUtils.substring(newValue, 0, MAX_SUBJECT_FIELD));
                    }
                }
            });
            subjectField = TextArea;
        }
        return subjectField;
    }

    private Label getSubjectLabel() {
        if (subjectLabel == null) {
            subjectLabel = I18NControlDecorator.I18N(new Label(), "Medical.privacyMgt.helena.patientMessage.title", recordLanguageProperty());
        }
        return subjectLabel;
    }

    private Label getErrorToLong() {
        if (errorToLong == null) {
            errorToLong = new Label("");
            errorToLong.getStyleClass().add("error-label");
            // managed follows visible, so the hidden label leaves no gap in the bar.
            errorToLong.managedProperty().bind(errorToLong.visibleProperty());
            errorToLong.setVisible(false);
        }
        return errorToLong;
    }

    private TransparentButton getConfidentialityButton() {
        if (confidentialityButton == null) {
            TransparentButton confidentialityButton = new TransparentButton();
            // Opens the bound context menu at the click point shifted by one and a half times the
            // button's size; a 20 by 20 button opens it 30 pixels right and 30 down. The menu
            // exists only after setModel has bound it.
            confidentialityButton.setOnAction(actionEvent -> {
                Point2D point2D = FXUtils.getClickCoordinates(getScene(), confidentialityButton);
                confidentialityButton.getContextMenu().show(confidentialityButton, point2D.getX() + (confidentialityButton.getWidth() + confidentialityButton.getWidth() / 2),
                        point2D.getY() + (confidentialityButton.getHeight() + confidentialityButton.getHeight() / 2));
            });
            this.confidentialityButton = confidentialityButton;
        }
        return confidentialityButton;
    }

    private Button getHealthApproachButton() {
        if (healthApproachButton == null) {
            TransparentButton healthApproachButton = new TransparentButton();
            // Hands the current letter to each listener.
            healthApproachButton.setOnAction(action -> listeners.forEach(l -> l.onHealthApproachButtonClicked(model)));
            // The button shows only while neither hideLinkApproaches nor isFromContactScreen is
            // true, and managed follows visible, so a hidden button frees its space in the row.
            healthApproachButton.managedProperty().bind(healthApproachButton.visibleProperty());
            healthApproachButton.visibleProperty().bind(hideLinkApproachesProperty().not().and(isFromContactScreenProperty().not()));
            Tooltip tooltip = new Tooltip();
            tooltip.setMaxWidth(FXConstants.PIXELS_250);
            tooltip.setWrapText(true);
            healthApproachButton.setTooltip(tooltip);
            this.healthApproachButton = healthApproachButton;
        }
        return healthApproachButton;
    }

    /**
     * Clears the button's style classes and adds one. The highlighted class is used when the
     * current revision of the letter's sub-contacts selects any of the component's health
     * approaches, given its episodes; otherwise the plain class is used. The tooltip lists the
     * selected approaches joined by ", " (two give "A, B") or shows the medical.nolinking message
     * in the record language.
     */
    private void configureHealthApproachButtonStyle() {
        Button healthApproachButton = getHealthApproachButton();
        Tooltip healthApproachTooltip = healthApproachButton.getTooltip();
        healthApproachButton.getStyleClass().clear();
        List<FXHealthApproach> healthApproaches = FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(getModel().getSubContacts()), getHealthApproaches(), getEpisodes());
        if (CollectionUtils.isNotEmpty(healthApproaches)) {
            healthApproachButton.getStyleClass().add("episode-transparent-button-highlighted");
            healthApproachTooltip.setText(healthApproaches.stream().map(ha -> FXApplicationUtility.getHealthApproachConverter(getEpisodes(), getRecordLanguage()).toString(ha)).collect(Collectors.joining(", ")));
        } else {
            healthApproachButton.getStyleClass().add("episode-transparent-button");
            healthApproachTooltip.setText(I18NUtility.getMessageForLanguage("medical.nolinking", getRecordLanguage()));
        }
    }

    /**
     * Approaches and episodes live in the health-approach component, and
     * configureHealthApproachButtonStyle reads them from there.
     */
    private List<FXHealthApproach> getHealthApproaches() {
        return getHealthApproachComponent().getItemList();
    }

    private void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        getHealthApproachComponent().setItemList(healthApproaches);
    }

    @SuppressWarnings("unused")
    private ListProperty<FXHealthApproach> healthApproachesProperty() {
        return getHealthApproachComponent().itemListProperty();
    }

    private List<FXEpisode> getEpisodes() {
        return getHealthApproachComponent().getEpisodes();
    }

    private void setEpisodes(final List<FXEpisode> episodes) {
        getHealthApproachComponent().setEpisodes(episodes);
    }

    @SuppressWarnings("unused")
    private ListProperty<FXEpisode> episodesProperty() {
        return getHealthApproachComponent().episodesProperty();
    }

    private FXHealthApproachComponent getHealthApproachComponent() {
        if (healthApproachComponent == null) {
            FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
            // Same visibility rule as the health-approach button.
            healthApproachComponent.visibleProperty().bind(hideLinkApproachesProperty().not().and(isFromContactScreenProperty().not()));
            this.healthApproachComponent = healthApproachComponent;
        }
        return healthApproachComponent;
    }

    private List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
    }

    /**
     * Preselects the letter's current confidentiality. Choosing an entry writes it to the letter,
     * which fires the setModel bindings and replaces this menu with a fresh one; a null selection
     * is ignored. Needs setConfidentialities and setModel called first.
     */
    private ChoiceMenu<ConfidentialityType> createConfidentialityMenu() {
        ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[0]);
        ChoiceMenu<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage())).buildMenu(model.getConfidentiality());
        choiceMenu.selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                model.setConfidentiality(newValue);
            }
        });
        return choiceMenu;
    }

    @SuppressWarnings("unused")
    private boolean isIsFromContactScreen() {
        return isFromContactScreen.get();
    }

    /**
     * Setting true hides the health-approach button and component.
     */
    @Override
    public void setIsFromContactScreen(final boolean isFromContactScreen) {
        this.isFromContactScreen.set(isFromContactScreen);
    }

    private SimpleBooleanProperty isFromContactScreenProperty() {
        return isFromContactScreen;
    }

    @SuppressWarnings("unused")
    private boolean isHideLinkApproaches() {
        return hideLinkApproaches.get();
    }

    @SuppressWarnings("unused")
    private void setHideLinkApproaches(final boolean hideLinkApproaches) {
        this.hideLinkApproaches.set(hideLinkApproaches);
    }

    private SimpleBooleanProperty hideLinkApproachesProperty() {
        return hideLinkApproaches;
    }
}
