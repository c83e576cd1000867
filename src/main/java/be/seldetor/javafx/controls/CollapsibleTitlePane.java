/*
 * A titled section whose body can be shown or hidden by clicking either the title or its arrow.
 * The collapsed property drives everything: a single listener swaps the arrow's style class and
 * adds or removes the content wrapper from the layout, and on expanding runs an optional action
 * after a layout pass. It starts collapsed, so the content is not in the scene graph until the
 * first expand.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class CollapsibleTitlePane extends VBox
{
    /**
     * Style classes for the arrow label; exactly one of them is on the arrow at any time.
     */
    private static final String COLLAPSED = "collapsed-arrow";
    private static final String EXPANDED = "expanded-arrow";

    /**
     * Starts true, matching the wrapper being left out of the children at construction.
     */
    private final BooleanProperty collapsed = new SimpleBooleanProperty(this, "collapsed", true);
    private final Label titleLabel;
    private final StackPane contentWrapper;

    /**
     * Optional; a null value means expanding runs nothing extra.
     */
    private Runnable onExpandAction;

    public CollapsibleTitlePane()
    {
        this.setFocusTraversable(false);

        titleLabel = new Label();
        titleLabel.getStyleClass().add("collapsible-pane-title");

        final Label arrowButton = new Label();
        arrowButton.getStyleClass().add(COLLAPSED);

        // Both the title and the arrow toggle the section, using one shared handler.
        final EventHandler<MouseEvent> clickAction = event -> setCollapsed(!isCollapsed());
        titleLabel.setOnMouseClicked(clickAction);
        arrowButton.setOnMouseClicked(clickAction);

        final HBox titleBox = new HBox(FXConstants.PIXELS_10, titleLabel, arrowButton);
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(0D, 0D, 0D, FXConstants.PIXELS_50));

        contentWrapper = new StackPane();
        contentWrapper.setPadding(new Insets(FXConstants.PIXELS_15, 0D, 0D, 0D));

        // Only the title row is added here; the content wrapper is added and removed by the
        // listener below.
        getChildren().addAll(titleBox);

        collapsedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) ->
        {
            // Clearing first leaves exactly one arrow style class, because the other may be
            // present.
            arrowButton.getStyleClass().clear();
            arrowButton.getStyleClass().add(newValue ? COLLAPSED : EXPANDED);
            if (newValue)
            {
                getChildren().remove(contentWrapper);
            }
            else
            {
                getChildren().add(contentWrapper);
            }

            // Runs only on a change to expanded, so calling expand() while the section is already
            // expanded fires nothing.
            if (!newValue && getOnExpandAction() != null)
            {
                // Lay out the shown content before running the expand action.
                layout();
                getOnExpandAction().run();
            }
        });
    }

    public StringProperty titleProperty()
    {
        return titleLabel.textProperty();
    }

    /**
     * Appends to any content already given instead of replacing it, so calling it twice keeps both
     * sets of nodes.
     */
    public void setContent(final Node... content)
    {
        contentWrapper.getChildren().addAll(content);
    }

    public void setOnExpand(final Runnable onExpand)
    {
        this.onExpandAction = onExpand;
    }

    protected Label getTitleLabel()
    {
        return titleLabel;
    }

    private Runnable getOnExpandAction()
    {
        return onExpandAction;
    }

    private boolean isCollapsed()
    {
        return collapsed.get();
    }

    private void setCollapsed(final boolean collapsed)
    {
        this.collapsed.set(collapsed);
        // The content wrapper can take focus only while the section is open.
        contentWrapper.setFocusTraversable(!collapsed);
    }

    private BooleanProperty collapsedProperty()
    {
        return collapsed;
    }

    public void collapse()
    {
        setCollapsed(true);
    }

    public void expand()
    {
        setCollapsed(false);
    }

    /**
     * Stores the action, clears it so the expand listener finds nothing to run, then puts it back.
     * This only works because the listener runs synchronously inside expand().
     */
    public void expandWithoutAction()
    {
        Runnable onExpandAction = getOnExpandAction();
        setOnExpand(null);
        expand();
        setOnExpand(onExpandAction);
    }
}
