/*
 * Shows a modal picker that lists caregivers by first and family name and tells listeners which
 * one the user picked. setModel fills the table and preselects the first row. attach builds the
 * layout once, sizes the body to the owner stage, and opens the dialog. The Select button sends
 * the currently selected row to every listener's onSelect. The table and button are created lazily
 * by their getters, so setModel can be called before attach, and init then places the same
 * instances in the layout. Escape and the close control are switched off, so the user leaves
 * through Select unless the presenter calls done or detach.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ResponsibleCaregiverPopupView;
import be.seldetor.emr.client.view.ResponsibleCaregiverPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;
import javafx.util.Callback;

public class FXResponsibleCaregiverPopupView extends ModalDialog implements ResponsibleCaregiverPopupView {

    // ---------------------------------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------------------------------

    protected final Dialogs dialogs;

    /**
     * A LinkedHashSet, so each listener is held once and called in the order it was added.
     */
    protected final Collection<ResponsibleCaregiverPopupViewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;

    protected final Context context;

    /**
     * Kept so that every attach can read the current stage width and height.
     */
    private final Stage root;

    /**
     * Created on first use by getSelectButton, and only read through that getter.
     */
    private Button selectButton;

    /**
     * Created on first use by getCaregiverTable. setModel and init share this one instance.
     */
    private TableView<FXUser> caregiverTable;

    // ---------------------------------------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------------------------------------

    @Inject
    public FXResponsibleCaregiverPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        super(root);
        this.root = root;
        this.dialogs = dialogs;
        this.context = context;
        this.viewManager = viewManager;
        // With Escape ignored, no close control shown and hide-on-close off, the user cannot
        // dismiss the picker without choosing.
        setHideOnEscape(false);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(false);
        setHideOnClose(false);
        setAutoFix(false);
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------------------------------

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
        init();
        // The size is recomputed on each attach, so it follows stage resizes. The width stays at
        // least 100 px narrower than the stage: a 550 px stage gives min(500, 450) = 450, and a
        // 1200 px stage gives 500. The height is capped by the full stage height.
        setBodyPrefWidth(Math.min(FXConstants.PIXELS_500, root.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
        setBodyPrefHeight(Math.min(FXConstants.PIXELS_350, root.getHeight()), LengthUnit.PX);
        open();
    }

    @Override
    public void detach() {
        // Only hides. It does not change the disabled state, unlike done.
        hide();
    }

    @Override
    public void done() {
        // done re-enables the dialog and then hides it through detach.
        setDisable(false);
        detach();
    }

    @Override
    public void addListener(final ResponsibleCaregiverPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ResponsibleCaregiverPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXUser> caregivers) {
        final TableView<FXUser> table = getCaregiverTable();
        // Clearing first makes repeated calls replace the rows instead of appending to them. A
        // null list leaves the table empty, showing its placeholder.
        table.getItems().clear();
        if (caregivers != null) {
            table.getItems().addAll(caregivers);
            // Preselecting the first row lets Select work without a click. For an empty list
            // nothing is selected, and Select then passes null.
            table.getSelectionModel().selectFirst();
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Private methods
    // ---------------------------------------------------------------------------------------------------------------------

    protected void init() {

        // Builds the layout only while no contents are set, so repeated attach calls reuse the
        // same nodes.
        if (getContents() == null) {

            // dialog title
            setTitle(I18NUtility.getMessage("onbehalfof.title"));

            // the table content

            final HBox selectBtnContainer = new HBox(FXConstants.PIXELS_20, //
                                                     getSelectButton());

            selectBtnContainer.setAlignment(Pos.CENTER);

            final Text introText = new Text(I18NUtility.getMessage("onbehalfof.intro1"));
            introText.getStyleClass().add("text");

            // Stacked top to bottom: intro text, caregiver table, then the centred Select button.
            final VBox contents = new VBox(FXConstants.PIXELS_10, //
                                           new TextFlow(introText), //
                                           getCaregiverTable(), //
                                           selectBtnContainer); //

            contents.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_30, FXConstants.PIXELS_10, FXConstants.PIXELS_30));
            setContents(contents);
        }
    }

    /**
     * Returns the caregiver selection table
     */
    private TableView<FXUser> getCaregiverTable() {
        // Built on first call. Later calls, including those from setModel and the Select handler,
        // get the same table.
        if (caregiverTable == null) {

            final PercentageTableColumn<FXUser, String> firstnameColumn = new PercentageTableColumn<>();
            firstnameColumn.setText(I18NUtility.getMessage("usermanagement.overview.firstname"));
            firstnameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            firstnameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXUser, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXUser, String> p) {
                    // Binds the cell to the person's property, so changes to the name show in the
                    // table. Every row must have a non-null getPerson.
                    return p.getValue().getPerson().firstNameProperty();
                }
            });
            // Percent widths of 40 and 60 add up to the full table width. The minimum widths stop
            // either column from collapsing when the dialog is narrow.
            firstnameColumn.setPercentWidth(40);
            firstnameColumn.setMinWidth(FXConstants.PIXELS_40);

            final PercentageTableColumn<FXUser, String> familynameColumn = new PercentageTableColumn<>();
            familynameColumn.setText(I18NUtility.getMessage("usermanagement.overview.familyname"));
            familynameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            familynameColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXUser, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXUser, String> p) {
                    return p.getValue().getPerson().lastNameProperty();
                }
            });
            familynameColumn.setPercentWidth(60);
            familynameColumn.setMinWidth(FXConstants.PIXELS_50);

            final TableView<FXUser> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(Arrays.asList(firstnameColumn, familynameColumn));
            // Shown whenever the table has no rows, for example after setModel(null) or an empty
            // list.
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            caregiverTable = tableView;
        }
        return caregiverTable;
    }

    /**
     * The button to proceed with the selected caregiver
     */
    private Button getSelectButton() {
        if (selectButton == null) {
            final Button selectButton = new Button(I18NUtility.getMessage("onbehalfof.select"));
            selectButton.setPrefHeight(FXConstants.PIXELS_30);
            selectButton.setMaxHeight(FXConstants.PIXELS_30);
            // The selected item is read when the button is clicked, and every listener gets the
            // same value. Unlike the resend dialog, this handler does not disable the view.
            selectButton.setOnAction((action) -> listeners.forEach(l -> l.onSelect(getCaregiverTable().getSelectionModel().getSelectedItem())));
            selectButton.getStyleClass().addAll("emr-button");
            selectButton.setGraphic(FXTools.getLabel("ui-icon-send"));
            // Enter triggers Select while the dialog has focus.
            selectButton.setDefaultButton(true);
            this.selectButton = selectButton;
        }
        return selectButton;
    }
}
