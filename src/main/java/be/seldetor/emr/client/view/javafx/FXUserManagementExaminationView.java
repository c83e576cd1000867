/*
 * Screen for managing exam student accounts, shown as a stack with the content pane under a
 * loading mask. The content pairs a paginated overview table with a details pane, and adds a
 * bottom bar of actions: CSV import, CSV export, delete all, a planned-download date picker and a
 * student-data download. Each action that starts work disables the view, shows the mask and
 * notifies every registered listener, and done() later re-enables it. The getters build components
 * lazily, and init() assembles them only on the first attach. The plan-download toggle mirrors the
 * user configuration's exportStudentTenants flag.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.UserManagementExaminationView;
import be.seldetor.emr.client.view.UserManagementExaminationViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExamStudentTenant;
import be.seldetor.emr.dto.javafx.FXExamStudentTenantDataResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

public class FXUserManagementExaminationView extends StackPane implements UserManagementExaminationView {
	/**
	 * A LinkedHashSet notifies listeners in the order they registered and ignores a listener added
	 * twice.
	 */
	protected final Collection<UserManagementExaminationViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;

	private LoadingMask loadingMask;
	private HBox buttonPane;
	private PaginatedTableView<FXExamStudentTenant> overviewTable;
	private FXUserManagementExaminationDetailsPane detailsPane;
	private OverviewLayout<FXExamStudentTenant> overviewLayout;

	private Button selectInputCsvButton;
	private Button exportCsvButton;
	private Button deleteAllButton;
	private ToggleButton planDownloadButton;
	/**
	 * Held in a field because init() registers it only through a WeakInvalidationListener. Without
	 * this strong reference it could be garbage collected and the toggle would stop following the
	 * configuration. It casts the observable to BooleanProperty and copies the flag into the
	 * toggle's selected state.
	 */
	private final InvalidationListener exportStudentTenantsListener = observable -> getPlanDownloadButton().setSelected(((BooleanProperty) observable).getValue());
	private FXCalendar planDownloadCalendar;
	private Button downloadStudentDataButton;

	@Inject
	public FXUserManagementExaminationView(final ViewManager viewManager, final Context context) {
		this.viewManager = viewManager;
		this.context = context;

		setPadding(new Insets(25, 0, 0, 0));
	}

	/**
	 * This view hosts no sub-views, so both child operations always throw.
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
		// init() runs before the view manager receives the view, so the view is never attached
		// empty. Repeated attach calls do not rebuild it, because init() checks for existing
		// children.
		init();
		viewManager.attach(this, ViewLocation.USER_MANAGEMENT_EXAMINATION);
	}

	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.USER_MANAGEMENT_EXAMINATION);
	}

	@Override
	public void done() {
		// Reverses showLoadingMask: it re-enables the view and hides the mask.
		setDisable(false);
		getLoadingMask().hideMask();
	}

	@Override
	public void addListener(final UserManagementExaminationViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final UserManagementExaminationViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void showLoadingMask() {
		setDisable(true);
		getLoadingMask().showMask();
	}

	@Override
	public void setModel(final List<FXExamStudentTenant> items) {
		// Returns without building the table only when the table doesn't exist yet and there are
		// no items. Otherwise the details pane is cleared before the data is replaced, so it never
		// shows a record from the previous data. selectFirst has no effect on an empty list.
		if (overviewTable == null && (items == null)) {
			return;
		}

		updateDetailsPane(null);
		getOverviewTable().setData(items);

		// select and update first
		getOverviewTable().getTable().getSelectionModel().selectFirst();
	}

	@Override
	public void addMoreData(final List<FXExamStudentTenant> items) {
		// Appends a further page to the paginated table, typically after onRequestMoreData.
		getOverviewTable().addData(items);
	}

	@Override
	public boolean needsMoreData() {
		return getOverviewTable().needsMoreData();
	}

	@Override
	public void setStudentTenantDataAvailable(FXExamStudentTenantDataResponse examStudentTenantDataResponse) {
		// The button is enabled only when data is available, and the tooltip then includes the
		// last-update time formatted with the DDMMYYYYHHMM mask. getTooltip() is never null here
		// because getDownloadStudentDataButton always installs one.
		getDownloadStudentDataButton().setDisable(!examStudentTenantDataResponse.getDataAvailable());
		if (examStudentTenantDataResponse.getDataAvailable()) {
			getDownloadStudentDataButton().getTooltip().setText(I18NUtility.getMessage("usermanagement.examination.downloadstudentdata.available.mouseover", DateTimeUtils.formatDate(examStudentTenantDataResponse.getDataLastUpdated(), DateMaskEnum.DDMMYYYYHHMM)));
		} else {
			getDownloadStudentDataButton().getTooltip().setText(I18NUtility.getMessage("usermanagement.examination.downloadstudentdata.mouseover"));
		}
	}

	protected void init() {
		// The children list is empty only before the first call, so the configuration listener is
		// registered once and the layout is built once. The loading mask is added after the
		// content, which stacks it on top.
		if (getChildren().isEmpty()) {
			context.getUserConfiguration().exportStudentTenantsProperty().addListener(new WeakInvalidationListener(exportStudentTenantsListener));
			final BorderPane contentPane = new BorderPane();
			contentPane.setCenter(getOverviewLayout());
			contentPane.setBottom(getButtonPane());
			getChildren().addAll(contentPane, getLoadingMask());
		}
	}

	protected LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	protected HBox getButtonPane() {
		if (buttonPane == null) {
			// The local variable shadows the field, which is assigned only after all children are
			// added.
			final HBox buttonPane = new HBox();
			buttonPane.getStyleClass().add("examination-button-pane");

			buttonPane.getChildren().addAll(getSelectInputCsvButton(), getExportCsvButton(), getDeleteAllButton(), getPlanDownloadCalendar(), getDownloadStudentDataButton());

			this.buttonPane = buttonPane;
		}
		return buttonPane;
	}

	protected PaginatedTableView<FXExamStudentTenant> getOverviewTable() {
		if (overviewTable == null) {
			// The column widths add up to 100 percent (30 + 35 + 35). The minimum widths stop
			// narrow windows from collapsing the columns.
			final PercentageTableColumn<FXExamStudentTenant, String> usernameColumn = new PercentageTableColumn<FXExamStudentTenant, String>();
			usernameColumn.setText(I18NUtility.getMessage("usermanagement.examination.studentnumber"));
			usernameColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().studentNumberProperty()));
			usernameColumn.setPercentWidth(30);
			usernameColumn.setMinWidth(FXConstants.PIXELS_40);

			final PercentageTableColumn<FXExamStudentTenant, String> familynameColumn = new PercentageTableColumn<FXExamStudentTenant, String>();
			familynameColumn.setText(I18NUtility.getMessage("usermanagement.examination.familyname"));
			familynameColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().studentLastNameProperty()));
			familynameColumn.setPercentWidth(35);
			familynameColumn.setMinWidth(FXConstants.PIXELS_50);

			final PercentageTableColumn<FXExamStudentTenant, String> firstnameColumn = new PercentageTableColumn<FXExamStudentTenant, String>();
			firstnameColumn.setText(I18NUtility.getMessage("usermanagement.examination.firstname"));
			firstnameColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().studentFirstNameProperty()));
			firstnameColumn.setPercentWidth(35);
			firstnameColumn.setMinWidth(FXConstants.PIXELS_40);

			final PercentageTableView<FXExamStudentTenant> tableView = new PercentageTableView<FXExamStudentTenant>();
			tableView.getColumns().addAll(Arrays.asList(usernameColumn, familynameColumn, firstnameColumn));

			tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));

			// When the table asks for the next page, every listener receives onRequestMoreData.
			// The null return only satisfies the callback's return type.
			overviewTable = new PaginatedTableView<FXExamStudentTenant>(tableView, ignored -> {
				for (final UserManagementExaminationViewListener listener : listeners) {
					listener.onRequestMoreData();
				}
				return null;
			}, I18NUtility.getMessage("application.message.loading"), I18NUtility.getMessage("usermanagement.examination.endofsearchdata"));
		}
		return overviewTable;
	}

	protected FXUserManagementExaminationDetailsPane getDetailsPane() {
		if (detailsPane == null) {

			// Created with new rather than taken from the injection context.
			final FXUserManagementExaminationDetailsPane detailsPane = new FXUserManagementExaminationDetailsPane();
			this.detailsPane = detailsPane;

		}
		return detailsPane;
	}

	protected OverviewLayout<FXExamStudentTenant> getOverviewLayout() {
		if (overviewLayout == null) {
			// The layout reports the selected row through this callback, and the details pane
			// rebinds to that row.
			final OverviewLayout<FXExamStudentTenant> overviewLayout = new OverviewLayout<FXExamStudentTenant>(getOverviewTable(), getDetailsPane(), selectedItem -> {
				updateDetailsPane(selectedItem);
				return null;
			});
			overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
			this.overviewLayout = overviewLayout;
		}
		return this.overviewLayout;
	}

	protected Button getSelectInputCsvButton() {
		if (selectInputCsvButton == null) {
			selectInputCsvButton = new Button(I18NUtility.getMessage("usermanagement.examination.selectinputcsv"));
			selectInputCsvButton.getStyleClass().add("emr-button");
			// The chooser offers only *.csv files. Cancelling returns null, so the mask stays
			// hidden and no listener is called.
			selectInputCsvButton.setOnAction(event -> {
				final FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(".csv", "*.csv");
				final FileChooser fileChooser = new FileChooser();
				fileChooser.getExtensionFilters().add(extFilter);
				final File file = fileChooser.showOpenDialog(getScene().getWindow());
				if (file != null) {
					showLoadingMask();
					listeners.forEach(l -> l.onInputCsvFileSelected(file));
				}
			});
		}
		return selectInputCsvButton;
	}

	protected Button getExportCsvButton() {
		if (exportCsvButton == null) {
			exportCsvButton = new Button();
			exportCsvButton.getStyleClass().addAll("overview-action-button", "export-button");
			exportCsvButton.setPrefHeight(FXConstants.PIXELS_30);
			exportCsvButton.setPrefWidth(FXConstants.PIXELS_30);
			exportCsvButton.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.examination.exportcsv.mouseover")));
			// The export target is a directory, not a file. Cancelling the chooser leaves the view
			// untouched.
			exportCsvButton.setOnAction(event -> {
				final DirectoryChooser directoryChooser = new DirectoryChooser();
				final File directory = directoryChooser.showDialog(getScene().getWindow());
				if (directory != null) {
					showLoadingMask();
					listeners.forEach(l -> l.onExportCsv(directory));
				}
			});
		}
		return exportCsvButton;
	}

	protected Button getDeleteAllButton() {
		if (deleteAllButton == null) {
			deleteAllButton = new Button();
			deleteAllButton.getStyleClass().addAll("overview-action-button", "delete-button");
			deleteAllButton.setPrefHeight(FXConstants.PIXELS_30);
			deleteAllButton.setPrefWidth(FXConstants.PIXELS_30);
			deleteAllButton.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.examination.delete.mouseover")));
			// The mask goes up at once and every listener gets onDeleteAll. No dialog is shown in
			// this view.
			deleteAllButton.setOnAction(event -> {
				showLoadingMask();
				listeners.forEach(l -> l.onDeleteAll());
			});
		}
		return deleteAllButton;
	}

	protected ToggleButton getPlanDownloadButton() {
		if (planDownloadButton == null) {
			planDownloadButton = new ToggleButton();
			planDownloadButton.getStyleClass().addAll("overview-action-button", "contact-details-agenda-button");
			planDownloadButton.setPrefHeight(FXConstants.PIXELS_30);
			planDownloadButton.setPrefWidth(FXConstants.PIXELS_30);
			planDownloadButton.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.examination.plandownload.mouseover")));
			// The initial state comes from the user configuration. After that,
			// exportStudentTenantsListener keeps it in step whenever the flag changes.
			planDownloadButton.setSelected(context.getUserConfiguration().getExportStudentTenants());
		}
		return planDownloadButton;
	}

	protected FXCalendar getPlanDownloadCalendar() {
		if (planDownloadCalendar == null) {
			final ToggleButton planDownloadButton = getPlanDownloadButton();
			// The calendar is built around the toggle button, and the value listener reacts to
			// every change, including clearing. A chosen date is truncated to the start of its day
			// and sent with true, while a cleared value sends false with a null date. For example,
			// choosing a day at 15:30 sends that day at 00:00 with true.
			planDownloadCalendar = new FXCalendar(planDownloadButton, context.getUserLanguage().getLocale());
			planDownloadCalendar.valueProperty().addListener((observable, oldValue, newValue) -> {
				final Date newDate = newValue;
				showLoadingMask();
				final Date startOfDay = newDate != null ? DateTimeUtils.startOfDay(newDate) : null;
				listeners.forEach(l -> l.onPlanExportStudentTenantData(startOfDay != null, startOfDay));
			});

			// deselecting clears the planned date; selecting leaves the button unselected
			// and hands the event on to the calendar's own handler
			final EventHandler<ActionEvent> calendarEventHandler = planDownloadButton.getOnAction();
			// The calendar's own action handler must be read before setOnAction replaces it,
			// because the new handler delegates to it. Clicks therefore never leave the toggle
			// selected by themselves, and its selected state comes only from the configuration
			// listener.
			planDownloadButton.setOnAction((event) -> {
				if (!planDownloadButton.isSelected()) {
					if (planDownloadCalendar.valueProperty().getValue() == null) {
						showLoadingMask();
						listeners.forEach(l -> l.onPlanExportStudentTenantData(false, null));
					} else {
						planDownloadCalendar.setValue(null);
					}
				} else {
					planDownloadButton.setSelected(false);
					calendarEventHandler.handle(event);
				}
			});
		}
		return planDownloadCalendar;
	}

	protected Button getDownloadStudentDataButton() {
		if (downloadStudentDataButton == null) {
			downloadStudentDataButton = new Button();
			downloadStudentDataButton.getStyleClass().addAll("overview-action-button", "download-button");
			downloadStudentDataButton.setPrefHeight(FXConstants.PIXELS_30);
			downloadStudentDataButton.setPrefWidth(FXConstants.PIXELS_30);
			downloadStudentDataButton.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.examination.downloadstudentdata.mouseover")));
			// Disabled until setStudentTenantDataAvailable reports that data exists.
			downloadStudentDataButton.setDisable(true);

			// Asks for a target directory and notifies listeners only when one is chosen, showing
			// the mask first.
			downloadStudentDataButton.setOnAction(event -> {
				final DirectoryChooser directoryChooser = new DirectoryChooser();
				final File directory = directoryChooser.showDialog(getScene().getWindow());
				if (directory != null) {
					showLoadingMask();
					listeners.forEach(l -> l.onDownloadStudentTenantData(directory));
				}
			});
		}
		return downloadStudentDataButton;
	}

	private void updateDetailsPane(final FXExamStudentTenant selectedItem) {
		// A null item unbinds the details pane and leaves its labels showing their previous text.
		getDetailsPane().setModel(selectedItem);
	}
}
