/*
 * Shows a table of active patients with last name, first name and a dossier button per row, fed
 * from an observable list that setActivePatients replaces. Clicking a row's button notifies every
 * ActivePatientsViewListener with that row's patient. A lazily created loading mask is stacked
 * over the table and toggled by showLoadingMask and hideLoadingMask. The view has no child
 * locations; attach builds the layout once through init and then registers the view with the view
 * manager.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ActivePatientsView;
import be.seldetor.emr.client.view.ActivePatientsViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.NoSelectionModel;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXPhysioActivePatientsView extends VBox implements ActivePatientsView
{
	/**
	 * The table is built on this same list, so setAll and clear in setActivePatients change the
	 * displayed rows directly.
	 */
	private final ObservableList<FXPatient> activePatients = new SimpleListProperty<>(this,
																					  "activePatients",
																					  FXCollections.observableList(new ArrayList<>()));
	/**
	 * LinkedHashSet keeps listener notification in registration order and ignores duplicates.
	 */
	private final Set<ActivePatientsViewListener> listeners = new LinkedHashSet<>();
	private final ViewManager viewManager;

	private PercentageTableView<FXPatient> activePatientsTable;
	private LoadingMask loadingMask;

	@Inject
	public FXPhysioActivePatientsView(final ViewManager viewManager)
	{
		this.viewManager = viewManager;
	}

	@Override
	public void setActivePatients(final List<FXPatient> activePatients)
	{
		// Apache CollectionUtils treats null like an empty list, so passing null or an empty list
		// clears the table instead of throwing.
		if (CollectionUtils.isNotEmpty(activePatients))
		{
			this.activePatients.setAll(activePatients);
		}
		else
		{
			this.activePatients.clear();
		}
	}

	@Override
	public void showLoadingMask()
	{
		getLoadingMask().showMask();
	}

	@Override
	public void hideLoadingMask()
	{
		getLoadingMask().hideMask();
	}

	@Override
	public void addListener(final ActivePatientsViewListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(final ActivePatientsViewListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
		// No sub-view locations are registered for this view, so both child operations always
		// throw.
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
		init();
		viewManager.attach(this, ViewLocation.PHYSIO_ACTIVE_PATIENTS_VIEW);
	}

	@Override
	public void detach()
	{
		// Children are left in place on detach, so a later attach finds them and init skips
		// rebuilding the layout.
		viewManager.detach(this, ViewLocation.PHYSIO_ACTIVE_PATIENTS_VIEW);
	}

	@Override
	public void done()
	{
		// no additional operations required
	}

	private void init()
	{
		// An empty child list marks the first attach; afterwards the same table, labels and mask
		// are reused.
		if (getChildren().isEmpty())
		{
			final VBox patientsPane = new VBox();

			final Label activePatientsTitleLabel = new Label(I18NUtility.getMessage("physio.activePatients.title"));
			activePatientsTitleLabel.getStyleClass().add("bold-text");
			final Label activePatientsDescriptionLabel = new Label(I18NUtility.getMessage("physio.activePatients.description"));
			final VBox textPane = new VBox(activePatientsTitleLabel, activePatientsDescriptionLabel);
			textPane.setPadding(new Insets(FXConstants.PIXELS_10));

			patientsPane.getChildren().setAll(textPane, getActivePatientsTable());
			patientsPane.setStyle("-fx-background-color: #fff;-fx-border-color: #D5E0E5;");
			// getActivePatientsTable returns the cached table already added above, so the grow
			// priority applies to that child and lets it take the remaining height below the text.
			VBox.setVgrow(getActivePatientsTable(), Priority.ALWAYS);

			// The mask is the second StackPane child, so it is drawn over the patients pane when
			// shown.
			final StackPane stackPane = new StackPane(patientsPane, getLoadingMask());
			getChildren().add(stackPane);
			VBox.setVgrow(stackPane, Priority.ALWAYS);
			setPadding(new Insets(FXConstants.PIXELS_15));

		}
	}

	private TableView<FXPatient> getActivePatientsTable()
	{
		if (activePatientsTable == null)
		{
			final PercentageTableView<FXPatient> tableView = new PercentageTableView<>(activePatients);
			tableView.getColumns().addAll(buildColumns());
			tableView.setSelectionModel(new NoSelectionModel<>(tableView));
			tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
			tableView.setStyle("-fx-border-color:#fff;-fx-control-inner-background-alt:#D5E0E5;");
			tableView.getStyleClass().add("no-hscroll-bar");
			activePatientsTable = tableView;
		}
		return activePatientsTable;
	}

	private List<PercentageTableColumn<FXPatient, ?>> buildColumns()
	{
		// The percent widths of the three columns add up to 100: 28 + 28 + 44.
		return List.of(buildLastNameColumn(),
					   buildFirstNameColumn(),
					   buildDossierButtonColumn());
	}

	private PercentageTableColumn<FXPatient, String> buildLastNameColumn()
	{
		final PercentageTableColumn<FXPatient, String> lastNameColumn = new PercentageTableColumn<>();
		final String titleText = I18NUtility.getMessage("physio.activePatients.lastName");
		final Label titleLabel = new Label(titleText);
		titleLabel.setTooltip(new Tooltip(titleText));
		lastNameColumn.setGraphic(titleLabel);
		lastNameColumn.setPercentWidth(28d);
		lastNameColumn.setCellFactory(column -> withAlternatingColours(new SimpleTooltipCell<>()));
		lastNameColumn.setCellValueFactory(column -> column.getValue().getPerson().lastNameProperty());
		return lastNameColumn;
	}

	/**
	 * The style binding recalculates whenever the cell's index or empty state changes, which
	 * matters because cells are reused for different rows while scrolling. For example, index 0
	 * takes the first colour because 0 % 2 == 0, index 1 takes #fff, and a cell with no row
	 * becomes transparent whatever its index; all three cases use the same padding.
	 */
	private <S, T> TableCell<S, T> withAlternatingColours(final TableCell<S, T> cell)
	{
		cell.styleProperty()
			.bind(Bindings.createStringBinding(() -> {
												   if (cell.isEmpty())
												   {
													   return "-fx-background-color: transparent;-fx-padding: 0.1em 0.5em;";
												   }
												   else if ((cell.getIndex() % 2) == 0)
												   {
													   return "-fx-background-color:#D5E0E5;-fx-padding: 0.1em 0.5em;";
												   }
												   return "-fx-background-color:#fff;-fx-padding: 0.1em 0.5em;";
											   },
											   cell.indexProperty(),
											   cell.emptyProperty()));
		return cell;
	}

	private PercentageTableColumn<FXPatient, String> buildFirstNameColumn()
	{
		final PercentageTableColumn<FXPatient, String> firstNameColumn = new PercentageTableColumn<>();
		final String titleText = I18NUtility.getMessage("physio.activePatients.firstName");
		final Label titleLabel = new Label(titleText);
		titleLabel.setTooltip(new Tooltip(titleText));
		firstNameColumn.setGraphic(titleLabel);
		firstNameColumn.setPercentWidth(28d);
		firstNameColumn.setCellFactory(column -> withAlternatingColours(new SimpleTooltipCell<>()));
		firstNameColumn.setCellValueFactory(column -> column.getValue().getPerson().firstNameProperty());
		return firstNameColumn;
	}

	private PercentageTableColumn<FXPatient, FXPatient> buildDossierButtonColumn()
	{
		final PercentageTableColumn<FXPatient, FXPatient> dossierButtonColumn = new PercentageTableColumn<>();
		dossierButtonColumn.setPercentWidth(44d);
		dossierButtonColumn.setSortable(false);
		dossierButtonColumn.setCellFactory(column -> withAlternatingColours(dossierButtonCell()));
		// The cell value is the row's patient itself, which the button cell receives in
		// updateNonEmpty.
		dossierButtonColumn.setCellValueFactory(column -> new SimpleObjectProperty<>(column.getValue()));
		return dossierButtonColumn;
	}

	private TableCell<FXPatient, FXPatient> dossierButtonCell()
	{
		// One button is created per cell and reused as the cell moves between rows; updateNonEmpty
		// reassigns the action on every update, so a click reports the patient currently shown in
		// that cell, not the first one it displayed.
		final Button dossierButton = buildDossierButton();
		return new TableCellBase<>()
		{
			@Override
			public void updateNonEmpty(final FXPatient patient)
			{
				dossierButton.setOnAction(actionEvent -> listeners.forEach(listener -> listener.onClickViewDossier(patient)));
				setGraphic(dossierButton);
				setAlignment(Pos.CENTER_LEFT);
			}
		};
	}

	private Button buildDossierButton()
	{
		final String text = I18NUtility.getMessage("physio.activePatients.viewDossier");
		final Button dossierButton = new Button(text);
		dossierButton.setStyle("-fx-text-fill: #fff");
		dossierButton.getStyleClass().addAll("emr-button", "emr-button-sm", "emr-button-primary");
		dossierButton.setGraphic(FXTools.getLabel("ui-icon-socialdata-w"));
		return dossierButton;
	}

	/**
	 * Created on first use, so calling showLoadingMask before attach creates the same mask that
	 * init later stacks over the table.
	 */
	private LoadingMask getLoadingMask()
	{
		if (loadingMask == null)
		{
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}
}
