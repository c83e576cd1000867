/*
 * Shows a patient's medical periods in a sortable, multi-select table next to a details pane, with
 * period-type legend toggle buttons and a loading mask layered above. The table, details pane,
 * legend and mask are created lazily by their getters and assembled once by init(), which attach()
 * runs before registering with the view manager. Edits, deletes, type-filter clicks and
 * confidentiality changes are not carried out here; they are forwarded to the registered
 * PeriodOverviewListener set. The update and delete access attributes decide which controls are
 * hidden or disabled and whether their handlers exist, and recordLanguageProperty drives every
 * translated label.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.PeriodOverview;
import be.seldetor.emr.client.view.PeriodOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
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
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

@Singleton
public class FXPeriodOverview extends StackPane implements PeriodOverview
{

	protected final ViewManager viewManager;
	protected final Context context;
	/**
	 * Listeners are notified in registration order, and adding the same listener twice has no
	 * effect.
	 */
	protected final Collection<PeriodOverviewListener> listeners = new LinkedHashSet<PeriodOverviewListener>();
	protected final AccessManager accessManager;
	/**
	 * Built once in the constructor and reused for hiding the details pane buttons, disabling
	 * context menu items and deciding whether edit and delete handlers are registered.
	 */
	private final AccessAttributes updaterightsForPeriod;
	private final AccessAttributes deleterightsForPeriod;
	/**
	 * Passed to every I18N-decorated control, so changing it relabels the table headers, legend
	 * buttons and menus.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

	private LoadingMask loadingMask;
	private TableView<FXPeriod> periodTable;
	private HBox legendBox;
	private FXPeriodOverviewDetailsPane detailsPane;
	private List<ToggleButton> legendList;
	private FXPatient patient;
	/**
	 * Confidentiality options offered in each row's context menu; read whenever a row's menu is
	 * rebuilt, so a new list only affects menus built afterwards.
	 */
	private List<ConfidentialityType> confidentialities = new ArrayList<ConfidentialityType>();

	/**
	 * Only stores dependencies and builds the access attributes; no controls exist until attach()
	 * or a lazy getter creates them.
	 */
	@Inject
	public FXPeriodOverview(final ViewManager viewManager, final Context context, final AccessManager accessManager)
	{
		super();
		this.viewManager = viewManager;
		this.context = context;
		this.accessManager = accessManager;

		this.updaterightsForPeriod = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PERIODS).crudTypes(CRUDType.UPDATE).build();
		this.deleterightsForPeriod = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PERIODS).crudTypes(CRUDType.DELETE).build();

		setAlignment(Pos.TOP_LEFT);
	}

	/**
	 * Hides the mask shown by showLoadingMask() and also clears any disabled state on the whole
	 * view.
	 */
	@Override
	public void done()
	{
		setDisable(false);
		getLoadingMask().hideMask();
	}

	/**
	 * This view hosts no child views, so attaching or detaching one always throws.
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach()
	{
		// Runs before registration so the pane already holds its children when handed over; init()
		// skips work when children exist, so attaching again adds nothing twice.
		init();

		// Attach yourself to the viewmanager
		viewManager.attach(this, ViewLocation.PERIOD_OVERVIEW);
	}

	@Override
	public void detach()
	{
		// Children are kept, so a later attach() reuses the same table and details pane.
		viewManager.detach(this, ViewLocation.PERIOD_OVERVIEW);
	}

	@Override
	public void addListener(final PeriodOverviewListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(final PeriodOverviewListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void showLoadingMask()
	{
		getLoadingMask().showMask();
	}

	@Override
	public List<FXPeriod> getModel()
	{
		// Returns the table's live item list, so changes to it appear in the table directly.
		return getPeriodTable().getItems();
	}

	@Override
	public void setModel(final List<FXPeriod> periods)
	{
		TableView<FXPeriod> periodTable = getPeriodTable();

		// Clearing the details pane first avoids showing a period that may no longer be in the new
		// list; a null list leaves both the table and the pane empty.
		updateDetailsPane(null);

		periodTable.getItems().clear();

		if (periods != null)
		{
			// Sort the periods
			periods.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);

			// Set the periods
			periodTable.getItems().addAll(periods);

			// Select the first period
			periodTable.getSelectionModel().selectFirst();
		}
	}

	@Override
	public FXPeriod getSelectedRecord()
	{
		return getPeriodTable().getSelectionModel().getSelectedItem();
	}

	@Override
	public void delete()
	{
		// Shares the same path as the delete button and the context menu, acting on every selected
		// period.
		deletePeriods();
	}

	public FXPatient getPatient()
	{
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient)
	{
		// Unbinding from the old patient before binding the new one keeps the pane tied to only
		// one patient context; both calls do nothing while the details pane has not been created,
		// and getDetailsPane() binds the current patient when it creates it.
		unbindDetailsPanePatientProperties(detailsPane, this.patient);

		this.patient = patient;

		bindDetailsPanePatientProperties(detailsPane, patient);
	}

	public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage)
	{
		// The property relabels decorated controls; the details pane receives the language
		// separately and is created here if it does not exist yet.
		recordLanguageProperty.set(recordLanguage);

		getDetailsPane().setRecordLanguage(recordLanguage);
	}

	@Override
	public void setFilter(final PeriodType selectedType)
	{
		// Selects only the button whose type equals the argument, so null deselects all;
		// setSelected does not fire the buttons' action handlers, so listeners are not told about
		// this change.
		getLegendList().forEach(button -> button.setSelected(button.getUserData().equals(selectedType)));
	}

	/**
	 * Built once; the shared ToggleGroup keeps at most one button selected and still allows none,
	 * and physio tenants get no work disability button, so the list holds two or three buttons in
	 * a fixed order.
	 */
	public List<ToggleButton> getLegendList()
	{
		if (legendList == null)
		{
			legendList = new ArrayList<ToggleButton>();

			final ToggleGroup tg = new ToggleGroup();

			if (!context.isPhysioTenant())
			{
				legendList.add(buildPeriodTypeToggleButton(PeriodType.WORK_DISABILITY, "periods.overview.disability", "periods.overview.disability", tg));
			}

			legendList.add(buildPeriodTypeToggleButton(PeriodType.STAY, "periods.overview.institutestay.stay", "periods.overview.institutestay.stay", tg));

			legendList.add(buildPeriodTypeToggleButton(PeriodType.OTHER, "periods.overview.other", "periods.overview.other", tg));
		}

		return legendList;
	}

	@Override
	public SelectionState getSelectionState()
	{
		// The returned state is expected back by setSelectionState, which casts it to
		// FXSelectionState.
		return SelectionModelHelper.getSelectionState(getPeriodTable().getSelectionModel());
	}

	@Override
	public void setSelectionState(final SelectionState selectionState)
	{
		if (selectionState != null)
		{
			// Any SelectionState that is not an FXSelectionState fails the cast with a
			// ClassCastException; a null state is ignored.
			SelectionModelHelper.setSelectionState(getPeriodTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);

			// Scrolls the restored focused row into view.
			getPeriodTable().scrollTo(getPeriodTable().getSelectionModel().getFocusedIndex());
		}
	}

	protected AccessAttributes getUpdaterightsForPeriod()
	{
		return updaterightsForPeriod;
	}

	protected AccessAttributes getDeleterightsForPeriod()
	{
		return deleterightsForPeriod;
	}

	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}

	protected List<ConfidentialityType> getConfidentialities()
	{
		return confidentialities;
	}

	@Override
	public void setConfidentialities(final List<ConfidentialityType> confidentialities)
	{
		// Stores the given list itself, not a copy.
		this.confidentialities = confidentialities;
	}

	private void init()
	{
		// The empty-children check makes init() run its body only once per instance.
		if (getChildren().isEmpty())
		{
			// Period table
			TableView<FXPeriod> periodTable = getPeriodTable();

			// Overview layout
			OverviewLayout<FXPeriod> overviewLayout = new OverviewLayout<FXPeriod>(periodTable, getDetailsPane(), period ->
			{
				// The layout hands the chosen period here, and the callback returns null because
				// it produces no value.
				updateDetailsPane(period);
				return null;
			});

			// Message label
			I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());

			// "ToggleButton" legend buttons
			HBox legendBox = getLegendBox();

			// Add overview
			getChildren().addAll(overviewLayout, legendBox, getLoadingMask());
		}
	}

	private void updateDetailsPane(final FXPeriod period)
	{
		// A null period clears the details pane.
		getDetailsPane().setModel(period);
	}

	private FXPeriodOverviewDetailsPane getDetailsPane()
	{
		if (detailsPane == null)
		{
			// Create FXPeriodOverviewDetailsPane
			FXPeriodOverviewDetailsPane pane = new FXPeriodOverviewDetailsPane();

			// Set pane padding
			pane.setPadding(new Insets(15.0));

			// Bind the patient properties
			bindDetailsPanePatientProperties(pane, getPatient());

			// Apply access rights to the edit and delete buttons
			viewManager.applyAccessAttributes(pane.getEditButton(), getUpdaterightsForPeriod(), ViewAccessAction.HIDE);
			viewManager.applyAccessAttributes(pane.getDeleteButton(), getDeleterightsForPeriod(), ViewAccessAction.HIDE);

			// Only register an action if the current user has access
			if (accessManager.hasAccess(getUpdaterightsForPeriod()))
			{
				pane.getEditButton().setOnAction(event ->
				{
					FXPeriod period = getPeriodTable().getSelectionModel().getSelectedItem();

					// Edits the current selection at click time, not the period shown when the
					// pane was last filled.
					listeners.forEach(l -> l.onPeriodEdit(period));
				});
			}

			// Only register an action if the current user has access
			if (accessManager.hasAccess(getDeleterightsForPeriod()))
			{
				pane.getDeleteButton().setOnAction(event ->
				{
					deletePeriods();
				});
			}

			// Store the details pane
			this.detailsPane = pane;
		}

		return detailsPane;
	}

	private TableView<FXPeriod> getPeriodTable()
	{
		if (periodTable == null)
		{
			// Define PeriodType table cellfactory
			Callback<TableColumn<FXPeriod, PeriodType>, TableCell<FXPeriod, PeriodType>> periodTypeCellFactory = arg0 ->
			{
				// Create cell
				TableCell<FXPeriod, PeriodType> cell = new PermanentTooltipTableCell<FXPeriod, PeriodType>()
				{
					private final Circle circle = new Circle(FXConstants.PIXELS_5);
					private final Tooltip tooltip = new Tooltip();

					@Override
					public void updateNonEmpty(final PeriodType item)
					{
						setAlignment(Pos.CENTER);

						buildPeriodTypeIcon(item, circle);
						setGraphic(circle);

						// The record language is read when the cell is updated.
						tooltip.setText(I18NUtility.getMessageForLanguage(item, getRecordLanguage()));

						setPermanentTooltip(tooltip);
					}
				};

				cell.setAlignment(Pos.CENTER);

				return cell;
			};

			// Build columns
			PercentageTableColumn<FXPeriod, PeriodType> typeColumn = new PercentageTableColumn<>();

			typeColumn.setCellValueFactory(cellData ->
			{
				FXPeriod period = cellData.getValue();
				// Rows without a period yield no value, so the cell stays empty.
				return period != null ? period.typeProperty() : null;
			});
			typeColumn.setCellFactory(periodTypeCellFactory);
			typeColumn.setPercentWidth(8.0);
			typeColumn.setMinWidth(FXConstants.PIXELS_8);

			PercentageTableColumn<FXPeriod, String> reasonColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "periods.overview.reason", recordLanguageProperty());

			reasonColumn.setCellValueFactory(cellData ->
			{
				FXPeriod period = cellData.getValue();
				if (period != null)
				{
					// Work disability periods show the translated reason
					if (period.getType() == PeriodType.WORK_DISABILITY)
					{
						return new SimpleStringProperty(I18NUtility.getMessageForLanguage(period.getReason(), getRecordLanguage()));
					}
					else
					{
						return period.reasonValueProperty();
					}
				}
				else
				{
					return null;
				}
			});

			reasonColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());

			// Column shares 8 + 60 + 16 + 16 add up to 100 percent of the table width.
			reasonColumn.setPercentWidth(60.00);
			reasonColumn.setMinWidth(FXConstants.PIXELS_50);

			PercentageTableColumn<FXPeriod, MaskedDate> startDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "periods.overview.startdate", recordLanguageProperty());

			// Combines the action date with its mask into one MaskedDate value, and
			// MaskedDateComparator sorts the column by that value.
			startDateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(SyncProperties.sync(cellData.getValue().actionDateProperty()), cellData.getValue().actionDateMaskProperty()));

			startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());

			startDateColumn.setPercentWidth(16.00);
			startDateColumn.setMinWidth(FXConstants.PIXELS_30);
			startDateColumn.setComparator(new MaskedDateComparator());

			PercentageTableColumn<FXPeriod, MaskedDate> endDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "periods.overview.enddate", recordLanguageProperty());

			// Same as the start date column, built from the period's end date and its mask.
			endDateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(SyncProperties.sync(cellData.getValue().dateToProperty()), cellData.getValue().dateToMaskProperty()));

			endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());

			endDateColumn.setPercentWidth(16.00);
			endDateColumn.setMinWidth(FXConstants.PIXELS_30);
			endDateColumn.setComparator(new MaskedDateComparator());

			// Create period table
			PercentageTableView<FXPeriod> tableView = new PercentageTableView<>();

			// Add columns to table
			tableView.getColumns().addAll(Arrays.asList(typeColumn, reasonColumn, startDateColumn, endDateColumn));

			// Set a placeholder when no data are present
			tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));

			// Each non-empty row update rebuilds the row's context menu and, for users with update
			// rights, installs a double-click handler that reports the row's period for editing.
			tableView.setRowFactory(tv -> new TableRowBase<FXPeriod>()
			{
				@Override
				protected void updateNonEmpty(final FXPeriod period)
				{
					// Update context menu
					ContextMenu menu = buildContextMenu(tv, this);

					setContextMenu(menu);

					if (accessManager.hasAccess(getUpdaterightsForPeriod()))
					{
						setOnMouseClicked(mouseEvent ->
						{
							if (mouseEvent.getButton() == MouseButton.PRIMARY)
							{
								// Any primary click with a count of two or more, for example a
								// triple click, triggers the edit.
								if (mouseEvent.getClickCount() >= 2)
								{
									if (period != null)
									{
										listeners.forEach(l -> l.onPeriodEdit(period));
									}
								}
							}
						});
					}
				}
			});

			// Multiple selection lets delete act on several periods, while edit and
			// confidentiality change are disabled when more than one is selected.
			tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

			// Disable the details pane " Edit "-button when multiselect is detected.
			tableView.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable ->
			{
				// Keeps the details pane edit button disabled while more than one period is selected.
				getDetailsPane().getEditButton().setDisable(tableView.getSelectionModel().getSelectedItems().size() > 1);
			});

			this.periodTable = tableView;
		}

		return periodTable;
	}

	private LoadingMask getLoadingMask()
	{
		if (loadingMask == null)
		{
			loadingMask = new LoadingMask();
		}

		return loadingMask;
	}

	private HBox getLegendBox()
	{
		// Built once; the box is fixed at 40 pixels high with 20 pixels of bottom padding and sits
		// at the top-left of the stack above the overview layout.
		if (this.legendBox == null)
		{
			HBox legendBox = new HBox(FXConstants.PIXELS_10);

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

	/**
	 * The text and tooltip keys are translated through the record language, and the type stored as
	 * user data is what setFilter() matches against.
	 */
	private ToggleButton buildPeriodTypeToggleButton(final PeriodType type, final String text, final String toolTip, final ToggleGroup tg)
	{
		// Create a bubble to indicate the type
		final Circle circle = new Circle(FXConstants.PIXELS_5);

		buildPeriodTypeIcon(type, circle);

		ToggleButton typeToggleButton = I18NControlDecorator.I18N(new ToggleButton(), text, recordLanguageProperty());

		typeToggleButton.getStyleClass().add("graphic-toggle-button");
		typeToggleButton.setToggleGroup(tg);
		typeToggleButton.setUserData(type);
		typeToggleButton.setGraphic(circle);
		typeToggleButton.setCursor(Cursor.HAND);
		typeToggleButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), toolTip, recordLanguageProperty()));
		typeToggleButton.setOnAction(actionEvent ->
		{
			// Reports the type with the button's new selected state, so clicking a selected button
			// passes false after it deselects.
			listeners.forEach(l -> l.onPeriodTypeClicked(type, typeToggleButton.selectedProperty().get()));
		});

		return typeToggleButton;
	}

	/**
	 * A null type leaves the circle unchanged; OTHER and any other type not listed fall into the
	 * default purple branch.
	 */
	private void buildPeriodTypeIcon(final PeriodType type, final Circle circle)
	{
		if (type != null)
		{
			final String color;
			final String styleClass;
			switch (type)
			{
				case WORK_DISABILITY:
					color = "green";
					styleClass = "greenEffect";
					break;
				case STAY:
					color = "#D9D900";
					styleClass = "yellowEffect";
					break;
				default:
					color = "purple";
					styleClass = "purpleEffect";
					break;
			}

			circle.setFill(Color.web(color));
			// Removing all three effect classes before adding one keeps a reused cell circle from
			// carrying a style from an earlier type.
			circle.getStyleClass().removeAll("greenEffect", "yellowEffect", "purpleEffect");
			circle.getStyleClass().add(styleClass);
			circle.setStroke(Color.web(color));
		}
	}

	/**
	 * Builds the menu for one row: edit and delete forward to listeners, confidentiality offers a
	 * submenu of options, and all three are disabled rather than hidden without rights.
	 */
	private ContextMenu buildContextMenu(final TableView<FXPeriod> periodTable, final TableRow<FXPeriod> row)
	{
		final ContextMenu actionMenu = new ContextMenu();

		MenuItem editPeriodMenuItem = I18NControlDecorator.I18N(new MenuItem(), "periods.rightclick.edit", recordLanguageProperty());

		editPeriodMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
		editPeriodMenuItem.setOnAction(actionEvent ->
		{
			// Acts on the selected period, which the showing handler below has set to this row.
			final FXPeriod period = getPeriodTable().getSelectionModel().getSelectedItem();
			listeners.forEach(l ->
			{
				actionMenu.hide();
				l.onPeriodEdit(period);
			});
		});

		MenuItem deletePeriodMenuItem = I18NControlDecorator.I18N(new MenuItem(), "periods.rightclick.delete", recordLanguageProperty());

		deletePeriodMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
		deletePeriodMenuItem.setOnAction(actionEvent ->
		{
			actionMenu.hide();
			deletePeriods();
		});

		viewManager.applyAccessAttributes(editPeriodMenuItem, getUpdaterightsForPeriod(), ViewAccessAction.DISABLE);
		viewManager.applyAccessAttributes(deletePeriodMenuItem, getDeleterightsForPeriod(), ViewAccessAction.DISABLE);

		final Menu confidentialityMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality", recordLanguageProperty());

		// The submenu icon shows the current confidentiality of the period at this row's index.
		confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(periodTable.getItems().get(row.getIndex()).getConfidentiality()));
		// Only the choice items are moved into this submenu; their selection listener from
		// getConfidentialityMenu() still applies.
		confidentialityMenuItem.getItems().addAll(getConfidentialityMenu(periodTable, row, actionMenu).getItems());

		viewManager.applyAccessAttributes(confidentialityMenuItem, getUpdaterightsForPeriod(), ViewAccessAction.DISABLE);

		// Add all menuitems
		actionMenu.getItems().addAll(editPeriodMenuItem, deletePeriodMenuItem, confidentialityMenuItem);

		actionMenu.setOnShowing(windowEvent ->
		{
			// Select the row the context menu was opened on, so the menu actions apply to it
			periodTable.getSelectionModel().select(row.getItem());

			boolean isMultiSelect = periodTable.getSelectionModel().getSelectedItems().size() > 1;

			editPeriodMenuItem.setDisable(isMultiSelect);
			confidentialityMenuItem.setDisable(isMultiSelect);
		});

		return actionMenu;
	}

	/**
	 * Offers the configured confidentialities with the period's current one preselected; picking a
	 * non-null value sets it on the period and then asks listeners to save the change.
	 */
	private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(final TableView<FXPeriod> tableView, final TableRow<FXPeriod> tableCell, final ContextMenu actionMenu)
	{
		// Get the period for this cell
		FXPeriod period = tableView.getItems().get(tableCell.getIndex());

		// Build the choiceMenu
		ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
		ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
		ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(period.getConfidentiality());

		menu.selectedItemProperty().addListener((ChangeListener<ConfidentialityType>) (observable, oldValue, newValue) ->
		{
			if (null != newValue)
			{
				// Hide the actionmenu
				actionMenu.hide();
				// Apply the new confidentiality state
				period.setConfidentiality(newValue);
				// Update the confidentiality of the period
				listeners.forEach(l -> l.onUpdateConfidentiality(period));
			}
		});

		return menu;
	}

	private void deletePeriods()
	{
		// Passes the selection model's live selected list; with nothing selected listeners receive
		// an empty list.
		List<FXPeriod> periods = getPeriodTable().getSelectionModel().getSelectedItems();

		listeners.forEach(l -> l.onDeletePeriods(periods));
	}

	private void unbindDetailsPanePatientProperties(final FXPeriodOverviewDetailsPane detailsPane, final FXPatient patient)
	{
		// Null guards allow calls before the pane is created or when no patient was set.
		if (detailsPane == null || patient == null)
		{
			return;
		}

		detailsPane.healthApproachesProperty().unbind();
		// Values are cleared only after unbinding, since JavaFX refuses to set a property that is
		// still bound.
		detailsPane.setHealthApproaches(null);

		detailsPane.episodesProperty().unbind();
		detailsPane.setEpisodes(null);
	}

	private void bindDetailsPanePatientProperties(final FXPeriodOverviewDetailsPane detailsPane, final FXPatient patient)
	{
		if (detailsPane == null || patient == null)
		{
			return;
		}

		// Bind the patientcontext attributes
		Context.PatientContext patientContext = context.getPatientContext(patient);

		// Bind the episodes property
		detailsPane.episodesProperty().bind(patientContext.episodesProperty());
		// Bind the health approaches list
		detailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
	}
}
