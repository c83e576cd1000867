/*
 * A singleton JavaFX pane that lists a patient's vaccinations in a multi-select table next to a
 * details pane, and reports user actions to registered listeners. Data comes in through setModel,
 * setPatient, setRecordLanguage, setCareLocations and setConfidentialities. Selection changes, the
 * edit and delete buttons, row context menus and confidentiality choices go back out as listener
 * calls. The table, details pane and loading mask are built lazily by their getters, and only
 * attach, through init, adds them as children. The shared record language property is passed to
 * every localized label, column and menu item.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXVaccinationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.VaccinationsOverviewVaccinationView;
import be.seldetor.emr.client.view.VaccinationsOverviewVaccinationViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.VaccinationSyncStatus;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.StackPane;
import javafx.stage.WindowEvent;

import org.apache.commons.collections.CollectionUtils;

/**
 * One injected instance is reused, so the lazily built table, details pane and listener set
 * survive repeated attach and detach calls.
 */
@Singleton
public class FXVaccinationsOverviewVaccinationView extends StackPane implements VaccinationsOverviewVaccinationView {

	protected final ViewManager viewManager;
	protected final Context context;
	/**
	 * Adding the same listener twice has no effect, and every notification below iterates over the
	 * whole set.
	 */
	protected final Collection<VaccinationsOverviewVaccinationViewListener> listeners = new HashSet<>();
	/**
	 * Built once in the constructor; the context menu applies it to the edit item each time the
	 * menu opens.
	 */
	private final AccessAttributes updateAccessAttribute;
	private final AccessAttributes deleteAccessAttribute;
	/**
	 * Also read directly when building status tooltips and the labels of the confidentiality
	 * choices.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	/**
	 * These three are created on demand by their getters, so other code should go through the
	 * getters rather than the fields.
	 */
	private LoadingMask loadingMask;
	private TableView<FXVaccination> vaccinationTable;
	private FXVaccinationOverviewDetailsPane vaccinationDetailPane;
	/**
	 * May be null; the bind and unbind helpers skip a null patient.
	 */
	private FXPatient patient;
	/**
	 * Holds the caller's list by reference; each confidentiality submenu is built from it when a
	 * row updates.
	 */
	private List<ConfidentialityType> confidentialities = new ArrayList<>();

	@Inject
	public FXVaccinationsOverviewVaccinationView(final ViewManager viewManager, final Context context) {
		this.viewManager = viewManager;
		this.context = context;
		updateAccessAttribute = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION).crudTypes(CRUDType.UPDATE).build();
		deleteAccessAttribute = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION).crudTypes(CRUDType.DELETE).build();

		setAlignment(Pos.TOP_CENTER);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view hosts no sub-views, so both child operations always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// The layout must exist before the view manager places this pane at its location.
		init();
		this.viewManager.attach(this, ViewLocation.VACCINATIONS_OVERVIEW_VACCINATIONS);
	}

	@Override
	public void detach() {
		// Locations are unregistered before the pane itself is detached.
		this.viewManager.unregisterLocations(this);
		this.viewManager.detach(this, ViewLocation.VACCINATIONS_OVERVIEW_VACCINATIONS);
	}

	@Override
	public void disable() {
		setDisable(true);
		// Always paired with done(), which re-enables the pane and hides the same mask.
		getLoadingMask().showMask();
	}

	@Override
	public void done() {
		setDisable(false);
		getLoadingMask().hideMask();
	}

	@Override
	public void setModel(final List<FXVaccination> list) {
		TableView<FXVaccination> tableView = getVaccinationTable();
		// The details pane is cleared first, so it never shows a record that is no longer in the
		// table.
		updateVaccinationPane(null);
		tableView.getItems().clear();
		// Null and empty lists are treated alike: the table stays empty and the details pane is
		// hidden.
		if (CollectionUtils.isNotEmpty(list)) {
			tableView.getItems().addAll(list);
			getVaccinationDetailPane().setVisible(true);
		} else {
			getVaccinationDetailPane().setVisible(false);
		}
	}

	@Override
	public List<FXVaccination> getSelectedRecords() {
		// Returns the selection model's live list; the selection listener copies it before handing
		// it to listeners.
		return getVaccinationTable().getSelectionModel().getSelectedItems();
	}

	@Override
	public void addListener(final VaccinationsOverviewVaccinationViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final VaccinationsOverviewVaccinationViewListener listener) {
		this.listeners.remove(listener);
	}

	public AccessAttributes getUpdateAccessAttribute() {
		return this.updateAccessAttribute;
	}

	public AccessAttributes getDeleteAccessAttribute() {
		return this.deleteAccessAttribute;
	}

	public FXPatient getPatient() {
		return this.patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// The old patient's episode and approach bindings are released before the new ones are
		// made. If the details pane does not exist yet, both helpers do nothing and
		// getVaccinationDetailPane binds the current patient when it builds the pane.
		unbindVaccinationPanePatientProperties(this.vaccinationDetailPane, this.patient);
		this.patient = patient;
		bindVaccinationPanePatientProperties(this.vaccinationDetailPane, patient);
	}

	public Language getRecordLanguage() {
		return this.recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
		// Calling the getter here builds the details pane if it does not exist yet.
		getVaccinationDetailPane().setRecordLanguage(recordLanguage);
	}

	@Override
	public void setSelectedVaccinations(final List<FXVaccination> selectedVaccinations) {
		if (CollectionUtils.isNotEmpty(selectedVaccinations)) {
			// Each record is added to the existing selection, and each selection change fires the
			// table's selection listener.
			selectedVaccinations.forEach(it -> getVaccinationTable().getSelectionModel().select(it));
		} else {
			// With nothing to select, the first row is selected so that the details pane has a
			// record to show.
			getVaccinationTable().getSelectionModel().selectFirst();
		}
	}

	@Override
	public void setCareLocations(final List<Concept> careLocations) {
		// Expects a non-null list; the pane's list is replaced wholesale.
		getVaccinationDetailPane().getCareLocations().clear();
		getVaccinationDetailPane().getCareLocations().addAll(careLocations);
	}

	protected LoadingMask getLoadingMask() {
		// Created lazily, so disable() and done() also work before attach() has run.
		if (this.loadingMask == null) {
			this.loadingMask = new LoadingMask();
		}
		return this.loadingMask;
	}

	protected void init() {
		// The guard keeps a second attach from adding the layout a second time.
		if (getChildren().isEmpty()) {
			OverviewLayout<FXVaccination> overviewLayout = new OverviewLayout<FXVaccination>(
					getVaccinationTable(),
					getVaccinationDetailPane(), vaccination -> {
				// The layout reports the chosen vaccination here; the callback always returns
				// null.
				updateVaccinationPane(vaccination);
				return null;
			});

			I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());

			// In a StackPane later children are drawn on top, so the loading mask covers the
			// layout.
			getChildren().addAll(overviewLayout, getLoadingMask());
		}
	}

	protected TableView<FXVaccination> getVaccinationTable() {
		if (this.vaccinationTable != null) {
			return this.vaccinationTable;
		}

		PercentageTableColumn<FXVaccination, MaskedDate> dateColumn = new PercentageTableColumn<>();
		I18NControlDecorator.I18N(dateColumn, "vaccinations.details.table.date", recordLanguageProperty());
		// The masked date binding combines the action date with its mask, so a cell shows only the
		// precision the record stores.
		dateColumn.setCellValueFactory(cellData -> {
			FXVaccination vaccination = cellData.getValue();
			return (vaccination != null) ? new MaskedDateBinding(vaccination.actionDateProperty(), vaccination.actionDateMaskProperty()) : null;
		});
		dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCellWithoutTime());
		dateColumn.setPercentWidth(15d);
		dateColumn.setMinWidth(FXConstants.PIXELS_90);
		dateColumn.setComparator(new MaskedDateComparator());

		PercentageTableColumn<FXVaccination, FXVaccination> statusColumn = new PercentageTableColumn<>();
		I18NControlDecorator.I18N(statusColumn, "vaccinations.details.table.status", recordLanguageProperty());
		statusColumn.setPercentWidth(10d);
		statusColumn.setMinWidth(FXConstants.PIXELS_90);
		// The cell value is the whole vaccination rather than one field, so the cell can read its
		// sync status.
		statusColumn.setCellValueFactory(cellData -> SyncProperties.sync(new SimpleObjectProperty<>(cellData.getValue()))
		);
		statusColumn.setCellFactory(column -> new SimpleTooltipCell<FXVaccination, FXVaccination>() {
			@Override
			public void updateNonEmpty(final FXVaccination vaccination) {
				Label label = new Label();
				// A null status counts as NONE, and both success states share the green icon.
				switch (Optional.ofNullable(vaccination.getSyncStatus()).orElse(VaccinationSyncStatus.NONE)) {
					case CREATE_SUCCESS:
					case UPDATE_SUCCESS: {
						label.setGraphic(FXTools.getLabel("success-green-label"));
						break;
					}
					case CREATE_FAILED: {
						label.setGraphic(FXTools.getLabel("cancel-label"));
						break;
					}
					case UPDATE_FAILED: {
						label.setGraphic(FXTools.getLabel("warning-green-label"));
						break;
					}
					default: {
						label.setGraphic(null);
					}
				}
				// An icon and tooltip appear only for a non-null status other than NONE; for
				// example a null status leaves the cell blank with no tooltip.
				if (vaccination.getSyncStatus() != null && !vaccination.getSyncStatus().equals(VaccinationSyncStatus.NONE)) {
					setGraphic(label);
					setPermanentTooltip(new Tooltip(I18NUtility.getMessage(vaccination.getSyncStatus(), getRecordLanguage())));
				} else {
					setGraphic(null);
					setPermanentTooltip(null);
				}
			}
		});
		// Sorts by the enum's declaration order, with null records and null statuses both counted
		// as NONE.
		statusColumn.setComparator((v1, v2) -> {
			VaccinationSyncStatus status1 = (v1 != null && v1.getSyncStatus() != null) ? v1.getSyncStatus() : VaccinationSyncStatus.NONE;
			VaccinationSyncStatus status2 = (v2 != null && v2.getSyncStatus() != null) ? v2.getSyncStatus() : VaccinationSyncStatus.NONE;
			return Integer.compare(status1.ordinal(), status2.ordinal());
		});
		statusColumn.setStyle("-fx-alignment: CENTER;");

		PercentageTableColumn<FXVaccination, String> vaccinationColumn = new PercentageTableColumn<>();
		I18NControlDecorator.I18N(vaccinationColumn, "vaccinations.details.table.vaccination", recordLanguageProperty());
		// PropertyValueFactory looks up the vaccination's name property by reflection.
		vaccinationColumn.setCellValueFactory(new PropertyValueFactory<>("name"));
		vaccinationColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
		// The three percentages, 15, 10 and 75, add up to the full table width.
		vaccinationColumn.setPercentWidth(75d);
		vaccinationColumn.setMinWidth(FXConstants.PIXELS_90);

		TableView<FXVaccination> vaccinationDetailsTable = new PercentageTableView<>();
		vaccinationDetailsTable.getColumns().addAll(Arrays.asList(dateColumn, statusColumn, vaccinationColumn));
		vaccinationDetailsTable
				.setPlaceholder(I18NControlDecorator.I18N(new Label(), "vaccinations.overview.noData", recordLanguageProperty()));
		// The context menu is rebuilt every time a row shows a vaccination, so it always reflects
		// that row's record.
		vaccinationDetailsTable.setRowFactory(tableView -> new TableRowBase<FXVaccination>() {
			@Override
			protected void updateNonEmpty(final FXVaccination vaccination) {
				setContextMenu(buildActionMenu(vaccination));
			}
		});
		vaccinationDetailsTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		// An empty selection changes nothing, so the buttons keep their previous state. Otherwise
		// both buttons follow the rules for the first selected record only, and listeners get a
		// copy of the selection.
		vaccinationDetailsTable.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
			List<FXVaccination> records = getSelectedRecords();
			if (CollectionUtils.isNotEmpty(records)) {
				getVaccinationDetailPane().getDeleteButton().setDisable(!FXVaccinationUtility.canDeleteVaccine(this.context, records.get(0)));
				getVaccinationDetailPane().getEditButton().setDisable(!FXVaccinationUtility.canEditVaccine(this.context, records.get(0)));
				this.listeners.forEach(l -> l.vaccinationsSelected(new ArrayList<>(records)));
			}
		});
		vaccinationDetailsTable.setId("VACCINATIONS_VACCINATION_TABLE");
		this.vaccinationTable = vaccinationDetailsTable;
		return this.vaccinationTable;
	}

	/**
	 * Lazily creates the vaccination details pane, wiring its delete and edit
	 * buttons to the listeners and binding the current patient's properties.
	 *
	 * @return A prepared FXVaccinationOverviewDetailsPane
	 */
	protected FXVaccinationOverviewDetailsPane getVaccinationDetailPane() {
		if (this.vaccinationDetailPane != null) {
			return this.vaccinationDetailPane;
		}

		FXVaccinationOverviewDetailsPane detailsPane = new FXVaccinationOverviewDetailsPane(this.context);
		detailsPane.setPadding(new Insets(15));
		// Delete sends every selected record, while edit below sends only the selection model's
		// single selected item.
		detailsPane.getDeleteButton().setOnAction(actionEvent ->
				this.listeners.forEach(l ->
						l.onVaccinationsDelete(getSelectedRecords())));
		detailsPane.getEditButton().setOnAction(actionEvent -> {
			FXVaccination selectedItem = getVaccinationTable().getSelectionModel().getSelectedItem();
			if (selectedItem != null) {
				this.listeners.forEach(l -> l.onVaccinationEdit(selectedItem));
			}
		});

		// Covers a patient that was set before the pane existed.
		bindVaccinationPanePatientProperties(detailsPane, getPatient());

		this.vaccinationDetailPane = detailsPane;
		return this.vaccinationDetailPane;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return this.recordLanguageProperty;
	}

	protected List<ConfidentialityType> getConfidentialities() {
		return this.confidentialities;
	}

	@Override
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		// Stored by reference, so later changes to the caller's list show up in menus built
		// afterwards.
		this.confidentialities = confidentialities;
	}

	private void updateVaccinationPane(final FXVaccination vaccin) {
		// A null vaccination clears the details pane.
		getVaccinationDetailPane().setModel(vaccin);
	}

	private ContextMenu buildActionMenu(final FXVaccination vaccination) {
		MenuItem editVaccinationMenuItem = I18NControlDecorator.I18N(new MenuItem(), "vaccination.rightclick.edit", this.recordLanguageProperty());
		editVaccinationMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
		MenuItem deleteVaccinationMenuItem = I18NControlDecorator.I18N(new MenuItem(), "vaccination.rightclick.delete", this.recordLanguageProperty());
		deleteVaccinationMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));

		// The submenu borrows the items of a freshly built choice menu, whose listener applies the
		// chosen confidentiality.
		Menu confidentialityMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality", this.recordLanguageProperty());
		confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(vaccination.getConfidentiality()));
		confidentialityMenuItem.getItems().addAll(getConfidentialityMenu(vaccination).getItems());

		// A single handler serves both items and tells them apart by comparing the event source's
		// identity.
		EventHandler<ActionEvent> event = actionEvent -> {
			MenuItem selectedMenu = (MenuItem) actionEvent.getSource();
			if (selectedMenu == editVaccinationMenuItem) {
				FXVaccination selectedVaccination = getVaccinationTable().getSelectionModel().getSelectedItem();
				if (selectedVaccination != null) {
					this.listeners.forEach(l -> l.onVaccinationEdit(selectedVaccination));
				}
			} else if (selectedMenu == confidentialityMenuItem) {
				getConfidentialityMenu(vaccination);
			} else if (selectedMenu == deleteVaccinationMenuItem) {
				this.listeners.forEach(l -> l.onVaccinationsDelete(getSelectedRecords()));
			}
		};
		editVaccinationMenuItem.setOnAction(event);
		deleteVaccinationMenuItem.setOnAction(event);

		ContextMenu actionMenu = new ContextMenu();

		actionMenu.getItems().addAll(editVaccinationMenuItem, deleteVaccinationMenuItem, confidentialityMenuItem);
		// Checked each time the menu opens, because the selection may have changed since the menu
		// was built.
		actionMenu.setOnShowing(new EventHandler<WindowEvent>() {
			@Override
			public void handle(final WindowEvent paramT) {
				if (getSelectedRecords().size() == 1) {
					if (FXVaccinationUtility.canDeleteVaccine(context, vaccination)) {
						// Re-enabled before the access attributes are applied, so the access check
						// has the last word.
						deleteVaccinationMenuItem.setDisable(false);
						viewManager.applyAccessAttributes(deleteVaccinationMenuItem, getDeleteAccessAttribute(), ViewAccessAction.DISABLE);
					} else {
						deleteVaccinationMenuItem.setDisable(true);
					}
					if (FXVaccinationUtility.canEditVaccine(context, vaccination)) {
						editVaccinationMenuItem.setDisable(false);
						viewManager.applyAccessAttributes(editVaccinationMenuItem, getUpdateAccessAttribute(), ViewAccessAction.DISABLE);
					} else {
						editVaccinationMenuItem.setDisable(true);
					}
					confidentialityMenuItem.setDisable(false);
				} else {
					// With zero or several rows selected, edit and confidentiality are disabled,
					// while delete keeps whatever state it already had.
					editVaccinationMenuItem.setDisable(true);
					confidentialityMenuItem.setDisable(true);
				}
			}
		});
		return actionMenu;
	}

	private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(final FXVaccination vaccination) {
		// Offers the same confidentiality types, in the same order, as the list given to
		// setConfidentialities.
		ConfidentialityType[] confidentialityTypes = getConfidentialities()
				.toArray(new ConfidentialityType[getConfidentialities().size()]);
		ChoiceMenuBuilder<ConfidentialityType>
				choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
		ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(vaccination.getConfidentiality());
		menu.selectedItemProperty().addListener((property, oldValue, newValue) -> {
			// A null choice is ignored; otherwise the vaccination is changed first and then every
			// listener is told.
			if (newValue != null) {
				vaccination.setConfidentiality(newValue);
				this.listeners.forEach(l -> l.onUpdateConfidentiality(vaccination));
			}
		});
		return menu;
	}

	private void unbindVaccinationPanePatientProperties(final FXVaccinationOverviewDetailsPane vaccinationPane, final FXPatient patient) {
		if (vaccinationPane != null && patient != null) {
			// reset properties
			vaccinationPane.healthApproachesProperty().unbind();
			// Each property is unbound before it is cleared, because JavaFX rejects setting a
			// bound property.
			vaccinationPane.setHealthApproaches(null);
			vaccinationPane.episodesProperty().unbind();
			vaccinationPane.setEpisodes(null);
		}
	}

	private void bindVaccinationPanePatientProperties(final FXVaccinationOverviewDetailsPane vaccinationPane, final FXPatient patient) {
		if (vaccinationPane != null && patient != null) {
			// Binding to the patient context makes the pane follow that patient's episodes and
			// health approaches as they change.
			Context.PatientContext patientContext = this.context.getPatientContext(patient);
			vaccinationPane.episodesProperty().bind(patientContext.episodesProperty());
			vaccinationPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
		}
	}
}
