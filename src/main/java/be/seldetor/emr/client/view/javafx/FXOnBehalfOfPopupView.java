/*
 * Shows a scrollable grid of caregivers with a loading mask stacked above it. setModel sorts the
 * given list in place by display text, clears the grid, and fills it with a header in row 0 and
 * one row per caregiver. A primary click on a caregiver's name passes that MandateUser to every
 * listener. attach builds the node tree once and then registers the view with the ViewManager at
 * ON_BEHALF_OF_VIEW; detach unregisters it. showLoadingMask and done show and hide the mask around
 * work that listeners trigger.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.OnBehalfOfPopupView;
import be.seldetor.emr.client.view.OnBehalfOfPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.certificate.MandateUser;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.LocatableImage;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;

public class FXOnBehalfOfPopupView extends StackPane implements OnBehalfOfPopupView {

    /**
     * Loaded once when the class initializes, and shared by every row that shows the contact
     * image.
     */
    private static final LocatableImage EHBOX_CONTACT_IMAGE = new LocatableImage(FXTools.getResource("/images/logo_ehealth.png"));

    protected final ViewManager viewManager;
    protected final Collection<OnBehalfOfPopupViewListener> listeners = new LinkedHashSet<>();
    private final LoadingMask loadingMask = new LoadingMask();
    /**
     * Compares the "First Last (triagram)" texts without regard to case, so sorting is effectively
     * by first name. For example, "anne Smith (ASM)" comes before "Bob Jones (BJO)".
     */
    private final Comparator<? super MandateUser> CAREGIVER_COMPARATOR = new Comparator<MandateUser>() {
        @Override
        public int compare(final MandateUser main, final MandateUser compared) {
            if (getDisplayTextForUser(compared.getUser()) == null) {
                return -1;
            }
            return getDisplayTextForUser(main.getUser()).compareToIgnoreCase(getDisplayTextForUser(compared.getUser()));
        }
    };
    /**
     * pane and gridPane are created lazily and then reused, so the grid inside the scroll pane is
     * the same instance that setModel refills.
     */
    private HBox pane;
    private GridPane gridPane;

    @Inject
    public FXOnBehalfOfPopupView(final ViewManager viewManager) {
        this.viewManager = viewManager;
    }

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
        // The content is built before registration, so the ViewManager receives a populated node.
        init();
        viewManager.attach(this, ViewLocation.ON_BEHALF_OF_VIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.ON_BEHALF_OF_VIEW);
    }

    @Override
    public void done() {
        loadingMask.hideMask();
    }

    @Override
    public void addListener(final OnBehalfOfPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final OnBehalfOfPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<MandateUser> caregivers) {
        Label displayText = new Label(I18NUtility.getMessage("asssitant.Onbehalfof"));
        displayText.getStyleClass().addAll("text-bold-title", "text-white");

        StackPane stackPane = new StackPane();
        stackPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
        stackPane.getStyleClass().add("onbehalfof-poup");
        stackPane.setAlignment(Pos.BASELINE_LEFT);
        // The header is added without grid constraints, so GridPane places it at column 0, row 0.
        stackPane.getChildren().addAll(displayText);

        GridPane gridPane = getGridPane();
        // Clearing first means a second setModel call replaces the old rows instead of appending
        // to them.
        gridPane.getChildren().clear();
        gridPane.getChildren().add(stackPane);
        int row = 1;
        // The caller's list is sorted in place, so it must be mutable; List.sort on an
        // unmodifiable list throws UnsupportedOperationException.
        caregivers.sort(this.CAREGIVER_COMPARATOR);
        for (MandateUser caregiver : caregivers) {
            // Rows start at 1, below the header; three caregivers fill rows 1, 2 and 3.
            addRow(gridPane, caregiver, row++);
        }
    }

    @Override
    public void showLoadingMask() {
        loadingMask.showMask();
    }

    protected void init() {
        if (getChildren().isEmpty()) {
            // The mask is added after the contents, so StackPane draws it on top and it covers the
            // list while shown.
            getChildren().addAll(buildContents(), loadingMask);
        }

        requestLayout();
    }

    protected HBox buildContents() {
        if (pane == null) {
            HBox pane = new HBox();
            pane.getStyleClass().add("navigation-extra-menu");
            pane.setSpacing(FXConstants.PIXELS_30);
            // Height is capped at 350px; longer lists scroll inside the ScrollPane.
            pane.setMaxHeight(FXConstants.PIXELS_350);

            ScrollPane scrollPane = new ScrollPane(getGridPane());
            // The grid is stretched to the viewport width, so only vertical scrolling occurs.
            scrollPane.setFitToWidth(true);
            scrollPane.getStyleClass().add("scroll-pane-transparentbg");

            pane.getChildren().add(scrollPane);
            this.pane = pane;
        }

        return pane;
    }

    private GridPane getGridPane() {
        if (gridPane == null) {
            GridPane gridPane = new GridPane();
            gridPane.setHgap(FXConstants.PIXELS_40);
            gridPane.setVgap(FXConstants.PIXELS_5);
            gridPane.setMinHeight(FXConstants.PIXELS_200);
            gridPane.getStyleClass().add("onbehalfof-poup");
            gridPane.setPadding(new Insets(FXConstants.PIXELS_10));

            this.gridPane = gridPane;
        }

        return gridPane;
    }

    private void addRow(final GridPane gridPane, final MandateUser caregiver, final int rowNumber) {

        StackPane stackPane = new StackPane();
        stackPane.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
        stackPane.setAlignment(Pos.BASELINE_LEFT);

        Label displayText = new Label(getDisplayTextForUser(caregiver.getUser()));
        displayText.getStyleClass().addAll("text-white", "text-hand");
        displayText.setOnMouseClicked(event -> {
            // Only primary-button clicks select a caregiver; other mouse buttons are ignored.
            if (event.getButton().equals(MouseButton.PRIMARY)) {
                listeners.forEach(l -> l.onCaregiverSelected(caregiver));
            }
        });

        HBox hBox = new HBox(FXConstants.PIXELS_10);
        hBox.getChildren().add(displayText);

        // The contact image is shown only when the actor id is non-null and not blank (StringUtils
        // treats whitespace-only as blank).
        if (StringUtils.isNotBlank(caregiver.getActorId())) {
            ImageView image = new ImageView(EHBOX_CONTACT_IMAGE);
            hBox.getChildren().add(image);
        }

        stackPane.getChildren().add(hBox);
        gridPane.add(stackPane, 0, rowNumber);
    }

    /**
     * Builds "First Last (triagram)". For example, Anne, Smith and ASM give "Anne Smith (ASM)".
     * StringBuilder appends any null part as "null".
     */
    private String getDisplayTextForUser(final FXUser caregiver) {
        StringBuilder displayText = new StringBuilder();
        displayText.append(caregiver.getPerson().getFirstName()).append(" ").append(caregiver.getPerson().getLastName());
        displayText.append(" ").append("(").append(caregiver.getTriagram()).append(")");
        return displayText.toString();
    }

}
