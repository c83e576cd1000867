/*
 * Shows a popup form for editing one device-coupling configuration: an executable path, an import
 * folder path and free-text arguments, each text field bound both ways to the current model. The
 * model is attached through setModel, which also builds the form on first use and registers the
 * two path fields with the form validator. OK runs validation and notifies listeners only when it
 * passes. Cancel and closing the dialog both notify listeners of a cancel. The controls are
 * created lazily by getters and cached in fields, so the same instances serve every model.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.DeviceCouplingDetailsPopupView;
import be.seldetor.emr.client.view.DeviceCouplingDetailsPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

@Singleton
public class FXDeviceCouplingDetailsPopupView extends FXPopupStageView implements DeviceCouplingDetailsPopupView {

	/**
	 * Fallback start location for the import folder chooser when the import field is blank.
	 */
	private static final String USER_HOME = System.getProperty("user.home");

	/**
	 * Insertion-ordered set, so adding the same listener twice has no effect and listeners are
	 * notified in the order they were added.
	 */
	protected final Collection<DeviceCouplingDetailsPopupViewListener> listeners = new LinkedHashSet<>();

	protected final Context context;
	protected final ViewManager viewManager;

	/**
	 * Supplies the wrapper container for each text field; the validator and the layout both look
	 * up the same field through it.
	 */
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private final FormValidator<FXDeviceCouplingConfigurationData> formValidator = new FormValidator<>();
	
	/**
	 * Null until setModel is first called, and null again if setModel(null) is passed.
	 */
	private FXDeviceCouplingConfigurationData model;
	
	private TextField executeablePathField;
	private TextField importFilePathField;
	
	private Button okButton;
	private Button cancelButton;
	
	private Button exeBrowseButton;
	private Button importBrowseButton;
	
	private TextField argumentsField;

    @Inject
	public FXDeviceCouplingDetailsPopupView(@Root final Stage root, final Context context, final ViewManager viewManager) {
		// Passes fixed dimensions to the popup base class, expressed in em units.
		super(root, 40d, 20d, LengthUnit.EM);
		
		this.context = context;
        this.viewManager = viewManager;

		// Validation messages appear as tooltips on the fields rather than as separate labels.
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		setTitleAlignment(Pos.CENTER_LEFT);
		setCloseVisible(false);
		
		// Closing the dialog by any route other than the buttons is treated as a cancel, so
		// listeners see the same callback as for the Cancel button.
		setOnDialogClosed(event -> listeners.forEach(DeviceCouplingDetailsPopupViewListener::onDeviceCouplingCancel));
	}
	
	@Override
    public void attachChild(Object subView, ViewLocation location) {
        throw new UnsupportedOperationException();
    }

	@Override
	public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
	}
	
	@Override
    public void attach() {
  	  	super.attach();
  	  	
		// Marking OK as default and Cancel as cancel button lets Enter and Escape fire them while
		// the popup is attached.
		getOkButton().setDefaultButton(true);
		getCancelButton().setCancelButton(true);
	}
	
	@Override
	public void detach() {
		// Clears the Enter/Escape roles before detaching so they do not stay active while the
		// popup is not shown.
		getOkButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);
		super.detach();
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void addListener(DeviceCouplingDetailsPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(DeviceCouplingDetailsPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public FXDeviceCouplingConfigurationData getModel() {
		return model;
	}

	@Override
	public void setModel(FXDeviceCouplingConfigurationData newModel) {
		// Swaps the model in two phases: the old model is unbound and the validator reset, then
		// the new model is bound and registered. A null newModel only unbinds, leaving the form
		// built but unattached.
		FXDeviceCouplingConfigurationData oldModel = this.model;
		
		if (oldModel != null) {
			getExexcuteablePathField().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.executablePathProperty()));
			getImportFilePathField().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.importFolderPathProperty()));
			getArgumentsField().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.argumentsProperty()));
			
			formValidator.clear();
			// Turned off so the cleared validator does not start checking fields on its own before
			// the next OK press.
			formValidator.setAutoValidating(false);
		}
		
		this.model = newModel;
		
		if (this.model != null) {
			getExexcuteablePathField().textProperty().bindBidirectional(SyncProperties.sync(newModel.executablePathProperty()));
			getImportFilePathField().textProperty().bindBidirectional(SyncProperties.sync(newModel.importFolderPathProperty()));
			getArgumentsField().textProperty().bindBidirectional(SyncProperties.sync(newModel.argumentsProperty()));
			
			// Builds the contents on the first non-null model; later calls do nothing because
			// contents already exist.
			init();
			
    		formValidator.setResourceBundle(I18NUtility.getResourceBundle());
    		formValidator.setModel(newModel);
    		
    		// Only the two path fields are registered, so the arguments field is never validated.
    		formValidator.registerFormField("executablePath", formFieldContainerHelper.get(getExexcuteablePathField()));
    		formValidator.registerFormField("importFolderPath", formFieldContainerHelper.get(getImportFilePathField()));
		}
	}
	
	@Override
	protected void init() {
		// Contents are created once; reusing the singleton popup with a new model keeps the same
		// controls.
		if (getContents() == null) {
			setTitle(I18NUtility.getMessage("configuration.interfaces.deviceconnection.details.label"));
			
			Label executeablePathLabel = new Label(I18NUtility.getMessage("configuration.interfaces.deviceconnection.details.executable"));
			executeablePathLabel.setAlignment(Pos.BASELINE_RIGHT);
			
			Label importFilePathLabel = new Label(I18NUtility.getMessage("configuration.interfaces.deviceconnection.details.import"));
			importFilePathLabel.setAlignment(Pos.BASELINE_RIGHT);
			
			Label argumentsLabel = new Label(I18NUtility.getMessage("configuration.interfaces.deviceconnection.details.arguments"));
			argumentsLabel.setAlignment(Pos.BASELINE_RIGHT);
			
			HBox buttonBar = new HBox();
			buttonBar.getStyleClass().add("device-coupling-details-popup-button-bar");
			buttonBar.getChildren().addAll(getOkButton(), getCancelButton());
			
			ColumnConstraints col1 = new ColumnConstraints();
			ColumnConstraints col2 = new ColumnConstraints();
			ColumnConstraints col3 = new ColumnConstraints();
			
			GridPane gridPane = new GridPane();
			gridPane.getColumnConstraints().addAll(col1, col2, col3);
	
			// Each row is its own GridPane built with identical 30/45/15 percent columns, so
			// labels, fields and browse buttons line up across rows.
			GridPane exeRow = buildGridPane();
			// Arguments are evaluated left to right, so the executable field already exists by the
			// time its browse button is created and its handler can read the field directly.
			exeRow.addRow(0, executeablePathLabel, formFieldContainerHelper.get(getExexcuteablePathField()), getExeBrowseButton());
			GridPane importRow = buildGridPane();
			importRow.addRow(0, importFilePathLabel, formFieldContainerHelper.get(getImportFilePathField()), getImportBrowseButton());
			GridPane argumentsRow = buildGridPane();
			argumentsRow.addRow(0, argumentsLabel, formFieldContainerHelper.get(getArgumentsField()));
			GridPane spaceRow = buildGridPane();
			// Empty row that only adds vertical space before the buttons.
			spaceRow.addRow(0);
			GridPane buttonRow = buildGridPane();
			// Placed at column 1 spanning two columns, so the buttons sit under the fields and
			// browse buttons rather than under the labels.
			buttonRow.add(buttonBar, 1, 0, 2, 1);
			
			VBox vBox = new VBox(exeRow, importRow, argumentsRow, spaceRow, buttonRow);
			vBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_15));
			
			setContents(vBox);
		}
	}
	
	protected TextField getExexcuteablePathField() {
		if (executeablePathField == null) {
			TextField executeablePathField = new TextField();
			executeablePathField.getStyleClass().add("device-coupling-details-field");
			this.executeablePathField = executeablePathField;
		}
		return executeablePathField;
	}
	
	protected TextField getImportFilePathField() {
		if (importFilePathField == null) {
			TextField importFilePathField = new TextField();
			importFilePathField.getStyleClass().add("device-coupling-details-field");
			this.importFilePathField = importFilePathField;
		}
		return importFilePathField;
	}
		
	protected Button getOkButton() {
		if (okButton == null) {
			Button okButton = new Button(I18NUtility.getMessage("popup.btn.ok"));
	    	okButton.getStyleClass().add("emr-button");
	    	okButton.setOnAction(event -> {
	        	// On success the validator stops auto-validating and listeners get OK. On failure
	        	// it switches to auto-validating so the form keeps being checked as the user
	        	// edits, and no listener is called.
	        	if (formValidator.validate()) {
	        		formValidator.setAutoValidating(false);
	        		listeners.forEach(l -> { l.onDeviceCouplingOK(); });
	        	}
	        	else {
	        		formValidator.setAutoValidating(true);
	        	}
			});
				    	
	    	this.okButton = okButton;
		}
    	return okButton;
	}
	
	protected Button getCancelButton() {
		if (cancelButton == null) {
			Button cancelButton = new Button(I18NUtility.getMessage("popup.btn.cancel"));
			cancelButton.getStyleClass().add("emr-button");
			// Fires the same listener callback as closing the dialog.
			cancelButton.setOnAction(event -> listeners.forEach(l -> { l.onDeviceCouplingCancel(); }));
	    	
			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}
	
	private GridPane buildGridPane() {
		ColumnConstraints col1 = new ColumnConstraints();
		ColumnConstraints col2 = new ColumnConstraints();
		ColumnConstraints col3 = new ColumnConstraints();
		
		// The three percentages add up to 90, leaving the remaining tenth of the row width
		// unassigned.
		col1.setPercentWidth(30);
		col2.setPercentWidth(45);
		col3.setPercentWidth(15);
		
		// Right-aligns the labels in the first column against the fields.
		col1.setHalignment(HPos.RIGHT);
		
		GridPane gridPane = new GridPane();
		gridPane.getStyleClass().add("device-coupling-details-popup-grid");
		gridPane.getColumnConstraints().addAll(col1, col2, col3);
		gridPane.setHgap(FXConstants.PIXELS_10);
		
		return gridPane;
	}
	
	private Button getExeBrowseButton() {
		if (exeBrowseButton == null) {
			Button exeBrowseButton = new Button(I18NUtility.getMessage("Configuration.browse"));
			// Prevents the button from shrinking below its preferred width when the row is narrow.
			exeBrowseButton.setMinWidth(Region.USE_PREF_SIZE);
			exeBrowseButton.setPrefWidth(FXTools.scaleEmsToScreen(6.666D));
			exeBrowseButton.getStyleClass().add("emr-button");
			exeBrowseButton.setPrefHeight(FXConstants.PIXELS_30);
			exeBrowseButton.setMaxHeight(FXConstants.PIXELS_30);
			exeBrowseButton.setOnAction(event -> {
				FileChooser fileChooser = new FileChooser();
				// Owned by this popup stage; a cancelled chooser returns null and leaves the field
				// unchanged.
				File file = fileChooser.showOpenDialog(this);
				if (file != null) {
	                executeablePathField.setText(file.getPath());
	            }
			});
			this.exeBrowseButton = exeBrowseButton;
		}
		return exeBrowseButton;
	}
	
	private Button getImportBrowseButton() {
		if (importBrowseButton == null) {
			Button importBrowseButton = new Button(I18NUtility.getMessage("Configuration.browse"));
			importBrowseButton.setMinWidth(Region.USE_PREF_SIZE);
			importBrowseButton.setPrefWidth(FXTools.scaleEmsToScreen(6.666D));
			importBrowseButton.getStyleClass().add("emr-button");
			importBrowseButton.setPrefHeight(FXConstants.PIXELS_30);
			importBrowseButton.setMaxHeight(FXConstants.PIXELS_30);
			importBrowseButton.setOnAction(event -> {
				// Start from the currently entered path, or the user's home when none is set.
				String importFilePath = importFilePathField.getText();
				DirectoryChooser directoryChooser = new DirectoryChooser();
				// The initial directory is the entered path itself: with /data/import entered and
				// existing, the chooser opens in /data/import. If the entered path is not an
				// existing folder, no initial directory is set.
				File executable = new File(importFilePath != null && !importFilePath.trim().isEmpty() ? importFilePath : USER_HOME);
				if (executable.isDirectory()) {
					directoryChooser.setInitialDirectory(executable);
				}
				File file = directoryChooser.showDialog(this);
				if (file != null) {
					// Writes the absolute path, which the bidirectional binding then pushes into
					// the model.
					importFilePathField.setText(file.getAbsolutePath());
				}
			});
			this.importBrowseButton = importBrowseButton;
		}
		return importBrowseButton;
	}
	
	private TextField getArgumentsField() {
		if (argumentsField == null) {
			TextField argumentsField = new TextField();
			// The arguments field carries its own help tooltip and, unlike the path fields, gets
			// no extra style class.
			argumentsField.setTooltip(new Tooltip(I18NUtility.getMessage("configuration.interfaces.deviceconnection.details.arguments.mouseover")));
			
			this.argumentsField = argumentsField;
		}
		return argumentsField;
	}
}
