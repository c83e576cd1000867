/*
 * Builds a dashboard card as a StackPane holding a BorderPane, with a title bar on top and a body
 * area below. Each area is overlaid by a mask that appears while loading. The loading state is not
 * stored separately: it is the visibility of the body's loading mask, and the title mask's
 * visibility is bound to it. The highlighted and title properties are created lazily on first
 * access, and the highlighted property adds or removes a CSS style class whenever it changes. The
 * content setters replace whatever the body or title bar held before.
 */
package be.seldetor.javafx.layouts;

import be.seldetor.javafx.controls.AbstractMask;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.BooleanPropertyBase;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

/**
 * Custom class that represents a dashboard pane
 */
public class DashboardPane extends StackPane {
    /**
     * Minimum width and height, applied in initialize.
     */
    private final double MIN_WIDTH = 270;
    private final double MIN_HEIGHT = 185;

    private final StackPane titleMask = new StackPane();                // The mask displayed on top of the titleContainer
    private final StackPane bodyContainer;                              // The container that contains the content of a dashboard pane
    private final StackPane titleContainer;                             // The component that contains the dashboard pane title

    /**
     * Stays null until the first call to highlightedProperty.
     */
    private BooleanProperty highlighted;
    private StringProperty title;
    /**
     * Assigned in initialize. The loading accessors dereference it, so they rely on the
     * constructor having run initialize.
     */
    private AbstractMask loadingmask;

    /**
     * Constructor for creating a {@code DashboardPane}
     */
    public DashboardPane() {
        // A null title skips setTitle, so the title property is instead created by the label
        // binding in initialize and starts out null.
        this(null);
    }

    /**
     * Constructor for creating a {@code DashboardPane}
     *
     * @param title The title of the pane
     */
    public DashboardPane(String title) {
        titleMask.getStyleClass().add("dashboard-pane-title-mask");

        bodyContainer = new StackPane();
        bodyContainer.setAlignment(Pos.TOP_LEFT);

        titleContainer = new StackPane();
        titleContainer.setPrefHeight(FXTools.scaleEmsToScreen(2.917));
        titleContainer.getStyleClass().add("dashboard-pane-title-box");
        titleContainer.setAlignment(Pos.TOP_LEFT);

        // Setting the title before initialize works because titleProperty creates the property on
        // demand, and initialize then binds the label to that same property.
        if (title != null) {
            setTitle(title);
        }

        initialize();
    }

    /**
     * Method for setting the title content which replaces the title text
     *
     * @param content The content that needs to be added to the titleContainer
     */
    public void setTitleContent(Node content) {
        // Clearing first also removes the default title label added by initialize, so the
        // titleProperty value is no longer displayed.
        ObservableList<Node> children = titleContainer.getChildren();
        children.clear();
        children.add(content);
    }

    /**
     * Method to get the first child of the titleContainer
     *
     * @return The title content, or {@code null} if there is none
     */
    public Node getTitleContent() {
        // Returns the first child, which is the default title label container until
        // setTitleContent replaces it.
        return titleContainer.getChildren().stream().findFirst().orElse(null);
    }

    /**
     * Method for setting the content to display in the pane.<br><br>
     * <b>Remark</b>: Any older content is removed.
     *
     * @param content The new content to show
     */
    public void setContent(Node content) {
        // Only the body container is cleared. The loading mask is a sibling in an outer StackPane,
        // so it stays on top.
        ObservableList<Node> children = bodyContainer.getChildren();
        children.clear();
        children.add(content);
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------------
    // - Property management
    // ----------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Method to check if the {@code DashboardPane} is highlighted
     *
     * @return {@code true} (in case it is highlighted) or {@code false} (in case it is not highlighted)
     */
    public final boolean isHighlighted() {
        // Going through the property accessor creates the property on first read, and it starts as
        // false.
        return highlightedProperty().get();
    }

    /**
     * Method for setting the value of highlighted
     *
     * @param highlighted {@code true} will set the pane as highlighted and {@code false} will set the pane as not highlighted
     */
    public final void setHighlighted(boolean highlighted) {
        highlightedProperty().set(highlighted);
    }

    /**
     * An indicator which uses CSS (the {@code dashboard-pane-highlighted} style class) to draw attention to the pane.
     *
     * @return The highlighted property
     */
    public final BooleanProperty highlightedProperty() {
        if (highlighted == null) {
            highlighted = new BooleanPropertyBase(false) {
                // The pane's style class list is captured once, when the property is created.
                final ObservableList<String> stylesList = getStyleClass();

                @Override
                public Object getBean() {
                    return DashboardPane.this;
                }

                @Override
                public String getName() {
                    return "highlighted";
                }

                @Override
                protected void invalidated() {
                    // removeAll drops every occurrence before the conditional add, so repeated
                    // sets of true never leave duplicate style classes.
                    stylesList.removeAll("dashboard-pane-highlighted");
                    // The field is already assigned when invalidated runs, because that only
                    // happens after a set on the created property.
                    if (highlighted.get()) {
                        stylesList.add("dashboard-pane-highlighted");
                    }
                }
            };
        }
        return highlighted;
    }

    /**
     * Method to get the loading value
     *
     * @return {@code true} if the {@code DashboardPane} is in loading mode or {@code false} if not
     */
    public final boolean isLoading() {
        // Loading reads whatever was last set on the mask's visible property.
        return loadingmask.isVisible();
    }

    /**
     * Method to set the loading property
     *
     * @param loading {@code true} in loading mode or {@code false} if not
     */
    public final void setLoading(boolean loading) {
        loadingmask.visibleProperty().set(loading);
    }

    /**
     * The loadingProperty which informs whether the {@link DashboardPane} is loading data
     *
     * @return The loading property
     */
    public final BooleanProperty loadingProperty() {
        // Handing out the mask's own visible property lets callers bind to it, which is how the
        // title mask tracks loading.
        return loadingmask.visibleProperty();
    }

    /**
     * Method to get the title value
     *
     * @return The {@code DashboardPane} title
     */
    public final String getTitle() {
        return titleProperty().get();
    }

    /**
     * Method to set the title value
     *
     * @param title The title to set
     */
    public final void setTitle(String title) {
        titleProperty().set(title);
    }

    /**
     * The title that is to be displayed in the titleContainer
     *
     * @return The title property
     */
    public final StringProperty titleProperty() {
        if (title == null) {
            title = new SimpleStringProperty();
        }
        return title;
    }

    /**
     * Method to get the bodyContainer
     *
     * @return The body of the dashboard pane
     */
    public Node getBodyContainer() {
        return bodyContainer;
    }

    /**
     * Method which initializes the {@code DashboardPane}
     */
    private void initialize() {
        // Initializing the LoadingMask
        loadingmask = new AbstractMask("") {};

        // loadingmask is assigned just above, before the title mask is bound to loadingProperty,
        // which dereferences it.
        setMinSize(MIN_WIDTH, MIN_HEIGHT);
        getStyleClass().add("dashboard-pane");
        getStylesheets().add("be/seldetor/javafx/controls/controls.css");

        // Adding the title
        Label titleLabel = new Label();
        titleLabel.getStyleClass().add("dashboard-pane-title-label");
        // The label follows titleProperty, so later setTitle calls update the text shown.
        titleLabel.textProperty().bind(titleProperty());
        StackPane containerPane = new StackPane();
        containerPane.setAlignment(Pos.CENTER_LEFT);
        containerPane.setPadding(new Insets(0, 0, 0, FXTools.scaleEmsToScreen(0.667)));
        containerPane.getChildren().add(titleLabel);
        titleContainer.getChildren().add(containerPane);

        // The titleMask is visible while the pane is loading
        titleMask.visibleProperty().bind(loadingProperty());

        // Creating a BorderPane where the titleContainer is set as the top element, and the bodyContainer is set as the center element
        BorderPane pane = new BorderPane();
        // Later StackPane children draw on top, so when visible each mask covers the node listed
        // before it.
        pane.setTop(new StackPane(titleContainer, titleMask));
        pane.setCenter(new StackPane(bodyContainer, loadingmask));
        getChildren().addAll(pane);
    }
}
