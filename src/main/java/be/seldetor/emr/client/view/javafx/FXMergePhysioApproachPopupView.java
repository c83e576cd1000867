/*
 * Shows a modal dialog that merges two physio care approaches. For each field (episode, payment
 * options, agreements, status) the user picks which approach's value to keep, and each
 * prescription of the first approach can be paired with one of the second. The presenter feeds
 * data in a fixed order: setRecordLanguage and setEpisodes first, because the texts and episode
 * titles depend on them; then setPhysioApproaches, because the map setters look entries up by the
 * two approaches. Save turns the current selections into a MergePhysioApproachesRequest for each
 * listener; cancel or closing the dialog reports onMergeCancel. Controls are created lazily once
 * and reused on every attach, so each setter overwrites texts and selections in place.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.view.MergePhysioApproachPopupView;
import be.seldetor.emr.client.view.MergePhysioApproachPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.request.MergePhysioApproachesRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_1000;
import static be.seldetor.javafx.util.FXConstants.PIXELS_18;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_200;
import static be.seldetor.javafx.util.FXConstants.PIXELS_21;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_35;
import static be.seldetor.javafx.util.FXConstants.PIXELS_350;
import static be.seldetor.javafx.util.FXConstants.PIXELS_450;
import static be.seldetor.javafx.util.FXConstants.PIXELS_50;
import static be.seldetor.javafx.util.FXConstants.PIXELS_550;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;

/**
 * Being a singleton, one dialog instance and its controls serve every merge, so all state below
 * carries over between openings unless a setter resets it.
 */
@Singleton
public class FXMergePhysioApproachPopupView extends ModalDialog implements MergePhysioApproachPopupView {

    /**
     * Read access to the tarification module controls three things: whether the payment row is
     * added, whether the counter check box is shown, and whether a payment approach id goes into
     * the request.
     */
    private static final AccessAttributes TARIFICATION_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * added.
     */
    private final Collection<MergePhysioApproachPopupViewListener> listeners = new LinkedHashSet<>();

    private final AccessManager accessManager;
    private final ViewManager viewManager;

    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();

    /**
     * Pool of the second approach's prescriptions that no combo box has taken yet, led by a null
     * entry that serves as the empty choice; the change listener moves entries in and out of it.
     */
    private final List<FXPhysioPrescription> filteredPrescriptions = new ArrayList<>();
    /**
     * Maps a prescription of the first approach to the prescription of the second approach chosen
     * for it; buildMergeRequest turns it into an id-to-id map.
     */
    private final Map<FXPhysioPrescription, FXPhysioPrescription> prescriptionsMapping = new HashMap<>();
    /**
     * Combo boxes of the rows currently shown, one per prescription of the first approach, in row
     * order; the change listener rebuilds all of their item lists.
     */
    private final List<ComboBox<FXPhysioPrescription>> prescriptionComboBoxes = new ArrayList<>();

    private final ToggleGroup episodeToggleGroup = new ToggleGroup();
    private final ToggleGroup paymentOptionsToggleGroup = new ToggleGroup();
    private final ToggleGroup agreementsToggleGroup = new ToggleGroup();
    private final ToggleGroup statusToggleGroup = new ToggleGroup();

    private FXPhysioApproach physioApproach1;
    private FXPhysioApproach physioApproach2;

    private List<FXEpisode> episodes;

    private Map<FXPhysioApproach, List<FXAgreement>> agreementsMap;

    private RadioButton firstEpisodeRadioButton;
    private RadioButton secondEpisodeRadioButton;
    private RadioButton firstPaymentOptionsRadioButton;
    private RadioButton secondPaymentOptionsRadioButton;
    private RadioButton firstAgreementsRadioButton;
    private RadioButton secondAgreementsRadioButton;
    private RadioButton firstStatusRadioButton;
    private RadioButton secondStatusRadioButton;
    private GridPane prescriptionsPane;

    private CheckBox counterCheckBox;

    private Button saveButton;
    private Button cancelButton;

    /**
     * Re-entrancy guard: set while the change listener swaps item lists and values on the combo
     * boxes, so the change events this triggers are ignored.
     */
    private boolean disableListener;

    /**
     * Caches one listener instance per prescription, because removeListener only detaches the
     * exact instance that was added.
     */
    private Map<FXPhysioPrescription, ChangeListener<FXPhysioPrescription>> prescriptionChangeListeners = new HashMap<>();

    @Inject
    public FXMergePhysioApproachPopupView(@Root final Stage root, final AccessManager accessManager, final ViewManager viewManager) {
        super(root);
        this.accessManager = accessManager;
        this.viewManager = viewManager;
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        setBodyPrefWidth(PIXELS_1000, LengthUnit.PX);
        setBodyMinWidth(PIXELS_550, LengthUnit.PX);
        setBodyMinHeight(PIXELS_200, LengthUnit.PX);
        // Closing the dialog from its close control is treated the same as the cancel button.
        setOnDialogClosed((event -> listeners.forEach(MergePhysioApproachPopupViewListener::onMergeCancel)));
    }

    /**
     * The contents are built on the first attach only. The save and cancel buttons are made
     * default and cancel buttons, so Enter and Escape trigger them while the dialog is open.
     */
    @Override
    public void attach() {
        init();
        open();
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Disables the whole dialog, for example while a merge is being processed; done enables it
     * again.
     */
    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final MergePhysioApproachPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MergePhysioApproachPopupViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Accepts exactly two approaches, and a null list leaves everything unchanged. The episode
     * titles come from the most recent episode found through the episodes set earlier, so
     * setEpisodes has to be called first. The first episode is preselected. For status, the second
     * approach is preselected only when the two statuses differ and the second is ACTIVE: PASSIVE
     * vs ACTIVE selects the second, ACTIVE vs PASSIVE or ACTIVE vs ACTIVE selects the first.
     */
    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        if (physioApproaches != null) {
            if (physioApproaches.size() != 2) {
                throw new IllegalArgumentException("There should always be 2 care approaches selected.");
            }
            final FXPhysioApproach physioApproach1 = physioApproaches.get(0);
            final FXPhysioApproach physioApproach2 = physioApproaches.get(1);
            this.physioApproach1 = physioApproach1;
            this.physioApproach2 = physioApproach2;
            getFirstEpisodeRadioButton()
                    .setText(FXEpisodeUtility.getMostRecentEpisode(physioApproach1.getEpisode(), getEpisodes()).getTitle());
            getFirstEpisodeRadioButton().setSelected(true);
            getFirstStatusRadioButton()
                    .setText(I18NUtility.getMessageForLanguage(getPhysioApproach1().getStatus(), getRecordLanguage()));

            getSecondEpisodeRadioButton()
                    .setText(FXEpisodeUtility.getMostRecentEpisode(physioApproach2.getEpisode(), getEpisodes()).getTitle());
            getSecondStatusRadioButton()
                    .setText(I18NUtility.getMessageForLanguage(getPhysioApproach2().getStatus(), getRecordLanguage()));
            if (physioApproach1.getStatus() != physioApproach2.getStatus() && physioApproach2.getStatus() == StatusType.ACTIVE) {
                getSecondStatusRadioButton().setSelected(true);
            } else {
                getFirstStatusRadioButton().setSelected(true);
            }
        }
    }

    /**
     * An approach missing from the map gets an empty label, through buildPaymentOptionsString. The
     * first approach's payment options are always preselected.
     */
    @Override
    public void setPaymentOptionsMap(final Map<FXPhysioApproach, FXPaymentOptions> paymentOptionsMap) {
        getFirstPaymentOptionsRadioButton()
                .setText(buildPaymentOptionsString("careapproach.mergeapproach.approach1", paymentOptionsMap.get(getPhysioApproach1())));
        getFirstPaymentOptionsRadioButton().setSelected(true);

        getSecondPaymentOptionsRadioButton()
                .setText(buildPaymentOptionsString("careapproach.mergeapproach.approach2", paymentOptionsMap.get(getPhysioApproach2())));
    }

    /**
     * Order matters: the pool is filled from the second approach and the old mapping is cleared
     * before the rows are built. While they are built, rows matching a prescription of the second
     * approach set their combo value, and the listener immediately records those pairs in the
     * fresh mapping and takes them out of the pool.
     */
    @Override
    public void setPrescriptionsMap(final Map<FXPhysioApproach, List<FXPhysioPrescription>> prescriptionsMap) {
        setFilteredPrescriptions(prescriptionsMap.get(getPhysioApproach2()));
        getPrescriptionsMapping().clear();
        buildPrescriptionLines(prescriptionsMap.get(getPhysioApproach1()));
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "careapproach.mergeapproach.save", recordLanguageProperty());
            saveButton.setPrefHeight(PIXELS_30);
            saveButton.setMaxHeight(PIXELS_30);
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.getStyleClass().add("emr-button");
            // The request is built when the button is clicked, so it reflects the selections at
            // that moment, together with whether the counter check box is ticked.
            saveButton.setOnAction(event -> listeners.forEach(l -> l.onPhysioApproachMerge(buildMergeRequest(), getCounterCheckBox().isSelected())));
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "careapproach.mergeapproach.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(PIXELS_30);
            cancelButton.setMaxHeight(PIXELS_30);
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setOnAction(event -> listeners.forEach(MergePhysioApproachPopupViewListener::onMergeCancel));
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    /**
     * Returns the cached listener for this prescription, creating it on first use.
     */
    private ChangeListener<FXPhysioPrescription> getPrescriptionChangeListener(final FXPhysioPrescription prescription) {
        return prescriptionChangeListeners.computeIfAbsent(prescription, this::createPrescriptionChangeListener);
    }

    /**
     * The listener is bound to the first approach's prescription of one row. It returns the old
     * value to the pool, removes the new value from it and records or drops the row's pair. It
     * then rebuilds every combo's items as the pool plus that combo's own current value. Example:
     * pool [null, B1, B2]; row A1 picks B1, so the pool becomes [null, B2], A1 maps to B1, and the
     * A1 combo lists [null, B2, B1]. Every other combo lists the pool plus its own value, so B1
     * can no longer be picked there.
     */
    private ChangeListener<FXPhysioPrescription> createPrescriptionChangeListener(final FXPhysioPrescription prescription) {
        return (observable, oldValue, newValue) -> {
            if (!disableListener) {
                // A null old value is never added back, so the pool keeps exactly one null entry
                // as the empty choice.
                if (oldValue != null) {
                    getFilteredPrescriptions().add(oldValue);
                }
                if (newValue != null) {
                    getFilteredPrescriptions().remove(newValue);
                    getPrescriptionsMapping().put(prescription, newValue);
                } else {
                    getPrescriptionsMapping().remove(prescription);
                }
                for (final ComboBox<FXPhysioPrescription> prescriptionComboBox : getPrescriptionComboBoxes()) {
                    // The guard is raised around each combo separately, because setItems and
                    // setValue below fire this same listener on that combo.
                    disableListener = true;
                    final ObservableList<FXPhysioPrescription> filteredPrescriptions = FXCollections.observableArrayList(getFilteredPrescriptions());
                    final FXPhysioPrescription value = prescriptionComboBox.getValue();
                    if (value != null) {
                        // The combo's own value is added to its fresh item list and set again
                        // after setItems, so it keeps showing its selection even though the value
                        // is no longer in the shared pool.
                        filteredPrescriptions.add(value);
                        prescriptionComboBox.setItems(filteredPrescriptions);
                        prescriptionComboBox.setValue(value);
                    } else {
                        prescriptionComboBox.setItems(filteredPrescriptions);
                    }
                    disableListener = false;
                }
            }
        };
    }

    /**
     * Builds the layout only once, since the dialog instance is reused.
     */
    private void init() {
        if (getContents() == null) {
            setContents(buildContents());

        }
    }

    /**
     * The grid has three columns: field labels, the first approach and the second approach. Rows
     * are counted with row++, so when the payment row is left out for lack of tarification access,
     * the rows after it move up. The prescriptions pane spans both approach columns in the last
     * row.
     */
    private Node buildContents() {
        final GridPane center = new GridPane();
        center.setAlignment(Pos.CENTER);
        center.setVgap(PIXELS_20);
        center.setHgap(PIXELS_30);
        center.setPadding(new Insets(PIXELS_30, PIXELS_10, PIXELS_30, PIXELS_10));

        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setMinWidth(PIXELS_100);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPrefWidth(PIXELS_350);
        final ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPrefWidth(PIXELS_450);

        center.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);

        int row = 0;
        center.add(buildTitleLabelBox("careapproach.mergeapproach.approach1"), 1, row);
        center.add(buildTitleLabelBox("careapproach.mergeapproach.approach2"), 2, row++);

        center.addRow(row++, buildLabelBox("careapproach.mergeapproach.episode", Pos.TOP_RIGHT),
                getFirstEpisodeRadioButton(), getSecondEpisodeRadioButton());

        if (accessManager.hasAccess(TARIFICATION_ACCESS_ATTRIBUTES)) {
            center.addRow(row++, buildLabelBox("careapproach.mergeapproach.payment", Pos.TOP_RIGHT),
                    getFirstPaymentOptionsRadioButton(), getSecondPaymentOptionsRadioButton());
        }

        center.addRow(row++, buildLabelBox("careapproach.mergeapproach.agreements", Pos.TOP_RIGHT),
                getFirstAgreementsRadioButton(), getSecondAgreementsRadioButton());

        center.addRow(row++, buildLabelBox("careapproach.mergeapproach.status", Pos.TOP_RIGHT),
                getFirstStatusRadioButton(), getSecondStatusRadioButton());

        center.add(buildLabelBox("careapproach.mergeapproach.prescriptions", Pos.TOP_RIGHT), 0, row);
        center.add(getPrescriptionsPane(), 1, row, 2, 1);

        final HBox bottom = new HBox();
        bottom.setAlignment(Pos.CENTER_RIGHT);
        bottom.setPadding(new Insets(PIXELS_10, PIXELS_10, 0, PIXELS_10));
        bottom.setSpacing(PIXELS_10);
        bottom.getChildren().addAll(getCounterCheckBox(), getCancelButton(), getSaveButton());
        // Without tarification read access the counter check box is hidden. Because its managed
        // flag follows visibility, it then takes no space in the button bar either.
        viewManager.applyAccessAttributes(getCounterCheckBox(), TARIFICATION_ACCESS_ATTRIBUTES, ViewAccessAction.HIDE);
        final BorderPane pane = new BorderPane();
        pane.setCenter(center);
        pane.setBottom(bottom);

        return pane;
    }

    /**
     * Returns a label that follows recordLanguage in an HBox, so callers can align and pad it.
     */
    private HBox buildLabelBox(final String textKey, final Pos position) {
        final HBox hBox = new HBox(I18NControlDecorator.I18N(new Label(), textKey, recordLanguageProperty()));
        hBox.setAlignment(position);
        return hBox;
    }

    private HBox buildTitleLabelBox(final String textKey) {
        final Label label = I18NControlDecorator.I18N(new Label(), textKey, recordLanguageProperty());
        label.getStyleClass().add("font18");
        final HBox hBox = new HBox(label);
        hBox.setAlignment(Pos.TOP_LEFT);
        return hBox;
    }

    private RadioButton getFirstEpisodeRadioButton() {
        if (this.firstEpisodeRadioButton == null) {
            final RadioButton firstEpisodeRadioButton = new RadioButton();
            // Sharing the toggle group makes the two episode choices mutually exclusive; the same
            // pattern is used for payment, agreements and status.
            firstEpisodeRadioButton.setToggleGroup(episodeToggleGroup);
            this.firstEpisodeRadioButton = firstEpisodeRadioButton;
        }
        return this.firstEpisodeRadioButton;
    }

    private RadioButton getSecondEpisodeRadioButton() {
        if (this.secondEpisodeRadioButton == null) {
            final RadioButton secondEpisodeRadioButton = new RadioButton();
            secondEpisodeRadioButton.setToggleGroup(episodeToggleGroup);
            this.secondEpisodeRadioButton = secondEpisodeRadioButton;
        }
        return this.secondEpisodeRadioButton;
    }

    private RadioButton getFirstPaymentOptionsRadioButton() {
        if (this.firstPaymentOptionsRadioButton == null) {
            final RadioButton firstPaymentOptionsRadioButton = new RadioButton();
            firstPaymentOptionsRadioButton.setToggleGroup(paymentOptionsToggleGroup);
            this.firstPaymentOptionsRadioButton = firstPaymentOptionsRadioButton;
        }
        return this.firstPaymentOptionsRadioButton;
    }

    private RadioButton getSecondPaymentOptionsRadioButton() {
        if (this.secondPaymentOptionsRadioButton == null) {
            final RadioButton secondPaymentOptionsRadioButton = new RadioButton();
            secondPaymentOptionsRadioButton.setToggleGroup(paymentOptionsToggleGroup);
            this.secondPaymentOptionsRadioButton = secondPaymentOptionsRadioButton;
        }
        return this.secondPaymentOptionsRadioButton;
    }

    private RadioButton getFirstAgreementsRadioButton() {
        if (this.firstAgreementsRadioButton == null) {
            final RadioButton firstAgreementsRadioButton = new RadioButton();
            firstAgreementsRadioButton.setToggleGroup(agreementsToggleGroup);
            firstAgreementsRadioButton.setAlignment(Pos.TOP_CENTER);
            this.firstAgreementsRadioButton = firstAgreementsRadioButton;
        }
        return this.firstAgreementsRadioButton;
    }

    private RadioButton getSecondAgreementsRadioButton() {
        if (this.secondAgreementsRadioButton == null) {
            final RadioButton secondAgreementsRadioButton = new RadioButton();
            secondAgreementsRadioButton.setToggleGroup(agreementsToggleGroup);
            this.secondAgreementsRadioButton = secondAgreementsRadioButton;
        }
        return this.secondAgreementsRadioButton;
    }

    private RadioButton getFirstStatusRadioButton() {
        if (this.firstStatusRadioButton == null) {
            final RadioButton firstStatusRadioButton = new RadioButton();
            firstStatusRadioButton.setToggleGroup(statusToggleGroup);
            this.firstStatusRadioButton = firstStatusRadioButton;
        }
        return this.firstStatusRadioButton;
    }

    private RadioButton getSecondStatusRadioButton() {
        if (this.secondStatusRadioButton == null) {
            final RadioButton secondStatusRadioButton = new RadioButton();
            secondStatusRadioButton.setToggleGroup(statusToggleGroup);
            this.secondStatusRadioButton = secondStatusRadioButton;
        }
        return this.secondStatusRadioButton;
    }

    /**
     * Two columns inside the span of the outer grid: the first approach's prescription text, and
     * the combo for the matching prescription of the second approach.
     */
    private GridPane getPrescriptionsPane() {
        if (this.prescriptionsPane == null) {
            final GridPane prescriptionsPane = new GridPane();
            prescriptionsPane.setVgap(PIXELS_20);
            prescriptionsPane.setHgap(PIXELS_35);

            final ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setPrefWidth(PIXELS_350);

            final ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPrefWidth(PIXELS_450);

            prescriptionsPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

            this.prescriptionsPane = prescriptionsPane;
        }
        return this.prescriptionsPane;
    }

    private CheckBox getCounterCheckBox() {
        if (this.counterCheckBox == null) {
            final CheckBox counterCheckBox =
                    I18NControlDecorator.I18N(new CheckBox(), "careapproach.mergeapproach.counters", recordLanguageProperty());
            counterCheckBox.setPadding(new Insets(0, PIXELS_50, 0, 0));
            counterCheckBox.managedProperty().bind(counterCheckBox.visibleProperty());
            this.counterCheckBox = counterCheckBox;
        }
        return this.counterCheckBox;
    }

    private FXPhysioApproach getPhysioApproach1() {
        return physioApproach1;
    }

    private FXPhysioApproach getPhysioApproach2() {
        return physioApproach2;
    }

    private Language getRecordLanguage() {
        return recordLanguage.get();
    }

    /**
     * Also refreshes the dialog title in the new language. Texts built by the setters are only
     * translated when they run, so the language should be set before them.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
        setTitle(I18NUtility.getMessageForLanguage("careapproach.mergeapproach.title", recordLanguage));
    }

    private List<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;
    }

    /**
     * Produces "<approach text> (<payer text>)". When there are no payment options the result is
     * an empty string, so the radio button shows no text.
     */
    private String buildPaymentOptionsString(final String textKey, final FXPaymentOptions paymentOptions) {
        if (paymentOptions == null) {
            return "";
        }
        return I18NUtility.getMessageForLanguage(textKey, getRecordLanguage()) + " (" +
                buildAtTheExpenseOfText(paymentOptions.getAtTheExpenseOf()) + ")";
    }

    /**
     * Each payer type has its own message key; any other value of the enum throws
     * IllegalArgumentException.
     */
    private String buildAtTheExpenseOfText(final AtTheExpenseOf atTheExpenseOf) {
        switch (atTheExpenseOf) {
            case PATIENT:
                return I18NUtility.getMessageForLanguage("careapproach.physio.payment.patient", getRecordLanguage());
            case INSTITUTE:
                return I18NUtility.getMessageForLanguage("careapproach.physio.payment.other", getRecordLanguage());
            case THIRD_PAYER:
                return I18NUtility.getMessageForLanguage("careapproach.physio.payment.mutuality", getRecordLanguage());
            default:
                throw new IllegalArgumentException();
        }
    }

    private Map<FXPhysioApproach, List<FXAgreement>> getAgreementsMap() {
        return agreementsMap;
    }

    /**
     * The map is kept for buildMergeRequest. The choice with the larger total agreement duration
     * is preselected, and a tie goes to the first approach: for example 30 days against 30 days
     * selects the first.
     */
    @Override
    public void setAgreementsMap(final Map<FXPhysioApproach, List<FXAgreement>> agreementsMap) {
        this.agreementsMap = agreementsMap;
        getFirstAgreementsRadioButton().setText(buildAgreementsString(agreementsMap.get(getPhysioApproach1())));
        getSecondAgreementsRadioButton().setText(buildAgreementsString(agreementsMap.get(getPhysioApproach2())));
        if (hasMoreAgreementsDays(agreementsMap.get(getPhysioApproach1()), agreementsMap.get(getPhysioApproach2()))) {
            getFirstAgreementsRadioButton().setSelected(true);
        } else {
            getSecondAgreementsRadioButton().setSelected(true);
        }
    }

    /**
     * Builds one line per agreement as "dd/MM/yyyy - dd/MM/yyyy (status)". Without an end date the
     * line reads "start -  (status)". A null or empty list gives the "none" message.
     */
    private String buildAgreementsString(final List<FXAgreement> agreements) {
        if (CollectionUtils.isEmpty(agreements)) {
            return I18NUtility.getMessageForLanguage("careapproach.mergeapproach.agreements.none", getRecordLanguage());
        }
        final StringBuilder agreementsStringBuilder = new StringBuilder();
        for (final FXAgreement agreement : agreements) {
            // indexOf puts a line break before every entry except the one it finds first.
            if (agreements.indexOf(agreement) > 0) {
                agreementsStringBuilder.append("\n");
            }
            agreementsStringBuilder.append(DateTimeUtils.formatDate(agreement.getStartDate(), "dd/MM/yyyy")).append(" - ");
            if (agreement.getEndDate() != null) {
                agreementsStringBuilder.append(DateTimeUtils.formatDate(agreement.getEndDate(), "dd/MM/yyyy"));
            }

            agreementsStringBuilder.append(" ").append("(").append(buildAgreementStatusText(agreement.getStatus())).append(")");
        }
        return agreementsStringBuilder.toString();
    }

    /**
     * NOT_RELEVANT and NOT_PRESENT share one text; any status not listed throws
     * IllegalArgumentException.
     */
    private String buildAgreementStatusText(final StatusType status) {
        switch (status) {
            case ACTIVE:
                return I18NUtility.getMessageForLanguage("physio.agreement.status.active", getRecordLanguage());
            case PASSIVE:
                return I18NUtility.getMessageForLanguage("physio.agreement.status.passive", getRecordLanguage());
            case NOT_RELEVANT:
            case NOT_PRESENT:
                return I18NUtility.getMessageForLanguage("physio.agreement.status.notrelevant", getRecordLanguage());
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Adds up differenceInDays(end, start) over each list, with a null list counting as 0. The
     * result is true when the first total is greater than or equal to the second, which is how
     * ties favour the first approach.
     */
    private boolean hasMoreAgreementsDays(final List<FXAgreement> agreements1, final List<FXAgreement> agreements2) {
        final Long days1 = Optional.ofNullable(agreements1).orElse(Collections.emptyList()).stream()
                .map(a -> DateTimeUtils.differenceInDays(a.getEndDate(), a.getStartDate()))
                .reduce(0L, (l1, l2) -> l1 + l2);
        final Long days2 = Optional.ofNullable(agreements2).orElse(Collections.emptyList()).stream()
                .map(a -> DateTimeUtils.differenceInDays(a.getEndDate(), a.getStartDate()))
                .reduce(0L, (l1, l2) -> l1 + l2);

        return days1 >= days2;

    }

    /**
     * Removes the old rows and then adds one row per prescription of the first approach. Each
     * combo is added to the combo list before its value is set, so the listener's rebuild already
     * includes it. Combos built later copy the pool as it stands at that point, without the
     * prescriptions already taken.
     */
    private void buildPrescriptionLines(final List<FXPhysioPrescription> prescriptions) {
        unbindPrescriptionProperties();
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(prescriptions)) {
            for (int i = 0; i < prescriptions.size(); i++) {
                final FXPhysioPrescription prescription = prescriptions.get(i);
                final String prescriptionString = buildPrescriptionString(prescription);
                final HBox firstLabel = new HBox(new Label(prescriptionString));
                firstLabel.setPadding(new Insets(0, 0, 0, PIXELS_21));
                firstLabel.setAlignment(Pos.CENTER_LEFT);
                final HBox secondLabel = buildLabelBox("careapproach.mergeapproach.prescriptions.same", Pos.CENTER_LEFT);
                secondLabel.setPadding(new Insets(0, 0, 0, PIXELS_18));
                secondLabel.setMinWidth(PIXELS_60);
                final ComboBox<FXPhysioPrescription> prescriptionComboBox = buildPrescriptionComboBox(prescription);
                getPrescriptionComboBoxes().add(prescriptionComboBox);
                // The leading null of the pool is filtered out before matching, because
                // prescriptionsMatch dereferences both arguments. The first matching prescription
                // becomes the preset choice for the row.
                getFilteredPrescriptions().stream().filter(Objects::nonNull).filter(p -> prescriptionsMatch(p, prescription))
                        .findFirst().ifPresent(prescriptionComboBox::setValue);
                getPrescriptionsPane().addRow(i, firstLabel, new HBox(PIXELS_10, secondLabel, prescriptionComboBox));
            }
        } else {
            // With no prescriptions in the first approach, a single "none" label fills row 0 and
            // no combo boxes exist, so the mapping stays empty.
            final HBox label = buildLabelBox("careapproach.mergeapproach.prescriptions.none", Pos.CENTER_LEFT);
            label.setPadding(new Insets(0, 0, 0, PIXELS_22));
            getPrescriptionsPane().addRow(0, label);
        }
    }

    /**
     * Two prescriptions match when their dates are equal ignoring the time of day, their session
     * counts are equal, and their prescribers have equal getNihii values.
     */
    private boolean prescriptionsMatch(final FXPhysioPrescription physioPrescription1,
                                       final FXPhysioPrescription physioPrescription2) {
        return DateTimeUtils.isEqualExcludingTime(physioPrescription1.getPrescriptionDate(), physioPrescription2.getPrescriptionDate()) &&
                physioPrescription1.getSessions().equals(physioPrescription2.getSessions()) &&
                physioPrescription1.getPrescriber().getNihii().equals(physioPrescription2.getPrescriber().getNihii());
    }


    /**
     * Detaches the cached listeners and empties the combo list and the pane, so rebuilding on the
     * reused dialog does not stack new rows on top of old ones.
     */
    private void unbindPrescriptionProperties() {
        getPrescriptionComboBoxes().forEach(comboBox ->
                prescriptionChangeListeners.values().forEach(comboBox.valueProperty()::removeListener));
        prescriptionChangeListeners.clear();
        getPrescriptionComboBoxes().clear();
        getPrescriptionsPane().getChildren().clear();
    }

    /**
     * Text is "dd/MM/yyyy - <sessions> <sessions label> - <last name> <first name>". It is used
     * for the row labels and the combo items, and fromString matches against it.
     */
    private String buildPrescriptionString(final FXPhysioPrescription physioPrescription) {
        return DateTimeUtils.formatDate(physioPrescription.getPrescriptionDate(), "dd/MM/yyyy") + " - " +
                physioPrescription.getSessions() + " " +
                I18NUtility.getMessageForLanguage("careapproach.mergeapproach.prescriptions.sessions",
                        getRecordLanguage()) + " - " + physioPrescription.getPrescriber().getLastName() + " " +
                physioPrescription.getPrescriber().getFirstName();
    }

    private ComboBox<FXPhysioPrescription> buildPrescriptionComboBox(final FXPhysioPrescription prescription) {
        final ComboBox<FXPhysioPrescription> prescriptionComboBox = new ComboBox<>();
        prescriptionComboBox.setPrefWidth(PIXELS_350);

        prescriptionComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXPhysioPrescription>() {
            @Override
            public String toString(final FXPhysioPrescription physioPrescription) {
                return buildPrescriptionString(physioPrescription);
            }

            @Override
            public FXPhysioPrescription fromString(final String paramString) {
                // Maps typed or displayed text back to the item with exactly the same text; empty
                // text or no match gives null.
                if (StringUtils.isNotEmpty(paramString)) {
                    return prescriptionComboBox.getItems().stream().filter(prescription -> paramString.equals(buildPrescriptionString(prescription)))
                            .findFirst().orElse(null);
                }
                return null;
            }
        }));
        // Each new combo starts from a copy of the current pool, not the shared list itself.
        prescriptionComboBox.setItems(FXCollections.observableArrayList(getFilteredPrescriptions()));
        // The listener is keyed by the row's first-approach prescription, not by the value chosen
        // in the combo.
        prescriptionComboBox.valueProperty().addListener(getPrescriptionChangeListener(prescription));

        return prescriptionComboBox;
    }

    private List<FXPhysioPrescription> getFilteredPrescriptions() {
        return filteredPrescriptions;
    }

    /**
     * Resets the pool to a null first entry followed by the given prescriptions; a null list
     * leaves only the null entry.
     */
    private void setFilteredPrescriptions(final List<FXPhysioPrescription> prescriptions) {
        filteredPrescriptions.clear();
        filteredPrescriptions.add(null);
        if (prescriptions != null) {
            filteredPrescriptions.addAll(prescriptions);
        }
    }

    private Map<FXPhysioPrescription, FXPhysioPrescription> getPrescriptionsMapping() {
        return prescriptionsMapping;
    }

    private List<ComboBox<FXPhysioPrescription>> getPrescriptionComboBoxes() {
        return prescriptionComboBoxes;
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    /**
     * The approach whose episode is selected becomes the selected approach and the other is sent
     * as the other approach. Payment, agreements and status are each decided by their own radio
     * buttons, independently of the episode choice.
     */
    private MergePhysioApproachesRequest buildMergeRequest() {
        final MergePhysioApproachesRequest mergePhysioApproachesRequest = new MergePhysioApproachesRequest();
        if (getFirstEpisodeRadioButton().isSelected()) {
            mergePhysioApproachesRequest.setSelectedPhysioApproachId(getPhysioApproach1().getId());
            mergePhysioApproachesRequest.setOtherPhysioApproachId(getPhysioApproach2().getId());
        } else {
            mergePhysioApproachesRequest.setSelectedPhysioApproachId(getPhysioApproach2().getId());
            mergePhysioApproachesRequest.setOtherPhysioApproachId(getPhysioApproach1().getId());
        }

        // The payment choice is only sent with tarification read access, matching whether its row
        // was shown.
        if (accessManager.hasAccess(TARIFICATION_ACCESS_ATTRIBUTES)) {
            mergePhysioApproachesRequest.setSelectedPaymentPhysioApproachId(getFirstPaymentOptionsRadioButton().isSelected() ?
                    getPhysioApproach1().getId() : getPhysioApproach2().getId());
        }

        // an approach without agreements may have no list in the map
        final List<Long> firstAgreementIds = Optional.ofNullable(getAgreementsMap().get(getPhysioApproach1()))
                .orElse(Collections.emptyList()).stream().map(FXAbstractEntity::getId)
                .collect(Collectors.toList());
        final List<Long> secondAgreementIds = Optional.ofNullable(getAgreementsMap().get(getPhysioApproach2()))
                .orElse(Collections.emptyList()).stream().map(FXAbstractEntity::getId)
                .collect(Collectors.toList());

        // The agreement ids of the chosen side are sent as selected and those of the other side as
        // rejected; both lists may be empty.
        if (getFirstAgreementsRadioButton().isSelected()) {
            mergePhysioApproachesRequest.setSelectedAgreementIds(firstAgreementIds);
            mergePhysioApproachesRequest.setRejectedAgreementIds(secondAgreementIds);
        } else {
            mergePhysioApproachesRequest.setSelectedAgreementIds(secondAgreementIds);
            mergePhysioApproachesRequest.setRejectedAgreementIds(firstAgreementIds);
        }

        // Converts the prescription pairs into id pairs. The keys are the first approach's
        // prescription ids and the values are the chosen ids of the second approach.
        final Map<Long, Long> prescriptionIdsMapping = getPrescriptionsMapping().entrySet().stream()
                .collect(Collectors.toMap(entry -> entry.getKey().getId(), entry -> entry.getValue().getId()));

        mergePhysioApproachesRequest.setPrescriptionIdsMapping(prescriptionIdsMapping);

        // Status follows the status radio buttons, whose default was set in setPhysioApproaches.
        mergePhysioApproachesRequest.setSelectedStatus(getFirstStatusRadioButton().isSelected() ?
                getPhysioApproach1().getStatus() : getPhysioApproach2().getStatus());
        return mergePhysioApproachesRequest;
    }

}
