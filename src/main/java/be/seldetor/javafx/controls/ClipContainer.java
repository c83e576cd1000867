/*
 * A stack pane that keeps a fixed set of nodes but holds only the visible ones as real children.
 * Hidden nodes therefore take up no layout space.
 */
package be.seldetor.javafx.controls;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class ClipContainer extends StackPane
{
    /**
     * Insertion-ordered, so a node passed twice is tracked only once.
     */
    protected final Set< Node > clippedChildren = new LinkedHashSet<>();
    
    public ClipContainer( final Node... children )
    {
        clippedChildren.addAll( Arrays.asList( children ) );
        clippedChildren.forEach( this::addChildListener );
    }
    
    public ClipContainer( final Pos pos, final Node... children )
    {
        setAlignment( pos );
        clippedChildren.addAll( Arrays.asList( children ) );
        clippedChildren.forEach( this::addChildListener );
    }
    
    /**
     * Ties one node's visibility to its membership in the children list.
     */
    private void addChildListener( final Node child )
    {
        // Only visible children take part in the layout.
        ChangeListener< Boolean > visibleChangeListener = ( observable, oldVal, newVal ) ->
        {
            List< Node > children = getChildren();
            if ( newVal )
            {
                // The check avoids adding the node twice when it is already present.
                if ( !children.contains( child ) )
                {
                    // The node is appended at the end, so after being hidden and shown again it
                    // may stand after nodes it used to precede.
                    children.add( child );
                }
            }
            else
            {
                children.remove( child );
            }
        };
        child.visibleProperty().addListener( visibleChangeListener );
        // Runs the listener once by hand to apply the node's current visibility, since the
        // listener only reacts to later changes.
        visibleChangeListener.changed( child.visibleProperty(), false, child.isVisible() );
    }
}
