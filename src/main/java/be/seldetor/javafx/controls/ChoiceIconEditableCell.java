/*
 * A table cell that edits its value through a pop-up choice menu instead of a text field. Clicking
 * the cell's button first puts the cell into edit mode if it is not there yet, then builds a fresh
 * menu from the builder for the current item and shows it next to the button. When the menu's
 * selected item changes, the new value is committed, which ends the edit with that value.
 */
package be.seldetor.javafx.controls;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.util.Callback;

/**
 * Type parameters follow the table cell: S is the row item type and T the cell value type that the
 * menu offers.
 */
public class ChoiceIconEditableCell< S, T > extends IconEditableCell< S, T >
{
    /** The height of the title bar of this program. */
    private static final int TITLE_HEIGHT = 28;
    
    /**
     * Called on every button click, so each click gets a new menu seeded with the cell's current
     * item.
     */
    protected final ChoiceMenuBuilder<T> menuBuilder;
    /**
     * Read only for its screen position when placing the menu; it is not null-checked like the
     * builder.
     */
    protected final Stage stage;
    
    public ChoiceIconEditableCell( final IEditableCellView< S > view, final Callback< T, Node > imageProvider, final ChoiceMenuBuilder<T> menuBuilder,
        final Stage stage )
    {
        super( view, imageProvider );
        if ( menuBuilder == null )
        {
            throw new IllegalArgumentException( "menu builder may not be null" );
        }
        this.menuBuilder = menuBuilder;
        this.stage = stage;
    }
    
    /**
     * Gives an empty pane padded 5 on the left and right, whose look comes entirely from the
     * "tick-shape" style class.
     */
    protected static Node createSelectImage()
    {
        StackPane sp = new StackPane();
        sp.setPadding( new Insets( 0.0, 5.0, 0.0, 5.0 ) );
        sp.getStyleClass().add( "tick-shape" );
        
        return sp;
    }
    
    @Override
    protected Button createButton()
    {
        final Button button = super.createButton();
        
        button.setOnMouseClicked( getMouseClickHandler() );
        button.setOnAction( new EventHandler< ActionEvent >()
        {
            @Override
            public void handle( ActionEvent event )
            {
                if ( !isEditing() )
                {
                    // Editing must be active before the menu opens, because the selection listener
                    // commits through commitEdit, which expects an ongoing edit.
                    getTableView().edit( getIndex(), getTableColumn() );
                }
                
                ContextMenu contextMenu = createContextMenu();
                // Screen x is the stage origin plus the button's scene offset plus the
                // scene's offset inside the window.
                double x = stage.getX() + button.localToScene( 0.0, 0.0 ).getX() + button.getScene().getX();
                // The y sum uses the fixed TITLE_HEIGHT instead of the scene's y offset to allow
                // for the window title bar.
                double y = stage.getY() + button.localToScene( 0.0, 0.0 ).getY() + TITLE_HEIGHT;
                contextMenu.show( button, x, y );
            }
        } );
        
        return button;
    }
    
    protected ContextMenu createContextMenu()
    {
        final ChoiceMenu< T > menu = menuBuilder.buildMenu( getItem() );
        // Fires only when the value really changes, so picking the item that is already selected
        // commits nothing.
        menu.selectedItemProperty().addListener( new ChangeListener< T >()
        {
            @Override
            public void changed( ObservableValue< ? extends T > observable, T oldValue, T newValue )
            {
                LOG.fine( "committing choice menu item " + newValue );
                assert isEditing();
                commitEdit( newValue );
            }
        } );
        
        return menu;
    }
}
