/*
 * Base class for mandate panes. It holds the shared Context, a listener set, a language property
 * and lazily built grid panes, and subclasses supply the visible content through getContent(). The
 * pane takes layout space only while it is visible. Calendars built here are decorated with the
 * context and the language property, and report value changes to a listener supplied by the
 * subclass. The listener set is protected so subclasses can notify it; done() only re-enables the
 * pane.
 */
package be.seldetor.emr.client.view.javafx.certificate;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CertificateViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

public abstract class FxMandateAbstractPane extends BorderPane {
    protected final Context context;
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * A LinkedHashSet keeps registration order and ignores duplicate registrations.
     */
    protected final Collection<CertificateViewListener> listeners = new LinkedHashSet<>();
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    protected GridPane contentGridPane;
    protected GridPane mandateGridPane;
    private GridPane serviceAccessGridPane;

    protected FxMandateAbstractPane(Context context) {
        this.context = context;
        // Binding managed to visible means that hiding the pane also releases its space in the
        // parent layout.
        this.managedProperty().bind(visibleProperty());
    }

    /**
     * Updates the property that buildCalenderField passes to I18NControlDecorator for every
     * calendar it builds.
     */
    public void setLanguage(Language language) {
        languageProperty.set(language);
    }

    /**
     * Only re-enables the pane; unlike the tenant panel, there is no progress indicator to hide.
     */
    public void done() {
        setDisable(false);
    }

    public void addListener(CertificateViewListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(CertificateViewListener listener) {
        this.listeners.remove(listener);
    }

    protected abstract VBox getContent();

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    protected GridPane getContentGridPane() {
        if (contentGridPane == null) {
            contentGridPane = buildGridPane();
        }
        return contentGridPane;
    }

    /**
     * The grid's managed state is bound to this pane's visibleProperty, not to the grid's own
     * visibility, so the grid gives up its layout space whenever the whole pane is hidden.
     */
    protected GridPane getMandateGridPane() {
        if (mandateGridPane == null) {
            mandateGridPane = buildGridPane();
            mandateGridPane.managedProperty().bind(visibleProperty());
        }
        return mandateGridPane;
    }

    /**
     * Created once and reused; its horizontal and vertical gaps are 5 pixels.
     */
    protected GridPane getServiceAccessGridPane() {
        if (serviceAccessGridPane == null) {
            serviceAccessGridPane = new GridPane();

            ColumnConstraints columnConstraint1 = new ColumnConstraints();
            columnConstraint1.setPercentWidth(50);
            columnConstraint1.setHalignment(HPos.LEFT);

            ColumnConstraints columnConstraint2 = new ColumnConstraints();
            columnConstraint2.setPercentWidth(50);
            columnConstraint2.setHalignment(HPos.LEFT);

            serviceAccessGridPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2);
            serviceAccessGridPane.setHgap(FXConstants.PIXELS_5);
            serviceAccessGridPane.setVgap(FXConstants.PIXELS_5);
        }
        return serviceAccessGridPane;
    }

    /**
     * The calendar comes from FXApplicationUtility with 100.0, is decorated with the context and
     * the language property, and has its text field fixed at 22 pixels high. formChangeListener is
     * added to the value property and is never removed here, so every date change reaches it for
     * the calendar's lifetime.
     */
    protected FXCalendar buildCalenderField(final InvalidationListener formChangeListener) {
        FXCalendar calendar = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100.0), context,
                languageProperty());
        calendar.getTextField().setMinHeight(FXConstants.PIXELS_22);
        calendar.getTextField().setMaxHeight(FXConstants.PIXELS_22);
        calendar.valueProperty().addListener(formChangeListener);
        return calendar;
    }

    /**
     * The four column percentages add up to 100: 29 for right-aligned labels, 1 and 5 for narrow
     * separator columns (the 5% one centred), and 65 for left-aligned values. The padding is 10
     * pixels at the top and 20 on the left.
     */
    protected GridPane buildGridPane() {
        GridPane grid = new GridPane();

        grid.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
        grid.getStyleClass().add("overview-details-gridpane");

        ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setPercentWidth(29);
        columnConstraint1.setHalignment(HPos.RIGHT);

        ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setPercentWidth(1);
        columnConstraint2.setHalignment(HPos.RIGHT);

        ColumnConstraints columnConstraint3 = new ColumnConstraints();
        columnConstraint3.setPercentWidth(5);
        columnConstraint3.setHalignment(HPos.CENTER);

        ColumnConstraints columnConstraint4 = new ColumnConstraints();
        columnConstraint4.setPercentWidth(65);
        columnConstraint4.setHalignment(HPos.LEFT);

        grid.getColumnConstraints().addAll(columnConstraint1, columnConstraint2, columnConstraint3, columnConstraint4);

        return grid;
    }
}
