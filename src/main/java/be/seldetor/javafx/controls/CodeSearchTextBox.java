/*
 * A horizontal bar that puts a text field with suggestions next to a search button and a second
 * button that starts hidden. The field is given all the spare width. Each button sits in its own
 * ClipContainer, so the hidden button leaves no gap until it is made visible. Callers wire the
 * search action through the methods that pass straight to the search button, and read or set the
 * text through the field.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * This field is a combination of an auto-completing text box and a button with a magnifying glass, mainly used for searching codes and other data.
 */
public class CodeSearchTextBox< T > extends HBox
{
    /**
     * Given by the caller and kept as is; the text accessors below all read or write through it.
     */
    private final Dropup< T > dropup;
    private final TransparentButton searchButton;
    private final TransparentButton informationButton;
    
    /**
     * Constructs a {@link CodeSearchTextBox} with the given input parameter.
     * 
     * @param dropup
     *            The auto-completing text box; may not be null.
     */
    public CodeSearchTextBox( final Dropup< T > dropup )
    {
        // Check input parameters. Stop running any further if we encounter unexpected input.
        if ( dropup == null )
        {
            throw new IllegalArgumentException( "Input variable 'dropup'cannot be null" );
        }
        
        // Add stylesheet.
        this.getStylesheets().add( "be/seldetor/javafx/controls/controls.css" );
        
        // Compute standard spacing.
        this.setSpacing( FXTools.scaleEmsToScreen( 0.5 ) );
        
        // Store dropup.
        this.dropup = dropup;
        
        // Construct searchbar.
        this.searchButton = new TransparentButton();
        this.searchButton.setGraphic( FXTools.scalePixelImageToScreen( new ImageView( FXTools.getResource( "/images/search.png" ) ) ) );
        
        // Construct the CeBAM information button.
        this.informationButton = new TransparentButton();
        this.informationButton.setGraphic( FXTools.scalePixelImageToScreen( new ImageView( FXTools.getResource( "/images/cebam.png" ) ) ) );
        // Hidden at first; because it is wrapped in a ClipContainer, it takes up no room until
        // someone makes it visible.
        this.informationButton.setVisible( false );
        
        // Set grow and position values.
        HBox.setHgrow( dropup, Priority.ALWAYS );
        this.setAlignment( Pos.CENTER );

        // Finally, add all to the panel.
        this.getChildren().addAll( dropup, new ClipContainer( this.searchButton ), new ClipContainer( this.informationButton ) );
        
        // Gives the same grow priority already set above.
        setHgrow( dropup, Priority.ALWAYS );
    }

    /** The action happening when the search button is clicked. */
    public EventHandler< ActionEvent > getOnSearchAction()
    {
        return searchButton.getOnAction();
    }

    /**
     * Sets the action happening when the search button is clicked.
     * 
     * @param onAction
     *            The action happening when the search button is clicked.
     */
    public void setOnSearchAction( final EventHandler< ActionEvent > onAction )
    {
        searchButton.setOnAction( onAction );
    }

    /** The action happening when the search button is clicked. */
    public ObjectProperty< EventHandler< ActionEvent > > onActionProperty()
    {
        // The search button's own property, so binding to it or listening on it acts on search
        // clicks.
        return searchButton.onActionProperty();
    }
    
    /** The {@link Dropup} component contained in this search label. */
    public Dropup< T > getDropup()
    {
        return dropup;
    }
    
    /** The text in the {@link Dropup} contained in this search label. */
    public String getText()
    {
        return dropup.getText();
    }
    
    /**
     * Sets the text in the {@link Dropup} contained in this search label.
     * 
     * @param text
     *            The new text.
     */
    public void setText( String text )
    {
        dropup.setText( text );
    }
    
    /** The text in the {@link Dropup} contained in this search label. */
    public StringProperty textProperty()
    {
        return dropup.textProperty();
    }
    
    /** The search button contained in this search label. */
    public TransparentButton getSearchButton()
    {
        return searchButton;
    }
    
    /** The information button contained in this search label. */
    public TransparentButton getInformationButton()
    {
        return informationButton;
    }
}
