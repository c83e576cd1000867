/*
 * Hosts the medical record area: a StackPane layering a BorderPane under a loading mask, with
 * sub-views attached to the BorderPane at named locations. attach builds the layers, places this
 * view at the RECORD location of the view manager and registers the three locations it can host;
 * detach undoes this in reverse order. done and showLoadingMask toggle the mask, and a style class
 * marks substitution records.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.MedicalRecordView;
import be.seldetor.emr.client.view.MedicalRecordViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;

public class FXMedicalRecordView extends StackPane implements MedicalRecordView
{
    protected final ViewManager viewManager;
    /**
     * Registered listeners, in insertion order and without duplicates; this class itself never
     * calls them.
     */
    protected final Collection<MedicalRecordViewListener> listeners = new LinkedHashSet<>();
    protected final BorderPane borderPane = new BorderPane();

    private LoadingMask loadingMask;

    @Inject
    public FXMedicalRecordView( final ViewManager viewManager )
    {
        this.viewManager = viewManager;
        getStyleClass().add( "medical-record-bg" );
        borderPane.setPadding( new Insets( 0, 0, 0, PIXELS_10 ) );
    }

    @Override
    public void attachChild( final Object subView, final ViewLocation location )
    {
        // Only JavaFX nodes can be placed; anything else fails before the layout changes.
        if( !(subView instanceof Node) )
        {
            throw new IllegalArgumentException( "subView must be an instance of " + Node.class.getName() );
        }
        switch( location )
        {
            // NORECORD and PATIENT share the centre, and both refuse to replace an occupied one,
            // so the current centre must be detached first. NORECORD gets a PIXELS_10 top and
            // right margin, while PATIENT clears any margin.
            case NORECORD:
                checkEmptyCenterLocation( location );
                borderPane.setCenter( (Node)subView );
                BorderPane.setMargin( (Node)subView, new Insets( PIXELS_10, PIXELS_10, 0, 0 ) );
                break;
            case PATIENT:
                checkEmptyCenterLocation( location );
                borderPane.setCenter( (Node)subView );
                BorderPane.setMargin( (Node)subView, null );
                break;
            // The navigation view replaces whatever is on the left, with no occupancy check.
            case PATIENT_NAVIGATION:
                borderPane.setLeft( (Node)subView );
                BorderPane.setMargin( (Node)subView, new Insets( PIXELS_10, 0, 0, 0 ) );
                break;
            default:
                throw new IllegalArgumentException( "location " + location + " is not supported" );
        }
    }

    @Override
    public void detachChild( final Object subView )
    {
        // Matched by identity; a view that is in neither slot is ignored.
        if( borderPane.getCenter() == subView )
        {
            borderPane.setCenter( null );
        }
        else if( borderPane.getLeft() == subView )
        {
            borderPane.setLeft( null );
        }
    }

    @Override
    public void attach()
    {
        // init runs first so the layers exist before the view manager shows this view.
        init();
        viewManager.attach( this, ViewLocation.RECORD );
        viewManager.registerLocations( this, ViewLocation.NORECORD, ViewLocation.PATIENT, ViewLocation.PATIENT_NAVIGATION );
    }

    @Override
    public void detach()
    {
        viewManager.unregisterLocations( this );
        viewManager.detach( this, ViewLocation.RECORD );
    }

    @Override
    public void addListener( final MedicalRecordViewListener listener )
    {
        listeners.add( listener );
    }

    @Override
    public void removeListener( final MedicalRecordViewListener listener )
    {
        listeners.remove( listener );
    }

    @Override
    public void done()
    {
        setDisable( false );
        getLoadingMask().hideMask();
    }

    @Override
    public void showLoadingMask()
    {
        getLoadingMask().showMask();
    }

    @Override
    public void setSubstitutionRecord( final boolean substitutionRecord )
    {
        if( substitutionRecord )
        {
            getStyleClass().add( "medical-record-substitution" );
        }
        else
        {
            getStyleClass().removeAll( "medical-record-substitution" );
        }
    }

    /**
     * Adds the layers only when there are none, so repeated attach calls do not duplicate them.
     * The mask is added last and is therefore drawn above the record content.
     */
    protected void init()
    {
        final ObservableList<Node> children = getChildren();
        if( children.isEmpty() )
        {
            children.addAll( borderPane, getLoadingMask() );
        }
    }

    /**
     * Created on first use and reused, so done and showLoadingMask act on the same mask that init
     * adds.
     */
    protected LoadingMask getLoadingMask()
    {
        if( loadingMask == null )
        {
            loadingMask = new LoadingMask();
        }

        return loadingMask;
    }

    /**
     * Throws IllegalStateException naming the location when the centre is already taken.
     */
    private void checkEmptyCenterLocation( final ViewLocation location )
    {
        if( borderPane.getCenter() != null )
        {
            throw new IllegalStateException( "Cannot attach %s: RECORD.Center view location already occupied!".formatted( location ) );
        }
    }
}
