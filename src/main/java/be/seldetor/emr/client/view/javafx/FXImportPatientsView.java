/*
 * Builds and drives the JavaFX screen for importing patient files: a header row for choosing
 * files, a paginated table of uploaded patients with their import status and match result, and a
 * footer with import options and the import button. Controls are created lazily on the first call
 * to their getter, and init() assembles the layout once, when attach() runs. User actions do no
 * work here; they are forwarded to every registered ImportPatientsViewListener. The presenter
 * pushes results back through setPatients, setQueuedPatientCount, showErrorMessage and the
 * loading-mask methods, while setModel keeps the option checkboxes in step with an
 * FXImportPatientData model through bidirectional bindings.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDate;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDateBinding;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDateComparator;
import be.seldetor.emr.client.view.ImportPatientsView;
import be.seldetor.emr.client.view.ImportPatientsViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.PatientImportMatchType;
import be.seldetor.emr.common.enums.medical.ImportStatus;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXImportPatientData;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Extends StackPane so that the loading mask, added after the content in init(), is drawn over the
 * whole screen and can cover it while work is running.
 */
public class FXImportPatientsView extends StackPane implements ImportPatientsView
{
	/**
	 * Enabled through the system property "enableAdvancedOptions"; shows the advanced import options.
	 */
	private static final boolean ADVANCED_OPTIONS = Boolean.getBoolean("enableAdvancedOptions");
	protected final ViewManager viewManager;
	protected final AccessManager accessManager;
	protected final Context context;
	/**
	 * Listeners are notified in registration order; adding the same listener twice keeps a single
	 * entry, so it is called only once per event.
	 */
	protected final Collection<ImportPatientsViewListener> listeners = new LinkedHashSet<>();
	/**
	 * True while the patient table has at least one row. It is bound in setPatients and drives the
	 * disabled state of the import and delete-all buttons.
	 */
	private final SimpleBooleanProperty recordsAvailable = new SimpleBooleanProperty();
	private final SimpleBooleanProperty sendToHelenaProVisible = new SimpleBooleanProperty(false);
	
	/**
	 * Backing list of the caregiver combo box; setCaregivers replaces its contents in place so the
	 * combo box keeps the same list instance.
	 */
	private final ObservableList<FXUser> activeCaregivers = FXCollections.observableArrayList();
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	
	
	/**
	 * READ access on the administrative patient-administration domain; the two verify checkboxes
	 * are only usable when the current user holds it.
	 */
	private final AccessAttributes patientRecordAccessAttributes;
	private FXImportPatientData model;
	private LoadingMask loadingMask;
	private PaginatedTableView<FXSearchImportPatientResponseItem> paginatedPatientTable;
	private VBox patientTablePane;
	private CheckBox verifyPatientMatches;
	private CheckBox verifyPatientRecordDetails;
	private CheckBox fullMerge;
	private CheckBox addressBookOnly;
	private CheckBox importAfterUpload;
	private CheckBox skipAlreadyUploaded;
	private Button importButton;
	private Button sendToHelenaProButton;
	private Label errorLabel;
	private Button deleteAllButton;
	private HBox headerRow;
	private HBox footerRow;
	private ComboBox<FXUser> caregiverComboBox;
	
	@Inject
	public FXImportPatientsView(final ViewManager viewManager, final AccessManager accessManager, final Context context)
	{
		// Only padding and collaborators are set here; no controls are built until attach() calls
		// init() or a getter is first used.
		this.setPadding(new Insets(0d, FXConstants.PIXELS_20, FXConstants.PIXELS_20, 0d));
		
		this.viewManager = viewManager;
		this.accessManager = accessManager;
		this.context = context;
		this.patientRecordAccessAttributes = new AccessAttributesBuilder().moduleDomain(
				ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.READ).build();
	}
	
	@Override
	public void attachChild(final Object subView, ViewLocation location)
	{
		// This view has a fixed layout and accepts no sub-views, so both attachChild and
		// detachChild reject every call.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setModel(final FXImportPatientData importData)
	{
		FXImportPatientData oldModel = this.model;
		// Setting the same model again is a no-op, which avoids unbinding and rebinding the same
		// properties.
		if (oldModel == importData)
		{
			return;
		}
		
		if (oldModel != null)
		{
			// The old model must be unbound before the new one is bound; otherwise a checkbox
			// would stay linked to both models and keep them in sync with each other.
			this.getVerifyPatientMatches().selectedProperty().unbindBidirectional(oldModel.verifyPatientMatchesProperty());
			this.getVerifyPatientRecordDetails().selectedProperty().unbindBidirectional(oldModel.verifyPatientRecordDetailsProperty());
			this.getFullMerge().selectedProperty().unbindBidirectional(oldModel.fullMergeProperty());
			this.getImportAfterUpload().selectedProperty().unbindBidirectional(oldModel.importAfterUploadProperty());
			this.getCaregiverComboBox().valueProperty().unbindBidirectional(oldModel.importOwnerProperty());
		}
		
		this.model = importData;
		
		if (importData != null)
		{
			// bindBidirectional first copies the model's value into the control, so the model's
			// settings override the checkbox defaults chosen in the getters. addressBookOnly and
			// skipAlreadyUploaded are not bound and keep their own state.
			this.getVerifyPatientMatches().selectedProperty().bindBidirectional(importData.verifyPatientMatchesProperty());
			this.getVerifyPatientRecordDetails().selectedProperty().bindBidirectional(importData.verifyPatientRecordDetailsProperty());
			this.getFullMerge().selectedProperty().bindBidirectional(importData.fullMergeProperty());
			this.getImportAfterUpload().selectedProperty().bindBidirectional(importData.importAfterUploadProperty());
			this.getCaregiverComboBox().valueProperty().bindBidirectional(importData.importOwnerProperty());
		}
	}
	
	@Override
	public void setCaregivers(final List<FXUser> caregivers)
	{
		// The current selection is captured before the item list is cleared, so it can be restored
		// afterwards. With no selection, the caregiver with the lowest id becomes the default, or
		// null when the list is empty.
		FXUser selected = this.getCaregiverComboBox().getValue() != null ? this.getCaregiverComboBox().getValue() : caregivers.stream()
				.min(Comparator.comparing(FXAbstractEntity::getId)).orElse(null);
		this.activeCaregivers.clear();
		// Items are ordered by the string "lastName firstName", the same text the combo box
		// converter displays. For example, "Adams Zoe" sorts before "Baker Ann".
		this.activeCaregivers.addAll(caregivers.stream().sorted((a, b) -> (a.getPerson().getLastName() + " " + a.getPerson().getFirstName())
				.compareTo(b.getPerson().getLastName() + " " + b.getPerson().getFirstName())).toList());
		// Because the combo box value is bound to the model's import owner, restoring or
		// defaulting the selection here also writes it to the model.
		this.getCaregiverComboBox().setValue(selected);
	}
	
	@Override
	public void setSendToHelenaProVisible(final boolean visible)
	{
		// The send button binds its visible and managed properties to this flag, so hiding it also
		// frees its space in the footer.
		sendToHelenaProVisible.set(visible);
	}
	
	@Override
	public void detachChild(final Object subView)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void attach()
	{
		// init() only builds the layout the first time, so attaching repeatedly reuses the same
		// controls. The error label is cleared so a message from an earlier visit is not shown
		// again.
		this.init();
		this.showErrorMessage(null);
		this.viewManager.attach(this, ViewLocation.IMPORT_PATIENTS);
	}
	
	@Override
	public void detach()
	{
		this.viewManager.detach(this, ViewLocation.IMPORT_PATIENTS);
	}
	
	@Override
	public void done()
	{
		// Re-enables the whole view, which the import-status link disables when clicked, and
		// removes the loading mask. The presenter is expected to call this when the work it
		// started has finished.
		this.setDisable(false);
		this.getLoadingMask().hideMask();
	}
	
	@Override
	public void showLoadingMask(final String string)
	{
		this.getLoadingMask().showMask(string);
	}
	
	@Override
	public void addListener(final ImportPatientsViewListener listener)
	{
		this.listeners.add(listener);
	}
	
	@Override
	public void removeListener(final ImportPatientsViewListener listener)
	{
		this.listeners.remove(listener);
	}
	
	public CheckBox getVerifyPatientMatches()
	{
		// The checkbox is built on first use. The access check runs only then, so the enabled
		// state reflects the user's rights at that moment.
		if (this.verifyPatientMatches == null)
		{
			CheckBox checkBox = new CheckBox(I18NUtility.getMessage("importPatients.verifypatients"));
			if (this.accessManager.hasAccess(this.patientRecordAccessAttributes))
			{
				// With read access the box starts checked and is greyed out while full merge or
				// address-book-only is checked. Those two boxes also clear it when they become
				// checked, so it cannot stay checked while disabled.
				checkBox.setSelected(true);
				checkBox.disableProperty().bind(this.getFullMerge().selectedProperty().or(this.getAddressBookOnly().selectedProperty()));
			}
			else
			{
				// Without access the box is unchecked and permanently disabled, with no binding; a
				// model bound later through setModel can still change its checked state.
				checkBox.setSelected(false);
				checkBox.setDisable(true);
			}
			
			this.verifyPatientMatches = checkBox;
		}
		return this.verifyPatientMatches;
	}
	
	public CheckBox getFullMerge()
	{
		if (this.fullMerge == null)
		{
			CheckBox checkBox = new CheckBox(I18NUtility.getMessage("importPatient.fullmerge"));
			checkBox.setSelected(false);
			// Checking full merge clears both verify options. The getters are called lazily inside
			// the listener, so there is no creation cycle with getVerifyPatientMatches, which
			// itself reads this checkbox.
			checkBox.selectedProperty().addListener((observable, oldValue, newValue) ->
			{
				if (newValue)
				{
					this.getVerifyPatientMatches().setSelected(false);
					this.getVerifyPatientRecordDetails().setSelected(false);
				}
			});
			this.fullMerge = checkBox;
		}
		return this.fullMerge;
	}
	
	public CheckBox getAddressBookOnly()
	{
		if (this.addressBookOnly == null)
		{
			CheckBox checkBox = new CheckBox(I18NUtility.getMessage("importPatients.addressbookonly"));
			checkBox.setSelected(false);
			// Same rule as full merge: address-book-only and the verify options are mutually
			// exclusive, so the verify boxes are cleared when this becomes checked.
			checkBox.selectedProperty().addListener((observable, oldValue, newValue) ->
			{
				if (newValue)
				{
					this.getVerifyPatientMatches().setSelected(false);
					this.getVerifyPatientRecordDetails().setSelected(false);
				}
			});
			this.addressBookOnly = checkBox;
		}
		return this.addressBookOnly;
	}
	
	private CheckBox getImportAfterUpload()
	{
		if (this.importAfterUpload == null)
		{
			CheckBox checkBox = new CheckBox(I18NUtility.getMessage("importPatients.importAfterUpload"));
			checkBox.setSelected(false);
			// Checking import-after-upload clears the verify options as well, but unlike full
			// merge it does not disable them, so the user may check them again afterwards.
			checkBox.selectedProperty().addListener((observable, oldValue, newValue) ->
			{
				if (newValue)
				{
					this.getVerifyPatientMatches().setSelected(false);
					this.getVerifyPatientRecordDetails().setSelected(false);
				}
			});
			this.importAfterUpload = checkBox;
		}
		return this.importAfterUpload;
	}
	
	private CheckBox getSkipAlreadyUploaded()
	{
		if (this.skipAlreadyUploaded == null)
		{
			// Not bound to the model; its value is read directly when files are chosen in the
			// header row and passed to onUploadFilesToImport.
			CheckBox checkBox = new CheckBox(I18NUtility.getMessage("importPatients.skipAlreadyUploaded"));
			checkBox.setSelected(false);
			this.skipAlreadyUploaded = checkBox;
		}
		return this.skipAlreadyUploaded;
	}
	
	public CheckBox getVerifyPatientRecordDetails()
	{
		if (this.verifyPatientRecordDetails == null)
		{
			CheckBox checkBox = new CheckBox(I18NUtility.getMessage("importPatients.verifyrecorddetails"));
			// Uses the same access rule and disable binding as getVerifyPatientMatches, so both
			// verify boxes are always enabled or disabled together.
			if (this.accessManager.hasAccess(this.patientRecordAccessAttributes))
			{
				checkBox.setSelected(true);
				checkBox.disableProperty().bind(this.getFullMerge().selectedProperty().or(this.getAddressBookOnly().selectedProperty()));
			}
			else
			{
				checkBox.setSelected(false);
				checkBox.setDisable(true);
			}
			
			this.verifyPatientRecordDetails = checkBox;
		}
		return this.verifyPatientRecordDetails;
	}
	
	@Override
	public void setPatients(final List<FXSearchImportPatientResponseItem> patients)
	{
		PaginatedTableView<FXSearchImportPatientResponseItem> pagTable = this.getPaginatedPatientTable();
		
		// Keep track of selected row while setting the data
		int selectedIndex = pagTable.getTable().getSelectionModel().getSelectedIndex();
		pagTable.setData(patients);
		if (selectedIndex >= 0 && selectedIndex < patients.size())
		{
			pagTable.getTable().getSelectionModel().select(selectedIndex);
		}
		
		// The binding is rebuilt on every call, replacing any earlier binding of recordsAvailable,
		// and is invalidated by any change to the table's items list, including rows removed by
		// removePatient.
		this.recordsAvailable.bind(new BooleanBinding()
		{
			{
				this.bind(pagTable.getTable().getItems());
			}
			
			@Override
			protected boolean computeValue()
			{
				return !pagTable.getTable().getItems().isEmpty();
			}
		});
	}
	
	@Override
	public void addPatients(final List<FXSearchImportPatientResponseItem> patients)
	{
		// Appends a further page of results to the paginated table; the selection and the
		// recordsAvailable binding are left as they are.
		this.getPaginatedPatientTable().addData(patients);
	}
	
	@Override
	public void removePatient(final FXSearchImportPatientResponseItem patient)
	{
		// Removes the row from the table's items list directly, which also updates
		// recordsAvailable through the binding set in setPatients.
		this.getPatientTable().getItems().remove(patient);
	}
	
	@Override
	public void showErrorMessage(final String message)
	{
		Label errorLabel = this.getErrorLabel();
		// Both null and an empty string hide the label and reset its text, which is how attach()
		// clears an earlier error.
		if (message != null && !message.isEmpty())
		{
			errorLabel.setText(message);
			errorLabel.setVisible(true);
		}
		else
		{
			errorLabel.setText("");
			errorLabel.setVisible(false);
		}
	}
	
	@Override
	public void setLoadingMaskProgress(double progress)
	{
		this.getLoadingMask().setProgress(progress);
	}
	
	@Override
	public void setQueuedPatientCount(long count)
	{
		// The status column is always fifth from the end, followed by the match, download, upload
		// and delete columns. With 13 columns in advanced mode this gives index 8; with 12 columns
		// it gives index 7.
		int importStatusColumnIndex = this.getPaginatedPatientTable().getTable().getColumns().size() - 5;
		if (count > 0l)
		{
			// The status column has no fixed header, so its header shows the remaining queue count
			// while patients are queued and stays blank otherwise.
			this.getPaginatedPatientTable().getTable().getColumns().get(importStatusColumnIndex)
					.setText(I18NUtility.getMessage("importPatients.patients.table.queueRemaining", count));
		}
		else
		{
			this.getPaginatedPatientTable().getTable().getColumns().get(importStatusColumnIndex).setText("");
		}
	}
	
	@Override
	public boolean needsMoreData()
	{
		// Delegates to the paginated table, which decides from its scroll state whether another
		// page should be requested.
		return this.getPaginatedPatientTable().needsMoreData();
	}
	
	protected LoadingMask getLoadingMask()
	{
		if (this.loadingMask == null)
		{
			this.loadingMask = new LoadingMask();
		}
		return this.loadingMask;
	}
	
	protected PaginatedTableView<FXSearchImportPatientResponseItem> getPaginatedPatientTable()
	{
		if (this.paginatedPatientTable == null)
		{
			// Built once on first use. The column list and the widths below depend on
			// ADVANCED_OPTIONS, which cannot change after class load, so the layout chosen here
			// lasts for the life of the view.
			final PercentageTableView<FXSearchImportPatientResponseItem> localPatientTable = new PercentageTableView<>();
			final Label placeholder = new Label();
			placeholder.setText(I18NUtility.getMessage("application.table.empty.message"));
			localPatientTable.setPlaceholder(placeholder);
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, String> fileNameColumn = new PercentageTableColumn<>();
			// The file-name column is only configured in advanced mode, and only that mode adds it
			// to the table further down.
			if (ADVANCED_OPTIONS)
			{
				fileNameColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.fileName"));
				fileNameColumn.setCellValueFactory(cellData -> cellData.getValue().importFileNameProperty());
				fileNameColumn.setPercentWidth(12.0);
				fileNameColumn.setMinWidth(FXConstants.PIXELS_70);
			}
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, String> typeColumn = new PercentageTableColumn<>();
			typeColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.type"));
			
			// The stored type is a message key translated into the user's language. The binding
			// depends on the synchronised type property, so the cell text updates when the type
			// changes.
			typeColumn.setCellValueFactory(cellData -> Bindings.createStringBinding(() -> I18NUtility.getMessageForLanguage(
							cellData.getValue().getType(), context.getUserLanguage()),
					SyncProperties.sync(cellData.getValue().typeProperty())));
			// Percent widths add up to 100 in both modes: 12+10+10+10+8+8+15+8+7+3+3+3+3 with the
			// file-name column, and 12+15+15+8+8+15+8+7+3+3+3+3 without it.
			if (ADVANCED_OPTIONS)
			{
				typeColumn.setPercentWidth(10.0);
				typeColumn.setMinWidth(FXConstants.PIXELS_70);
			}
			else
			{
				typeColumn.setPercentWidth(12.0);
				typeColumn.setMinWidth(FXConstants.PIXELS_100);
			}
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, String> familyNameColumn = new PercentageTableColumn<>();
			familyNameColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.lastName"));
			familyNameColumn.setCellValueFactory(cellData -> cellData.getValue().lastNameProperty());
			if (ADVANCED_OPTIONS)
			{
				familyNameColumn.setPercentWidth(10.0);
				familyNameColumn.setMinWidth(FXConstants.PIXELS_70);
			}
			else
			{
				familyNameColumn.setPercentWidth(15.0);
				familyNameColumn.setMinWidth(FXConstants.PIXELS_100);
			}
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, String> firstNameColumn = new PercentageTableColumn<>();
			firstNameColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.firstName"));
			firstNameColumn.setCellValueFactory(cellData -> cellData.getValue().firstNameProperty());
			if (ADVANCED_OPTIONS)
			{
				firstNameColumn.setPercentWidth(10.0);
				firstNameColumn.setMinWidth(FXConstants.PIXELS_70);
			}
			else
			{
				firstNameColumn.setPercentWidth(15.0);
				firstNameColumn.setMinWidth(FXConstants.PIXELS_100);
			}
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, LocalMaskedDate> birthDateColumn = new PercentageTableColumn<>();
			birthDateColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.birthDate"));
			birthDateColumn.setPercentWidth(8.0);
			birthDateColumn.setMinWidth(FXConstants.PIXELS_70);
			// The birth date is combined with its mask property, so a partially known date is
			// shown and sorted according to its mask rather than as a plain date.
			birthDateColumn.setCellValueFactory(cellData ->
			{
				FXSearchImportPatientResponseItem item = cellData.getValue();
				return new LocalMaskedDateBinding(
						item.birthDateProperty(),
						item.birthDateMaskProperty());
			});
			birthDateColumn.setCellFactory(column -> {
				return QuaroMexCellFactories.createLocalMaskedDateCell();
			});
			birthDateColumn.setComparator(new LocalMaskedDateComparator());
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, String> inssColumn = new PercentageTableColumn<>();
			inssColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.inss"));
			inssColumn.setPercentWidth(8.0);
			inssColumn.setMinWidth(FXConstants.PIXELS_70);
			inssColumn.setCellValueFactory(cellData -> cellData.getValue().inssProperty());
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, String> streetNmbrColumn = new PercentageTableColumn<>();
			streetNmbrColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.StreetWithNumber"));
			streetNmbrColumn.setCellValueFactory(
					cellData -> cellData.getValue().streetProperty().concat(" ").concat(cellData.getValue().numberProperty()));
			streetNmbrColumn.setPercentWidth(15.0);
			streetNmbrColumn.setMinWidth(FXConstants.PIXELS_100);
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, String> cityColumn = new PercentageTableColumn<>();
			cityColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.City"));
			cityColumn.setPercentWidth(8.0);
			cityColumn.setMinWidth(FXConstants.PIXELS_70);
			cityColumn.setCellValueFactory(
					cellData -> cellData.getValue().municipalityProperty().concat(" ").concat(cellData.getValue().zipProperty()));
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, ImportStatus> importStatusColumn = new PercentageTableColumn<>();
			importStatusColumn.setPercentWidth(7.0);
			importStatusColumn.setMinWidth(FXConstants.PIXELS_80);
			importStatusColumn.setCellValueFactory(cellData -> cellData.getValue().importStatusProperty());
			// The status cell shows the status as a clickable link, with a progress indicator next
			// to it while the import is RUNNING.
			importStatusColumn.setCellFactory(column -> new PermanentTooltipTableCell<>()
			{
				private final Hyperlink link = new Hyperlink();
				private final Tooltip tooltip = new AutoWidthTooltip(400.0, true);
				private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
				private final HBox hbox = new HBox();
				
				@Override
				public void updateNonEmpty(ImportStatus item)
				{
					this.link.setText(I18NUtility.getMessage(item));
					// Clicking the link disables the entire view before notifying listeners with
					// the row's item; the view stays disabled until done() is called.
					this.link.setOnAction(event ->
					{
						FXImportPatientsView.this.setDisable(true);
						FXImportPatientsView.this.listeners.forEach(listener -> listener.onImportStatusClicked(this.getTableRow().getItem()));
					});
					this.progressIndicator.setPrefHeight(FXTools.scaleEmsToScreen(1.25));
					this.progressIndicator.setPrefWidth(FXTools.scaleEmsToScreen(1.25));
					if (item == ImportStatus.RUNNING)
					{
						this.hbox.getChildren().setAll(this.link, this.progressIndicator);
						this.setGraphic(this.hbox);
					}
					else
					{
						this.setGraphic(this.link);
					}
					// The tooltip comes from the row item's error message. A message that is a
					// known i18n key is translated into the user's language, any other message is
					// shown as it is, and a blank message or missing row removes the tooltip.
					if (this.getTableRow() != null && this.getTableRow().getItem() != null)
					{
						String errorMessage = this.getTableRow().getItem().getErrorMessage();
						if (StringUtils.isNotBlank(errorMessage))
						{
							if (I18NUtility.containsKey(errorMessage))
							{
								this.tooltip.setText(
										I18NUtility.getMessageForLanguage(errorMessage,
												context.getUserLanguage()));
							}
							else
							{
								this.tooltip.setText(errorMessage);
							}
							this.setPermanentTooltip(this.tooltip);
						}
						else
						{
							this.setPermanentTooltip(null);
						}
					}
					else
					{
						this.setPermanentTooltip(null);
					}
				}
			});
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, PatientImportMatchType> matchingPatientColumn = new PercentageTableColumn<>();
			matchingPatientColumn.setPercentWidth(3.0);
			matchingPatientColumn.setMinWidth(FXConstants.PIXELS_25);
			matchingPatientColumn.setCellValueFactory(cellData -> cellData.getValue().matchProperty());
			matchingPatientColumn.setCellFactory(column -> new PermanentTooltipTableCell<>()
			{
				@Override
				protected void updateNonEmpty(PatientImportMatchType matchType)
				{
					Label lbl = new Label();
					Tooltip tooltip = new Tooltip();
					
					// MATCH and POSSIBLE_MATCH get an icon and a tooltip; any other value shows an
					// empty label. A new label is created on each update, so no style class
					// carries over from an earlier item.
					switch (matchType)
					{
						case MATCH:
							lbl.getStyleClass().add("icon-matching-patient");
							tooltip.setText(I18NUtility.getMessage("importPatients.MatchingPatient"));
							this.setPermanentTooltip(tooltip);
							break;
						case POSSIBLE_MATCH:
							lbl.getStyleClass().add("icon-possible-matching-patient");
							tooltip.setText(I18NUtility.getMessage("importPatients.PossibleMatchingPatient"));
							this.setPermanentTooltip(tooltip);
							break;
						default:
							this.setPermanentTooltip(null);
							break;
					}
					this.setGraphic(lbl);
				}
			});
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, PermanentTooltipButton> downloadContentColumn = new PercentageTableColumn<>();
			downloadContentColumn.setSortable(false);
			downloadContentColumn.setPercentWidth(3.0);
			downloadContentColumn.setMinWidth(FXConstants.PIXELS_25);
			downloadContentColumn.setEditable(false);
			// A new button is created each time a cell value is requested. It is visible only for
			// three document types, so other rows keep the column empty.
			downloadContentColumn.setCellValueFactory(cellData ->
			{
				Tooltip tooltip = new Tooltip();
				tooltip.setText(I18NUtility.getMessage("importPatients.downloadcontent.tooltip"));
				
				PermanentTooltipButton button = new PermanentTooltipButton();
				button.getStyleClass().addAll("download-button", "transparent-button");
				
				button.setOnAction(event ->
				{
					DirectoryChooser directoryChooser = new DirectoryChooser();
					File directory = directoryChooser.showDialog(FXImportPatientsView.this.getScene().getWindow());
					FXImportPatientsView.this.getScene().getWindow().requestFocus();
					// The chooser returns null when the user cancels, in which case no listener is
					// notified.
					if (directory != null)
					{
						this.listeners.forEach(l -> l.onDownloadContent(cellData.getValue(), directory));
					}
				});
				
				button.setPermanentTooltip(tooltip);
				button.setVisible(DocumentType.IKPLUS_PATIENT.equals(cellData.getValue().getType()) ||
						DocumentType.TARIFICATION.equals(cellData.getValue().getType()) ||
						DocumentType.PROGENDA.equals(cellData.getValue().getType()));
				return new SimpleObjectProperty<>(button);
			});
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, PermanentTooltipButton> uploadContentColumn = new PercentageTableColumn<>();
			uploadContentColumn.setSortable(false);
			uploadContentColumn.setPercentWidth(3.0);
			uploadContentColumn.setMinWidth(FXConstants.PIXELS_25);
			uploadContentColumn.setEditable(false);
			uploadContentColumn.setCellValueFactory(cellData ->
			{
				Tooltip tooltip = new Tooltip();
				tooltip.setText(I18NUtility.getMessage("importPatients.uploadcontent.tooltip"));
				PermanentTooltipButton button = new PermanentTooltipButton();
				button.getStyleClass().addAll("transparent-button");
				button.setGraphic(FXTools.getLabel("ui-icon-upload"));
				
				button.setOnAction(event ->
				{
					FileChooser fileChooser = new FileChooser();
					File file = fileChooser.showOpenDialog(FXImportPatientsView.this.getScene().getWindow());
					// the closed chooser hands the input focus back to no window where no window manager does
					FXImportPatientsView.this.getScene().getWindow().requestFocus();
					// A cancelled file dialog returns null and no upload is reported.
					if (file != null)
					{
						this.listeners.forEach(l -> l.onUploadContent(cellData.getValue(), file));
					}
				});
				
				button.setPermanentTooltip(tooltip);
				button.setVisible(DocumentType.IKPLUS_PATIENT.equals(cellData.getValue().getType()) ||
						DocumentType.TARIFICATION.equals(cellData.getValue().getType()) ||
						DocumentType.PROGENDA.equals(cellData.getValue().getType()));
				return new SimpleObjectProperty<>(button);
			});
			
			final PercentageTableColumn<FXSearchImportPatientResponseItem, PermanentTooltipButton> deleteColumn = new PercentageTableColumn<>();
			deleteColumn.setSortable(false);
			deleteColumn.setPercentWidth(3.0);
			deleteColumn.setMinWidth(FXConstants.PIXELS_25);
			// The header of the delete column holds the delete-all button, so clearing the whole
			// list sits directly above the per-row delete buttons.
			deleteColumn.setGraphic(this.getDeleteAllButton());
			deleteColumn.setEditable(false);
			deleteColumn.setCellValueFactory(cellData ->
			{
				Tooltip tooltip = new Tooltip();
				tooltip.setText(I18NUtility.getMessage("importPatients.removetooltip"));
				
				PermanentTooltipButton button = new PermanentTooltipButton();
				button.getStyleClass().addAll("delete-button", "transparent-button");
				// Deleting a row only notifies listeners; the row stays in the table until the
				// presenter calls removePatient or reloads the data.
				button.setOnAction(event -> this.listeners.forEach(l -> l.onDeletePatientFromImportClicked(cellData.getValue())));
				button.setPermanentTooltip(tooltip);
				return new SimpleObjectProperty<>(button);
			});
			
			final List<PercentageTableColumn<FXSearchImportPatientResponseItem, ?>> columns;
			
			if (ADVANCED_OPTIONS)
			{
				// The order matters: setQueuedPatientCount finds the status column by counting
				// five columns back from the end of this list.
				columns = Arrays.asList(fileNameColumn, typeColumn, familyNameColumn, firstNameColumn, birthDateColumn, inssColumn, streetNmbrColumn,
						cityColumn, importStatusColumn, matchingPatientColumn, downloadContentColumn, uploadContentColumn, deleteColumn);
				
			}
			else
			{
				columns = Arrays.asList(typeColumn, familyNameColumn, firstNameColumn, birthDateColumn, inssColumn, streetNmbrColumn,
						cityColumn, importStatusColumn, matchingPatientColumn, downloadContentColumn, uploadContentColumn, deleteColumn);
			}
			
			localPatientTable.getColumns().addAll(columns);
			
			final PaginatedTableView<FXSearchImportPatientResponseItem> paginatedPatientTable = new PaginatedTableView<>(localPatientTable,
					none ->
					{
						this.listeners.forEach(ImportPatientsViewListener::onRequestMoreData);
						return null;
					},
					I18NUtility.getMessage("application.message.loading"), I18NUtility.getMessage("contact.journal.endofsearchdata"));
			
			// Every change of the vertical scroll position is forwarded to the listeners as a
			// double.
			paginatedPatientTable.vScrollValueProperty().addListener(
					(observable, oldValue, newValue) -> this.listeners.forEach(l -> l.onVerticalScrollChanged(newValue.doubleValue())));
			
			this.paginatedPatientTable = paginatedPatientTable;
		}
		return this.paginatedPatientTable;
	}
	
	private void init()
	{
		// An empty child list means the layout has not been built yet; later attach() calls skip
		// this block and keep the existing controls.
		if (this.getChildren().isEmpty())
		{
			VBox tablePane = this.getPatientTablePane();
			
			VBox content = new VBox();
			content.setSpacing(FXConstants.PIXELS_15);
			content.getChildren().addAll(this.getHeaderRow(), tablePane, this.getFooterRow());
			
			// The loading mask is added after the content so that it is drawn on top of it in the
			// StackPane.
			this.getChildren().addAll(content, this.getLoadingMask());
			// Lets the table pane take all spare vertical space between the header and footer
			// rows.
			VBox.setVgrow(tablePane, Priority.ALWAYS);
		}
	}
	
	private HBox getFooterRow()
	{
		if (this.footerRow == null)
		{
			HBox footerRow = new HBox();
			footerRow.setAlignment(Pos.CENTER_RIGHT);
			footerRow.setSpacing(FXConstants.PIXELS_10);
			
			// The address-book-only and full-merge options are offered only in advanced mode;
			// otherwise they stay unchecked and are never shown.
			if (ADVANCED_OPTIONS)
			{
				footerRow.getChildren().addAll(this.getAddressBookOnly(), this.getFullMerge());
			}
			footerRow.getChildren().addAll(this.getVerifyPatientMatches(), this.getVerifyPatientRecordDetails(), this.getSendToHelenaProButton(),
					this.getImportButton());
			
			this.footerRow = footerRow;
		}
		return this.footerRow;
	}
	
	private HBox getHeaderRow()
	{
		if (this.headerRow == null)
		{
			Button button = new Button();
			button.setText(I18NUtility.getMessage("importPatients.Selectfiles"));
			button.getStyleClass().add("emr-button");
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setMaxHeight(FXConstants.PIXELS_30);
			button.setMinHeight(FXConstants.PIXELS_30);
			button.setOnAction(actionEvent ->
			{
				// Read when the button is clicked, not when the row is built, so the current state
				// of the checkbox is used.
				boolean skipAlreadyUploaded = this.getSkipAlreadyUploaded().isSelected();

				if (ADVANCED_OPTIONS)
				{
					// In advanced mode a caregiver must be chosen before the file dialog opens;
					// without one the field is flagged as in error and nothing is uploaded.
					if (this.getCaregiverComboBox().getValue() == null)
					{
						this.formFieldContainerHelper.get(this.getCaregiverComboBox()).setErrorExists(1);
					}
					else
					{
						this.formFieldContainerHelper.get(this.getCaregiverComboBox()).setErrorExists(0);

						FileChooser fileChooser = new FileChooser();
						List<File> filesToUpload = fileChooser.showOpenMultipleDialog(this.getScene().getWindow());

						// Cancelling the dialog yields null and choosing no files yields an empty
						// list; in both cases no listener is called.
						if (CollectionUtils.isNotEmpty(filesToUpload))
						{
							this.listeners.forEach(l -> l.onUploadFilesToImport(filesToUpload, skipAlreadyUploaded));
						}
					}
				}
				else
				{
					FileChooser fileChooser = new FileChooser();
					List<File> filesToUpload = fileChooser.showOpenMultipleDialog(this.getScene().getWindow());

					if (CollectionUtils.isNotEmpty(filesToUpload))
					{
						this.listeners.forEach(l -> l.onUploadFilesToImport(filesToUpload, skipAlreadyUploaded));
					}
				}
				// the closed chooser hands the input focus back to no window where no window manager does (Xvfb):
				// without it every auto-hide popup (the menus) closes at the first press on it
				this.getScene().getWindow().requestFocus();
			});
			button.setId("IMPORT_SELECT_FILE");
			
			HBox headerRow = new HBox();
			headerRow.setAlignment(Pos.CENTER_LEFT);
			headerRow.setSpacing(FXConstants.PIXELS_10);
			headerRow.getChildren().addAll(button, this.getErrorLabel());
			// The skip option is shown in both modes; import-after-upload and the caregiver
			// selector are added only in advanced mode.
			headerRow.getChildren().add(getSkipAlreadyUploaded());
			if (ADVANCED_OPTIONS)
			{
				headerRow.getChildren().add(getImportAfterUpload());

				// The combo box is added inside its form-field container so that the error state
				// set by the select-files button can be shown next to it.
				headerRow.getChildren().add(this.formFieldContainerHelper.get(this.getCaregiverComboBox()));
			}
			this.headerRow = headerRow;
		}
		return this.headerRow;
	}
	
	private VBox getPatientTablePane()
	{
		if (this.patientTablePane == null)
		{
			PaginatedTableView<FXSearchImportPatientResponseItem> patientTable = this.getPaginatedPatientTable();
			
			// A legend above the table, using the same style classes as the icons in the match
			// column.
			Label matchingLabel = new Label(I18NUtility.getMessage("importPatients.MatchingPatient"));
			matchingLabel.getStyleClass().add("icon-matching-patient");
			Label possibleLabel = new Label(I18NUtility.getMessage("importPatients.PossibleMatchingPatient"));
			possibleLabel.getStyleClass().add("icon-possible-matching-patient");
			
			HBox hBox = new HBox();
			hBox.setSpacing(FXConstants.PIXELS_15);
			hBox.getChildren().addAll(matchingLabel, possibleLabel);
			
			VBox pane = new VBox();
			pane.setSpacing(FXConstants.PIXELS_5);
			pane.getChildren().addAll(hBox, patientTable);
			// Lets the table fill the height of the pane below the legend.
			VBox.setVgrow(patientTable, Priority.ALWAYS);
			
			this.patientTablePane = pane;
		}
		return this.patientTablePane;
	}
	
	private TableView<FXSearchImportPatientResponseItem> getPatientTable()
	{
		return this.getPaginatedPatientTable().getTable();
	}
	
	private Button getImportButton()
	{
		if (this.importButton == null)
		{
			Button importButton = new Button();
			importButton.setText(I18NUtility.getMessage("tab.title.import"));
			importButton.setPrefHeight(FXConstants.PIXELS_30);
			importButton.setMaxHeight(FXConstants.PIXELS_30);
			importButton.setMinHeight(FXConstants.PIXELS_30);
			importButton.getStyleClass().addAll("emr-button");
			importButton.setGraphic(FXTools.buildImportGraphic());
			importButton.setOnAction(event -> this.listeners.forEach(ImportPatientsViewListener::onImportClicked));
			// Enabled when the table has rows or import-after-upload is checked. In standard mode
			// that checkbox is not in the layout but is still bound to the model, so the model's
			// value also affects this button.
			importButton.disableProperty().bind(this.recordsAvailable.not().and(this.getImportAfterUpload().selectedProperty().not()));
			
			this.importButton = importButton;
		}
		return this.importButton;
	}
	
	private Button getSendToHelenaProButton()
	{
		if (this.sendToHelenaProButton == null)
		{
			Button button = new Button();
			button.setText(I18NUtility.getMessage("importPatients.sendToHelenaPro"));
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setMaxHeight(FXConstants.PIXELS_30);
			button.setMinHeight(FXConstants.PIXELS_30);
			button.getStyleClass().add("emr-button");
			button.setOnAction(event -> this.listeners.forEach(ImportPatientsViewListener::onSendToHelenaProClicked));
			// Visibility follows the flag set by setSendToHelenaProVisible, and because managed
			// follows visible, a hidden button takes no space in the footer.
			button.visibleProperty().bind(this.sendToHelenaProVisible);
			button.managedProperty().bind(button.visibleProperty());
			
			this.sendToHelenaProButton = button;
		}
		return this.sendToHelenaProButton;
	}
	
	private Button getDeleteAllButton()
	{
		if (this.deleteAllButton == null)
		{
			Tooltip tooltip = new Tooltip();
			tooltip.setText(I18NUtility.getMessage("importPatients.removetooltip"));
			
			PermanentTooltipButton button = new PermanentTooltipButton();
			button.getStyleClass().addAll("delete-button", "transparent-button");
			button.setPermanentTooltip(tooltip);
			button.setOnAction(event -> this.listeners.forEach(
					ImportPatientsViewListener::onDeleteAllPatientsFromImportClicked));
			// Disabled while the table is empty, tracking recordsAvailable.
			button.disableProperty().bind(this.recordsAvailable.not());
			
			this.deleteAllButton = button;
		}
		return this.deleteAllButton;
	}
	
	private Label getErrorLabel()
	{
		if (this.errorLabel == null)
		{
			Label errorLabel = new Label();
			errorLabel.getStyleClass().add("error-label");
			// Hidden until showErrorMessage receives non-empty text.
			errorLabel.setVisible(false);
			
			this.errorLabel = errorLabel;
		}
		return this.errorLabel;
	}
	
	private ComboBox<FXUser> getCaregiverComboBox()
	{
		if (this.caregiverComboBox == null)
		{
			ComboBox<FXUser> caregiverComboBox = new ComboBox<>();
			caregiverComboBox.setPrefWidth(FXConstants.PIXELS_200);
			caregiverComboBox.setItems(this.activeCaregivers);
			// Displays "lastName firstName", matching the sort order in setCaregivers. fromString
			// always returns null, so typed text is never turned into a user. The wrapper's name
			// suggests it handles a null value, but its code is not shown.
			caregiverComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXUser>()
			{
				@Override
				public String toString(FXUser user)
				{
					return user.getPerson().getLastName() + " " + user.getPerson().getFirstName();
				}
				
				@Override
				public FXUser fromString(String string)
				{
					return null;
				}
				
			}));
			
			this.caregiverComboBox = caregiverComboBox;
		}
		return this.caregiverComboBox;
	}
}
