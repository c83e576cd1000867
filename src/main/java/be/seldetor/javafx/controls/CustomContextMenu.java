/*
 * A pop-up that acts as a context menu: a small clickable title tab joined to a column of buttons,
 * opening downward, or upward when asked. Every button's action is wrapped so the pop-up hides
 * after it runs, and only visible buttons are placed in the column, which is rebuilt whenever any
 * button's visibility changes. A small "patch" pane is laid over the join between tab and menu,
 * and its vertical offset depends on the direction and the number of items. The pop-up hides
 * itself on outside clicks and on Escape.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;

/**
 * This class emulates the behaviour of a context menu (JavaFX ContextMenu) using a {@link Popup}.
 * 
 */
public class CustomContextMenu extends Popup 
{
    /**
     * Used in ems, divided by 12 and scaled to the screen, when placing the patch for an upward
     * menu.
     */
    private static final double ITEM_HEIGHT_PATCH = 31.333;
    /**
     * Per-item height in pixels used to raise an upward menu so that it ends at the requested y.
     */
    private static final double ITEM_HEIGHT_POPUP = 33;

    private final VBox content;
    private final VBox menu;

    private final Node titleNode;
    private final List< TransparentButton > items;

    /**
     * True flips the order of the items, the styles, the tab position and the placement.
     */
    private final boolean up;
    
    public CustomContextMenu(final Node titleNode, final List< TransparentButton > items)
    {
        this(titleNode, items, false);
    }
    
    public CustomContextMenu(final Node titleNode, final List< TransparentButton > items, final boolean up)
    {
        setAutoFix( true );
        setAutoHide( true );
        setHideOnEscape( true );

        if(up)
        {
            // Reverses the caller's list in place, so the caller sees the new order too.
            Collections.reverse(items);
        }

        this.items = items;
        this.titleNode = titleNode;
        this.up = up;

        // The menu must exist before init(), which fills it; the content and patch are built after
        // that.
        menu = buildMenu();
        init();
        content = buildContent(menu);

        getContent().addAll( content, buildPatchPane() );
    }
    
    public void showPopup( final Node node, final double x, final double y )
    {
        // For an upward menu with 3 items and y = 200, the pop-up is shown at y = 200 - 3 * 33 =
        // 101. The count includes hidden items.
        show( node, x, up ? y - items.size() * ITEM_HEIGHT_POPUP : y );
    }
    
    public void hidePopup()
    {
        hide();
    }
    
    protected VBox buildMenu()
    {
        final VBox menu = new VBox();
        menu.setPadding( new Insets( 8 ) );
        menu.setSpacing(FXConstants.PIXELS_10);
        menu.getStyleClass().add( up ? "custom-contextmenu-content-up" : "custom-contextmenu-content" );
        return menu;
    }
    
    protected VBox buildContent(final VBox menu)
    {
        StackPane stackPane = new StackPane();
        stackPane.getStyleClass().add( up ? "custom-contextmenu-title-up" : "custom-contextmenu-title" );
        stackPane.getChildren().add( titleNode );
        stackPane.setPrefWidth( FXConstants.PIXELS_30 );
        stackPane.setPrefHeight( FXConstants.PIXELS_25 );
        stackPane.setMaxWidth( FXConstants.PIXELS_30 );
        stackPane.setMaxHeight( FXConstants.PIXELS_25 );
        stackPane.setAlignment( Pos.CENTER );
        // Clicking the title tab closes the menu.
        stackPane.setOnMouseClicked( event -> hidePopup() );
  
        final VBox content = new VBox();
        
        if (up)
        {
            // Upward menus put the title tab below the item column; downward menus put it above.
            content.getChildren().addAll( menu, stackPane );    
        }
        else
        {
            content.getChildren().addAll( stackPane, menu );
        }
        
        return content;
    }
    
    protected StackPane buildPatchPane()
    {
        StackPane patchPane = new StackPane();
        patchPane.getStyleClass().add( "custom-contextmenu-patch" );
        patchPane.setPrefWidth( FXConstants.PIXELS_30 );
        patchPane.setPrefHeight( FXConstants.PIXELS_5 );
        patchPane.setMaxWidth( FXConstants.PIXELS_30 );
        patchPane.setMaxHeight( FXConstants.PIXELS_5 );

        if (up)
        {
            // With 3 items the offset is 3 * 31.333 / 12 ems, about 7.83 ems, before scaling to
            // the screen.
            patchPane.setTranslateY( FXTools.scaleEmsToScreen( items.size() * ITEM_HEIGHT_PATCH / FXTools.STANDARD_DISPLAY_EM ) );
        }
        else
        {
            patchPane.setTranslateY( FXConstants.PIXELS_22 );
        }
        
        patchPane.setAlignment( Pos.TOP_CENTER );
        
        return patchPane;
    }
    
    protected void init()
    
    {
        final ChangeListener< Boolean > visibleChangeListener = ( property, oldVal, newVal ) ->
        {
            final List< Node > children = menu.getChildren();
            children.clear();
            // Rebuilds the column from scratch in list order, keeping only visible buttons.
            children.addAll( items.stream().filter( button -> button.isVisible() ).collect( Collectors.toList() ) );
        };
        
        for ( final TransparentButton btn : items )
        {
            // The handler in place at this moment is captured, so setting a new action on a button
            // later replaces the wrapper and the pop-up no longer hides for that button.
            final EventHandler< ActionEvent > handler = btn.getOnAction();
            if ( handler != null )
            {
                btn.setOnAction( event ->
                {
                    handler.handle( event );
                    hide();
                } );
            }
            else
            {
                btn.setOnAction( event -> hide() );
            }
            
            btn.visibleProperty().addListener( visibleChangeListener );
        }
        
        // Call once to create initial menu-items.
        visibleChangeListener.changed( null, null, null );
        
        // Keep the title node in front of the menu.
        titleNode.toFront();
        menu.toBack();
    }
}
