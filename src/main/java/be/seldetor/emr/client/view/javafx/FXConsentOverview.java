/*
 * Shows a patient's consent records as a sortable, multi-select table beside a details pane, with
 * a legend of agreed and denied toggle buttons and a loading mask stacked on top. Widgets are
 * built lazily by their getters, and attach() must run before the view is shown, because init()
 * puts the layout, legend and mask into this pane once. User actions from double clicks, the row
 * context menu, details-pane buttons, legend toggles and confidentiality choices are not handled
 * here; they are forwarded to every registered ConsentOverviewListener. Update and delete rights
 * decide whether edit and delete controls are hidden, disabled or given handlers at all. The
 * patient and record language are pushed in from outside and bound into the details pane and every
 * translated label.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXVisualisationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.ConsentOverview;
import be.seldetor.emr.client.view.ConsentOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXConsentOverview extends StackPane implements ConsentOverview {

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener added twice,
     * so each one gets every event once.
     */
    protected final Collection<ConsentOverviewListener> listeners = new LinkedHashSet<>();
    protected final AccessManager accessManager;
    /**
     * Both attribute sets use the MEDICAL_CONSENT domain and differ only in CRUD type: update
     * gates edit and confidentiality changes, delete gates deletion.
     */
    private final AccessAttributes updateAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;
    /**
     * Every I18N-decorated header, label, menu item and tooltip is bound to this property, so
     * setting a new language retranslates them all.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private LoadingMask loadingMask;
    private TableView<FXConsent> consentTable;
    private FXConsentOverviewDetailsPane consentPane;
    private HBox legendBox;
    private List<ToggleButton> legendList;
    private FXPatient patient;
    /**
     * Options offered in each row's confidentiality submenu; the list is read when a menu is
     * built, so replacing it only affects menus built afterwards.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    @Inject
    public FXConsentOverview(final ViewManager viewManager,
                             final Context context,
                             final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;
        updateAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_CONSENT)
                .crudTypes(CRUDType.UPDATE)
                .build();
        deleteAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_CONSENT)
                .crudTypes(CRUDType.DELETE)
                .build();

        setAlignment(Pos.TOP_LEFT);
    }


    @Override
    public void done() {
        // Pairs with disable(): re-enables input and hides the mask once the pending work is
        // finished.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no child slots, so attaching or detaching a sub-view always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init() runs before the view manager places the view so the pane already holds its
        // content; repeated attach calls add no duplicates because init() only fills an empty
        // pane.
        init();
        viewManager.attach(this, ViewLocation.CONSENT_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.CONSENT_OVERVIEW);
    }

    @Override
    public void addListener(final ConsentOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ConsentOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXConsent> consents) {
        // Before the details pane exists, a null model is ignored so the table is not built only
        // to be cleared.
        if (isNotYetInitialised() && consents == null) return;

        final TableView<FXConsent> consentTable = getConsentTable();
        // The details pane is cleared before the rows change so it never shows a consent that is
        // no longer listed. A null list leaves the table empty; an empty list leaves it empty with
        // nothing selected.
        updateDetailsPane(null);
        consentTable.getItems().clear();
        if (consents != null) {
            consentTable.getItems().addAll(consents);
            consentTable.getSelectionModel().selectFirst();
        }
    }

    @Override
    public void setClickedConsentValue(final ConsentValueType clickedConsentValue) {
        // Selects the legend button whose user data equals the value and unselects the rest; null
        // or an unmatched value leaves every button unselected.
        getLegendList().forEach(it -> it.setSelected(it.getUserData().equals(clickedConsentValue)));
    }

    @Override
    public FXConsent getSelectedRecord() {
        return getConsentTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public void delete() {
        deleteConsent();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The old patient's bindings are dropped before the new ones are made. Both helpers do
        // nothing while the details pane is not built; getConsentPane binds the current patient
        // when it creates the pane.
        unbindConsentPanePatientProperties(consentPane, this.patient);
        this.patient = patient;
        bindConsentPanePatientProperties(consentPane, patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The details pane keeps its own language, so the value is forwarded besides updating the
        // shared property.
        getConsentPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public SelectionState getSelectionState() {
        return SelectionModelHelper.getSelectionState(getConsentTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(final SelectionState selectionState) {
        if (selectionState != null) {
            // Only states produced by getSelectionState can be restored, since the cast to
            // FXSelectionState throws for any other implementation; the table then scrolls to the
            // focused row so the restored selection is visible. Null leaves the selection as it
            // is.
            SelectionModelHelper.setSelectionState(getConsentTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            getConsentTable().scrollTo(getConsentTable().getSelectionModel().getFocusedIndex());
        }
    }

    @Override
    public void setCodedConsentSubTypes(final List<CodedConsentSubType> codedConsentSubTypes) {
        getConsentPane().setCodedConsentSubTypes(codedConsentSubTypes);
    }

    // ========== //
    // Properties //
    // ========== //

    protected TableView<FXConsent> getConsentTable() {
        // Built on the first call only, so the columns, row factory and selection mode are set up
        // once and every caller shares one table.
        if (this.consentTable == null) {
            final PercentageTableColumn<FXConsent, ConsentValueType> consentTypeColumn = new PercentageTableColumn<>();
            consentTypeColumn.setCellValueFactory(features -> {
                final FXConsent consent = features.getValue();
                // Empty rows have no item, so a null value keeps their cell blank.
                return consent != null ? consent.valueProperty() : null;
            });
            consentTypeColumn.setCellFactory(FXVisualisationUtility.getConsentTypeCellFactory());
            consentTypeColumn.setPercentWidth(8);
            consentTypeColumn.setMinWidth(FXConstants.PIXELS_8);

            final PercentageTableColumn<FXConsent, String> titleColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "social.assent.title", recordLanguageProperty());
            titleColumn.setCellValueFactory(features -> {
                final FXConsent consent = features.getValue();
                if (consent != null) {
                    // Recomputes when content or specification changes: content "Vaccination" with
                    // specification "flu only" shows "Vaccination - flu only", while a blank or
                    // whitespace specification shows just "Vaccination".
                    return new StringBinding() {
                        {
                            bind(SyncProperties.sync(consent.contentProperty()));
                            bind(SyncProperties.sync(consent.specificationProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            if (StringUtils.isNotBlank(consent.getSpecification())) {
                                return consent.getContent() + " - " + consent.getSpecification();
                            }
                            return consent.getContent();
                        }
                    };
                }
                return null;
            });
            titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            titleColumn.setPercentWidth(65);
            titleColumn.setMinWidth(FXConstants.PIXELS_50);

            final PercentageTableColumn<FXConsent, MaskedDate> dateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "social.assent.date", recordLanguageProperty());
            dateColumn.setCellValueFactory(features -> {
                final FXConsent consent = features.getValue();
                // Combines the date with its mask so the cell shows only the date parts the mask
                // allows; sorting goes through MaskedDateComparator instead of the raw value.
                return consent != null ? new MaskedDateBinding(consent.actionDateProperty(), consent.actionDateMaskProperty()) : null;
            });
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            dateColumn.setPercentWidth(20);
            dateColumn.setMinWidth(FXConstants.PIXELS_50);
            dateColumn.setComparator(new MaskedDateComparator());

            final PercentageTableColumn<FXConsent, FXConsent> authorColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "social.assent.author", recordLanguageProperty());
            // The whole record is the value so the author cell can read its author fields, and the
            // author comparator decides the sort order.
            authorColumn.setCellValueFactory(features -> new SimpleObjectProperty<>(features.getValue()));
            authorColumn.setCellFactory(column -> QuaroMexCellFactories.createAuthorFXRecordItemCell());
            authorColumn.setComparator(QuaroMexCellFactories.getAuthorFXRecordItemCellComparator());
            authorColumn.setPercentWidth(10);
            authorColumn.setMinWidth(FXConstants.PIXELS_50);

            final PercentageTableView<FXConsent> consentTable = new PercentageTableView<>();
            consentTable.getColumns().addAll(Arrays.asList(consentTypeColumn, titleColumn, dateColumn, authorColumn));
            consentTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            consentTable.setRowFactory(tableView -> {
                // updateNonEmpty runs whenever a row shows a consent; the row gets a fresh context
                // menu for its item and, only with update rights, a handler that asks listeners to
                // edit the consent on a primary double click. Without those rights no click
                // handler is installed.
                final TableRowBase<FXConsent> row = new TableRowBase<FXConsent>() {
                    @Override
                    protected void updateNonEmpty(final FXConsent consent) {
                        ContextMenu m = buildContextMenu(tableView, this);
                        setContextMenu(m);
                        if (accessManager.hasAccess(updateAccessAttributes)) {
                            setOnMouseClicked(mouseEvent -> {
                                if (mouseEvent.getButton() == MouseButton.PRIMARY && mouseEvent.getClickCount() >= 2 && consent != null) {
                                    listeners.forEach(l -> l.onConsentEdit(consent));
                                }
                            });
                        }
                    }
                };
                return row;
            });

            // Multiple selection lets delete act on several consents at once; edit and
            // confidentiality are disabled while more than one row is selected.
            consentTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // Registered once when the table is built; keeps the details pane's edit button disabled
            // whenever several rows are selected.
            consentTable.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) property -> getConsentPane().getEditButton().setDisable(consentTable.getSelectionModel().getSelectedItems().size() > 1));

            this.consentTable = consentTable;
        }
        return this.consentTable;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }


    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
    }


    // ======= //
    // private //
    // ======= //
    private void init() {
        // Only the first call builds content; later attach calls leave the children untouched.
        if (getChildren().isEmpty()) {
            final TableView<FXConsent> consentTable = getConsentTable();

            // The layout calls back with the newly selected item, which is shown in the details
            // pane; the callback's return value is unused, so it returns null.
            final OverviewLayout<FXConsent> overviewLayout = new OverviewLayout<>(consentTable, getConsentPane(), item -> {
                updateDetailsPane(item);
                return null;
            });
            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());

            final HBox legendBox = getLegendBox();
            // Caps the legend at the table's width so it does not stretch over the details pane.
            legendBox.maxWidthProperty().bind(consentTable.widthProperty());
            // In a StackPane later children paint on top, so the loading mask added last covers
            // the layout and legend while shown.
            getChildren().addAll(overviewLayout, legendBox, getLoadingMask());
        }
    }

    private void updateDetailsPane(final FXConsent consent) {
        getConsentPane().setModel(consent);
    }

    /**
     * @return true if the properties of this view are not yet initialised.
     */
    private boolean isNotYetInitialised() {
        // The details pane is created lazily by init() or setRecordLanguage, so its absence means
        // the view has not been built yet.
        return consentPane == null;
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private HBox getLegendBox() {
        if (this.legendBox == null) {
            final HBox legendBox = new HBox(FXConstants.PIXELS_10);
            legendBox.setPrefHeight(FXConstants.PIXELS_40);
            legendBox.setMaxHeight(FXConstants.PIXELS_40);
            legendBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_20, 0));
            legendBox.setAlignment(Pos.TOP_LEFT);
            legendBox.getStyleClass().add("legend-box");
            legendBox.getChildren().addAll(getLegendList());
            this.legendBox = legendBox;
        }
        return this.legendBox;
    }

    private List<ToggleButton> getLegendList() {
        if (legendList == null) {
            legendList = new ArrayList<>();
            // A shared ToggleGroup lets at most one legend button be selected; clicking the
            // selected one again unselects it.
            final ToggleGroup tg = new ToggleGroup();

            // The same key is used for the button text and its tooltip.
            legendList.add(buildConsentValueTypeToggleButton(ConsentValueType.AGREED, "social.assent.leganda.agreed", "social.assent.leganda.agreed", tg));
            legendList.add(buildConsentValueTypeToggleButton(ConsentValueType.DENIED, "social.assent.leganda.denied", "social.assent.leganda.denied", tg));
        }
        return legendList;
    }

    private ToggleButton buildConsentValueTypeToggleButton(final ConsentValueType consentType, final String text, final String toolTip, final ToggleGroup tg) {
        final Circle circle = new Circle(FXConstants.PIXELS_5);
        FXVisualisationUtility.updateColorAndStyle(circle, consentType);
        final ToggleButton typeToggleButton = I18NControlDecorator.I18N(new ToggleButton(), text, recordLanguageProperty());
        typeToggleButton.getStyleClass().add("graphic-toggle-button");
        typeToggleButton.setToggleGroup(tg);
        typeToggleButton.setUserData(consentType);
        typeToggleButton.setGraphic(circle);
        typeToggleButton.setCursor(Cursor.HAND);
        typeToggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                toolTip, recordLanguageProperty()));
        // Listeners get the button's value and whether it is now selected, so switching it on can
        // be told apart from switching it off.
        typeToggleButton.setOnAction(actionEvent ->
                listeners.forEach(l -> l.onConsentValueTypeClicked(consentType, typeToggleButton.selectedProperty().get())));

        return typeToggleButton;
    }

    private ContextMenu buildContextMenu(final TableView<FXConsent> consentTable, final TableRow<FXConsent> row) {
        ContextMenu actionMenu = new ContextMenu();

        final MenuItem editConsentMenuItem = I18NControlDecorator.I18N(new MenuItem(), "social.assent.overview.rightclick.edit", recordLanguageProperty());
        editConsentMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        editConsentMenuItem.setOnAction(actionEvent -> {
            // Uses the selected item; the edit entry is disabled when several rows are selected,
            // so this is the single right-clicked row.
            final FXConsent consent = getConsentTable().getSelectionModel().getSelectedItem();
            listeners.forEach(l -> l.onConsentEdit(consent));
        });
        // Without the right, context menu entries stay visible but are disabled, unlike the
        // details-pane buttons, which are hidden.
        viewManager.applyAccessAttributes(editConsentMenuItem, updateAccessAttributes, ViewAccessAction.DISABLE);

        final MenuItem deleteConsentMenuItem = I18NControlDecorator.I18N(new MenuItem(), "social.assent.overview.rightclick.delete", recordLanguageProperty());
        deleteConsentMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        deleteConsentMenuItem.setOnAction(actionEvent -> deleteConsent());
        viewManager.applyAccessAttributes(deleteConsentMenuItem, deleteAccessAttributes, ViewAccessAction.DISABLE);

        final Menu confidentialityMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality", recordLanguageProperty());
        // The icon shows the row's confidentiality as it was when the menu was built, that is when
        // the row last received its item.
        confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(consentTable.getItems().get(row.getIndex()).getConfidentiality()));
        // Only the items of a fresh ChoiceMenu are moved here; its selection listener still writes
        // the chosen value into this row's consent.
        confidentialityMenuItem.getItems().addAll(getConfidentialityMenu(consentTable, row).getItems());
        viewManager.applyAccessAttributes(confidentialityMenuItem, updateAccessAttributes, ViewAccessAction.DISABLE);

        actionMenu.getItems().addAll(
                editConsentMenuItem,
                deleteConsentMenuItem,
                confidentialityMenuItem
        );

        // Right-clicking adds the row's item to the current selection rather than replacing it;
        // with more than one row selected, edit and confidentiality are disabled while delete
        // stays on for all of them.
        actionMenu.setOnShowing(windowEvent -> {
            consentTable.getSelectionModel().select(row.getItem());
            boolean isMultiSelect = consentTable.getSelectionModel().getSelectedItems().size() > 1;
            editConsentMenuItem.setDisable(isMultiSelect);
            confidentialityMenuItem.setDisable(isMultiSelect);
        });
        return actionMenu;
    }

    private FXConsentOverviewDetailsPane getConsentPane() {
        if (consentPane == null) {
            FXConsentOverviewDetailsPane pane = new FXConsentOverviewDetailsPane();
            pane.setPadding(new Insets(15));
            // Binds the current patient if one is set already; otherwise setPatient does it later.
            bindConsentPanePatientProperties(pane, getPatient());

            // Without the matching right these buttons are hidden, and the checks below give them
            // no action handler either.
            viewManager.applyAccessAttributes(pane.getEditButton(), updateAccessAttributes, ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(pane.getDeleteButton(), deleteAccessAttributes, ViewAccessAction.HIDE);

            if (accessManager.hasAccess(updateAccessAttributes)) {
                pane.getEditButton().setOnAction(actionEvent -> {
                    final FXConsent consent = getConsentTable().getSelectionModel().getSelectedItem();
                    listeners.forEach(l -> l.onConsentEdit(consent));
                });
            }
            if (accessManager.hasAccess(deleteAccessAttributes)) {
                pane.getDeleteButton().setOnAction(actionEvent -> deleteConsent());
            }
            consentPane = pane;
        }
        return consentPane;
    }

    private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(final TableView<FXConsent> tableView, final TableRow<FXConsent> tableCell) {
        // The consent is taken from the table's items at the row's index, which is the row's
        // current item when the menu is built.
        final FXConsent consent = tableView.getItems().get(tableCell.getIndex());
        final ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
        // Offers the configured confidentialities in list order, labelled in the record language,
        // with the consent's current value preselected.
        final ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
        final ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(consent.getConfidentiality());

        // A choice writes the new value into the consent and notifies listeners; a null selection
        // changes nothing.
        menu.selectedItemProperty().addListener((ChangeListener<ConfidentialityType>) (property, oldValue, newValue) -> {
            if (null != newValue) {
                consent.setConfidentiality(newValue);
                listeners.forEach(l -> l.onUpdateConfidentiality(consent));
            }
        });
        return menu;
    }

    private void deleteConsent() {
        // The selection model's selected-items list is passed on as is, so every listener receives
        // all selected consents; with nothing selected it is empty.
        final List<FXConsent> consent = getConsentTable().getSelectionModel().getSelectedItems();
        listeners.forEach(l -> l.onDeleteConsent(consent));
    }

    private void unbindConsentPanePatientProperties(final FXConsentOverviewDetailsPane consentPane, final FXPatient patient) {
        if (consentPane != null && patient != null) {
            consentPane.healthApproachesProperty().unbind();
            // Clearing after unbinding stops the pane from keeping the previous patient's health
            // approaches and episodes.
            consentPane.setHealthApproaches(null);
            consentPane.episodesProperty().unbind();
            consentPane.setEpisodes(null);
        }
    }

    private void bindConsentPanePatientProperties(final FXConsentOverviewDetailsPane consentPane, final FXPatient patient) {
        if (consentPane != null && patient != null) {
            // Binding to the patient context makes later changes to its episodes and health
            // approaches show up in the details pane.
            final Context.PatientContext patientContext = context.getPatientContext(patient);
            consentPane.episodesProperty().bind(patientContext.episodesProperty());
            consentPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }
}
