/*
 * Shows the details of one synchronization conflict in a non-modal dialog and lets the user cancel
 * or delete it. setModel turns the conflict's request object into a sorted grid of property name
 * and value rows. It adds the queue entity's response text under an error-details label and shows
 * the request type above the grid. The result goes into the center of a content pane that is built
 * once and also holds the Cancel and Delete buttons. attach builds and opens the dialog, detach
 * hides it, and all user actions go to the registered listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.view.ConflictCompareView;
import be.seldetor.emr.client.view.ConflictCompareViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConflictData;
import be.seldetor.emr.dto.javafx.FXVersionableEntity;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.NonModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXConflictCompareView extends NonModalDialog implements ConflictCompareView {

    private static final Logger LOG = Logger.getLogger(FXConflictCompareView.class.getName());

    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * added.
     */
    protected final Collection<ConflictCompareViewListener> listeners;

    private BorderPane contentPane;

    /**
     * Holds the last value passed to setModel, including null. The delete handler reads it when
     * clicked, so it always sends the conflict currently shown.
     */
    private FXConflictData model;

    private Button cancelButton;

    @Inject
    public FXConflictCompareView(final @Root Stage root) {
        super(root);
        this.listeners = new LinkedHashSet<ConflictCompareViewListener>();

        // With hide-on-escape and hide-on-close off, the dialog does not hide itself; only detach
        // calls hide, after listeners react to the close event below.
        setHideOnEscape(false);
        setHideOnClose(false);
        setTitleVisible(true);
        setCloseVisible(true);
        setBodyMinWidth(FXConstants.PIXELS_800, LengthUnit.PX);
        setBodyMinHeight(FXConstants.PIXELS_600, LengthUnit.PX);
        // Closing the dialog through its close control reports the same onConflictCompareCancel
        // event as the Cancel button.
        setOnDialogClosed(event -> listeners.forEach(ConflictCompareViewListener::onConflictCompareCancel));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The dialog only shows its own fixed content, so no subviews can be attached.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before open so the title and content pane are in place when the dialog
        // appears.
        init();
        open();
        // Marking Cancel as the JavaFX cancel button lets the Escape key fire it while the dialog
        // is attached; detach clears the flag again before hiding.
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getCancelButton().setCancelButton(false);
        hide();
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final ConflictCompareViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ConflictCompareViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXConflictData conflictData) {
        model = conflictData;
        if (conflictData != null) {
            // The TreeMap sorts rows by key, so property names and the error-details label appear
            // alphabetically. A later put with the same key replaces the earlier value.
            Map<String, String> requestMap = new TreeMap<>();

            buildRequestMap(conflictData.getRequest(), requestMap);

            // Put after the bean properties, so this row replaces any request property whose name
            // equals the error-details label. getQueueEntity must not be null here.
            requestMap.put(I18NUtility.getMessage("fatalError.errorDetails"), conflictData.getQueueEntity().getResponseEntity());

            GridPane requestGridPane = new GridPane();
            ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setHalignment(HPos.RIGHT);
            ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setHalignment(HPos.LEFT);
            requestGridPane.getColumnConstraints().add(columnConstraints1);
            requestGridPane.getColumnConstraints().add(columnConstraints2);
            requestGridPane.setVgap(FXConstants.PIXELS_10);
            requestGridPane.setHgap(FXConstants.PIXELS_50);
            StackPane requestdetailsPane = new StackPane();
            requestdetailsPane.getChildren().add(requestGridPane);
            requestdetailsPane.setPadding(new Insets(20));
            ScrollPane requestdetailsPaneContainer = new ScrollPane();
            requestdetailsPaneContainer.setContent(requestdetailsPane);
            requestdetailsPaneContainer.getStyleClass().add("conflict-details-pane");
            requestdetailsPaneContainer.setFitToWidth(true);
            // the details scroll within the dialog, which stays low enough to show Cancel and Delete
            requestdetailsPaneContainer.setPrefViewportHeight(FXConstants.PIXELS_400);

            VBox requestDetailsBox = new VBox(new HBox(new Label(I18NUtility.getMessage("PatAdmin.SynchronizationConflict.action") + " : "), new Label(conflictData.getQueueEntity().getRequestType().name())), requestdetailsPaneContainer);
            requestDetailsBox.setSpacing(FXConstants.PIXELS_20);
            VBox.setVgrow(requestdetailsPaneContainer, Priority.ALWAYS);

            // Row index for addRow; it goes up by one per map entry, so rows follow the sorted key
            // order.
            int i = 0;

            for (Map.Entry<String, String> entry : requestMap.entrySet()) {
                Label key = new Label();
                key.setText(entry.getKey());
                Label value = new Label();
                value.setText(entry.getValue());
                value.setWrapText(true);
                // Values wrap at about 40 ems instead of widening the grid, and the ScrollPane
                // fits to width, so long texts grow downward and scroll vertically.
                value.setMaxWidth(FXTools.scaleEmsToScreen(40));
                requestGridPane.addRow(i++, key, value);
            }
            // Replacing the center means repeated setModel calls swap the details instead of
            // stacking them; getContentPane builds the pane first if attach has not run yet.
            getContentPane().setCenter(requestDetailsBox);
        }
        else {
            getContentPane().setCenter(null);
        }
    }

    /**
     * Created lazily once and shared by the content pane's button bar and by attach and detach,
     * which toggle its cancel-button flag.
     */
    public Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = new Button(I18NUtility.getMessage("compare.conflict.cancel"));
            cancelButton.setPrefWidth(FXConstants.PIXELS_120);
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event -> listeners.forEach(ConflictCompareViewListener::onConflictCompareCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected void init() {
        // The contents are set only once, so later attach calls reuse the same pane and its
        // current details.
        if (getContents() == null) {
            setTitle(I18NUtility.getMessage("popup.title.compareconflict"));
            setContents(getContentPane());
        }
    }

    protected BorderPane getContentPane() {
        // Built once; only the bottom bar with Cancel and Delete is set here, and setModel fills
        // the center later.
        if (contentPane == null) {
            final Button deleteButton = new Button(I18NUtility.getMessage("compare.conflict.delete"));
            deleteButton.setPrefWidth(FXConstants.PIXELS_120);
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            deleteButton.setOnAction(event -> listeners.forEach(l -> l.onClickDeleteConflict(model)));
            deleteButton.getStyleClass().addAll("emr-button");
            deleteButton.setGraphic(FXTools.buildDeleteGraphic());

            HBox bottom = new HBox(FXConstants.PIXELS_10);
            bottom.setAlignment(Pos.CENTER_RIGHT);
            bottom.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_10));
            bottom.getChildren().addAll(getCancelButton(), deleteButton);

            contentPane = new BorderPane();
            contentPane.setBottom(bottom);
            contentPane.setPadding(new Insets(FXConstants.PIXELS_20));
        }
        return contentPane;
    }

    /**
     * Flattens the request's readable bean properties into requestMap, keyed by property name. A
     * property holding an FXVersionableEntity is expanded recursively into the same map, so its
     * properties share the key space with the parent's. For example, name "X", a Date birthDate
     * and an empty list notes give the rows name=X and birthDate as a European date, and no notes
     * row. A null request adds nothing.
     */
    private void buildRequestMap(final Object request, final Map<String, String> requestMap) {
        if (request == null) {
            return;
        }
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(request.getClass()).getPropertyDescriptors()) {
                // write-only properties have nothing to show
                if (pd.getReadMethod() == null) {
                    continue;
                }
                boolean printflag = true;
                // The NoPrint marker is found by comparing the annotation type's class name, and
                // only annotations declared directly on the getter count.
                for (final Annotation annotation : pd.getReadMethod().getDeclaredAnnotations()) {
                    if (annotation.annotationType().getName().equals(NoPrint.class.getName())) {
                        printflag = false;
                        break;
                    }
                }
                // "class" is skipped because every object exposes getClass as a read-only bean
                // property.
                if (pd.getReadMethod() != null && !"class".equals(pd.getName()) && printflag) {
                    try {
                        if (pd.getReadMethod().invoke(request) instanceof FXVersionableEntity) {
                            buildRequestMap(pd.getReadMethod().invoke(request), requestMap);
                        }
                        else {
                            if (pd.getReadMethod().invoke(request) != null) {
                                // Dates are formatted with DateTimeUtils.toEuropeanDate. Null
                                // values add no row at all.
                                if (pd.getReadMethod().invoke(request) instanceof Date) {
                                    requestMap.put(pd.getName(), DateTimeUtils.toEuropeanDate((Date)pd.getReadMethod().invoke(request), null));
                                }
                                else if (pd.getReadMethod().invoke(request) instanceof Collection<?>) {
                                    // Empty collections add no row; non-empty ones show their
                                    // toString text.
                                    if (((Collection<?>)pd.getReadMethod().invoke(request)).size() > 0) {
                                        requestMap.put(pd.getName(), pd.getReadMethod().invoke(request).toString());
                                    }
                                }
                                else {
                                    requestMap.put(pd.getName(), pd.getReadMethod().invoke(request).toString());
                                }
                            }
                        }
                    }
                    catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                        // A failing getter only drops that one property; the loop goes on with the
                        // remaining descriptors.
                        LOG.log(Level.WARNING, "Exception build request map", e);
                    }
                }
            }
        }
        catch (IntrospectionException e) {
            // If introspection fails, the map keeps the rows added so far, and setModel still adds
            // the error-details row.
            LOG.log(Level.WARNING, "Exception build request map", e);
        }
    }

}
