/*
 * Shows one imported patient record at a time and lets the user decide whether to import it, skip
 * it, or tie it to an existing patient in the database. setModel binds the "patient of the file"
 * labels to the item's properties and rebuilds the centre area for a match, possible match or no
 * match result. User actions go out to every registered ImportVerificationViewListener, and
 * results come back through showPatientDetailsInPane and setPatientQuickSearchResult. Most
 * sub-components are built lazily on first use and then reused across records, so their state
 * carries from one record to the next unless a layout method clears it. Closing the dialog
 * disables the view until done() re-enables it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDate;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDateBinding;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDateComparator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ImportVerificationView;
import be.seldetor.emr.client.view.ImportVerificationViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

/**
 * Injected as a singleton, so the same instance, with its listeners, lazily built widgets and last
 * model, serves every record shown.
 */
@Singleton
public class FXImportVerificationView extends FXPopupView implements ImportVerificationView {
	/*
	 * Main components
	 */
	protected final Collection<ImportVerificationViewListener> listeners = new LinkedHashSet<ImportVerificationViewListener>();
	protected final Dialogs dialogs;
	protected final Stage root;
	protected final Context context;
	/**
	 * Built once when the view is created; it stays empty until showPatientDetailsInPane adds the
	 * database details pane, and the possible-match and no-match layouts empty it again for each
	 * new record.
	 */
	private final StackPane patientInDBDetailsPaneContainer = buildPatientInDBDetailsPaneContainer();
	/*
	 * Patient in file details labels
	 */
	private final Label familyNameInFileValLbl = new Label();
	private final Label firstNameInFileValLbl = new Label();
	private final Label birthDateInFileValLbl = new Label();
	private final Label inssInFileValLbl = new Label();
	private final Label streetNrInFileValLbl = new Label();
	private final Label cityInFileValLbl = new Label();
	/*
	 * Patient in Database details labels
	 */
	private final Label familyNameInDBValLbl = new Label();
	/**
	 * These database-side value labels get their text only through bindDBPatientDetails, which
	 * first unbinds them so they follow just one patient at a time.
	 */
	private final Label firstNameInDBValLbl = new Label();
	private final Label birthDateInDBValLbl = new Label();
	private final Label inssInDBValLbl = new Label();
	private final Label streetNrInDBValLbl = new Label();
	private final Label cityInDBValLbl = new Label();
	/*
	 * Others declarations
	 */
	private final ViewManager viewManager;
	/**
	 * Compared by identity in setModel, so passing the same item again does not rebind or rebuild
	 * anything.
	 */
	private FXSearchImportPatientResponseItem model;
	/**
	 * Supplied by setImportRequest and filled with the ids picked in the visualisation pane when
	 * import-and-next is clicked.
	 */
	private FXImportPatientRecordsRequest request;
	private Button ignoreAndNextButton;
	private Button importAndNextButton;
	private Button visualizeButton;
	private FXImportVisualisationPane visualisationPane;
	private LoadingMask loadingMask;
	private BorderPane layoutPane;
	/**
	 * Read only inside setModel, so changing the flag takes effect when the next model is set, not
	 * on the record already shown.
	 */
	private boolean verifyRecordDetails = false;
	/*
	 * Sub-components
	 */
	private StackPane center;
	private GridPane patientInfileDetailsPane;
	private GridPane patientInDBDetailsPane;
	private VBox patientTablePane;
	private TableView<FXSearchPatientResponseItem> patientTable;
	private Dropup<FXSearchPatientResponseItem> dropup;
	private Label familyNameInFileTxtLbl;
	private Label firstNameInFileTxtLbl;
	private Label birthDateInFileTxtLbl;
	private Label inssInFileTxtLbl;
	private Label streetNrInFileTxtLbl;
	private Label cityInFileTxtLbl;
	private Label familyNameInDBTxtLbl;
	private Label firstNameInDBTxtLbl;
	private Label birthDateInDBTxtLbl;
	private Label inssInDBTxtLbl;
	private Label streetNrInDBTxtLbl;
	private Label cityInDBTxtLbl;
	private HBox patientBox;
	private FormFieldContainer patientFieldContainer;

	/**
	 * Sizes the popup from the root stage and sends closing of the dialog to the listeners as a
	 * cancel.
	 */
	@Inject
	public FXImportVerificationView(final ViewManager viewManager, @Root final Stage root, final Dialogs dialogs, final Context context) {
		super(root);
		this.root = root;
		this.dialogs = dialogs;
		this.viewManager = viewManager;
		this.context = context;

		// Keeps the body at least 80% of the stage height: with a 1000 px stage and a 600 px
		// preferred height, the body becomes 800 px; a larger preferred height is kept as is.
		setBodyPrefHeight(Math.max(getBodyPrefHeight(), root.getHeight() * 0.8), LengthUnit.PX);

		setTitleVisible(true);
		setTitleAlignment(Pos.CENTER_LEFT);
		setCloseVisible(true);
		// Disabling first keeps the user from clicking again while listeners handle onCancel;
		// done() is what re-enables the view.
		setOnDialogClosed(event -> {
			setDisable(true);
			listeners.forEach(ImportVerificationViewListener::onCancel);
		});

	}

	/**
	 * Restores the default button labels
	 */
	@Override
	public void detach() {
		// Undoes the texts set by showLastRecordButtons, so the next import run starts with the
		// "go to next" wording again.
		getIgnoreAndNextButton().setText(I18NUtility.getMessage("Importdetails.ignoreandgotonext"));
		getImportAndNextButton().setText(I18NUtility.getMessage("Importview.importandgotonext"));
		super.detach();
	}

	/**
	 * Lazily created holder for the match-dependent layout; setModel clears its children and one
	 * of the build*Layout methods puts in a fresh one.
	 */
	public StackPane getCenter() {
		if (center == null) {
			StackPane center = new StackPane();
			center.setAlignment(Pos.TOP_LEFT);
			center.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_20, 0));
			this.center = center;
		}

		return center;
	}

	/**
	 * Created once with a fixed 30 px height; its click only notifies listeners and changes
	 * nothing in this view.
	 */
	public Button getIgnoreAndNextButton() {
		if (ignoreAndNextButton == null) {
			Button ignoreAndNextButton = new Button(I18NUtility.getMessage("Importdetails.ignoreandgotonext"));
			ignoreAndNextButton.setPrefHeight(FXConstants.PIXELS_30);
			ignoreAndNextButton.setMaxHeight(FXConstants.PIXELS_30);
			ignoreAndNextButton.setMinHeight(FXConstants.PIXELS_30);
			ignoreAndNextButton.setOnAction(action -> listeners.forEach(ImportVerificationViewListener::onIgnoreAndNextClicked));
			ignoreAndNextButton.getStyleClass().add("emr-button");
			this.ignoreAndNextButton = ignoreAndNextButton;
		}

		return ignoreAndNextButton;
	}

	public Button getImportAndNextButton() {
		if (this.importAndNextButton == null) {
			/*
			 * Import and next button
			 */
			Button importAndNextButton = new Button(I18NUtility.getMessage("Importview.importandgotonext"));
			importAndNextButton.setPrefHeight(FXConstants.PIXELS_30);
			importAndNextButton.setMaxHeight(FXConstants.PIXELS_30);
			importAndNextButton.setMinHeight(FXConstants.PIXELS_30);
			importAndNextButton.setOnAction(action -> {
				// The selected ids must be written into the request before listeners run, since
				// onImportAndNextClicked handlers act on that request; this relies on
				// setImportRequest having supplied it first.
				getVisualisationPane().filterSelectedIdsIntoRequest(request);
				listeners.forEach(ImportVerificationViewListener::onImportAndNextClicked);
			});
			importAndNextButton.getStyleClass().add("emr-button");
			this.importAndNextButton = importAndNextButton;
		}
		return importAndNextButton;
	}

	/**
	 * Visible by default; enableVisualizationButton and disableVisualizationButton later switch it
	 * on or off.
	 */
	public Button getVisualizeButton() {
		if (this.visualizeButton == null) {
			/*
			 * Visualize button
			 */
			Button visualizeButton = new Button(I18NUtility.getMessage("Exportview.visualize"));
			visualizeButton.setPrefHeight(FXConstants.PIXELS_30);
			visualizeButton.setMaxHeight(FXConstants.PIXELS_30);
			visualizeButton.setMinHeight(FXConstants.PIXELS_30);
			visualizeButton.setOnAction(action -> listeners.forEach(ImportVerificationViewListener::onVisualizeClicked));
			visualizeButton.getStyleClass().add("emr-button");
			visualizeButton.setVisible(true);
			this.visualizeButton = visualizeButton;
		}
		return visualizeButton;
	}

	/**
	 * Ends a busy phase: re-enables the view after a dialog close and hides the mask shown by
	 * showLoadingMask.
	 */
	@Override
	public void done() {
		setDisable(false);
		getLoadingMask().hideMask();
	}

	@Override
	public void showLoadingMask() {
		// The mask overlays the layout in the StackPane built by buildContents, so it blocks the
		// whole dialog body while shown.
		getLoadingMask().showMask(I18NUtility.getMessage("importpatients.importing"));
	}

	@Override
	public void addListener(ImportVerificationViewListener listener) {
		// The backing LinkedHashSet ignores a listener added twice and notifies in registration
		// order.
		listeners.add(listener);
	}

	@Override
	public void removeListener(ImportVerificationViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setModel(FXSearchImportPatientResponseItem model) {
		// Identity check only: an equal but distinct item still goes through the full rebind and
		// rebuild.
		if (this.model == model) {
			return;
		}

		// Unbinding before the model changes stops the file labels and database labels from
		// following the old item; unbound labels keep their last text.
		if (this.model != null) {
			familyNameInFileValLbl.textProperty().unbind();
			firstNameInFileValLbl.textProperty().unbind();
			birthDateInFileValLbl.textProperty().unbind();
			inssInFileValLbl.textProperty().unbind();
			streetNrInFileValLbl.textProperty().unbind();
			cityInFileValLbl.textProperty().unbind();
			unbindDBPatientDetails();
		}

		// The field is set before the layouts are built, because buildMatchLayout,
		// buildPossibleMatchlayout and the create-patient button all read this.model.
		this.model = model;

		// With a null model the centre keeps the previous layout and only the visualisation area
		// below is reset.
		if (model != null) {
			/*
			 * Initialize labels
			 */
			familyNameInFileValLbl.textProperty().bind(SyncProperties.sync(this.model.lastNameProperty()));
			firstNameInFileValLbl.textProperty().bind(SyncProperties.sync(this.model.firstNameProperty()));

			// Recomputes whenever the birth date or its mask changes, because both are registered
			// as dependencies in the initializer.
			birthDateInFileValLbl.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(model.birthDateProperty()));
					bind(SyncProperties.sync(model.birthDateMaskProperty()));
				}

				@Override
				protected String computeValue() {
					LocalDate birthDate = model.getBirthDate();
					DateMaskEnum birthDateMask = model.getBirthDateMask();
					String birthDateString = "";
					// No date gives an empty label; a date without a mask uses the European
					// format; otherwise the mask's full pattern formats it, so a partly known
					// birth date is shown as its mask allows.
					if (birthDate != null) {
						if (birthDateMask != null) {
							birthDateString = DateTimeUtils.formatDate(birthDate, birthDateMask.getFullMask());
						} else {
							birthDateString = DateTimeUtils.toEuropeanDate(birthDate);
						}
					}
					return birthDateString;
				}
			});

			inssInFileValLbl.textProperty().bind(SyncProperties.sync(this.model.inssProperty()));

			streetNrInFileValLbl.textProperty().bind(SyncProperties.sync(this.model.streetProperty()));

			cityInFileValLbl.textProperty().bind(SyncProperties.sync(this.model.municipalityProperty()));

			// The centre is cleared so only one layout is present; the switch then builds the
			// match layout, the possible-match layout, or, for any other status, the no-match
			// layout.
			getCenter().getChildren().clear();
			/*
			 * Update layout based on possible,match, no match status
			 */
			switch (this.model.getMatch()) {
				case POSSIBLE_MATCH:
					buildPossibleMatchlayout();
					break;
				case MATCH:
					buildMatchLayout();
					break;
				default:
					buildNoMatchLayout();
					break;
			}

		}

		/*
		 * Check if the user has enabled RecordDetails view and if yes do the visualizations for the patient
		 */
		getLayoutPane().setCenter(null);
		// The centre is always emptied first, so the visualisation pane appears only while the
		// flag is set and then shows the current model, which may be null.
		if (verifyRecordDetails) {
			FXImportVisualisationPane pane = getVisualisationPane();
			pane.setModel(model);
			getLayoutPane().setCenter(pane);
		}

	}

	/**
	 * Used for the final record, where there is no next one; detach puts the original texts back.
	 */
	@Override
	public void showLastRecordButtons() {
		getIgnoreAndNextButton().setText(I18NUtility.getMessage("Importdetails.ignore"));
		getImportAndNextButton().setText(I18NUtility.getMessage("import.import"));
	}

	/**
	 * A single instance is shared by the layout pane, setModel and the import button, so the ids
	 * picked by the user are read from the same pane the user sees.
	 */
	public FXImportVisualisationPane getVisualisationPane() {
		if (visualisationPane == null) {
			visualisationPane = new FXImportVisualisationPane();
		}
		return visualisationPane;
	}

	@Override
	public void showPatientDetailsInPane(final FXSearchPatientResponseItem patient) {
		bindDBPatientDetails(patient);
		// The contains check stops the same pane being added to the container twice, which JavaFX
		// rejects for duplicate children; the bindings are still moved to the new patient each
		// time.
		if (!patientInDBDetailsPaneContainer.getChildren().contains(getPatientInDBDetailsPane())) {
			patientInDBDetailsPaneContainer.getChildren().add(getPatientInDBDetailsPane());
		}
	}

	@Override
	public void setPatientQuickSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {
		// Results are applied only while the dropup is visible; a response arriving after it is
		// hidden is dropped.
		Dropup<FXSearchPatientResponseItem> dropup = getDropup();
		if (dropup.isVisible()) {
			ObservableList<FXSearchPatientResponseItem> data = FXCollections
					.observableArrayList(searchResult.getPatients() != null ? searchResult.getPatients() : new ArrayList<FXSearchPatientResponseItem>());
			// A null or empty list shows the no-results text, worded for quick search or advanced
			// search as isQuickSearch says.
			if (searchResult.getPatients() == null || searchResult.getPatients().size() == 0) {
				dropup.setNoResultsAvailable(true);
				dropup.setNoResultsAvailableText(isQuickSearch ? I18NUtility.getMessage("quickSearch.noresults") : I18NUtility.getMessage("advancedSearch.noresults"));
			} else {
				dropup.setNoResultsAvailable(false);
				int maxSearchResults = searchResult.getMaxSearchResults();
				// A limit of -1 means no limit; with a limit of 50 and 50 patients returned, the
				// "more results" hint shows, and with 49 it does not.
				dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
				if (isQuickSearch) {
					dropup.setData(data);
				} else {
					dropup.setData(data, true);
				}
			}
		}
	}

	/*
	 * Patient in file details Labels
	 */
	public Label getFamilyNameInFileTxtLbl() {
		// The file side and the database side each build their own caption labels with the same
		// texts, because a JavaFX node can have only one parent and both grids show them.
		if (familyNameInFileTxtLbl == null) {
			familyNameInFileTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.lastName") + ":");
		}
		return familyNameInFileTxtLbl;
	}

	public Label getFirstNameInFileTxtLbl() {
		if (firstNameInFileTxtLbl == null) {
			firstNameInFileTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.firstName") + ":");
		}
		return firstNameInFileTxtLbl;
	}

	public Label getBirthDateInFileTxtLbl() {
		if (birthDateInFileTxtLbl == null) {
			birthDateInFileTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.birthDate") + ":");
		}
		return birthDateInFileTxtLbl;
	}

	public Label getInssInFileTxtLbl() {
		if (inssInFileTxtLbl == null) {
			inssInFileTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.inss") + ":");
		}
		return inssInFileTxtLbl;
	}

	public Label getStreetNrInFileTxtLbl() {
		if (streetNrInFileTxtLbl == null) {
			streetNrInFileTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.StreetWithNumber") + ":");
		}
		return streetNrInFileTxtLbl;
	}

	public Label getCityInFileTxtLbl() {
		if (cityInFileTxtLbl == null) {
			cityInFileTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.City") + ":");
		}
		return cityInFileTxtLbl;
	}

	/*
	 * Patient in Database details Labels
	 */
	public Label getFamilyNameInDBTxtLbl() {
		if (familyNameInDBTxtLbl == null) {
			familyNameInDBTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.lastName") + ":");
		}
		return familyNameInDBTxtLbl;
	}

	public Label getFirstNameInDBTxtLbl() {
		if (firstNameInDBTxtLbl == null) {
			firstNameInDBTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.firstName") + ":");
		}
		return firstNameInDBTxtLbl;
	}

	public Label getBirthDateInDBTxtLbl() {
		if (birthDateInDBTxtLbl == null) {
			birthDateInDBTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.birthDate") + ":");
		}
		return birthDateInDBTxtLbl;
	}

	public Label getInssInDBTxtLbl() {
		if (inssInDBTxtLbl == null) {
			inssInDBTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.inss") + ":");
		}
		return inssInDBTxtLbl;
	}

	public Label getStreetNrInDBTxtLbl() {
		if (streetNrInDBTxtLbl == null) {
			streetNrInDBTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.StreetWithNumber") + ":");
		}
		return streetNrInDBTxtLbl;
	}

	public Label getCityInDBTxtLbl() {
		if (cityInDBTxtLbl == null) {
			cityInDBTxtLbl = buildLabel(I18NUtility.getMessage("importDetails.patient.City") + ":");
		}
		return cityInDBTxtLbl;
	}

	/**
	 * Only stored here; setModel reads it when the next record is shown.
	 */
	@Override
	public void setVerifyRecordDetailsFlag(final boolean verifyDetails) {
		this.verifyRecordDetails = verifyDetails;
	}

	/**
	 * Kept for the import-and-next handler, which fills this request before notifying listeners.
	 */
	@Override
	public void setImportRequest(final FXImportPatientRecordsRequest requestObj) {
		request = requestObj;
	}

	@Override
	public void enableVisualizationButton() {
		// Disable and visibility are switched together, so a hidden button can never be clicked
		// and a shown one is always active.
		getVisualizeButton().setDisable(false);
		getVisualizeButton().setVisible(true);
	}

	@Override
	public void disableVisualizationButton() {
		getVisualizeButton().setDisable(true);
		getVisualizeButton().setVisible(false);
	}

	@Override
	protected void init() {
		// Contents are built only on the first call, so the lazily created widgets are made once
		// and reused across records.
		if (getContents() == null) {
			setTitle(I18NUtility.getMessage("Importdetails.title"));
			setContents(buildContents());
		}
	}

	/**
	 * Main layout pane holding the patient details, the visualisation pane and the action buttons
	 */
	protected BorderPane getLayoutPane() {
		// Built once: the centre holder on top, the visualisation pane in the middle, and the
		// buttons in a right-aligned row at the bottom.
		if (layoutPane == null) {
			/*
			 * Define main layout pane
			 */
			BorderPane pane = new BorderPane();
			pane.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20));
			pane.setTop(getCenter());
			// Only the starting content; setModel replaces the centre with null or with the
			// visualisation pane for each record.
			pane.setCenter(getVisualisationPane());

			HBox bottomBox = new HBox(FXConstants.PIXELS_10, getVisualizeButton(), getIgnoreAndNextButton(), getImportAndNextButton());
			bottomBox.setAlignment(Pos.CENTER_RIGHT);
			bottomBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
			pane.setBottom(bottomBox);

			layoutPane = pane;
		}
		return layoutPane;
	}

	/**
	 * One mask per view, shared by showLoadingMask, done and buildContents.
	 */
	protected LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}

		return loadingMask;
	}

	/**
	 * A caption above the candidate table; the pane is reused for every possible-match record.
	 */
	protected VBox getPatientTablePane() {
		if (patientTablePane == null) {
			patientTablePane = new VBox(FXConstants.PIXELS_8, buildLabel(I18NUtility.getMessage("Importdetails.possiblematch")), getPatientTable());
		}
		return patientTablePane;
	}

	protected TableView<FXSearchPatientResponseItem> getPatientTable() {
		if (patientTable == null) {
			PercentageTableColumn<FXSearchPatientResponseItem, String> familyNameColumn = new PercentageTableColumn<FXSearchPatientResponseItem, String>();
			familyNameColumn.setText(I18NUtility.getMessage("importDetails.patient.lastName"));
			// The percent widths add up to 96 (18, 18, 10, 14, 18, 18), and each column has a
			// minimum pixel width so narrow dialogs keep columns readable.
			familyNameColumn.setPercentWidth(18.0);
			familyNameColumn.setMinWidth(FXConstants.PIXELS_100);
			familyNameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String>, ObservableValue<String>>() {

				@Override
				public ObservableValue<String> call(TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String> cellData) {
					return cellData.getValue().lastNameProperty();
				}
			});

			PercentageTableColumn<FXSearchPatientResponseItem, String> firstNameColumn = new PercentageTableColumn<FXSearchPatientResponseItem, String>();
			firstNameColumn.setText(I18NUtility.getMessage("importDetails.patient.firstName"));
			firstNameColumn.setPercentWidth(18.0);
			firstNameColumn.setMinWidth(FXConstants.PIXELS_100);
			firstNameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String>, ObservableValue<String>>() {

				@Override
				public ObservableValue<String> call(TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String> cellData) {
					return cellData.getValue().firstNameProperty();
				}
			});

			PercentageTableColumn<FXSearchPatientResponseItem, LocalMaskedDate> birthDateColumn = new PercentageTableColumn<FXSearchPatientResponseItem, LocalMaskedDate>();
			birthDateColumn.setText(I18NUtility.getMessage("importDetails.patient.birthDate"));
			birthDateColumn.setPercentWidth(10.0);
			birthDateColumn.setMinWidth(FXConstants.PIXELS_70);
			birthDateColumn.setCellValueFactory(
					new Callback<TableColumn.CellDataFeatures<FXSearchPatientResponseItem, LocalMaskedDate>, ObservableValue<LocalMaskedDate>>() {
						@Override
						public ObservableValue<LocalMaskedDate> call(TableColumn.CellDataFeatures<FXSearchPatientResponseItem, LocalMaskedDate> cellData) {
							FXSearchPatientResponseItem patient = cellData.getValue();
							// Date and mask are combined into one value so the cell factory can
							// show a partial date and the comparator can sort by it.
							return new LocalMaskedDateBinding(patient.birthDateProperty(), patient.birthDateMaskProperty());
						}
					});
			birthDateColumn.setCellFactory(column -> QuaroMexCellFactories.createLocalMaskedDateCell());
			// Sorting uses LocalMaskedDateComparator because the column value is a LocalMaskedDate
			// rather than a plain date.
			birthDateColumn.setComparator(new LocalMaskedDateComparator());

			PercentageTableColumn<FXSearchPatientResponseItem, String> inssColumn = new PercentageTableColumn<FXSearchPatientResponseItem, String>();
			inssColumn.setText(I18NUtility.getMessage("importDetails.patient.inss"));
			inssColumn.setPercentWidth(14.0);
			inssColumn.setMinWidth(FXConstants.PIXELS_80);
			inssColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String>, ObservableValue<String>>() {

				@Override
				public ObservableValue<String> call(TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String> cellData) {
					return cellData.getValue().inssProperty();
				}
			});

			PercentageTableColumn<FXSearchPatientResponseItem, String> streetNmbrColumn = new PercentageTableColumn<FXSearchPatientResponseItem, String>();
			streetNmbrColumn.setText(I18NUtility.getMessage("importDetails.patient.StreetWithNumber"));
			streetNmbrColumn.setPercentWidth(18.0);
			streetNmbrColumn.setMinWidth(FXConstants.PIXELS_110);
			streetNmbrColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String>, ObservableValue<String>>() {

				@Override
				public ObservableValue<String> call(TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String> cellData) {
					return cellData.getValue().streetProperty();
				}
			});

			PercentageTableColumn<FXSearchPatientResponseItem, String> cityColumn = new PercentageTableColumn<FXSearchPatientResponseItem, String>();
			cityColumn.setText(I18NUtility.getMessage("importDetails.patient.City"));
			cityColumn.setPercentWidth(18.0);
			cityColumn.setMinWidth(FXConstants.PIXELS_100);
			cityColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String>, ObservableValue<String>>() {

				@Override
				public ObservableValue<String> call(TableColumn.CellDataFeatures<FXSearchPatientResponseItem, String> cellData) {
					return cellData.getValue().municipalityProperty();
				}
			});

			PercentageTableView<FXSearchPatientResponseItem> patientTable = new PercentageTableView<>();
			patientTable.setMaxHeight(FXConstants.PIXELS_120);
			patientTable.getColumns().addAll(familyNameColumn, firstNameColumn, birthDateColumn, inssColumn, streetNmbrColumn, cityColumn);

			patientTable.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<FXSearchPatientResponseItem>() {
				@Override
				public void changed(final ObservableValue<? extends FXSearchPatientResponseItem> value, final FXSearchPatientResponseItem prevSelectedItem, final FXSearchPatientResponseItem currentSelectedItem) {
					// Clearing the selection, as buildPossibleMatchlayout does for each new
					// record, fires this with null, which is skipped so listeners only see real
					// choices.
					if (currentSelectedItem != null) {
						for (ImportVerificationViewListener l : listeners) {
							l.onPatientSelected(currentSelectedItem);
						}
					}
				}
			});

			this.patientTable = patientTable;
		}
		return patientTable;
	}

	protected Dropup<FXSearchPatientResponseItem> getDropup() {
		if (dropup == null) {
			Dropup<FXSearchPatientResponseItem> dropup = new Dropup<>(this, true, false, false);
			dropup.setOrientation(DropupOrientation.BOTTOM);
			// At most 10 suggestions are shown in the list at one time.
			dropup.setLimit(10);
			dropup.setPrefHeight(FXConstants.PIXELS_26);
			dropup.setPrefWidth(FXConstants.PIXELS_230);
			dropup.getStyleClass().add("import-dropup");
			dropup.setSearchFieldClass("dropup-search-field", "font15");
			dropup.setSearchPromptText(I18NUtility.getMessage("quicksearch.emptyfill"));
			dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
			dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
			dropup.setOnAction(action -> doQuickSearch());
			// Every text change starts a quick search; doQuickSearch decides whether the text is
			// long enough to query.
			dropup.textProperty().addListener((InvalidationListener) observable -> doQuickSearch());
			// Picking a suggestion clears the search field and hands the chosen patient to
			// listeners; the callback's result is null.
			dropup.setOnSelectedAction(patient -> {
				dropup.clear();
				listeners.forEach(l -> l.onPatientSelected(patient));
				return null;
			});
			// The action clears the field and tells listeners to open the search, without passing
			// the typed text along.
			dropup.onActionProperty().set((ActionEvent event) -> {
				dropup.clear();
				listeners.forEach(ImportVerificationViewListener::onClickSearch);
			});
			this.dropup = dropup;
		}
		return this.dropup;
	}

	/*
	 * Private methods
	 */
	private Node buildContents() {
		// The mask is stacked above the layout pane so, when shown, it covers the whole body.
		return new StackPane(getLayoutPane(), getLoadingMask());
	}

	private void unbindDBPatientDetails() {
		// Called before any rebind and when the file model changes, so the database labels stop
		// following the previous patient.
		familyNameInDBValLbl.textProperty().unbind();
		firstNameInDBValLbl.textProperty().unbind();
		birthDateInDBValLbl.textProperty().unbind();
		inssInDBValLbl.textProperty().unbind();
		streetNrInDBValLbl.textProperty().unbind();
		cityInDBValLbl.textProperty().unbind();
	}

	/**
	 * Points the database-side labels at the given patient; its values show wherever
	 * getPatientInDBDetailsPane is placed.
	 */
	private void bindDBPatientDetails(FXSearchPatientResponseItem patient) {
		unbindDBPatientDetails();
		familyNameInDBValLbl.textProperty().bind(SyncProperties.sync(patient.lastNameProperty()));
		firstNameInDBValLbl.textProperty().bind(SyncProperties.sync(patient.firstNameProperty()));
		// Same birth date rules as on the file side: empty for no date, European format for no
		// mask, otherwise the mask's full pattern.
		birthDateInDBValLbl.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(patient.birthDateProperty()));
				bind(SyncProperties.sync(patient.birthDateMaskProperty()));
			}

			@Override
			protected String computeValue() {
				LocalDate birthDate = patient.getBirthDate();
				DateMaskEnum birthDateMask = patient.getBirthDateMask();
				if (birthDate == null) {
					return "";
				}
				if (birthDateMask == null) {
					return DateTimeUtils.toEuropeanDate(birthDate);
				}
				return DateTimeUtils.formatDate(birthDate, birthDateMask.getFullMask());
			}
		});
		inssInDBValLbl.textProperty().bind(SyncProperties.sync(patient.inssProperty()));
		streetNrInDBValLbl.textProperty().bind(SyncProperties.sync(patient.streetProperty()));
		cityInDBValLbl.textProperty().bind(SyncProperties.sync(patient.municipalityProperty()));
	}

	/**
	 * Store layout info in the center pane for building and displaying the border pane layout(intended for Match)
	 */
	private void buildMatchLayout() {
		/*
		 * Store patient details to be displayed
		 */
		FXSearchPatientResponseItem patient = model.getMatchPatients().get(0);
		// The first matched patient is taken as the match, so this layout expects at least one
		// entry in getMatchPatients.
		bindDBPatientDetails(patient);

		/*
		 * Set Layout
		 */
		GridPane pane = new GridPane();
		// Two equal columns: row 0 holds the headings and row 1 compares the file patient with the
		// database patient side by side.
		pane.setHgap(FXConstants.PIXELS_15);
		pane.setVgap(FXConstants.PIXELS_17);
		pane.getColumnConstraints().addAll(buildColumnConstraints(50.0), buildColumnConstraints(50.0));

		pane.addRow(0, buildLabel(I18NUtility.getMessage("Importdetails.patientOfTheFile")), buildLabel(I18NUtility.getMessage("Importdetails.patientincareconnect")));
		pane.addRow(1, getPatientInfileDetailsPane(), getPatientInDBDetailsPane());

		getCenter().getChildren().add(pane);
	}

	/**
	 * Builds a column that takes the given share of the grid width, e.g. 40.0 for 40%.
	 */
	private ColumnConstraints buildColumnConstraints(double percentWidth) {
		ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setPercentWidth(percentWidth);
		return columnConstraints;
	}

	/**
	 * Stores layout info in the center pane for building and displaying the border pane layout(intended for Possible match)
	 */
	private void buildPossibleMatchlayout() {
		// Copied into a local that shadows the field; the table is emptied and refilled, so
		// candidates from the previous record never linger.
		FXSearchImportPatientResponseItem model = this.model;
		TableView<FXSearchPatientResponseItem> patientTable = getPatientTable();
		patientTable.getItems().clear();
		patientTable.getSelectionModel().clearSelection();
		// A null candidate list leaves the table empty rather than failing.
		if (model != null && model.getMatchPatients() != null) {
			patientTable.getItems().addAll(model.getMatchPatients());
		}
		/*
		 * Initialize children
		 */
		patientInDBDetailsPaneContainer.getChildren().clear();
		// The container and search field are emptied so no patient from the previous record shows;
		// database details appear only after showPatientDetailsInPane.
		getDropup().clear();
		/*
		 * Set layout
		 */
		GridPane gp = new GridPane();
		gp.setHgap(FXConstants.PIXELS_15);
		gp.setVgap(FXConstants.PIXELS_17);
		// Fixed widths of 270 px and 410 px for the two columns, enforced through the minimum
		// width so they do not shrink.
		ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPrefWidth(FXConstants.PIXELS_270);
		columnConstraints1.setMinWidth(FXConstants.PIXELS_270);
		ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPrefWidth(FXConstants.PIXELS_410);
		columnConstraints2.setMinWidth(FXConstants.PIXELS_410);
		gp.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

		HBox hBox = buildPatientInQuaroMexBox();
		gp.addRow(0, buildLabel(I18NUtility.getMessage("Importdetails.patientOfTheFile")), hBox);
		gp.addRow(1, getPatientInfileDetailsPane(), patientInDBDetailsPaneContainer);
		// The candidate table sits above the comparison grid, 25 px apart.
		VBox layoutBox = new VBox(FXConstants.PIXELS_25, getPatientTablePane(), gp);
		getCenter().getChildren().add(layoutBox);
	}

	/**
	 * Stores layout info in the center pane for building and displaying the border pane layout(intended for No match)
	 */
	private void buildNoMatchLayout() {
		/*
		 * Initialize children
		 */
		patientInDBDetailsPaneContainer.getChildren().clear();
		// Same reset as the possible-match layout, so the database side starts empty until a
		// patient is chosen through search.
		getDropup().clear();
		/*
		 * Set layout
		 */
		GridPane gp = new GridPane();
		gp.setHgap(FXConstants.PIXELS_15);
		gp.setVgap(FXConstants.PIXELS_17);

		// A 40/60 split gives the search box and database details more room than the file details.
		gp.getColumnConstraints().addAll(buildColumnConstraints(40.0), buildColumnConstraints(60.0));
		HBox hBox = buildPatientInQuaroMexBox();
		gp.addRow(0, buildLabel(I18NUtility.getMessage("Importdetails.patientOfTheFile")), hBox);
		gp.addRow(1, getPatientInfileDetailsPane(), patientInDBDetailsPaneContainer);
		getCenter().getChildren().add(gp);
	}

	/**
	 * A new HBox is built for each layout, while the patient box inside it is the shared lazily
	 * created instance.
	 */
	private HBox buildPatientInQuaroMexBox() {
		HBox hBox = new HBox(FXConstants.PIXELS_10, buildLabel(I18NUtility.getMessage("Importdetails.patientincareconnect")), getPatientBox());
		hBox.setAlignment(Pos.CENTER_LEFT);
		return hBox;
	}

	/**
	 * Built once and reused by every layout; its value labels are kept bound to the current model
	 * by setModel.
	 */
	private GridPane getPatientInfileDetailsPane() {
		if (patientInfileDetailsPane == null) {
			GridPane pane = new GridPane();
			pane.setHgap(FXConstants.PIXELS_15);
			pane.setVgap(FXConstants.PIXELS_10);

			ColumnConstraints columnConstraints = new ColumnConstraints();
			// The first column holds the caption labels, right-aligned against the values and at
			// least 130 px wide.
			columnConstraints.setHalignment(HPos.RIGHT);
			columnConstraints.setMinWidth(FXConstants.PIXELS_130);
			pane.getColumnConstraints().addAll(columnConstraints, new ColumnConstraints());

			pane.addRow(0, getFamilyNameInFileTxtLbl(), familyNameInFileValLbl);
			pane.addRow(1, getFirstNameInFileTxtLbl(), firstNameInFileValLbl);
			pane.addRow(2, getBirthDateInFileTxtLbl(), birthDateInFileValLbl);
			pane.addRow(3, getInssInFileTxtLbl(), inssInFileValLbl);
			pane.addRow(4, getStreetNrInFileTxtLbl(), streetNrInFileValLbl);
			pane.addRow(5, getCityInFileTxtLbl(), cityInFileValLbl);
			patientInfileDetailsPane = pane;
		}
		return patientInfileDetailsPane;
	}

	/**
	 * Built once; showPatientDetailsInPane and buildMatchLayout place it, and bindDBPatientDetails
	 * sets its values.
	 */
	private GridPane getPatientInDBDetailsPane() {
		if (patientInDBDetailsPane == null) {
			GridPane pane = new GridPane();
			pane.setHgap(FXConstants.PIXELS_15);
			pane.setVgap(FXConstants.PIXELS_10);
			// The preferred width leaves room inside the container, whose maximum width is 410 px.
			pane.setPrefWidth(FXConstants.PIXELS_200);
			ColumnConstraints columnConstraints = new ColumnConstraints();
			columnConstraints.setHalignment(HPos.RIGHT);
			columnConstraints.setMinWidth(FXConstants.PIXELS_130);
			pane.getColumnConstraints().addAll(columnConstraints, new ColumnConstraints());
			pane.addRow(0, getFamilyNameInDBTxtLbl(), familyNameInDBValLbl);
			pane.addRow(1, getFirstNameInDBTxtLbl(), firstNameInDBValLbl);
			pane.addRow(2, getBirthDateInDBTxtLbl(), birthDateInDBValLbl);
			pane.addRow(3, getInssInDBTxtLbl(), inssInDBValLbl);
			pane.addRow(4, getStreetNrInDBTxtLbl(), streetNrInDBValLbl);
			pane.addRow(5, getCityInDBTxtLbl(), cityInDBValLbl);
			patientInDBDetailsPane = pane;
		}
		return patientInDBDetailsPane;
	}

	/**
	 * Left-aligned and capped at 410 px, matching the second column of the possible-match grid.
	 */
	private StackPane buildPatientInDBDetailsPaneContainer() {
		StackPane stackPane = new StackPane();
		stackPane.setMaxWidth(FXConstants.PIXELS_410);
		stackPane.setAlignment(Pos.CENTER_LEFT);
		return stackPane;
	}

	/**
	 * Holds the patient search field and the create-patient button; built once and shared by both
	 * non-match layouts.
	 */
	private HBox getPatientBox() {
		if (patientBox == null) {
			/*
			 * Create Patient Button
			 */
			Button createPatientButton = new Button();
			createPatientButton.getStyleClass().addAll("document-upload-icon-button", "create-patient-button");
			createPatientButton.setCursor(Cursor.HAND);
			// The model is read when the button is clicked, so listeners get the record shown at
			// that moment, not the one present when the button was built.
			createPatientButton.setOnAction(action -> listeners.forEach(l -> l.onNewPatient(model)));
			createPatientButton.setPrefHeight(FXConstants.PIXELS_30);
			createPatientButton.setPrefWidth(FXConstants.PIXELS_30);
			createPatientButton.setTooltip(new Tooltip(I18NUtility.getMessage("popup.title.newpatient")));
			/*
			 * Create Container
			 */
			patientFieldContainer = new FormFieldContainer(getDropup());
			// Validation messages for the search field appear as a tooltip instead of taking space
			// in the layout.
			patientFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
			/*
			 * Add the two components and store it in patientBox
			 */
			HBox patientBox = new HBox(patientFieldContainer, createPatientButton);
			// Keeps the search field and the create button 5 px apart.
			patientBox.setSpacing(FXConstants.PIXELS_5);
			this.patientBox = patientBox;
		}

		return this.patientBox;
	}

	/**
	 * Runs on every text change of the dropup and on its action.
	 */
	private void doQuickSearch() {
		String key = getDropup().getText();
		if (StringUtils.isNotBlank(key)) {
			// Searches start only from two characters: "a" triggers nothing, "ab" notifies every
			// listener; the count includes spaces, so " a" also triggers.
			if (key.length() >= 2) {
				for (ImportVerificationViewListener l : listeners) {
					l.onPatientQuickSearch(key);
				}
			}
		} else {
			// Blank or whitespace-only text clears the dropup instead of searching.
			getDropup().clear();
		}
	}

	/**
	 * Plain caption label; every call makes a new node, so the same text can appear in several
	 * layouts at once.
	 */
	private Label buildLabel(final String text) {
		return new Label(text);
	}
}
