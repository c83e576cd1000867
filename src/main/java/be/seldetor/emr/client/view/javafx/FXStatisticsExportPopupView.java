/*
 * Shows a modal popup for choosing what to export as CSV from statistics: either everything
 * (optionally only records changed after a date) or one or more query rows, each with a domain, an
 * optional result/parameter element, a status and, for the period status, a date range. setModel
 * binds the export-all controls to an FXStatisticsRequest and seeds one ExportQuery row. Each row
 * adds its own FXStatisticsQuery to the request and rewrites that query's line and conditions as
 * its controls change. Export validates all rows and then notifies save listeners; cancel and
 * closing notify cancel listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.StatisticsExportPopupView;
import be.seldetor.emr.client.view.StatisticsExportPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.common.enums.statistics.QueryOperator;
import be.seldetor.emr.common.enums.statistics.StatisticsStatus;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

/**
 * Each control is created lazily in its getter, so the getters may run in any order; setModel can
 * reach the check boxes before the layout exists. attach builds the layout once. detach unbinds
 * the model and releases the view locations, after which the same instance can be attached again.
 */
public class FXStatisticsExportPopupView extends ModalDialog implements StatisticsExportPopupView {
	private static final String COMBO_BOX_ROWS_TO_MEASURE_WIDTH_KEY = "comboBoxRowsToMeasureWidth";
	
	protected final Stage root;
	protected final Context context;
	protected final ViewManager viewManager;
	/**
	 * A linked set notifies listeners in registration order, and adding the same listener twice
	 * has no effect.
	 */
	protected final Collection<StatisticsExportPopupViewListener> listeners = new LinkedHashSet<>();
	private VBox centerPane;
	private CheckBox exportAllCheckBox;
	private CheckBox afterLastModificationCheckBox;
	private FXCalendar afterLastModificationDate;
	private LoadingMask loadingMask;
	private Button exportToCSVButton;
	private Button cancelButton;
	private FXStatisticsRequest model;
	private VBox exportQueryVBox;
	/**
	 * Result codes offered by every row's element combo. Each new row wraps this list when it is
	 * built, so setResultCodes has to run before setModel creates the first row.
	 */
	private List<ResultCode> resultCodeDescriptions;
	
	@Inject
	public FXStatisticsExportPopupView(@Root final Stage root, final ViewManager viewManager, final Context context) {
		super(root);
		this.root = root;
		this.context = context;
		this.viewManager = viewManager;
		setTitleVisible(true);
		setTitleAlignment(Pos.TOP_LEFT);
		setCloseVisible(true);
		// Closing the dialog with its close control behaves like the cancel button. The view stays
		// disabled until a listener calls done().
		setOnDialogClosed((Dialog.DialogEvent event) -> {
			setDisable(true);
			listeners.forEach(StatisticsExportPopupViewListener::onStatisticsExportCancel);
		});
	}
	
	/**
	 * Returns true only if every ExportQuery row passes. The row's validate() is called before the
	 * &&, so every row runs and refreshes its own error markers even after an earlier row has
	 * failed. Period rows are not ExportQuery instances and are skipped by the filter.
	 */
	public boolean validate() {
		boolean flag = true;
		for (final Node node : getExportQueryVBox().getChildren().filtered(c -> c instanceof ExportQuery)) {
			final ExportQuery exportQuery = (ExportQuery) node;
			flag = exportQuery.validate() && flag;
		}		
		return flag;
	}
	
	public List<ResultCode> getResultCodes() {
		return resultCodeDescriptions;
	}
	
	@Override
	public void setResultCodes(final List<ResultCode> resultCodeDescriptions) {
		this.resultCodeDescriptions = resultCodeDescriptions;
	}
	
	/**
	 * The popup builds its own content and hosts no sub-views, so both child operations are
	 * rejected.
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void attach() {
    	// init builds the content only the first time, so a second attach reuses the same controls
    	// and rows.
    	init();
    	// The body prefers PIXELS_650 in width but never more than the stage width minus
    	// PIXELS_100, and its height is capped by the stage height. For example, a stage narrower
    	// than PIXELS_650 plus PIXELS_100 gets a body of stage width minus PIXELS_100.
    	setBodyMinWidth(Math.min(FXConstants.PIXELS_650, root.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
    	setBodyMinHeight(Math.min(FXConstants.PIXELS_300, root.getHeight()), LengthUnit.PX);
        open();
		// These are set after open(), so Enter triggers export and Escape triggers cancel only
		// while the popup is showing; detach removes both roles.
		getExportToCSVButton().setDefaultButton(true);
		getCancelButton().setCancelButton(true);
	}
	
	@Override
	public void detach() {
		// Undoes attach in reverse: it releases the Enter/Escape roles, hides the dialog, clears
		// the mask and disabled state, unbinds and drops the rows via setModel(null), and
		// unregisters this view's locations.
		getExportToCSVButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);
		hide();
		done();
		setModel(null);
		viewManager.unregisterLocations(this);
	}
	
	@Override
	public void done() {
		getLoadingMask().hideMask();
		setDisable(false);
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void addListener(final StatisticsExportPopupViewListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(final StatisticsExportPopupViewListener listener) {
		listeners.remove(listener);
	}
	
	public FXStatisticsRequest getModel() {
		return model;
	}
	
	@Override
	public void setModel(final FXStatisticsRequest request) {
		// Progress is reset on every call, even when the same request is passed again and the
		// method returns early.
		setProgress(null, 0.0);
		// Identity check: passing the current request keeps the existing rows, their queries and
		// the bindings untouched.
		if (this.model == request) {
			return;
		}
		// Rows are unbound before they are removed, so the old request's lines stop following the
		// combos. Period rows are not ExportQuery instances and are only taken away by the clear.
		getExportQueryVBox().getChildren().stream().filter(child -> child instanceof ExportQuery).forEach(child -> ((ExportQuery) child).unbind());
		getExportQueryVBox().getChildren().clear();
		if (model != null) {
			// The old model is unbound before the field is replaced, because unbindBidirectional
			// needs the same property pair that was bound.
			getExportAllCheckBox().selectedProperty().unbindBidirectional(model.exportAllProperty());
			getAfterLastModificationDate().valueProperty().unbindBidirectional(model.afterLastModificationDateProperty());			
		}		
		this.model = request;
		if(request != null) {
			// The control first takes the request's current value, which fires the check-box
			// listeners and so enables or disables the query rows to match the request.
			getExportAllCheckBox().selectedProperty().bindBidirectional(request.exportAllProperty());
			getAfterLastModificationDate().valueProperty().bindBidirectional(request.afterLastModificationDateProperty());			
			// Every new request starts with one empty row. This also adds one new
			// FXStatisticsQuery to the request's projections, so a request with no projections
			// ends up with exactly one.
			addExportQuery(request);
		}
	}
	
	@Override
	public void showLoadingMask() {
		getLoadingMask().showMask();
	}
	
	@Override
	public void setProgress(final String name, final double progress) {
		// Replaces both the mask's sub-message and its progress; setModel passes null and 0.0 to
		// clear them.
		getLoadingMask().setSubMessage(name);
		getLoadingMask().setProgress(progress);
	}
	
	protected void init() {
		// Contents are built once. The StackPane layers the loading mask above the form so the
		// mask can cover it while busy.
		if (getContents() == null) {
			setTitle(I18NUtility.getMessage("Statistics.exportToCSV.title"));
			setContents(new StackPane(getCenterPane(), getLoadingMask()));
		}
	}
	
	/**
	 * Built once. From top to bottom it holds the two description lines, the export-all block with
	 * its after-date option, an "or" separator, a label, the scrollable list of query rows and the
	 * button bar.
	 */
	protected VBox getCenterPane() {
		if (centerPane == null) {
			// Build description 
			final Label firstDescriptionLabel = new Label(I18NUtility.getMessage("Statistics.exportToCSV.Description.line1"));
			final Label secondDescriptionLabel = new Label(I18NUtility.getMessage("Statistics.exportToCSV.Description.line2"));
			final HBox exportAfterDateHBox = new HBox(getAfterLastModificationDateCheckBox(), getAfterLastModificationDate());
			exportAfterDateHBox.setAlignment(Pos.CENTER_LEFT);
			final VBox exportAllVBox = new VBox(getExportAllCheckBox(), exportAfterDateHBox);
			exportAllVBox.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
			exportAllVBox.setSpacing(FXConstants.PIXELS_10);
			final VBox labelContainerVBox = new VBox(firstDescriptionLabel, secondDescriptionLabel, exportAllVBox, buildSeparator());
			labelContainerVBox.setSpacing(FXConstants.PIXELS_10);
			// Build Center pane
			final ScrollPane exportScrollPane = new ScrollPane(getExportQueryVBox());
			exportScrollPane.getStyleClass().add("scroll-pane-transparentbg");
			exportScrollPane.setFitToWidth(true);
			exportScrollPane.setMinHeight(FXConstants.PIXELS_200);
			// Build action pane
			final HBox actionBox = new HBox(getCancelButton(), getExportToCSVButton(), FXTools.buildDataQualityDisclaimer(new Tooltip(I18NUtility.getMessage("general.disclaimerDataSharing"))));
			actionBox.setAlignment(Pos.CENTER_RIGHT);
			actionBox.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
			actionBox.setSpacing(FXConstants.PIXELS_10);
			VBox.setVgrow(actionBox, Priority.ALWAYS);
			
			VBox centerPane = new VBox(labelContainerVBox, new Label(I18NUtility.getMessage("Statistics.exportToCSV.specifyData")), exportScrollPane, actionBox);
			centerPane.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
			centerPane.setSpacing(FXConstants.PIXELS_10);
			// The local variable shadows the field; this assignment is what makes later calls
			// return the same pane instead of building a new one.
			this.centerPane = centerPane;
		}
		return centerPane;
	}
	
	protected Button getCancelButton() {
		if (cancelButton == null) {
			final Button cancelButton = new Button();
			cancelButton.setText(I18NUtility.getMessage("vaccinationDetails.Cancel"));
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			// Cancelling disables the view at once, so no further input reaches it while listeners
			// handle the cancel; done() enables it again.
			cancelButton.setOnAction(event -> {
				setDisable(true);
				listeners.forEach(StatisticsExportPopupViewListener::onStatisticsExportCancel);
			});
			cancelButton.getStyleClass().add("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			cancelButton.focusedProperty().addListener((observable, oldValue, newValue) -> {
				if (!newValue && getExportToCSVButton().isDisabled()) {
				}
			});
			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}
	
	protected Button getExportToCSVButton() {
		if (exportToCSVButton == null) {
			final Button exportToCSVButton = new Button();
			exportToCSVButton.setText(I18NUtility.getMessage("Statistics.new.exporttocsv"));
			exportToCSVButton.setPrefHeight(FXConstants.PIXELS_30);
			exportToCSVButton.setMaxHeight(FXConstants.PIXELS_30);
			// Save listeners are notified only when every row passes. Otherwise the failing rows
			// show their error markers and no listener is called.
			exportToCSVButton.setOnAction(event -> {
				if (validate()) {
					listeners.forEach(StatisticsExportPopupViewListener::onStatisticsExportSave);
				}
			});
			exportToCSVButton.getStyleClass().add("emr-button");
			exportToCSVButton.setGraphic(FXTools.buildSaveGraphic());
			this.exportToCSVButton = exportToCSVButton;
		}
		return exportToCSVButton;
	}
	
	protected VBox getExportQueryVBox() {
		// Shared by getCenterPane and setModel, and created by whichever asks first. It holds
		// ExportQuery rows, plus that row's date-period HBox directly below any row using the
		// period status.
		if (exportQueryVBox == null) {
			exportQueryVBox = new VBox();
			exportQueryVBox.setSpacing(FXConstants.PIXELS_10);
			exportQueryVBox.setDisable(false);
		}
		return exportQueryVBox;
	}
	
	protected LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}
	
	protected CheckBox getExportAllCheckBox() {
		if (exportAllCheckBox == null) {
			final CheckBox exportAllCheckBox = new CheckBox();
			exportAllCheckBox.setText(I18NUtility.getMessage("Statistics.exportToCSV.checkbox"));
			exportAllCheckBox.setDisable(false);
			// Ticking export-all disables all query rows. Unticking it also unticks the after-date
			// box, whose own listener then clears the date field.
			exportAllCheckBox.selectedProperty().addListener((observable, oldVal, newVal) -> {
				getExportQueryVBox().setDisable(newVal);
				if (!newVal) {
					getAfterLastModificationDateCheckBox().setSelected(false);
				}
			});
			this.exportAllCheckBox = exportAllCheckBox;
		}
		return exportAllCheckBox;
	}
	
	protected CheckBox getAfterLastModificationDateCheckBox() {
		if (afterLastModificationCheckBox == null) {
			final CheckBox afterLastModificationCheckBox = new CheckBox();
			afterLastModificationCheckBox.setText(I18NUtility.getMessage("Export.Statistics.fromdate"));
			// The enabled states form a chain: this box is usable only while export-all is ticked,
			// and the date field is usable only while this box is ticked.
			afterLastModificationCheckBox.disableProperty().bind(getExportAllCheckBox().selectedProperty().not());
			// Unticking clears the date field. This also happens whenever export-all is unticked,
			// because that listener unticks this box.
			afterLastModificationCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
				if (!newValue) {
					getAfterLastModificationDate().clear();
				}
			});
			this.afterLastModificationCheckBox = afterLastModificationCheckBox;
		}
		return afterLastModificationCheckBox;
	}
	
	protected FXCalendar getAfterLastModificationDate() {
		if (afterLastModificationDate == null) {
			// The calendar is built for the user's locale. It is enabled only while the after-date
			// box is ticked, and setModel binds its value to the request.
			final FXCalendar afterLastModificationDate = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 100.0);
			afterLastModificationDate.getTextField().setMinHeight(FXConstants.PIXELS_22);
			afterLastModificationDate.getTextField().setMaxHeight(FXConstants.PIXELS_22);
			afterLastModificationDate.disableProperty().bind(getAfterLastModificationDateCheckBox().selectedProperty().not());
			this.afterLastModificationDate = afterLastModificationDate;
		}
		return afterLastModificationDate;
	}
	
	/**
	 * Two separator lines with equal horizontal grow share the free width on either side of the
	 * "or" label, each kept PIXELS_25 away from it.
	 */
	private HBox buildSeparator() {
		final Region separator1 = buildSeparatorLine();
		final Region separator2 = buildSeparatorLine();
		final HBox hbox = new HBox(separator1, new Label(I18NUtility.getMessage("Statistics.exportToCSV.or")), separator2);	
		final double margin = FXConstants.PIXELS_25;
		
		HBox.setMargin(separator1, new Insets(0, margin, 0, 0));
		HBox.setHgrow(separator1, Priority.ALWAYS);
		HBox.setMargin(separator2, new Insets(0, 0, 0, margin));
		HBox.setHgrow(separator2, Priority.ALWAYS);
		
		return hbox;
	}	
	
	private Region buildSeparatorLine() {
		final Region separator = new Region();
		separator.getStyleClass().add("prescription-proposal-details-separator");
		
		return separator;
	}
	
	/**
	 * Creates a fresh query, registers it in the request's projections and appends its row at the
	 * bottom. The row's constructor fills the query with its block, line and condition.
	 */
	private void addExportQuery(final FXStatisticsRequest statisticsRequest) {
		final FXStatisticsQuery newProjectionQuery = new FXStatisticsQuery();
		statisticsRequest.getProjections().add(newProjectionQuery);
		getExportQueryVBox().getChildren().add(new ExportQuery(newProjectionQuery));
	}
	
	/**
	 * One query row tied to one FXStatisticsQuery. The constructor builds the chain query → block
	 * → line → condition, with the condition starting as EQUALS. The combos then rewrite the
	 * line's element and the condition's value, and the period status adds an end-date condition
	 * to the same line. The row's children are the domain, element and status combos, the add
	 * button (later the delete button) and the error label.
	 */
	private class ExportQuery extends HBox {
		/**
		 * The line's value is bound to this property. Choosing a domain other than results or
		 * parameters unbinds it and sets it to null.
		 */
		private final SimpleObjectProperty<Object> elementValueObject = new SimpleObjectProperty<Object>();
		private final Label errorLabel;
		private final FXStatisticsQuery projectionQuery;
		private final FXExternalQueryBlock externalQueryBlock;
		private final FXExternalQueryLine externalQueryLine;		
		private final FXExternalLineCondition externalLineCondition;
		/**
		 * Upper bound used by the period status. It is on the line only while the period status is
		 * selected.
		 */
		private final FXExternalLineCondition endDateExternalLineCondition;			
		private ComboBox<Domain> domainComboBox;
		private AutoFillComboBox<ResultCode> elementComboBox;
		private ComboBox<StatisticsStatus> statusTypeComboBox;
		private Button addNewLineButton;
		/**
		 * Extra line for the results and parameters domains. When a status is chosen there, this
		 * line holds a STATUS condition and is appended to the first block; choosing another
		 * domain removes it again.
		 */
		private FXExternalQueryLine resultQueryCondition;
		/**
		 * Element the line had before the period status switched it to DATE_PERIOD.
		 */
		private Element elementBeforePeriod;
		private HBox contactPeriodHBox;
		private FXCalendar contactStartDate;
		private FXCalendar contactEndDate;
		
		public ExportQuery(final FXStatisticsQuery projectionQuery) {
			setAlignment(Pos.TOP_LEFT);
			setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, 0.0));
			setSpacing(FXConstants.PIXELS_10);
			this.projectionQuery = projectionQuery;
			this.errorLabel = new Label();
			errorLabel.getStyleClass().add("error-label");
			errorLabel.setTooltip(new Tooltip(I18NUtility.getMessage("validation.error.notnull")));
			errorLabel.setVisible(false);
			this.externalQueryBlock = new FXExternalQueryBlock();
			this.externalQueryLine = new FXExternalQueryLine();
			this.externalLineCondition = new FXExternalLineCondition();
			this.endDateExternalLineCondition = new FXExternalLineCondition();
			externalLineCondition.setCondition(QueryOperator.EQUALS);
			// Order matters: the condition goes into the line, the line into the block and the
			// block into the query, all before the controls whose listeners update them are
			// created.
			getExternalQueryLine().getExternalLineConditions().add(getExternalLineCondition());
			getExternalQueryBlock().getExternalQueryLines().add(getExternalQueryLine());
			this.projectionQuery.getExternalQueryBlocks().add(getExternalQueryBlock());
			// buildExportQueryPane creates every combo before bind() runs and before any listener
			// can fire, so the listeners and validate() read the combo fields directly.
			buildExportQueryPane();
			bind();
		}
		
		public ComboBox<Domain> getDomainComboBox() {
	        if (domainComboBox == null) {
	        	final ComboBox<Domain> domainCombobox = new ComboBox<>();
	        	domainCombobox.setPrefWidth(FXConstants.PIXELS_150);
	        	domainCombobox.setMinHeight(FXConstants.PIXELS_22);
	        	domainCombobox.setMaxHeight(FXConstants.PIXELS_22);
	        	domainCombobox.setPromptText(I18NUtility.getMessage("Statistics.new.Domain.Emptyfill"));
	        	domainCombobox.setConverter(new NullSafeStringConverter<>(new StringConverter<Domain>() {
	                @Override
	                public Domain fromString(final String text) {
	                    return Domain.valueOf(text);
	                }
	                @Override
	                public String toString(final Domain domain) {
	                    return I18NUtility.getMessage(domain);
	                }
	            }));
	        	// Every domain change marks the query dirty, which is what turns on validation for
	        	// this row.
	        	domainCombobox.getSelectionModel().selectedItemProperty().addListener((observable,oldValue,newValue) ->{
	        		setDirty(true);
					// The chosen domain decides the selectable statuses. Any period row left from
					// the previous status is removed first.
					final List<StatisticsStatus> possibleStatusses = StatisticsStatus.getDomainStatusMap().get(getDomainComboBox().getSelectionModel().getSelectedItem());
					getExportQueryVBox().getChildren().remove(getContactPeriodHBox());					
					if(CollectionUtils.isEmpty(possibleStatusses)) {
						// If no possible statusses are provided (either empty or null), hide the status combobox and skip this part
						getStatusComboBox().setVisible(false);
						getStatusComboBox().setDisable(true);
						getStatusComboBox().setValue(null);
						getExternalLineCondition().setValue(null);
					} else {
						// Fill combo box items and show if hidden
						getStatusComboBox().setVisible(true);
						getStatusComboBox().setDisable(false);
						getStatusComboBox().setItems(FXCollections.observableArrayList(possibleStatusses));					
					}				
					// Results and parameters keep the element combo visible so the user can pick a
					// result code; the element combo's listener then writes that code's id into
					// the main condition.
					if (newValue != null && Domain.RESULTS == newValue) {			
						getExternalQueryLine().setElement(Element.RESULT_PARAMETER);
						elementComboBox.setVisible(true);
					} else if (newValue != null && Domain.PARAMETERS == newValue) {
						getExternalQueryLine().setElement(Element.PARAMETER);
						elementComboBox.setVisible(true);
					} else {
						// Other domains have no element choice. The line's value is detached and
						// set to null, the combo is hidden, and the element is derived from the
						// domain; for example, PLANNING gives PLANNING_STATUS, and any domain not
						// listed gives STATUS.
						elementValueObject.unbind();
						elementValueObject.setValue(null);
						elementComboBox.setVisible(false);
						
						if (newValue != null && Domain.PLANNING == newValue) {
							getExternalQueryLine().setElement(Element.PLANNING_STATUS);
						} else if (newValue != null && Domain.MEDICATION == newValue) {
							getExternalQueryLine().setElement(Element.MEDICATION_STATUS);
						} else if (newValue != null && Domain.MEDICATION_INTOLLERANCE == newValue) {
							getExternalQueryLine().setElement(Element.MEDICATION_INTOLERANCE_STATUS);
						} else {
							getExternalQueryLine().setElement(Element.STATUS);
						}
						
						if (resultQueryCondition != null) { // reset the resultQueryCondition if the user select an other line.
							projectionQuery.getExternalQueryBlocks().get(0).getExternalQueryLines().remove(resultQueryCondition);
							resultQueryCondition = null;
						}
					}					
				});			
	        	// The domains offered depend on whether the tenant is a physio tenant, and they
	        	// are sorted with EnumComparator before being shown.
	        	final List<Domain> statisticExportElements = Domain.getStatisticExportElements(context.isPhysioTenant());
	        	statisticExportElements.sort(EnumComparator.getInstance());
	        	domainCombobox.setItems(FXCollections.observableList(statisticExportElements));
	        	this.domainComboBox = domainCombobox;
	        }
	        return this.domainComboBox;
	    }
		
		public void bind() {
			// The combo and the line's domain follow each other, while the line's value only
			// follows elementValueObject. unbind() has to undo both before a row is discarded.
			getDomainComboBox().valueProperty().bindBidirectional(getExternalQueryLine().domainProperty());			
			getExternalQueryLine().valueProperty().bind(elementValueObject);
		}
		
		public void unbind() {
			getDomainComboBox().valueProperty().unbindBidirectional(getExternalQueryLine().domainProperty());
			getExternalQueryLine().valueProperty().unbind();
		}
		
		public FXStatisticsQuery getProjectionQuery() {
			return projectionQuery;
		}
		
		public FXExternalQueryBlock getExternalQueryBlock() {
			return externalQueryBlock;
		}
		
		public FXExternalQueryLine getExternalQueryLine() {
			return externalQueryLine;
		}
		
		public FXExternalLineCondition getExternalLineCondition() {
			return externalLineCondition;
		}
		
		public Label getErrorLabel() {
			return errorLabel;
		}
		
		/**
		 * Gives the combo an error style and shows the row's error label; the label's tooltip
		 * keeps its current text.
		 */
		public <T> void setValidationError(final ComboBox<T> comboBox) {
			comboBox.getStyleClass().add("combo-box-error");
			getErrorLabel().setVisible(true);
		}
		
		/**
		 * Also replaces the error label's tooltip. A null message gives a tooltip with no text, so
		 * when several fields are marked, the last call decides what the label says.
		 */
		public <T> void setValidationError(final TextField textField, final String errorMessage) {
			textField.getStyleClass().add("error-text-field");
			getErrorLabel().setVisible(true);
			getErrorLabel().setTooltip(new Tooltip(errorMessage));
		}
		
		/**
		 * Checks only rows whose query is dirty, which means a domain was chosen; an untouched row
		 * passes. Old markers are cleared first, then the checks stop at the first failure, in
		 * this order: domain, visible element, enabled status, and for the period status both
		 * dates and their order.
		 */
		public  boolean validate() {
			if (isDirty()) {
				clearValidations();
				if (getDomainComboBox().getValue() == null) { // Domain selection combo must have a value
					setValidationError(getDomainComboBox());
					return false;
				}
				// The element combo is checked only while it is visible, which is the case only
				// for results and parameters.
				if (elementComboBox.isVisible() && elementComboBox.getValue() == null) { // Result/Parameter selection combo must have a value
					setValidationError(elementComboBox);
					return false;
				}				
				if (!statusTypeComboBox.isDisabled() && statusTypeComboBox.getValue() == null) { // Status selection combo is enabled and has no value
					setValidationError(statusTypeComboBox);
					return false;
				}
				if (statusTypeComboBox.getSelectionModel().getSelectedItem() == StatisticsStatus.PERIOD) { // Period selection selected
					final Date startDate = getContactStartDate().getValue();
					final Date endDate = getContactEndDate().getValue();
					if (startDate == null) { // Start date is mandatory
						setValidationError(getContactStartDate().getTextField(), I18NUtility.getMessage("validation.error.notnull"));
						return false;
					}
					if (!getContactStartDate().getDateFormat().equals("dd/MM/yyyy") && !DateTimeUtils.isToday(startDate)) { // Start date is not valid
						setValidationError(getContactStartDate().getTextField(), I18NUtility.getMessage("Statistics.exportToCSV.error.wrongDateFormat"));
						return false;
					}
					if (endDate == null) { // End date is mandatory
						setValidationError(getContactEndDate().getTextField(), I18NUtility.getMessage("validation.error.notnull"));
						return false;
					}
					if (!getContactEndDate().getDateFormat().equals("dd/MM/yyyy") && !DateTimeUtils.isToday(endDate)) { // End date is not valid
						setValidationError(getContactEndDate().getTextField(), I18NUtility.getMessage("Statistics.exportToCSV.error.wrongDateFormat"));
						return false;
					}
					// Both fields are marked, but the end-date call comes last, so its message is
					// the one the error label shows. For example, a period from 10 May to 1 May
					// compares greater than 0 and fails.
					if (DateTimeUtils.compareDate(startDate, endDate) > 0) { // Start date should not be later than end date
						setValidationError(getContactStartDate().getTextField(), null);
						setValidationError(getContactEndDate().getTextField(), I18NUtility.getMessage("Statistics.exportToCSV.error.startDateGreaterThanEndDate"));
						return false;
					}
				}
			}
			return true;
		}		
		
		public boolean isDirty() {
			// The dirty flag is stored on the FXStatisticsQuery rather than on the row, so it
			// stays with the query inside the request.
			return getProjectionQuery().getDirty();
		}
		
		public void setDirty(final boolean dirty) {
			getProjectionQuery().setDirty(dirty);
		}
		
		public void resetDirty() {
			setDirty(false);
		}
		
		private void buildExportQueryPane() {
			// Child order fixes the layout. When a line is added, the add button is removed and
			// the delete button is appended at the end, after the error label.
			getChildren().addAll(getDomainComboBox(), getElementComboBox(), getStatusComboBox(), getAddLineButton(), getErrorLabel());
		}		
		
		private AutoFillComboBox<ResultCode> getElementComboBox() {
			if(elementComboBox == null){
				final AutoFillComboBox<ResultCode> elementComboBox = new AutoFillComboBox<>();
				elementComboBox.setPrefWidth(FXConstants.PIXELS_150);
				elementComboBox.setMinHeight(FXConstants.PIXELS_22);
				elementComboBox.setMaxHeight(FXConstants.PIXELS_22);
				// Hidden until a results or parameters domain is chosen in the domain listener.
				elementComboBox.setVisible(false);
				elementComboBox.getProperties().put(COMBO_BOX_ROWS_TO_MEASURE_WIDTH_KEY, 10); // number of rows used to measure the combo box width
				// Requires setResultCodes to have run; the same result codes back the element
				// combo of every row.
				elementComboBox.setRecords(FXCollections.observableList(getResultCodes()));
				elementComboBox.setCellFactory(listView -> {
					final ListCell<ResultCode> listCell = new ListCellBase<ResultCode>() {
						@Override
						protected void updateNonEmpty(final ResultCode response) {
							final String paragraphText = elementComboBox.getConverter().toString(response);
							setTooltip(new AutoWidthTooltip(paragraphText, 200));
							setText(paragraphText);
						}
					};
					// Cells are two-thirds of the combo's widths; for example, a combo preferring
					// 150 gives cells preferring 100. The tooltip still shows the full text of
					// long entries.
					listCell.prefWidthProperty().bind(elementComboBox.prefWidthProperty().divide(1.5));
					listCell.maxWidthProperty().bind(elementComboBox.maxWidthProperty().divide(1.5));
					return listCell;
				});
				elementComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ResultCode>() {
		            @Override
		            public String toString(final ResultCode resultCode) {
		            	// French users see the French description; every other language sees the
		            	// Dutch one.
		            	if(resultCode != null)	
		            		return Language.FR.equals(context.getUserLanguage()) ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
		            	return null;
		            }
		            
		            @Override
		            public ResultCode fromString(final String text) {
		                // Typed text never creates a ResultCode; the current selection is returned
		                // instead.
		                return elementComboBox.getSelectionModel().getSelectedItem();
		            }
		        }));
				elementComboBox.valueProperty().addListener((observable, oldValue, newValue) -> {	
					// Clearing the selection leaves the previous id in the condition.
					if(newValue != null) {
						// The id of the selected element is used as the condition value
						externalLineCondition.setValue("" + newValue.getId());						
					}
				});
				
				this.elementComboBox = elementComboBox;
			}
			return elementComboBox;
		}		
		
		private ComboBox<StatisticsStatus> getStatusComboBox() {
			if(statusTypeComboBox == null){
				final ComboBox<StatisticsStatus> statusTypeComboBox = new ComboBox<>();
				statusTypeComboBox.setPrefWidth(FXConstants.PIXELS_150);
				statusTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
				statusTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
				// Starts disabled. The domain listener enables it only for domains that have
				// statuses, and validate() requires a value only while it is enabled.
				statusTypeComboBox.setDisable(true);
				statusTypeComboBox.setPromptText(I18NUtility.getMessage("Query.Domain.patientadministration.element.patientstatus"));			
				statusTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatisticsStatus>() {
					@Override
					public StatisticsStatus fromString(final String text) {
						return null != text ? StatisticsStatus.valueOf(text) : null;
					}
					
					@Override
					public String toString(final StatisticsStatus statusType) {
						return I18NUtility.getMessage(statusType);
					}
				}));			
				statusTypeComboBox.valueProperty().addListener((observable,oldValue,newValue) ->{
					// Every status change first removes the period row and the end-date condition,
					// so switching away from the period status leaves neither behind.
					getExportQueryVBox().getChildren().remove(getContactPeriodHBox());
					getExternalQueryLine().getExternalLineConditions().remove(endDateExternalLineCondition);
					if (Element.DATE_PERIOD == getExternalQueryLine().getElement()) {
						getExternalQueryLine().setElement(elementBeforePeriod);
						externalLineCondition.setCondition(QueryOperator.EQUALS);
					}
					if (resultQueryCondition != null) {
						projectionQuery.getExternalQueryBlocks().get(0).getExternalQueryLines().remove(resultQueryCondition);
						resultQueryCondition = null;
					}
					if(newValue != null) {
						if (statusTypeComboBox.getSelectionModel().getSelectedItem() == StatisticsStatus.PERIOD) {
							// The period row goes directly below this row; for example, a row at
							// index 2 gets its period row at index 3. The delete button removes
							// both.
							final int index = getExportQueryVBox().getChildren().indexOf(this);
							getExportQueryVBox().getChildren().add(index+1, getContactPeriodHBox());
							// A DATE line is kept in resultQueryCondition, but only the status
							// branch below adds such a line to the block. Both current calendar
							// values are copied into the two conditions, and the end-date
							// condition joins the line; from then on the calendar listeners keep
							// them in step.
							resultQueryCondition = new FXExternalQueryLine();
							resultQueryCondition.setDomain(getExternalQueryLine().getDomain());
							resultQueryCondition.setElement(Element.DATE);
							elementBeforePeriod = getExternalQueryLine().getElement();
							getExternalQueryLine().setElement(Element.DATE_PERIOD);
							externalLineCondition.setCondition(QueryOperator.GREATER_THAN_EQUAL);
							externalLineCondition.setValue(getContactStartDate().getValue());
							endDateExternalLineCondition.setValue(getContactEndDate().getValue());
							getExternalQueryLine().getExternalLineConditions().add(endDateExternalLineCondition);							
						} else if (statusTypeComboBox.getSelectionModel().getSelectedItem() != null && (Element.PARAMETER == getExternalQueryLine().getElement() || Element.RESULT_PARAMETER == getExternalQueryLine().getElement())) { // For parameters and results the status is added as an extra query line
							// Results and parameters already use the main condition for the result
							// code id, so the status goes into a separate STATUS line. That line
							// holds an EQUALS condition on the status name and is appended to the
							// first block.
							resultQueryCondition = new FXExternalQueryLine();
							resultQueryCondition.setDomain(getExternalQueryLine().getDomain());
							resultQueryCondition.setElement(Element.STATUS);
							final FXExternalLineCondition externalLineCondition = new FXExternalLineCondition();
							externalLineCondition.setCondition(QueryOperator.EQUALS);
							externalLineCondition.setValue(statusTypeComboBox.getSelectionModel().getSelectedItem().name());
							resultQueryCondition.getExternalLineConditions().add(externalLineCondition);
							projectionQuery.getExternalQueryBlocks().get(0).getExternalQueryLines().add(resultQueryCondition);
						} else {
							// For the remaining domains, the status name itself becomes the main
							// condition's value.
							externalLineCondition.setValue(statusTypeComboBox.getSelectionModel().getSelectedItem().name());
						}
					}
				});			
				this.statusTypeComboBox = statusTypeComboBox;			
			}
			return statusTypeComboBox;
		}
		
		private HBox getContactPeriodHBox() {
			// Built once per row and reused: the status listener inserts and removes this same
			// HBox in the parent VBox.
			if(contactPeriodHBox == null){
				final Label fromLabel = new Label(I18NUtility.getMessage("Statistics.exportToCSV.from"));
				fromLabel.setPadding(new Insets(0.0, FXConstants.PIXELS_5, 0.0, 0.0));
				final Label toLabel = new Label(I18NUtility.getMessage("Statistics.exportToCSV.to"));
				toLabel.setPadding(new Insets(0.0, FXConstants.PIXELS_5, 0.0, 0.0));
				final HBox contactPeriodHBox = new HBox(fromLabel, getContactStartDate(), toLabel, getContactEndDate());
				contactPeriodHBox.setAlignment(Pos.CENTER_RIGHT);
				this.contactPeriodHBox = contactPeriodHBox;
			}
			return contactPeriodHBox;
		}
		
		private Button buildDeleteButton() {
			final Button deleteButton = new Button();
			deleteButton.getStyleClass().add("transparent-button");
			deleteButton.getStyleClass().add("delete-button");
			deleteButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.exportToCSV.Deleteline.mouseover")));
			// The row is reached through the clicked button's parent chain, so the delete button
			// has to stay a direct child of the row. The row is unbound and its query removed from
			// the request, then the row and its period row are taken off the screen.
			deleteButton.setOnAction(event -> {
				final Button button = (Button) event.getSource();
				final HBox hBox = (HBox) button.getParent();
				final VBox vBox = (VBox) hBox.getParent();		
				unbind();
				getModel().getProjections().remove(getProjectionQuery());
				vBox.getChildren().remove(hBox);		
				vBox.getChildren().remove(contactPeriodHBox);
			});
			return deleteButton;
		}
		
		private Button getAddLineButton() {
			if(addNewLineButton == null){
				final Button addNewLineButton = new Button();
				addNewLineButton.setText(I18NUtility.getMessage("contact.journallog.addline"));
				addNewLineButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.exportToCSV.Addline.mouseover")));
				addNewLineButton.setPrefHeight(FXConstants.PIXELS_20);
				addNewLineButton.setMaxHeight(FXConstants.PIXELS_20);
				addNewLineButton.getStyleClass().add("transparent-button");
				addNewLineButton.setGraphic(FXTools.buildAddGraphic());
				// Adds a new row at the bottom and swaps this row's add button for a delete
				// button, so only the newest row can add more. For example, with one row, a click
				// leaves row one with delete and row two with add.
				addNewLineButton.setOnAction(event -> {
					addExportQuery(getModel());
					final Button addLineButton = (Button) event.getSource();
					final HBox buttonParent = (HBox)addLineButton.getParent();
					buttonParent.getChildren().remove(addNewLineButton);
					buttonParent.getChildren().add(buildDeleteButton());
				});
				this.addNewLineButton = addNewLineButton;
			}
			return addNewLineButton;
		}
		
		private FXCalendar getContactStartDate() {
			if (contactStartDate == null) {
				final FXCalendar contactStartDate = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 100.0);
				contactStartDate.getTextField().setMinHeight(FXConstants.PIXELS_22);
				contactStartDate.getTextField().setMaxHeight(FXConstants.PIXELS_22);
				// Any start-date change switches the line to DATE_PERIOD and turns the main
				// condition into a lower bound (>=) on that date. Together with the end-date
				// listener, the line then reads start <= date <= end.
				contactStartDate.valueProperty().addListener((observable, oldValue, newValue) -> {
					if (resultQueryCondition == null) {
						resultQueryCondition = new FXExternalQueryLine();
					}
					getExternalQueryLine().setElement(Element.DATE_PERIOD);
					externalLineCondition.setCondition(QueryOperator.GREATER_THAN_EQUAL);
					externalLineCondition.setValue(newValue);
				});
				this.contactStartDate = contactStartDate;
			}
			return this.contactStartDate;
		}
		
		private FXCalendar getContactEndDate() {
			if (contactEndDate == null) {
				final FXCalendar contactEndDate = FXApplicationUtility.buildCalenderField(context.getUserLanguage().getLocale(), 100.0);
				contactEndDate.getTextField().setMinHeight(FXConstants.PIXELS_22);
				contactEndDate.getTextField().setMaxHeight(FXConstants.PIXELS_22);
				// The end date goes into the second condition as an upper bound (<=). It counts
				// only while the status listener has that condition on the line.
				contactEndDate.valueProperty().addListener((observable, oldValue, newValue) -> {
					if (resultQueryCondition == null) {
						resultQueryCondition = new FXExternalQueryLine();
					}
					getExternalQueryLine().setElement(Element.DATE_PERIOD);
					endDateExternalLineCondition.setCondition(QueryOperator.LESS_THAN_EQUAL);
					endDateExternalLineCondition.setValue(newValue);
				});
				this.contactEndDate = contactEndDate;
			}
			return contactEndDate;
		}		
		
		/**
		 * Removes every error marker validate() can set and hides the error label. The element
		 * combo's style is cleared only while the combo is visible.
		 */
		private void clearValidations() {
			getErrorLabel().setVisible(false);
			getDomainComboBox().getStyleClass().remove("combo-box-error");
			statusTypeComboBox.getStyleClass().remove("combo-box-error");
			if (elementComboBox.isVisible()) {
				elementComboBox.getStyleClass().remove("combo-box-error");
			}			
			getContactStartDate().getTextField().getStyleClass().remove("error-text-field");
			getContactEndDate().getTextField().getStyleClass().remove("error-text-field");
		}
	}
	
}
