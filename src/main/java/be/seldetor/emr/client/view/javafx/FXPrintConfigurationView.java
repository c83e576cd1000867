/*
 * Builds a JavaFX printer settings form with four sections (prescriptions, A4 letters, labels and
 * matrix) and keeps its controls in step with an FXClientConfigurationData model. The presenter
 * pushes data in through the PrintConfigurationView methods. Available printers and their trays or
 * page sizes fill the combo boxes, and setModel binds the controls bidirectionally to the model.
 * Printer display names and system names are translated through the availablePrinters map. Any
 * control change sets a shared dirty flag, which enables the save button; saving copies the
 * selected page sizes into the model and notifies every registered listener. Most entry points
 * that touch controls first check that they run on the JavaFX application thread.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXPrintConfigurationScreenUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.PrinterPageSize;
import be.seldetor.emr.client.utils.PrinterUtils;
import be.seldetor.emr.client.view.PrintConfigurationView;
import be.seldetor.emr.client.view.PrintConfigurationViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXPrinterConfigurationData;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import javax.print.PrintService;

import org.apache.commons.lang3.StringUtils;

/**
 * Controls are created lazily by their getters, so the layout code, the binding code and the
 * setters all get the same instance, whichever of them runs first.
 */
public class FXPrintConfigurationView extends ScrollPane implements PrintConfigurationView {
	
	private static final Logger LOG = Logger.getLogger(FXPrintConfigurationView.class.getName());
	protected final ViewManager viewManager;
	/**
	 * Listeners are kept in insertion order, and a listener added twice is registered once; every
	 * event goes to all of them in that order.
	 */
	protected final Collection<PrintConfigurationViewListener> listeners = new LinkedHashSet<>();
	
	private final Context context;
	private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
	private final LoadingMask loadingMask = new LoadingMask();
	/**
	 * Set by any control change through formChangeListener and cleared only by resetDirty; the
	 * save button is enabled exactly while it is true.
	 */
	private final SimpleBooleanProperty dirty = new SimpleBooleanProperty();
	/**
	 * Because this is an InvalidationListener on the control values, values pushed in by the model
	 * bindings mark the form dirty too, not only user edits.
	 */
	private final InvalidationListener formChangeListener = observable -> dirty.set(true);
	
	/**
	 * Only the keys are read in this class: their names fill the printer combo boxes and they turn
	 * a display name into a system name and back.
	 */
	private final Map<PrintService, List<String>> availablePrinters = new HashMap<>();
	
	private ComboBox<String> printerCombobox;
	private ComboBox<String> printerTrayCombobox;
	private ComboBox<String> prescriptionPrinterCombobox;
	private ComboBox<String> prescriptionPrinterTrayCombobox;
	private ComboBox<String> prescriptionFormatCombobox;
	private ComboBox<PrinterPageSize> prescriptionPaperSizeComboBox;
	private ComboBox<String> labelPrinterCombobox;
	private ComboBox<PrinterPageSize> labelPaperSizeComboBox;
	private ComboBox<String> labelOrientationCombobox;
	private CheckBox labelIsZebraPrinterCheckBox;
	private ComboBox<String> matrixPrinterCombobox;
	private ComboBox<PrinterPageSize> matrixPaperSizeComboBox;
	
	private Label warningLabel;
	private Button saveButton;
	private boolean saveAccessDenied;
	/**
	 * Null until setModel receives a configuration; the page size listeners below read this field
	 * on every call rather than a captured copy.
	 */
	private FXClientConfigurationData model;
	
	/**
	 * Writes the selected label page size into the label printer configuration as key and readable
	 * name, and clears both when the selection becomes null. It reads the model field, so it is
	 * attached only while a model is bound (see bindProperties and unbindProperties).
	 */
	private final ChangeListener<PrinterPageSize> labelPrinterPageSizeChangeListener = new ChangeListener<>() {
		
		@Override
		public void changed(final ObservableValue<? extends PrinterPageSize> paramObservableValue, final PrinterPageSize oldVal, final PrinterPageSize newVal) {
			if (newVal != null) {
				model.getLabelPrinterConfig().setFormatKey(newVal.getKey());
				model.getLabelPrinterConfig().setFormatName(newVal.getReadableKey());
			} else {
				model.getLabelPrinterConfig().setFormatKey(null);
				model.getLabelPrinterConfig().setFormatName(null);
			}
		}
	};
	
	/**
	 * Same as the label listener, but writes to the prescription printer configuration.
	 */
	private final ChangeListener<PrinterPageSize> prescriptionPrinterPageSizeChangeListener = new ChangeListener<>() {
		
		@Override
		public void changed(final ObservableValue<? extends PrinterPageSize> paramObservableValue, final PrinterPageSize oldVal, final PrinterPageSize newVal) {
			if (newVal != null) {
				model.getPrescriptionPrinterConfig().setFormatKey(newVal.getKey());
				model.getPrescriptionPrinterConfig().setFormatName(newVal.getReadableKey());
			} else {
				model.getPrescriptionPrinterConfig().setFormatKey(null);
				model.getPrescriptionPrinterConfig().setFormatName(null);
			}
		}
	};
	
	/**
	 * Same as the label listener, but writes to the matrix printer configuration.
	 */
	private final ChangeListener<PrinterPageSize> matrixPrinterPageSizeChangeListener = new ChangeListener<>() {
		
		@Override
		public void changed(final ObservableValue<? extends PrinterPageSize> paramObservableValue, final PrinterPageSize oldVal, final PrinterPageSize newVal) {
			if (newVal != null) {
				model.getMatrixPrinterConfig().setFormatKey(newVal.getKey());
				model.getMatrixPrinterConfig().setFormatName(newVal.getReadableKey());
			} else {
				model.getMatrixPrinterConfig().setFormatKey(null);
				model.getMatrixPrinterConfig().setFormatName(null);
			}
		}
	};
	
	/**
	 * Only sets up the scroll pane; the form itself is built on the first init call, not here.
	 */
	@Inject
	public FXPrintConfigurationView(final ViewManager viewManager, final Context context) {
		super();
		this.viewManager = viewManager;
		this.context = context;
		
		// Fitting to width and height makes the form fill the scroll pane's viewport instead of
		// keeping its preferred size.
		setFitToWidth(true);
		setFitToHeight(true);
		getStyleClass().add("scrollpane-box");
	}
	
	/**
	 * Selects in comboBox the page size saved in printerConfiguration, matching on key and using
	 * the readable name to choose among entries with that key. With a blank saved key it returns
	 * without touching the selection. With no key match the current selection is also left
	 * unchanged and an INFO line is logged.
	 */
	private static void selectPageSize(final FXPrinterConfigurationData printerConfiguration, final ComboBox<PrinterPageSize> comboBox) {
		if (StringUtils.isBlank(printerConfiguration.getFormatKey())) {
			LOG.log(Level.FINEST, "No saved page size in {0}", printerConfiguration);
			return;
		}
		
		final Collection<PrinterPageSize> pageSizes = comboBox.getItems();
		// Example: saved key "A4" with name "A4 Tray 2", and items named "A4" and "A4 Tray 2" that
		// both have key "A4". Both pass the key filter, and the comparator ranks the name match
		// (true) above false, so "A4 Tray 2" is selected. Null items are dropped before comparing.
		Optional<PrinterPageSize> matchingOption = pageSizes.stream()
			.filter(Objects::nonNull)
			.filter(pageSize -> StringUtils.equals(pageSize.getKey(), printerConfiguration.getFormatKey()))
			// among entries with the same key, prefer the one whose readable name also matches
			.max(Comparator.comparing(pageSize -> StringUtils.equals(pageSize.getReadableKey(), printerConfiguration.getFormatName())));
		
		matchingOption.ifPresent(pageSize -> comboBox.getSelectionModel().select(pageSize));
		
		// Logs when nothing matched or when only the key matched; a key-only match has still been
		// selected above.
		if (matchingOption.isEmpty() || !StringUtils.equals(matchingOption.get().getReadableKey(), printerConfiguration.getFormatName())) {
			LOG.log(Level.INFO, () -> "Did not find an exact match for " + printerConfiguration + " in " + StringUtils.join(pageSizes, ", ") + ", using " + matchingOption.orElse(null));
		}
	}
	
	/**
	 * Builds the content on the first call only, stacking the loading mask over the form, so later
	 * calls reuse the same controls. Every call shows the mask again, and it stays up until done()
	 * hides it.
	 */
	public void init() {
		if (getContent() == null) {
			StackPane stackPane = new StackPane();
			stackPane.getChildren().addAll(buildApplicationUsageView(), loadingMask);
			setContent(stackPane);
		}
		loadingMask.showMask();
	}
	
	/**
	 * Created lazily because the label paper size and orientation boxes bind their disable state
	 * to it and are built before it in the layout.
	 */
	public CheckBox getLabelIsZebraPrinterCheckBox() {
		if (labelIsZebraPrinterCheckBox == null) {
			labelIsZebraPrinterCheckBox = new CheckBox();
			labelIsZebraPrinterCheckBox.selectedProperty().addListener(formChangeListener);
		}
		
		return labelIsZebraPrinterCheckBox;
	}
	
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view has no child slots, so both child methods always throw.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void attach() {
		// init runs first so that the content exists, with the mask showing, when the view manager
		// places the view.
		init();
		viewManager.attach(this, ViewLocation.PRINT_CONFIGURATION);
	}
	
	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.PRINT_CONFIGURATION);
	}
	
	@Override
	public void done() {
		// Undoes showLoadingMask and init: it re-enables the whole view and hides both the
		// progress indicator and the mask.
		setDisable(false);
		progressIndicator.setVisible(false);
		loadingMask.hideMask();
	}
	
	@Override
	public void addListener(final PrintConfigurationViewListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(final PrintConfigurationViewListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public void showLoadingMask() {
		FXTools.checkFxApplicationThread();
		// Disabling the scroll pane disables every control in the form until done() is called.
		setDisable(true);
		loadingMask.showMask();
	}
	
	@Override
	public void resetDirty() {
		FXTools.checkFxApplicationThread();
		// setModel calls this after binding, because binding pushes model values into the controls
		// and so marks the form dirty.
		dirty.setValue(false);
	}
	
	@Override
	public void save() {
		FXTools.checkFxApplicationThread();
		// Runs the same path as the save button.
		createPrintConfiguration();
	}
	
	@Override
	public void setLabelPageSizes(final List<PrinterPageSize> pageSizes) {
		FXTools.checkFxApplicationThread();
		// The items are rebuilt with an entry from the no-arg PrinterPageSize constructor at index
		// 0, followed by the given sizes. The saved label format is then selected again, since the
		// entries have been replaced.
		getLabelPaperSizeComboBox().getItems().clear();
		getLabelPaperSizeComboBox().getItems().add(0, new PrinterPageSize());
		getLabelPaperSizeComboBox().getItems().addAll(pageSizes);
		
		selectLabelPageSizeFromModel();
	}
	
	@Override
	public void setPrescriptionPageSizes(final List<PrinterPageSize> pageSizes) {
		FXTools.checkFxApplicationThread();
		// Same rebuild as setLabelPageSizes, for the prescription paper sizes.
		getPrescriptionPaperSizeComboBox().getItems().clear();
		getPrescriptionPaperSizeComboBox().getItems().add(0, new PrinterPageSize());
		getPrescriptionPaperSizeComboBox().getItems().addAll(pageSizes);
		
		selectPrescriptionPageSizeFromModel();
	}
	
	@Override
	public void setMatrixPageSizes(final List<PrinterPageSize> pageSizes) {
		FXTools.checkFxApplicationThread();
		// Same rebuild as setLabelPageSizes, for the matrix paper sizes.
		getMatrixPaperSizeComboBox().getItems().clear();
		getMatrixPaperSizeComboBox().getItems().add(0, new PrinterPageSize());
		getMatrixPaperSizeComboBox().getItems().addAll(pageSizes);
		
		selectMatrixPageSizeFromModel();
	}
	
	@Override
	public void setLetterPrinterTrays(final List<String> trays) {
		FXTools.checkFxApplicationThread();
		// The selection is cleared before the items are replaced, so the previous tray is not left
		// selected after the list changes.
		getLetterTrayComboBox().getSelectionModel().clearSelection();
		getLetterTrayComboBox().getItems().clear();
		getLetterTrayComboBox().getItems().addAll(trays);
		
		// The saved tray is looked up through getTray, not through the localized tray property the
		// combo box is bound to. The first equal, non-empty entry is selected; nothing is selected
		// when no tray matches or no model is set.
		if (model != null && StringUtils.isNotEmpty(model.getLetterPrinterConfig().getTray())) {
			for (String letterTray : getLetterTrayComboBox().getItems()) {
				if (StringUtils.isNotEmpty(letterTray) && letterTray.equals(model.getLetterPrinterConfig().getTray())) {
					getLetterTrayComboBox().getSelectionModel().select(letterTray);
					break;
				}
			}
		}
	}
	
	@Override
	public void setPrescriptionPrinterTrays(final List<String> trays) {
		FXTools.checkFxApplicationThread();
		// Same as setLetterPrinterTrays, for the prescription trays and the prescription
		// configuration.
		getPrescriptionPrinterTrayComboBox().getSelectionModel().clearSelection();
		getPrescriptionPrinterTrayComboBox().getItems().clear();
		getPrescriptionPrinterTrayComboBox().getItems().addAll(trays);
		
		if (model != null && StringUtils.isNotEmpty(model.getPrescriptionPrinterConfig().getTray())) {
			for (String prescriptionTray : getPrescriptionPrinterTrayComboBox().getItems()) {
				if (StringUtils.isNotEmpty(prescriptionTray) && prescriptionTray.equals(model.getPrescriptionPrinterConfig().getTray())) {
					getPrescriptionPrinterTrayComboBox().getSelectionModel().select(prescriptionTray);
					break;
				}
			}
		}
	}
	
	@Override
	public void setAvailablePrinters(final Map<PrintService, List<String>> availablePrinters) {
		FXTools.checkFxApplicationThread();
		
		// Only the display names of the services reach the combo boxes; each of the four printer
		// lists is rebuilt with a blank entry first.
		final List<String> printerNames = availablePrinters.keySet().stream().map(PrintService::getName).collect(Collectors.toList());
		addPrinterNamesToComboBox(printerNames, getPrescriptionPrinterComboBox().getItems());
		addPrinterNamesToComboBox(printerNames, getLetterPrinterComboBox().getItems());
		addPrinterNamesToComboBox(printerNames, getLabelPrinterComboBox().getItems());
		addPrinterNamesToComboBox(printerNames, getMatrixPrinterComboBox().getItems());
		
		// The field is replaced only after the combo boxes are refilled, so listeners that fire
		// during the refill still resolve names against the previous map. The entries are copied,
		// so later changes to the caller's map do not reach this view.
		this.availablePrinters.clear();
		this.availablePrinters.putAll(availablePrinters);
	}
	
	/**
	 * The blank first entry matches no service, so getPrinterSystemName turns it into an empty
	 * system name.
	 */
	protected ComboBox<String> getLetterPrinterComboBox() {
		if (printerCombobox == null) {
			ComboBox<String> comboBox = new ComboBox<>();
			
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.getItems().add(0, "");
			comboBox.valueProperty().addListener(formChangeListener);
			comboBox.setId("PRINTERCOMBOBOX");
			
			printerCombobox = comboBox;
		}
		return printerCombobox;
	}
	
	/**
	 * Unlike the printer boxes, the tray list starts empty and has no blank entry;
	 * setLetterPrinterTrays fills it.
	 */
	protected ComboBox<String> getLetterTrayComboBox() {
		if (printerTrayCombobox == null) {
			ComboBox<String> comboBox = new ComboBox<>();
			
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.valueProperty().addListener(formChangeListener);
			comboBox.setId("PRINTERTRAY");
			
			printerTrayCombobox = comboBox;
		}
		return printerTrayCombobox;
	}
	
	protected ComboBox<String> getPrescriptionPrinterComboBox() {
		if (prescriptionPrinterCombobox == null) {
			ComboBox<String> comboBox = new ComboBox<>();
			
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.getItems().add(0, "");
			comboBox.valueProperty().addListener(formChangeListener);
			
			prescriptionPrinterCombobox = comboBox;
		}
		return prescriptionPrinterCombobox;
	}
	
	protected ComboBox<String> getPrescriptionPrinterTrayComboBox() {
		if (prescriptionPrinterTrayCombobox == null) {
			ComboBox<String> comboBox = new ComboBox<>();
			
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.valueProperty().addListener(formChangeListener);
			
			prescriptionPrinterTrayCombobox = comboBox;
		}
		return prescriptionPrinterTrayCombobox;
	}
	
	/**
	 * Offers the text values from FXPrintConfigurationScreenUtility; bindProperties maps them to
	 * PrinterFormat values.
	 */
	protected ComboBox<String> getPrescriptionFormatComboBox() {
		if (prescriptionFormatCombobox == null) {
			ComboBox<String> comboBox = new ComboBox<>();
			
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			
			comboBox.getItems().addAll(FXPrintConfigurationScreenUtility.getPrinterFormatStringValues());
			comboBox.valueProperty().addListener(formChangeListener);
			
			prescriptionFormatCombobox = comboBox;
		}
		return prescriptionFormatCombobox;
	}
	
	/**
	 * The converter shows only the readable key, and typed text is never parsed because fromString
	 * returns null. The entry from the no-arg constructor sits at index 0 even before
	 * setPrescriptionPageSizes runs.
	 */
	protected ComboBox<PrinterPageSize> getPrescriptionPaperSizeComboBox() {
		if (prescriptionPaperSizeComboBox == null) {
			ComboBox<PrinterPageSize> comboBox = new ComboBox<>();
			
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PrinterPageSize>() {
				
				@Override
				public PrinterPageSize fromString(final String string) {
					return null;
				}
				
				@Override
				public String toString(final PrinterPageSize printerPageSize) {
					return printerPageSize.getReadableKey();
				}
			}));
			comboBox.getItems().add(0, new PrinterPageSize());
			comboBox.valueProperty().addListener(formChangeListener);
			
			prescriptionPaperSizeComboBox = comboBox;
		}
		return prescriptionPaperSizeComboBox;
	}
	
	protected ComboBox<String> getLabelPrinterComboBox() {
		if (labelPrinterCombobox == null) {
			ComboBox<String> comboBox = new ComboBox<>();
			
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.getItems().add(0, "");
			comboBox.valueProperty().addListener(formChangeListener);
			
			labelPrinterCombobox = comboBox;
		}
		return labelPrinterCombobox;
	}
	
	/**
	 * Same as the prescription paper size box, except that its disable state follows the Zebra
	 * check box, so it cannot be changed while that box is ticked.
	 */
	protected ComboBox<PrinterPageSize> getLabelPaperSizeComboBox() {
		if (labelPaperSizeComboBox == null) {
			ComboBox<PrinterPageSize> comboBox = new ComboBox<>();
			
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PrinterPageSize>() {
				
				@Override
				public PrinterPageSize fromString(final String string) {
					return null;
				}
				
				@Override
				public String toString(final PrinterPageSize printerPageSize) {
					return printerPageSize.getReadableKey();
				}
			}));
			
			comboBox.getItems().add(0, new PrinterPageSize());
			comboBox.valueProperty().addListener(formChangeListener);
			comboBox.disableProperty().bind(getLabelIsZebraPrinterCheckBox().selectedProperty());
			
			labelPaperSizeComboBox = comboBox;
		}
		return labelPaperSizeComboBox;
	}
	
	/**
	 * Disabled while the Zebra check box is ticked, like the label paper size box; bindProperties
	 * maps its text values to PageOrientation.
	 */
	protected ComboBox<String> getLabelOrientationComboBox() {
		if (labelOrientationCombobox == null) {
			ComboBox<String> comboBox = new ComboBox<>();
			
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			
			comboBox.getItems().addAll(FXPrintConfigurationScreenUtility.getPageOrientationStringValues());
			comboBox.valueProperty().addListener(formChangeListener);
			comboBox.disableProperty().bind(getLabelIsZebraPrinterCheckBox().selectedProperty());
			
			labelOrientationCombobox = comboBox;
		}
		return labelOrientationCombobox;
	}
	
	/**
	 * Same setup as the other printer boxes, with a blank entry first.
	 */
	protected ComboBox<String> getMatrixPrinterComboBox() {
		if (matrixPrinterCombobox == null) {
			final ComboBox<String> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.getItems().add(0, "");
			comboBox.valueProperty().addListener(formChangeListener);
			
			matrixPrinterCombobox = comboBox;
		}
		return matrixPrinterCombobox;
	}
	
	/**
	 * Same converter and leading entry as the other paper size boxes, without the Zebra
	 * dependency.
	 */
	protected ComboBox<PrinterPageSize> getMatrixPaperSizeComboBox() {
		if (matrixPaperSizeComboBox == null) {
			ComboBox<PrinterPageSize> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PrinterPageSize>() {
				
				@Override
				public PrinterPageSize fromString(final String string) {
					return null;
				}
				
				@Override
				public String toString(final PrinterPageSize printerPageSize) {
					return printerPageSize.getReadableKey();
				}
			}));
			
			comboBox.getItems().add(0, new PrinterPageSize());
			comboBox.valueProperty().addListener(formChangeListener);
			
			matrixPaperSizeComboBox = comboBox;
		}
		return matrixPaperSizeComboBox;
	}
	
	/**
	 * Starts disabled, and buildApplicationUsageView later binds its disable state to the dirty
	 * flag. After that, setDisable must not be called on it, because JavaFX rejects setting a
	 * bound property. The action runs createPrintConfiguration directly, and access attributes for
	 * UPDATE on the user configuration domain are applied with the DISABLE action.
	 */
	protected Button getSaveButton() {
		if (saveButton == null) {
			final Button button = new Button(I18NUtility.getMessage("Configuration.Save"));
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setMaxHeight(FXConstants.PIXELS_30);
			button.setVisible(true);
			button.setOnAction(event -> createPrintConfiguration());
			button.getStyleClass().add("emr-button");
			button.setGraphic(FXTools.buildSaveGraphic());
			
			viewManager.applyAccessAttributes(button,
				new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION)
					.crudTypes(CRUDType.UPDATE)
					.build(),
				ViewAccessAction.DISABLE);
			saveAccessDenied = button.isDisable();
			button.setDisable(true);
			
			button.setId("saveButton");
			saveButton = button;
		}
		return saveButton;
	}
	
	/**
	 * Hidden at first; createPrintConfiguration shows it when the letter or prescription printer
	 * has no name.
	 */
	protected Label getWarningLabel() {
		if (warningLabel == null) {
			warningLabel = new Label(I18NUtility.getMessage("configuration.printing.printer.warning"));
			warningLabel.getStyleClass().add("warning-label-without-icon");
			warningLabel.setVisible(false);
		}
		
		return warningLabel;
	}
	
	/**
	 * Searches the available services by display name and returns an empty string, never null,
	 * when nothing matches, which includes the blank entry and a null name. Example: with a
	 * service named "Office" whose system name from PrinterUtils is "office_1", "Office" gives
	 * "office_1" and "Other" gives "".
	 */
	protected String getPrinterSystemName(final String printerViewName) {
		for (PrintService service : availablePrinters.keySet()) {
			if (service.getName().equals(printerViewName)) {
				return PrinterUtils.getPrinterSystemName(service);
			}
		}
		return "";
	}
	
	/**
	 * Called once from init. The save button's disabled state follows !dirty, and stays disabled
	 * without update rights, through a custom binding that is recomputed whenever dirty changes.
	 */
	private VBox buildApplicationUsageView() {
		final Button saveButton = getSaveButton();
		saveButton.disableProperty().bind(new BooleanBinding() {
			
			{
				bind(dirty);
			}
			
			@Override
			protected boolean computeValue() {
				return saveAccessDenied || !dirty.getValue();
			}
		});
		HBox.setHgrow(saveButton, Priority.ALWAYS);
		
		final HBox buttonbar = new HBox();
		buttonbar.getStyleClass().add("user-configuration-button-bar");
		buttonbar.getChildren().addAll(progressIndicator, new ClipContainer(Pos.CENTER_LEFT, saveButton));
		
		final Label prescriptionsPrinterLabel = new Label(I18NUtility.getMessage("configuration.printing.printer") + ":");
		Label prescriptionsTrayLabel = new Label(I18NUtility.getMessage("configuration.printing.prescriptions.tray") + ":");
		Label prescriptionsFormatLabel = new Label(I18NUtility.getMessage("configuration.printing.prescriptions.papersize") + ":");
		Label prescriptionsPrinterFormatLabel = new Label(I18NUtility.getMessage("configuration.printing.prescriptions.printerpapersize") + ":");
		
		final Label A4PrinterLabel = new Label(I18NUtility.getMessage("configuration.printing.printer") + ":");
		final Label a4TrayLabel = new Label(I18NUtility.getMessage("configuration.printing.a4.tray") + ":");
		
		final Label matrixPrinterLabel = new Label(I18NUtility.getMessage("configuration.printing.printer") + ":");
		final Label matrixFormatLabel = new Label(I18NUtility.getMessage("configuration.printing.prescriptions.printerpapersize") + ":");
		
		final Label labelPrinterLabel = new Label(I18NUtility.getMessage("configuration.printing.printer") + ":");
		final Label labelFormatLabel = new Label(I18NUtility.getMessage("configuration.printing.prescriptions.papersize") + ":");
		final Label labelOrientationLabel = new Label(I18NUtility.getMessage("configuration.printing.label.orientation") + ":");
		final Label labelIsZebraPrinterLabel = new Label(I18NUtility.getMessage("configuration.printing.label.zebra") + ":");

		
		GridPane printerConfigPane = new GridPane();
		
		printerConfigPane.setGridLinesVisible(false);
		
		printerConfigPane.setHgap(FXConstants.PIXELS_10);
		printerConfigPane.setVgap(FXConstants.PIXELS_5);
		
		// Three columns: 20 percent for section headings, 20 percent for right-aligned field
		// labels and 60 percent for the controls.
		ColumnConstraints cc1 = new ColumnConstraints();
		cc1.setPercentWidth(20);
		cc1.setHalignment(HPos.RIGHT);
		
		ColumnConstraints cc2 = new ColumnConstraints();
		cc2.setPercentWidth(20);
		cc2.setHalignment(HPos.RIGHT);
		
		ColumnConstraints cc3 = new ColumnConstraints();
		cc3.setPercentWidth(60);
		cc3.setHalignment(HPos.LEFT);
		
		printerConfigPane.getColumnConstraints().addAll(cc1, cc2, cc3);
		
		// Counts grid rows as they are filled. Each section heading takes its own row in column 0,
		// and each field takes a row with its label in column 1 and its control in column 2.
		int row = 0;
		// Physio tenants get no warning label and no prescription section, yet setModel still
		// creates and binds the prescription controls. For them the warning label is not in the
		// scene, so showing it has no visible effect.
		if (!context.isPhysioTenant()) {
			// The warning spans all three columns.
			printerConfigPane.add(new ClipContainer(getWarningLabel()), 0, row++, 3, 1);
			
			printerConfigPane.addRow(row++, new Label(I18NUtility.getMessage("configuration.printing.prescriptions") + ":"));
			
			printerConfigPane.add(prescriptionsPrinterLabel, 1, row);
			printerConfigPane.add(getPrescriptionPrinterComboBox(), 2, row++);
			
			printerConfigPane.add(prescriptionsTrayLabel, 1, row);
			printerConfigPane.add(getPrescriptionPrinterTrayComboBox(), 2, row++);
			
			printerConfigPane.add(prescriptionsFormatLabel, 1, row);
			printerConfigPane.add(getPrescriptionFormatComboBox(), 2, row++);
			
			printerConfigPane.add(prescriptionsPrinterFormatLabel, 1, row);
			printerConfigPane.add(getPrescriptionPaperSizeComboBox(), 2, row++);
		}
		
		printerConfigPane.addRow(row++, new Label(I18NUtility.getMessage("configuration.printing.a4") + ":"));
		
		printerConfigPane.add(A4PrinterLabel, 1, row);
		printerConfigPane.add(getLetterPrinterComboBox(), 2, row++);
		
		printerConfigPane.add(a4TrayLabel, 1, row);
		printerConfigPane.add(getLetterTrayComboBox(), 2, row++);
		
		printerConfigPane.addRow(row++, new Label(I18NUtility.getMessage("configuration.printing.label") + ":"));
		
		printerConfigPane.add(labelPrinterLabel, 1, row);
		printerConfigPane.add(getLabelPrinterComboBox(), 2, row++);
		
		printerConfigPane.add(labelFormatLabel, 1, row);
		printerConfigPane.add(getLabelPaperSizeComboBox(), 2, row++);
		
		printerConfigPane.add(labelOrientationLabel, 1, row);
		printerConfigPane.add(getLabelOrientationComboBox(), 2, row++);
		
		printerConfigPane.add(labelIsZebraPrinterLabel, 1, row);
		printerConfigPane.add(getLabelIsZebraPrinterCheckBox(), 2, row++);
		
		printerConfigPane.addRow(row++, new Label(I18NUtility.getMessage("configuration.printing.matrix") + ":"));
		
		printerConfigPane.add(matrixPrinterLabel, 1, row);
		printerConfigPane.add(getMatrixPrinterComboBox(), 2, row++);
		
		printerConfigPane.add(matrixFormatLabel, 1, row);
		printerConfigPane.add(getMatrixPaperSizeComboBox(), 2, row++);
		
		// Sends the system name of each newly chosen printer to the listeners and skips blank
		// values. These fire on any value change, including when setModel pushes a saved printer
		// into the box, but only once init has built the form.
		getPrescriptionPrinterComboBox().valueProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
			if (!StringUtils.isEmpty(newValue)) {
				final String printerSystemName = getPrinterSystemName(newValue);
				listeners.forEach(l -> l.onPrescriptionPrinterSelected(printerSystemName));
			}
		});
		
		// Same pattern for the letter printer.
		getLetterPrinterComboBox().valueProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
			if (StringUtils.isNotEmpty(newValue)) {
				final String printerSystemName = getPrinterSystemName(newValue);
				listeners.forEach(l -> l.onLetterPrinterSelected(printerSystemName));
			}
		});
		
		// Same pattern for the label printer.
		getLabelPrinterComboBox().valueProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
			if (!StringUtils.isEmpty(newValue)) {
				final String labelPrinterName = getPrinterSystemName(newValue);
				listeners.forEach(l -> l.onLabelPrinterSelected(labelPrinterName));
			}
		});
		
		// Same pattern for the matrix printer.
		getMatrixPrinterComboBox().valueProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
			if (!StringUtils.isEmpty(newValue)) {
				final String printerSystemName = getPrinterSystemName(newValue);
				listeners.forEach(l -> l.onMatrixPrinterSelected(printerSystemName));
			}
		});
		
		// The grid takes all extra height, which keeps the button bar at the bottom of the box.
		VBox.setVgrow(printerConfigPane, Priority.ALWAYS);
		
		final VBox applicationUsageVBox = new VBox(printerConfigPane, buttonbar);
		applicationUsageVBox.setPadding(new Insets(10));
		applicationUsageVBox.setAlignment(Pos.TOP_LEFT);
		
		return applicationUsageVBox;
	}
	
	private FXClientConfigurationData getModel() {
		return model;
	}
	
	@Override
	public void setModel(final FXClientConfigurationData clientConfiguration) {
		FXTools.checkFxApplicationThread();
		if (model == clientConfiguration) {
			return;
		}
		if (model != null) {
			unbindProperties(model);
		}
		model = clientConfiguration;
		if (clientConfiguration != null) {
			bindProperties(clientConfiguration);
			resetDirty();
		}
	}
	
	/**
	 * Undoes every binding and listener set up by bindProperties. It needs the same model instance
	 * that was bound, since bidirectional unbinding matches the exact property pair.
	 */
	private void unbindProperties(final FXClientConfigurationData model) {
		getPrescriptionPrinterComboBox().valueProperty().unbindBidirectional(model.getPrescriptionPrinterConfig().nameProperty());
		getPrescriptionPrinterTrayComboBox().valueProperty().unbindBidirectional(model.getPrescriptionPrinterConfig().localizedTrayProperty());
		Bindings.unbindBidirectional(getPrescriptionFormatComboBox().valueProperty(), model.getPrescriptionPrinterConfig().formatProperty());
		
		getLetterPrinterComboBox().valueProperty().unbindBidirectional(model.getLetterPrinterConfig().nameProperty());
		getLetterTrayComboBox().valueProperty().unbindBidirectional(model.getLetterPrinterConfig().localizedTrayProperty());
		
		getLabelPrinterComboBox().valueProperty().unbindBidirectional(model.getLabelPrinterConfig().nameProperty());
		Bindings.unbindBidirectional(getLabelOrientationComboBox().valueProperty(), model.getLabelPrinterConfig().orientationProperty());
		
		Bindings.unbindBidirectional(getMatrixPrinterComboBox().valueProperty(), model.getMatrixPrinterConfig().nameProperty());
		getLabelIsZebraPrinterCheckBox().selectedProperty().unbindBidirectional(model.getLabelPrinterConfig().isZebraPrinterProperty());
		
		getLabelPaperSizeComboBox().valueProperty().removeListener(labelPrinterPageSizeChangeListener);
		getPrescriptionPaperSizeComboBox().valueProperty().removeListener(prescriptionPrinterPageSizeChangeListener);
		getMatrixPaperSizeComboBox().valueProperty().removeListener(matrixPrinterPageSizeChangeListener);
	}
	
	/**
	 * Binds each control to the model, then selects the saved page sizes. Only after that are the
	 * page size listeners attached, so the initial selection does not rewrite the model's format
	 * fields.
	 */
	private void bindProperties(final FXClientConfigurationData model) {
		// converts between the printer name shown in the view and the system name stored in the model
		final StringConverter<String> printerNameConverter = new StringConverter<>() {
			// toString turns a model system name into the display name of a service with that
			// system name, or null when none matches. A saved printer is therefore shown only if
			// setAvailablePrinters has already supplied it. fromString goes the other way through
			// getPrinterSystemName.
			@Override
			public String toString(final String object) {
				for (PrintService service : availablePrinters.keySet()) {
					if (PrinterUtils.getPrinterSystemName(service).equals(object)) {
						return service.getName();
					}
				}
				return null;
			}
			
			@Override
			public String fromString(final String string) {
				return getPrinterSystemName(string);
			}
		};
		
		// JavaFX bidirectional binding first copies the model value into the combo box through the
		// converter's toString; from then on each side updates the other.
		Bindings.bindBidirectional(getPrescriptionPrinterComboBox().valueProperty(), model.getPrescriptionPrinterConfig().nameProperty(), printerNameConverter);
		// Trays are bound directly, without a converter.
		getPrescriptionPrinterTrayComboBox().valueProperty().bindBidirectional(model.getPrescriptionPrinterConfig().localizedTrayProperty());
		final StringConverter<PrinterFormat> printerFormatConverter = new StringConverter<>() {
			// Shows a PrinterFormat as its I18NUtility message and turns the text back into a
			// PrinterFormat through FXPrintConfigurationScreenUtility.
			@Override
			public String toString(final PrinterFormat object) {
				return I18NUtility.getMessage(object);
			}
			
			@Override
			public PrinterFormat fromString(final String string) {
				return FXPrintConfigurationScreenUtility.getPrinterFormatFromTextValue(string);
			}
		};
		Bindings.bindBidirectional(getPrescriptionFormatComboBox().valueProperty(), model.getPrescriptionPrinterConfig().formatProperty(), printerFormatConverter);
		
		Bindings.bindBidirectional(getLetterPrinterComboBox().valueProperty(), model.getLetterPrinterConfig().nameProperty(), printerNameConverter);
		getLetterTrayComboBox().valueProperty().bindBidirectional(model.getLetterPrinterConfig().localizedTrayProperty());
		
		Bindings.bindBidirectional(getLabelPrinterComboBox().valueProperty(), model.getLabelPrinterConfig().nameProperty(), printerNameConverter);
		final StringConverter<PageOrientation> pageOrientationConverter = new StringConverter<>() {
			// Same scheme as the format converter, for the label orientation.
			@Override
			public String toString(final PageOrientation object) {
				return I18NUtility.getMessage(object);
			}
			
			@Override
			public PageOrientation fromString(final String string) {
				return FXPrintConfigurationScreenUtility.getPageOrientationFromTextValue(string);
			}
		};
		Bindings.bindBidirectional(getLabelOrientationComboBox().valueProperty(), model.getLabelPrinterConfig().orientationProperty(), pageOrientationConverter);
		
		Bindings.bindBidirectional(getMatrixPrinterComboBox().valueProperty(), model.getMatrixPrinterConfig().nameProperty(), printerNameConverter);
		// The check box takes the model's Zebra flag, which in turn enables or disables the label
		// paper size and orientation boxes.
		getLabelIsZebraPrinterCheckBox().selectedProperty().bindBidirectional(model.getLabelPrinterConfig().isZebraPrinterProperty());
		
		// Only the prescription and label paper sizes are selected here; the matrix box is
		// selected from the model when setMatrixPageSizes runs.
		selectPrescriptionPageSizeFromModel();
		selectLabelPageSizeFromModel();
		getPrescriptionPaperSizeComboBox().valueProperty().addListener(prescriptionPrinterPageSizeChangeListener);
		getLabelPaperSizeComboBox().valueProperty().addListener(labelPrinterPageSizeChangeListener);
		getMatrixPaperSizeComboBox().valueProperty().addListener(matrixPrinterPageSizeChangeListener);
	}
	
	/**
	 * Shared by the save button and save(); does nothing when no model is set.
	 */
	private void createPrintConfiguration() {
		final FXClientConfigurationData model = getModel();
		if (model == null) {
			return;
		}
		// The warning only informs the user; the save goes ahead either way.
		if (StringUtils.isEmpty(model.getLetterPrinterConfig().getName()) || StringUtils.isEmpty(model.getPrescriptionPrinterConfig().getName())) {
			getWarningLabel().setVisible(true);
		} else {
			getWarningLabel().setVisible(false);
		}
		
		// Copies each selected page size into the model, even though the listeners already do so
		// on change. A null selection leaves the stored format as it was.
		final PrinterPageSize pageSize = getLabelPaperSizeComboBox().getSelectionModel().getSelectedItem();
		if (pageSize != null) {
			model.getLabelPrinterConfig().setFormatKey(pageSize.getKey());
			model.getLabelPrinterConfig().setFormatName(pageSize.getReadableKey());
		}
		final PrinterPageSize prescriptionPageSize = getPrescriptionPaperSizeComboBox().getSelectionModel().getSelectedItem();
		if (prescriptionPageSize != null) {
			model.getPrescriptionPrinterConfig().setFormatKey(prescriptionPageSize.getKey());
			model.getPrescriptionPrinterConfig().setFormatName(prescriptionPageSize.getReadableKey());
		}
		
		final PrinterPageSize matrixPageSize = getMatrixPaperSizeComboBox().getSelectionModel().getSelectedItem();
		if (matrixPageSize != null) {
			model.getMatrixPrinterConfig().setFormatKey(matrixPageSize.getKey());
			model.getMatrixPrinterConfig().setFormatName(matrixPageSize.getReadableKey());
		}
		
		// Listeners are notified last, after the model holds the page sizes.
		listeners.forEach(PrintConfigurationViewListener::onSave);
	}
	
	/**
	 * These helpers do nothing while no model is bound. When page sizes arrive before setModel,
	 * bindProperties makes the label and prescription selections instead.
	 */
	private void selectLabelPageSizeFromModel() {
		if (model != null) {
			selectPageSize(model.getLabelPrinterConfig(), getLabelPaperSizeComboBox());
		}
	}
	
	private void selectPrescriptionPageSizeFromModel() {
		if (model != null) {
			selectPageSize(model.getPrescriptionPrinterConfig(), getPrescriptionPaperSizeComboBox());
		}
	}
	
	private void selectMatrixPageSizeFromModel() {
		if (model != null) {
			selectPageSize(model.getMatrixPrinterConfig(), getMatrixPaperSizeComboBox());
		}
	}
	
	/**
	 * The blank entry always goes back at index 0, so each printer list keeps starting with the
	 * entry its getter put there.
	 */
	private void addPrinterNamesToComboBox(final List<String> printerNames, final ObservableList<String> printerComboBoxItems) {
		printerComboBoxItems.clear();
		printerComboBoxItems.add(0, "");
		printerComboBoxItems.addAll(printerNames);
	}
	
}
