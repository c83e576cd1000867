/*
 * Builds the evaluation row of the sub-contact form as a singleton JavaFX view: a coded text field
 * bound to the sub-contact's single EVALUATION SOEP rule, optional free-text extra-info lines, a
 * medication-monitoring pane and a care-element line that links the sub-contact to an existing
 * health approach, a new episode or nothing. Controls are built lazily by their getters and
 * assembled once in init(), which attach() runs before registering the view with the ViewManager.
 * bindProperties wires the controls to a sub-contact and its items, and unbindProperties undoes it
 * in reverse. User actions reach the registered EvaluationSectionViewListeners through shared
 * change listeners, which the disableLinkToEvents flag mutes while the combo box items are
 * rebuilt.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.EvaluationSectionView;
import be.seldetor.emr.client.view.EvaluationSectionViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.factory.JuglansComponentFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXCodedSOEPRuleAdapter;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXEvaluationSectionView extends FXAbstractSubContactSectionView implements EvaluationSectionView, CodeComponentListener {

    /**
     * Id given to the evaluation dropup in getEvaluationCodeComponent so the control can be looked
     * up in the scene.
     */
    public static final String CREATECONTACT_EVALUATION_DROPUP = "createcontact_evaluation_dropup";
    private static final Logger LOG = Logger.getLogger(FXEvaluationSectionView.class.getName());

    /**
     * Sentinel kept as the first combo box item to mean "no link". It is always compared by
     * identity (==), so only this exact instance counts as the empty choice; an equal copy would
     * be treated as a real health approach.
     */
    private static final FXHealthApproach EMPTY_HEALTH_APPROACH = new FXHealthApproach();

    /**
     * Read access on medical episodes; init() adds the care-element row (gridPane3) only when the
     * current user holds it.
     */
    private final AccessAttributes readAccessAttributesForEpisode = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ).build();

    /**
     * Holds the extra-info lines shown below the code component. getItemLines exposes it,
     * unbindProperties empties it, and the Enter handler focuses the user data of its first child.
     */
    private final VBox evaluationLines = new VBox();
    private final VBox evaluationBoxWrapper = new VBox(FXConstants.PIXELS_20);

    /**
     * gridPane1 holds the evaluation row, gridPane2 the medication-monitoring pane and gridPane3
     * the care-element link row, stacked in that order inside evaluationBoxWrapper.
     */
    private final GridPane gridPane1 = new GridPane();
    private final GridPane gridPane2 = new GridPane();
    private final GridPane gridPane3 = new GridPane();

    /**
     * Shared by the "don't link" and "create new" radio buttons, so at most one is selected;
     * selectToggle(null) clears both, which bindProperties uses when the sub-contact already has a
     * health approach.
     */
    private final ToggleGroup linkToToggleGroup = new ToggleGroup();

    /**
     * LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * registered twice.
     */
    private final Set<EvaluationSectionViewListener> listeners = new LinkedHashSet<>();

    private FXCodeComponent evaluationComponent;

    /**
     * The EVALUATION rule currently bound to the code component; bindProperties sets it, and it is
     * null from unbindProperties until the next bind.
     */
    private FXSOEPRule evalSOEPRule;

    /**
     * When the evaluation textbox loses focus with unsaved edits, the dirty flag is reset first
     * and each listener then receives the rule once. Gaining focus, a clean form or no bound rule
     * sends nothing. detach() calls this by hand for a textbox that is still focused, so an edit
     * in progress is still reported.
     */
    private final ChangeListener<Boolean> evaluationRuleFocusListener = (observable, oldValue, newValue) -> {
        FXSOEPRule item = getEvalSOEPRule();
        if (!newValue && isDirty() && item != null) {
            resetDirty();
            listeners.forEach(l -> l.onSubContactItemChanged(item));
        }
    };
    /**
     * Lazily built controls; each is created by its getter on first use and must be read through
     * that getter, never through the field.
     */
    private TransparentButton addEvalButton;
    private GridPane linkToCareElementLine;
    private RadioButton createEpisodeButton;
    private RadioButton noEpisodeLinkButton;
    private ComboBox<FXHealthApproach> linkToComboBox;
    private FXMedicationMonitoringEpisodePane medicationMonitoringEpisodePane;

    /**
     * Last list given to setEpisodes; used to look up an episode's entries for status and titles
     * in setHealthApproaches and the combo cells.
     */
    @Getter
    private List<FXEpisode> episodes;
    /**
     * Copies a change of the sub-contact's health approach into the combo box; the resulting
     * selection change then reaches linkedHealthApproachChangeListener.
     */
    private final ChangeListener<FXHealthApproach> linkedHealthApproachSubContactChangeListener = (observable, oldValue, newValue) -> {
        getLinkToComboBox().setValue(newValue);
    };
    /**
     * Selecting "don't link" selects the empty sentinel in the combo box; deselecting the button
     * changes nothing there.
     */
    private final ChangeListener<Boolean> noLinkedEpisodeListener = new ChangeListener<>() {
        @Override
        public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
            if (newValue) {
                getLinkToComboBox().getSelectionModel().select(EMPTY_HEALTH_APPROACH);
            }
        }
    };
    /**
     * Pss and Juglans buttons with their wrapper panes, placed next to the add-extra-info button
     * by buildAddNewLineButtonContainer.
     */
    private TransparentButton pssButton;
    private HBox pssPane;
    private Button juglansButton;
    private HBox juglansPane;
    /**
     * ACTIVE or PASSIVE approaches kept by setHealthApproaches, or null if null was passed in.
     */
    @Getter
    private List<FXHealthApproach> healthApproaches;
    /**
     * True only while setHealthApproaches rebuilds the combo items, so the clear-and-reselect
     * churn is not reported as a user change.
     */
    @Getter
    @Setter
    private boolean disableLinkToEvents;
    /**
     * Forwards create-episode radio changes to listeners unless link events are muted.
     */
    private final ChangeListener<Boolean> createEpisodeListener = (observable, oldVal, newVal) -> {
        if (isDisableLinkToEvents()) {
            return;
        }
        listeners.forEach(l -> l.onCreateEpisodeSelectionChanged(newVal));
    };
    /**
     * On a combo selection change, listeners get the new approach plus whether it is the "no link"
     * sentinel. A real approach deselects "don't link"; null or the sentinel selects it, and
     * noLinkedEpisodeListener then selects the sentinel, so a null selection becomes the sentinel.
     * Nothing happens while muted or when no sub-contact is bound.
     */
    private final ChangeListener<FXHealthApproach> linkedHealthApproachChangeListener = (observable, oldValue, newValue) -> {
        if (isDisableLinkToEvents()) {
            return;
        }
        FXSubContact subContact = getModel();
        if (subContact != null) {
            listeners.forEach(l -> l.onLinkHealthApproach(newValue, newValue == EMPTY_HEALTH_APPROACH));
            if (newValue != null && newValue != EMPTY_HEALTH_APPROACH) {
                if (getNoEpisodeLinkButton().isSelected()) {
                    getNoEpisodeLinkButton().setSelected(false);
                }
            } else {
                linkToToggleGroup.selectToggle(getNoEpisodeLinkButton());
            }
        }
    };

    @Inject
    public FXEvaluationSectionView(@Root final Stage root,
                                   final Context context,
                                   final ViewManager viewManager,
                                   final AccessManager accessManager) {
        super(root, context, viewManager, accessManager);
        // The id string is kept exactly as written, since other code may look the node up by this
        // spelling.
        evaluationLines.setId("evalutionLines");
    }

    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.EVALUATION_SECTION);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.EVALUATION_SECTION);
        ObservableBooleanValue focusProperty = getEvaluationCodeComponent().getTextbox().focusedProperty();
        boolean isFocused = focusProperty.get();
        if (isFocused) {
            evaluationRuleFocusListener.changed(focusProperty, true, false);
        }
        super.detach();
    }

    @Override
    public void clinicalLabelQuickSearch(final FXAbstractCodeComponent<?> sender, final String key) {
        // Hides the medication-monitoring box before the superclass runs the quick search.
        getMedicationMonitoringEpisodePane().showOrHideMedicationMonitoringBox(false);
        super.clinicalLabelQuickSearch(sender, key);
    }

    @Override
    public void onICPC2CodeSelection(final FXCodedItem codedItem) {
        // The superclass handles the selected code first; listeners are told only afterwards.
        super.onICPC2CodeSelection(codedItem);
        listeners.forEach(l -> l.onICPC2CodeSelection(codedItem));
    }

    @Override
    public void setDisableEvaluationButton(final boolean disableEvaluationButton) {
        // Disables the whole evaluation code component; the add-extra-info button is not touched.
        getEvaluationCodeComponent().setDisable(disableEvaluationButton);
    }

    @Override
    public void setPssBrowserContext(final FXPssBrowserContext pssBrowserContext) {
        HBox localPssPane = getPssPane();
        if (pssBrowserContext != null) {
            localPssPane.visibleProperty().unbind();
            // Read once when this method runs, so a later change of this feature flag only takes
            // effect on the next call.
            LocalContext mainLocalContext = context.getMainLocalContext();
            boolean pssButtonFeatureFlagEnabled = mainLocalContext != null && mainLocalContext.isFeatureFlagEnabled("emrserver.pss.button.shown");

            BooleanBinding visibilityBinding = new BooleanBinding() {
                {
                    super.bind(context.mainLocalContextProperty(), pssBrowserContext.getIndicationPresent());
                }

                @Override
                protected boolean computeValue() {
                    LocalContext localContext = context.getMainLocalContext();
                    return context.isGPorGPInTraining()
                        && localContext != null
                        && pssButtonFeatureFlagEnabled
                        && pssBrowserContext.getIndicationPresent().get();
                }
            };
            localPssPane.visibleProperty().bind(visibilityBinding);
        } else {
            localPssPane.visibleProperty().unbind();
            localPssPane.setVisible(false);
        }
    }

    /**
     * Built on first call and cached. It sets the dropup's selection action, localized result
     * texts, display converter, result limit, three hidden extra controls, sizing, Enter-key
     * handling and the change and focus listeners; init and the bind methods all reach the
     * component through this getter.
     */
    public FXCodeComponent getEvaluationCodeComponent() {
        if (evaluationComponent == null) {
            FXCodeComponent codeComponent = new FXCodeComponent(context, root, false);

            codeComponent.getDropup().onSelectedActionProperty().bind(new ObjectBinding<>() {
                {
                    bind(recordLanguageProperty());
                }

                // Rebuilt whenever the record language changes. With no record language the
                // callback is null, so picking a label does nothing; otherwise the component is
                // cleared and then set to the picked label in that language.
                @Override
                protected Callback<ClinicalLabel, Void> computeValue() {
                    Language language = recordLanguageProperty().getValue();
                    if (language == null) {
                        return null;
                    }
                    return selected -> {
                        codeComponent.clear();
                        codeComponent.setSelectedClinicalLabel(selected, language);
                        return null;
                    };
                }
            });

            codeComponent.getDropup().moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
            codeComponent.getDropup().noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("icpctitleSearch.noresults", recordLanguageProperty()));
            ((Dropup) codeComponent.getDropup()).setStringConverter(new StringConverter<ClinicalLabel>() {
                @Override
                public String toString(final ClinicalLabel clinicalLabel) {
                    // Formats each label with the record language and the gender of the patient of
                    // the component's current coded item.
                    return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, getRecordLanguage(), codeComponent.getCodedItem().getPatient().getPerson().getGender());
                }

                @Override
                public ClinicalLabel fromString(final String arg0) {
                    // Used only to display labels; parsing text back into a label is not
                    // supported.
                    throw new UnsupportedOperationException();
                }
            });
            codeComponent.setDropupLimit(6);
            codeComponent.addListener(this);
            codeComponent.getDropup().setId(CREATECONTACT_EVALUATION_DROPUP);
            codeComponent.textProperty().addListener(new WeakChangeListener<>(contactFormChangeListener));

            // The three hidden extra controls are added in a fixed order: unbindProperties reads
            // index 0 as the status button and index 1 as the confidentiality button, so
            // reordering them breaks the unbinding.
            TransparentButton extraControl1 = new TransparentButton();
            extraControl1.setVisible(false);
            codeComponent.addExtraControl(extraControl1);

            TransparentButton extraControl2 = new TransparentButton();
            extraControl2.setVisible(false);
            codeComponent.addExtraControl(extraControl2);

            TransparentButton copyButton = new TransparentButton();
            copyButton.setVisible(false);
            copyButton.getStyleClass().add("copy-button");
            codeComponent.addExtraControl(copyButton);

            Dropup<ClinicalLabel> dropup = (Dropup) codeComponent.getDropup();

            // The dropup arrow is hidden and the dropup is held to 80% of this view's width.
            dropup.getArrowDownButton().setVisible(false);
            dropup.maxWidthProperty().bind(widthProperty().multiply(.8));
            dropup.prefWidthProperty().bind(widthProperty().multiply(.8));
            dropup.getTextbox().setMinHeight(FXTools.scaleEmsToScreen(2.33));

            // Enter with no extra-info lines fires the add button, which creates the first line;
            // otherwise focus moves to the editable node stored as user data of the first line.
            codeComponent.getTextbox().setOnKeyPressed(keyEvent -> {
                if (keyEvent.getCode() == KeyCode.ENTER) {
                    List<Node> children = evaluationLines.getChildren();
                    if (children.isEmpty()) {
                        getEvaluationButton().fire();
                    } else {
                        Node evaluationSide = children.get(0);
                        ((Node) evaluationSide.getUserData()).requestFocus();
                    }
                }
            });
            codeComponent.getTextbox().setId("evaluationComponentTextBox");
            // Both listeners are added through weak wrappers; the fields of this view hold the
            // strong references, so the listeners live as long as the view does.
            codeComponent.getTextbox().textProperty().addListener(new WeakChangeListener<>(contactFormChangeListener));
            codeComponent.getTextbox().focusedProperty().addListener(new WeakChangeListener<>(evaluationRuleFocusListener));
            codeComponent.setMoreResultsClickable(true);

            // Lets the code component take the remaining width of the HBox it is placed in by
            // init().
            HBox.setHgrow(codeComponent, Priority.ALWAYS);
            evaluationComponent = codeComponent;
        }
        return evaluationComponent;
    }

    /**
     * Built on first call. Clicking it hides the button, builds a free-text line bound to the
     * current rule's additional information with a localized placeholder, appends it to
     * evaluationLines, gives its editor an id and focuses it. The click needs a bound evaluation
     * rule, which bindProperties sets.
     */
    public TransparentButton getEvaluationButton() {
        if (addEvalButton == null) {
            // This local shadows the field; the click handler uses the local, which is the same
            // object stored in the field below.
            TransparentButton addEvalButton = new TransparentButton();
            addEvalButton.setId("addEvalButton");
            addEvalButton.setOnAction(actionEvent -> {
                addEvalButton.setVisible(false);
                FXSOEPRule soepRule = getEvalSOEPRule();
                Node extraInfoLine = buildTextFieldLine(soepRule, soepRule.additionalInformationProperty(), "freeTextContent", I18NUtility.getMessageForLanguage("Medical.Subcontact.new.evaluation.additionalinfo.emptyfill", getRecordLanguage()), false);
                evaluationLines.getChildren().add(extraInfoLine);
                computeId((Node) extraInfoLine.getUserData());
                ((Node) extraInfoLine.getUserData()).requestFocus();
            });
            addEvalButton.getStyleClass().add("extra-info-button");
            addEvalButton.setTooltip(
                I18NControlDecorator.I18N(new Tooltip(), "Medical.Subcontact.new.evaluation.addextrainfo",
                    recordLanguageProperty()));
            this.addEvalButton = addEvalButton;
        }
        return this.addEvalButton;
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;
        if (CollectionUtils.isNotEmpty(episodes)) {
            getLinkToComboBox().setConverter(new NullSafeStringConverter<>(FXApplicationUtility.getHealthApproachConverter(episodes, getRecordLanguage())));
        }
    }

    @Override
    public void selectHealthApproachByEpisode(final FXEpisode episode) {
        if (episode != null) {
            List<FXHealthApproach> items = getLinkToComboBox().getItems();
            Optional<FXHealthApproach> matchingHealthApproach;
            if (episode.getLocalId() == 0) {
                matchingHealthApproach = items.stream()
                    .filter(Objects::nonNull)
                    .filter(healthApproach -> healthApproach.getEpisode() != null)
                    .filter(healthApproach -> Objects.equals(healthApproach.getEpisode().getId(), episode.getId()))
                    .findFirst();
            } else {
                matchingHealthApproach = items.stream()
                    .filter(Objects::nonNull)
                    .filter(healthApproach -> healthApproach.getEpisode() != null)
                    .filter(healthApproach -> healthApproach.getEpisode().getLocalId() == episode.getLocalId())
                    .findFirst();
            }
            matchingHealthApproach.ifPresent(fxHealthApproach -> getLinkToComboBox().getSelectionModel().select(fxHealthApproach));
        }
    }

    @Override
    public void selectHealthApproachByTreatment(final FXTreatment treatment) {
        if (treatment != null) {
            List<Long> healthApproachIds = getLinkToComboBox().getItems().stream().map(FXHealthApproach::getLocalId).collect(Collectors.toList());
            List<FXHealthApproach> healthApproaches = FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(treatment.getSubContacts()), getHealthApproaches(), getEpisodes());
            Optional<FXHealthApproach> healthApproachToSelect = healthApproaches.stream().filter(healthApproach -> healthApproachIds.contains(healthApproach.getLocalId())).findFirst();
            healthApproachToSelect.ifPresent(fxHealthApproach -> getLinkToComboBox().getSelectionModel().select(fxHealthApproach));
        }
    }

    @Override
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        List<FXHealthApproach> activeApproaches;
        if (healthApproaches != null) {
            activeApproaches = healthApproaches.stream().filter(h -> {
                List<FXEpisode> currentEpisodes = Revisions.of(h.getEpisode()).in(getEpisodes());
                StatusType statusType = currentEpisodes.isEmpty() ? h.getStatus() : currentEpisodes.get(0).getStatus();
                return statusType == StatusType.ACTIVE || statusType == StatusType.PASSIVE;
            }).collect(Collectors.toList());
        } else {
            activeApproaches = null;
        }
        this.healthApproaches = activeApproaches;
        // Muted so that clearing and refilling the items does not reach
        // linkedHealthApproachChangeListener or createEpisodeListener.
        setDisableLinkToEvents(true);
        ComboBox<FXHealthApproach> linkToComboBox = getLinkToComboBox();
        FXHealthApproach selectedItem = linkToComboBox.getSelectionModel().getSelectedItem();
        List<FXHealthApproach> items = linkToComboBox.getItems();
        // The sentinel is always the first item, which bindProperties relies on when it calls
        // selectFirst for a sub-contact without an approach.
        items.clear();
        items.add(EMPTY_HEALTH_APPROACH);
        if (activeApproaches != null) {
            items.addAll(activeApproaches);
        }
        // Restores the previous choice by looking it up among the new approaches; if it was
        // filtered out, nothing is reselected here. The sentinel is never reselected by this step.
        if (selectedItem != null) {
            List<FXHealthApproach> selectedCurrent = Revisions.of(selectedItem).in(activeApproaches);
            if (!selectedCurrent.isEmpty()) {
                linkToComboBox.getSelectionModel().select(selectedCurrent.get(0));
            }
        }
        // Events are turned back on only after the selection is restored, so the restored
        // selection is never reported to listeners.
        setDisableLinkToEvents(false);
    }

    @Override
    public Node configureFocusTraversalFlow(final Node previousNode) {
        configureFocusTraversalFlow(previousNode, getEvaluationCodeComponent().getTextbox());
        return super.configureFocusTraversalFlow(getEvaluationCodeComponent().getTextbox());
    }

    @Override
    public void addListener(final EvaluationSectionViewListener evaluationSectionViewListener) {
        // Registered with the superclass and in the local set, since this class notifies its own
        // set directly; removeListener mirrors both steps.
        super.addListener(evaluationSectionViewListener);
        listeners.add(evaluationSectionViewListener);
    }

    @Override
    public void removeListener(final EvaluationSectionViewListener evaluationSectionViewListener) {
        super.removeListener(evaluationSectionViewListener);
        listeners.remove(evaluationSectionViewListener);
    }

    /**
     * Created hidden on first call, with an inline card only when the medication-monitoring
     * feature flag is on. Its language follows the record language, and a click on a warning row
     * passes the clicked entry to every listener.
     */
    public FXMedicationMonitoringEpisodePane getMedicationMonitoringEpisodePane() {
        if (medicationMonitoringEpisodePane == null) {
            medicationMonitoringEpisodePane = new FXMedicationMonitoringEpisodePane();
            if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
                medicationMonitoringEpisodePane.useInlineCard(context);
            }
            medicationMonitoringEpisodePane.setVisible(false);
            medicationMonitoringEpisodePane.languageProperty().bind(recordLanguageProperty());
            medicationMonitoringEpisodePane.setOnWarningRowClicked(event -> listeners.forEach(l -> l.onMonitoringEntryClicked((FXMedicationMonitoringResponseEntry) event.getSource())));
        }
        return medicationMonitoringEpisodePane;
    }

    @Override
    public void setMedicationMonitoringLoadingMask(final Boolean show) {
        getMedicationMonitoringEpisodePane().setMedicationMonitoringLoadingMask(show);
    }

    @Override
    public void updateMedicationMonitoringBox(final FXEpisode episode) {
        getMedicationMonitoringEpisodePane().updateMedicationMonitoringBox(episode);
    }

    @Override
    public void updateMedicationMonitoringEvaluation(final JsonNode evaluation) {
        getMedicationMonitoringEpisodePane().updateMedicationMonitoringEvaluation(evaluation);
    }

    @Override
    public void showOrHideMedicationMonitoringBox(final boolean show) {
        gridPane2.setVisible(show);
        getMedicationMonitoringEpisodePane().showOrHideMedicationMonitoringBox(show);
    }

    @Override
    protected void init() {
        if (getChildren().isEmpty()) {
            super.initConstraints(gridPane1);
            super.initConstraints(gridPane2);
            super.initConstraints(gridPane3);
            gridPane1.add(buildSOEPLabel("Medical.Subcontact.new.evaluation"), 0, 0);

            VBox evalutionVbox = new VBox();

            evalutionVbox.getChildren().addAll(
                new HBox(FXConstants.PIXELS_10, getEvaluationCodeComponent()),
                evaluationLines
            );

            gridPane1.add(
                evalutionVbox,
                1, 0, 2, 1);
            gridPane1.add(buildAddNewLineButtonContainer(getEvaluationButton()), 3, 0);

            evaluationBoxWrapper.getChildren().add(gridPane1);
            // The evaluation row keeps its preferred height instead of taking vertical space from
            // the rows below it.
            VBox.setVgrow(gridPane1, Priority.NEVER);

            gridPane2.add(getMedicationMonitoringEpisodePane(), 1, 0, 2, 1);
            if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
                getMedicationMonitoringEpisodePane().maxWidthProperty().bind(widthProperty().multiply(.8));
                GridPane.setHalignment(getMedicationMonitoringEpisodePane(), HPos.LEFT);
            }
            // When showOrHideMedicationMonitoringBox hides this grid, it also stops taking space
            // in the layout.
            gridPane2.managedProperty().bind(gridPane2.visibleProperty());
            evaluationBoxWrapper.getChildren().add(gridPane2);

            GridPane careElementLine = getLinkToCareElementLine();
            // The link line is built and sized even without read access, but without that access
            // it is never added to the layout.
            careElementLine.prefWidthProperty().bind(widthProperty());

            if (accessManager.hasAccess(readAccessAttributesForEpisode)) {
                gridPane3.add(buildSOEPLabel("contact.overview.filter.careelement"), 0, 0);
                gridPane3.add(careElementLine, 1, 0, 3, 1);
                evaluationBoxWrapper.getChildren().add(gridPane3);
            }

            // Adds the assembled wrapper as row 0; the ICPC-2 library documents and patient
            // guidelines start empty and the monitoring box starts hidden.
            addRow(0, evaluationBoxWrapper);
            getEvaluationCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(null);
            getEvaluationCodeComponent().setPatientGuidelines(null);

            showOrHideMedicationMonitoringBox(false);
        }
    }

    @Override
    protected void bindProperties(final FXSubContact subContact) {
        if (subContact.getHealthApproach() == null) {
            getLinkToComboBox().getSelectionModel().selectFirst();
            linkToToggleGroup.selectToggle(getNoEpisodeLinkButton());
        } else {
            linkToToggleGroup.selectToggle(null);
        }
        super.bindProperties(subContact);
        getLinkToComboBox().setValue(subContact.getHealthApproach());
        getLinkToComboBox().getSelectionModel().selectedItemProperty().addListener(linkedHealthApproachChangeListener);
        SyncProperties.sync(subContact.healthApproachProperty()).addListener(linkedHealthApproachSubContactChangeListener);
        getCreateEpisodeRadioButton().selectedProperty().bindBidirectional(SyncProperties.sync(subContact.createNewEpisodeProperty()));
    }

    @Override
    protected void bindProperties(final Collection<FXSubContactItem> subContactItems) {
        for (FXSubContactItem subContactItem : subContactItems) {
            if (subContactItem instanceof FXSOEPRule soepRule && soepRule.getType() == SOEPRuleType.EVALUATION) {
                FXCodeComponent evaluationCodeComponent = getEvaluationCodeComponent();
                if (getEvalSOEPRule() == null) {
                    codeDropups.put(soepRule, evaluationCodeComponent);
                    evaluationCodeComponent.setCodedItem(new FXCodedSOEPRuleAdapter(soepRule));
                    if (!soepRule.getAdditionalInformation().isEmpty()) {
                        getEvaluationButton().setVisible(false);
                        Node evaluationLine =
                            buildTextFieldLine(soepRule, soepRule.additionalInformationProperty(), "freeTextContent", null,
                                false);
                        addSOEPRule(soepRule, evaluationLines, evaluationLine);
                    } else {
                        getEvaluationButton().setVisible(true);
                    }
                    evaluationCodeComponent.setClinicalLabelDropupText(soepRule.getFreeTextContent());
                    evaluationCodeComponent.textProperty().bindBidirectional(SyncProperties.sync(soepRule.freeTextContentProperty()));
                    // Registers the dropup field under "freeTextContent" with the rule's form
                    // validator.
                    getFormValidator(soepRule).registerFormField("freeTextContent", evaluationCodeComponent.getDropupFormFieldContainer());
                    setEvalSOEPRule(soepRule);
                    getCreateEpisodeRadioButton().disableProperty().bind(new SOEPRuleNotEmptyBinding(soepRule).not());
                } else {
                    LOG.warning("More than one EVALUATION SOEP rule found: " + soepRule);
                }
            }
        }
    }

    @Override
    protected void unbindProperties(final FXSubContact subContact) {
        SyncProperties.sync(subContact.healthApproachProperty()).removeListener(linkedHealthApproachSubContactChangeListener);
        getLinkToComboBox().getSelectionModel().selectedItemProperty().removeListener(linkedHealthApproachChangeListener);
        getLinkToComboBox().setValue(null);
        getEvaluationCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(null);
        getEvaluationCodeComponent().setPatientGuidelines(null);
        getCreateEpisodeRadioButton().selectedProperty().unbindBidirectional(SyncProperties.sync(subContact.createNewEpisodeProperty()));
        evaluationLines.getChildren().clear();
        getCreateEpisodeRadioButton().disableProperty().unbind();
        for (FXSubContactItem subContactItem : subContact.getSubContactItems()) {
            if ((subContactItem instanceof FXSOEPRule soepRule) && soepRule.getType().equals(SOEPRuleType.EVALUATION)) {
                getEvaluationCodeComponent().textProperty().removeListener(contactFormChangeListener);
                getEvaluationCodeComponent().textProperty().unbindBidirectional(SyncProperties.sync(soepRule.freeTextContentProperty()));
                Button statusButton = (Button) ((Dropup) getEvaluationCodeComponent().getDropup()).getExtraControls().get(0);
                statusButton.graphicProperty().unbind();
                statusButton.onActionProperty().unbind();
                Button confidentialityButton = (Button) ((Dropup) getEvaluationCodeComponent().getDropup()).getExtraControls().get(1);
                confidentialityButton.graphicProperty().unbind();
                confidentialityButton.onActionProperty().unbind();
                break;
            }
        }
        setEvalSOEPRule(null);
        super.unbindProperties(subContact);
    }

    /**
     * Accessors for the bound evaluation rule; the focus listener and the add button read it, and
     * the bind methods set it.
     */
    protected FXSOEPRule getEvalSOEPRule() {
        return evalSOEPRule;
    }

    protected void setEvalSOEPRule(final FXSOEPRule evalSOEPRule) {
        this.evalSOEPRule = evalSOEPRule;
    }

    @Override
    protected VBox getItemLines() {
        return evaluationLines;
    }

    /**
     * Built once as a three-column grid: "don't link" in column 0, the centered "create new" radio
     * in column 1 and the label with the combo in column 2. Only column 1 grows, capped at 12.5
     * scaled ems with a 100 px floor.
     */
    private GridPane getLinkToCareElementLine() {
        if (linkToCareElementLine == null) {
            Label existingLinkLabel = I18NControlDecorator.I18N(new Label(), "contact.new.careelement.linkexisting", recordLanguageProperty());
            HBox linkToExistingBox = new HBox(FXConstants.PIXELS_10, existingLinkLabel, getLinkToComboBox());
            linkToExistingBox.setAlignment(Pos.CENTER_LEFT);
            HBox.setHgrow(existingLinkLabel, Priority.ALWAYS);

            ColumnConstraints column1 = new ColumnConstraints();
            column1.setHgrow(Priority.NEVER);
            column1.setMinWidth(FXTools.scaleEmsToScreen(6.333));

            ColumnConstraints column2 = new ColumnConstraints();
            column2.setHgrow(Priority.ALWAYS);
            column2.setMinWidth(FXConstants.PIXELS_100);
            column2.setMaxWidth(FXTools.scaleEmsToScreen(12.5));

            ColumnConstraints column3 = new ColumnConstraints();
            column3.setHgrow(Priority.NEVER);
            column3.setMinWidth(FXConstants.PIXELS_200);

            GridPane gridPane = new GridPane();
            gridPane.getColumnConstraints().addAll(column1, column2, column3);
            gridPane.add(getNoEpisodeLinkButton(), 0, 0);
            HBox createEpisodeButtonContainer = new HBox(getCreateEpisodeRadioButton());
            createEpisodeButtonContainer.setAlignment(Pos.CENTER);
            gridPane.add(createEpisodeButtonContainer, 1, 0);
            gridPane.add(linkToExistingBox, 2, 0);
            linkToCareElementLine = gridPane;
        }
        return linkToCareElementLine;
    }

    private RadioButton getCreateEpisodeRadioButton() {
        if (createEpisodeButton == null) {
            // Part of linkToToggleGroup; its selection reaches listeners through a weak wrapper
            // while the createEpisodeListener field holds the strong reference.
            createEpisodeButton = I18NControlDecorator.I18N(new RadioButton(), "contact.new.careelement.createnew", recordLanguageProperty());
            createEpisodeButton.setToggleGroup(linkToToggleGroup);
            createEpisodeButton.setAlignment(Pos.CENTER);
            createEpisodeButton.selectedProperty().addListener(new WeakChangeListener<>(createEpisodeListener));
            createEpisodeButton.setId("CONTACTDETAILS_CREATE_EPISODE");
        }
        return createEpisodeButton;
    }

    private RadioButton getNoEpisodeLinkButton() {
        if (noEpisodeLinkButton == null) {
            // Part of linkToToggleGroup; selecting it makes noLinkedEpisodeListener select the
            // empty sentinel in the combo box.
            noEpisodeLinkButton = I18NControlDecorator.I18N(new RadioButton(), "contact.new.careelement.dontlink", recordLanguageProperty());
            noEpisodeLinkButton.setToggleGroup(linkToToggleGroup);
            noEpisodeLinkButton.setAlignment(Pos.CENTER_LEFT);
            noEpisodeLinkButton.selectedProperty().addListener(new WeakChangeListener<>(noLinkedEpisodeListener));
        }
        return noEpisodeLinkButton;
    }

    /**
     * The converter is built from the episodes known at first call, which may still be null until
     * setEpisodes replaces it. Delete selects the sentinel. The sentinel's cell is drawn empty;
     * other cells show a status-coloured circle, with the status chosen as in setHealthApproaches,
     * next to the approach title.
     */
    private ComboBox<FXHealthApproach> getLinkToComboBox() {
        if (linkToComboBox == null) {
            ComboBox<FXHealthApproach> linkTo = new ComboBox<>();
            linkTo.setPrefWidth(FXTools.scaleEmsToScreen(13.333));
            linkTo.setMinWidth(FXTools.scaleEmsToScreen(8));
            linkTo.setConverter(new NullSafeStringConverter<>(FXApplicationUtility.getHealthApproachConverter(getEpisodes(), getRecordLanguage())));
            linkTo.setId("linkToComboBox");
            linkTo.setOnKeyReleased(keyEvent -> {
                if (keyEvent.getCode() == KeyCode.DELETE) {
                    linkTo.getSelectionModel().select(EMPTY_HEALTH_APPROACH);
                }
            });

            linkTo.setCellFactory(listView -> new ListCellBase<>() {
                @Override
                protected void updateNonEmpty(final FXHealthApproach healthApproach) {
                    if (healthApproach == EMPTY_HEALTH_APPROACH) {
                        updateEmpty();
                    } else {
                        Circle linkStatusIcon = new Circle(FXTools.scaleEmsToScreen(0.5));
                        List<FXEpisode> currentEpisodes = Revisions.of(healthApproach.getEpisode()).in(getEpisodes());
                        StatusType statusType = currentEpisodes.isEmpty() ? healthApproach.getStatus() : currentEpisodes.get(0).getStatus();
                        FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, statusType);
                        setText(FXApplicationUtility.getHealthApproachTitle(healthApproach, getEpisodes(), getRecordLanguage()));
                        setGraphic(linkStatusIcon);
                    }
                }
            });
            linkToComboBox = linkTo;
        }
        return linkToComboBox;
    }

    /**
     * Built on first call; clicking it calls onOpenPss on every listener. Its visibility is
     * governed by getPssPane and setPssBrowserContext.
     */
    public TransparentButton getPssButton() {
        if (pssButton == null) {
            TransparentButton pssButton = new TransparentButton();
            pssButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "contact.evaluation.button.pss", recordLanguageProperty()));
            pssButton.setId("contact-details-open-pss-button");
            pssButton.getStyleClass().addAll("emr-grey-button", "ui-icon-pss");
            pssButton.setOnAction(event -> listeners.forEach(EvaluationSectionViewListener::onOpenPss));
            this.pssButton = pssButton;
        }
        return pssButton;
    }

    /**
     * The button sits in a centered StackPane that stops taking space when hidden, wrapped by
     * buildWrapperHBox; setPssBrowserContext controls the wrapper's visibility.
     */
    public HBox getPssPane() {
        if (pssPane == null) {
            StackPane pane = new StackPane(getPssButton());
            pane.setId("pssPanel");
            pane.setAlignment(Pos.CENTER);
            pane.getStyleClass().add("emr-grey-button-pane");
            pane.managedProperty().bind(pane.visibleProperty());
            pssPane = buildWrapperHBox(pane);
        }

        return pssPane;
    }

    @Override
    protected HBox buildAddNewLineButtonContainer(final TransparentButton button) {
        HBox container = super.buildAddNewLineButtonContainer(button);
        moveNodes(container, new HBox(getPssPane(), getJuglansPane()));
        return container;
    }

    /**
     * Built on first call. Clicking passes the evaluation component's coded item to listeners, or
     * nothing if there is none. The button is visible and takes space only while a main local
     * context exists, the AI companion is available and the ICPC-2 code is valid.
     */
    private Button getJuglansButton() {
        if (juglansButton == null) {
            juglansButton = JuglansComponentFactory.buildLargeJuglansButton(recordLanguageProperty());
            juglansButton.setOnAction(event -> {
                FXCodedItem item = getEvaluationCodeComponent().getCodedItem();
                if (item != null) {
                    listeners.forEach(l -> l.onJuglansButtonClicked(item));
                }
            });

            ObservableBooleanValue isICPC2CodeValid = getEvaluationCodeComponent().isICPC2CodeValidProperty();
            BooleanBinding visible = new BooleanBinding() {
                {
                    bind(context.mainLocalContextProperty(), isICPC2CodeValid);
                }

                @Override
                protected boolean computeValue() {
                    LocalContext lc = context.getMainLocalContext();
                    return lc != null && lc.isAiCompanionAvailable() && isICPC2CodeValid.get();
                }
            };
            juglansButton.visibleProperty().bind(visible);
            juglansButton.managedProperty().bind(visible);
        }
        return juglansButton;
    }

    /**
     * Pane and wrapper visibility both follow the button's, so the whole Juglans column collapses
     * whenever the button is hidden.
     */
    public HBox getJuglansPane() {
        if (juglansPane == null) {
            StackPane pane = new StackPane(getJuglansButton());
            pane.setAlignment(Pos.TOP_CENTER);
            pane.managedProperty().bind(pane.visibleProperty());
            pane.visibleProperty().bind(getJuglansButton().visibleProperty());
            juglansPane = buildWrapperHBox(pane);
            juglansPane.visibleProperty().bind(getJuglansButton().visibleProperty());
        }
        return juglansPane;
    }

    /**
     * Shared wrapper for the pss and Juglans panes: top-centered, 5 px of right padding, and no
     * layout space while hidden.
     */
    private HBox buildWrapperHBox(final StackPane pane) {
        HBox wrapper = new HBox(pane);
        wrapper.setAlignment(Pos.TOP_CENTER);
        wrapper.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
        wrapper.managedProperty().bind(wrapper.visibleProperty());
        return wrapper;
    }

}
