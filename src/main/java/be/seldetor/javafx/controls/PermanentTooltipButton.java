/*
 * Shows a separately held Tooltip at computed screen coordinates while the mouse is over the
 * button or over the tooltip, and hides it once the mouse has left both. Event filters on the
 * button and on the current tooltip keep two flags, and a mouse exit hides the tooltip only when
 * both flags are false. A listener on the tooltip property moves the tooltip filters to each new
 * tooltip and hides the old one. Scrolling, becoming invisible, being disabled or leaving the
 * scene also hide it.
 */
package be.seldetor.javafx.controls;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

/**
 * A button with a tooltip that stays shown while the mouse is over the button
 * or over the tooltip itself, so the user can move the mouse onto the tooltip
 * and click on it.
 */

public class PermanentTooltipButton extends Button
{
    /**
     * Field permanentTooltip
     */
    private final ObjectProperty<Tooltip> permanentTooltip = new SimpleObjectProperty<Tooltip>(this, "permanentTooltip");
    
    /**
     * Flag to indicate whether the mouse is hovering over the button.
     */
    private boolean mouseOverLabel;
    
    /**
     * Flag to indicate whether of not the user is hovering over the tooltip with the mouse.
     */
    private boolean mouseOverTooltip;
    /**
     * Property to show the tooltip below the mouse here.
     */
    private boolean showTooltipBelowMouse;
    
    /**
     * @see Button#Button()
     */
    public PermanentTooltipButton()
    {
        // Every constructor ends in init, so the listeners are in place before any tooltip is set.
        init();
    }
    
    /**
     * @see Button#Button(String, Node)
     */
    public PermanentTooltipButton(final String text, final Node graphic)
    {
        super(text, graphic);
        init();
    }

    /**
     * @see Button#Button(String)
     */
    public PermanentTooltipButton(String text)
    {
        super(text);
        init();
    }

    /**
     * Get permanentTooltip.
     *
     * @return permanentTooltip.
     */
    public Tooltip getPermanentTooltip()
    {
        return permanentTooltip.get();
    }


    /**
     * Set permanentTooltip.
     *
     * @param permanentTooltip The value for permanentTooltip.
     */
    public void setPermanentTooltip(Tooltip permanentTooltip)
    {
        // Setting a value runs the property listener from init, which moves the mouse filters to
        // the new tooltip and hides the previous one.
        this.permanentTooltip.set(permanentTooltip);
    }

    /**
     * Get permanentTooltip property.
     *
     * @return permanentTooltip.
     */
    public ObjectProperty<Tooltip> permanentTooltipProperty()
    {
        return permanentTooltip;
    }

    /**
     * Get show tooltip below mouse here.
     *
     * @return showTooltipBelowMouse.
     */
    public boolean isShowTooltipBelowMouse()
    {
        return showTooltipBelowMouse;
    }

    /**
     * Set show tooltip below mouse here.
     *
     * @param showTooltipBelowMouse The value for showTooltipBelowMouse.
     */
    public void setShowTooltipBelowMouse(boolean showTooltipBelowMouse)
    {
        // Read each time the tooltip is shown, so a change applies from the next time it appears.
        this.showTooltipBelowMouse = showTooltipBelowMouse;
    }
    
    /**
     * Initialize the button. 
     */
    protected void init()
    {
        // The flag is set before showing, so a later exit from the tooltip sees the mouse over the
        // button and keeps the tooltip up.
        addEventFilter(MouseEvent.MOUSE_ENTERED, (event) -> 
        {
            // The mouse is over the button
            mouseOverLabel = true;
            
            // Always use this method to show the tooltip
            showPermanentTooltip(event);
        });

        // The tooltip stays up when the mouse is already over it; otherwise it is hidden right
        // away.
        addEventFilter(MouseEvent.MOUSE_EXITED, (event) ->
        {
            // The mouse is no longer over the button
            mouseOverLabel = false;
            
            // Apparently, we're not hovering neither the button, nor the tooltip...
            if (!mouseOverLabel && !mouseOverTooltip)
            {
                hidePermanentTooltip();
            }
        });

        // Hide the tooltip when scrolling
        addEventFilter(ScrollEvent.SCROLL, (event) -> hidePermanentTooltip());

        /**
         * When the mouse hovers over the tooltip, keep the tooltip shown.
         */
        final EventHandler<MouseEvent> onTooltipMouseEntered = (event) ->
        {
            // Hovering over the tooltip
            mouseOverTooltip = true;
            
            // Yes, show the tooltip...
            showPermanentTooltip(event);
        };

        /**
         * When the mouse is outside the button AND the tooltip, the tooltip must be hidden.
         */
        final EventHandler<MouseEvent> onTooltipMouseExited = (event) ->
        {
            // Mouse is no longer on the tooltip if we get here :-)
            mouseOverTooltip = false;
            
            // If we're no longer over the button and no longer over the tooltip...
            if (!mouseOverLabel && !mouseOverTooltip)
            {
                // ... hide the tooltip
                hidePermanentTooltip();
            }
        };

        // Add a change listener to the current permanent tooltip and add mouse
        // over/exit events on it.
        permanentTooltipProperty().addListener(new ChangeListener<Tooltip>()
        {
            // Without removing the filters from the old tooltip, its later mouse events would
            // still change mouseOverTooltip and could show or hide this button's current tooltip.
            @Override
            public void changed(ObservableValue<? extends Tooltip> property, Tooltip oldVal, Tooltip newVal)
            {
                // Any old tooltip?
                if (oldVal != null)
                {
                    // Remove event handlers
                    oldVal.removeEventFilter(MouseEvent.MOUSE_ENTERED_TARGET, onTooltipMouseEntered);
                    oldVal.removeEventFilter(MouseEvent.MOUSE_EXITED_TARGET, onTooltipMouseExited);
                    
                    // Hide
                    oldVal.hide();
                }
                
                // Any new tooltip?
                if (newVal != null)
                {
                    // Add new event handlers
                    newVal.addEventFilter(MouseEvent.MOUSE_ENTERED_TARGET, onTooltipMouseEntered);
                    // The _TARGET types are used because enter and exit events reach the tooltip
                    // window under those types while they target nodes inside it.
                    newVal.addEventFilter(MouseEvent.MOUSE_EXITED_TARGET, onTooltipMouseExited);
                }
            }
        });
        
        // Whenever the button becomes invisible, hide the tooltip
        this.visibleProperty().addListener((observable, oldValue, newValue) ->
        {
            // Only a change to invisible hides the tooltip; becoming visible shows nothing until
            // the mouse enters again.
            if (newValue != null && newValue == false)
            {
                // Invisible, so hide the tooltip in case it is showing
                hidePermanentTooltip();
            }
        });

        // Whenever the button gets disabled, hide the tooltip
        // if there is one
        this.disableProperty().addListener((observable, oldValue, newValue) ->
        {
            // Only a change to disabled hides the tooltip; enabling the button shows nothing until
            // the mouse enters again.
            if (newValue != null && newValue == true)
            {
                // Disabled, so hide the tooltip in case it is showing
                hidePermanentTooltip();
            }
        });

        // When this button is removed from the scene, we should make
        // sure that the tooltip is hidden too.
        this.sceneProperty().addListener((observable, oldValue, newValue) ->
        {
            // showPermanentTooltip also refuses to show without a scene, so this only closes a
            // tooltip that is already open.
            if (newValue == null)
            {
                // Remove from the scene: don't show the tooltip
                hidePermanentTooltip();
            }
        });
    }

    /**
     * Method to show permanent tooltip.
     * 
     * @param event the mouse event that triggered showing the tooltip
     */
    protected void showPermanentTooltip(final MouseEvent event)
    {
        // Nothing happens when no tooltip is set, the button has no scene, or the tooltip is
        // already showing; the last case keeps the tooltip where it is while the mouse moves from
        // the button onto it.
        Tooltip toolTip = getPermanentTooltip();
        final Scene scene = getScene();
        
        // The scene can be null, e.g. after the button was removed
        if (scene != null && toolTip != null && !toolTip.isShowing())
        {
            /**
             * Add 15 px in the x for the tool tip so it doesn't overlap the label. 
             */
            if (!isShowTooltipBelowMouse())
            {
                // Show it at the bottom of the button
                Point2D p = this.localToScene(0.0, this.getLayoutBounds().getMaxY());
                // Scene x plus the scene's offset in its window plus the window's screen x gives
                // the mouse's screen x. Window at 100, scene offset 8 and sceneX 50 give 158, plus
                // 15 gives 173.
                double x = event.getSceneX() + scene.getX() + scene.getWindow().getX() + 15;
                // p is the button's bottom edge in scene coordinates, turned into screen y the
                // same way, so the tooltip is anchored level with the button's bottom.
                double y = p.getY() + scene.getY() + scene.getWindow().getY();
                toolTip.show(this, x, y);
            }
            else
            {
                // Show it 10 px below the mouse
                double x = event.getSceneX() + scene.getX() + scene.getWindow().getX() + 15;
                // getScreenY is already a screen coordinate, so only the 10 px gap is added; x is
                // computed as in the other branch.
                toolTip.show(this, x, event.getScreenY() + 10);
            }
        }
    }

    /**
     * Method to hide the permanent tool tip.
     */
    protected void hidePermanentTooltip()
    {
        Tooltip toolTip = getPermanentTooltip();
        // Checking isShowing means repeated calls from the listeners above do nothing once the
        // tooltip is hidden.
        if (toolTip != null && toolTip.isShowing())
        {
            toolTip.hide();
        }
    }
}
