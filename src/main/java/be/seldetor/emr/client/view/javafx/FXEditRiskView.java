/*
 * Hosts the risk editing screen: a top strip of three radio buttons naming the risk category, and
 * a center slot that shows the editor for that category. The radio buttons are disabled and only
 * show which category the current model belongs to, as chosen in setModel. attach builds the strip
 * once, attaches this view at RISK_EDIT and registers it as host of the three edit locations.
 * detach undoes these steps in reverse order.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditRiskView;
import be.seldetor.emr.client.view.EditRiskViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

@Singleton
public class FXEditRiskView extends BorderPane implements EditRiskView
{
	/**
	 * LinkedHashSet keeps registration order and ignores a listener added twice.
	 */
	protected final Collection<EditRiskViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * Shared by the three radio buttons, so selecting one deselects the others.
	 */
	private final ToggleGroup riskTypeGroup = new ToggleGroup();
	@SuppressWarnings("FieldCanBeLocal")
	private VBox attentionPointLayout;
	@SuppressWarnings("FieldCanBeLocal")
	private RadioButton medicalIntoleranceAllergyButton;
	@SuppressWarnings("FieldCanBeLocal")
	private RadioButton socialInformationButton;
	@SuppressWarnings("FieldCanBeLocal")
	private RadioButton familyHistoryButton;

	@Inject
	public FXEditRiskView( final ViewManager viewManager, final Context context )
	{
		this.viewManager = viewManager;
		this.context = context;
		setPadding( new Insets( 0, 0, 0, 0 ) );
	}

	@Override
	public void attachChild( Object subView, ViewLocation location )
	{
		// The sub-view must be a JavaFX Node because it is placed straight into the center slot.
		if( !( subView instanceof Node ) )
		{
			throw new IllegalArgumentException( "subView must be an instance of " + Node.class.getName() );
		}
		switch( location )
		{
			// All three edit locations share the center, so attaching a second sub-view displaces
			// the first.
			case SOCIAL_INFORMATION_EDIT, FAMILY_HISTORY_EDIT, CONTRA_INDICATION_EDIT -> setCenter( ( Node ) subView );
			default -> throw new IllegalArgumentException( "location " + location + " is not supported" );
		}
	}

	@Override
	public void detachChild( Object subView )
	{
		// The center is cleared only if the given view is the one shown, so detaching a view that
		// was already displaced leaves its replacement in place.
		if( getCenter() == subView )
		{
			setCenter( null );
		}
	}

	@Override
	public void attach()
	{
		init();
		viewManager.attach( this, ViewLocation.RISK_EDIT );
		// Registered after its own attach, so the three edit locations can be filled once this
		// view is in place.
		viewManager.registerLocations( this,
				ViewLocation.CONTRA_INDICATION_EDIT,
				ViewLocation.SOCIAL_INFORMATION_EDIT,
				ViewLocation.FAMILY_HISTORY_EDIT );
	}

	@Override
	public void detach()
	{
		// Locations are unregistered before this view is detached.
		viewManager.unregisterLocations( this );
		viewManager.detach( this, ViewLocation.RISK_EDIT );
	}

	/**
	 * Nothing to do here: this view never disables itself.
	 */
	@Override
	public void done()
	{

	}

	@Override
	public void addListener( final EditRiskViewListener listener )
	{
		listeners.add( listener );
	}

	@Override
	public void removeListener( final EditRiskViewListener listener )
	{
		listeners.remove( listener );
	}

	@Override
	public void setModel( final FXRisk risk )
	{
		// With no model, all three buttons are cleared, so no category is shown.
		if( risk == null )
		{
			getMedicalIntoleranceAllergyButton().setSelected( false );
			getSocialInformationButton().setSelected( false );
			getFamilyHistoryButton().setSelected( false );
		}
		else
		{
			switch( risk.getType() )
			{
				// Three risk types share one button; for example, an OTHER_CONTRAINDICATION risk
				// selects the allergy button.
				case ALLERGY, MEDICAL_INTOLERANCE, OTHER_CONTRAINDICATION ->
				{
					getMedicalIntoleranceAllergyButton().setSelected( true );
				}
				case SOCIAL_INFORMATION ->
				{
					getSocialInformationButton().setSelected( true );
				}
				case FAMILY_HISTORY ->
				{
					getFamilyHistoryButton().setSelected( true );
				}
				default ->
				{
					// Any other risk type is rejected, and the message names it.
					throw new IllegalArgumentException( "Risk type not supported [%s]".formatted( risk.getType().name() ) );
				}
			}
		}
	}

	public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage( final Language recordLanguage )
	{
		this.recordLanguageProperty.set( recordLanguage );
	}

	protected void init()
	{
		// The top strip is built only while the top slot is empty, so repeated attaches reuse it.
		if( getTop() == null )
		{
			HBox selectionPanel = new HBox( getRiskTypeLayout() );
			selectionPanel.setAlignment( Pos.CENTER );
			setTop( selectionPanel );
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}

	private VBox getRiskTypeLayout()
	{
		if( this.attentionPointLayout == null )
		{
			VBox attentionPointLayout = new VBox();
			attentionPointLayout.setFillWidth( false );
			attentionPointLayout.setAlignment( Pos.CENTER_LEFT );
			attentionPointLayout.setPadding( new Insets( 0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0 ) );
			attentionPointLayout.setSpacing( FXConstants.PIXELS_10 );
			// Each button joins the toggle group as it is added, in display order: allergy, social
			// information, family history.
			getMedicalIntoleranceAllergyButton().setToggleGroup( riskTypeGroup );
			attentionPointLayout.getChildren().add( getMedicalIntoleranceAllergyButton() );
			getSocialInformationButton().setToggleGroup( riskTypeGroup );
			attentionPointLayout.getChildren().add( getSocialInformationButton() );
			getFamilyHistoryButton().setToggleGroup( riskTypeGroup );
			attentionPointLayout.getChildren().add( getFamilyHistoryButton() );

			this.attentionPointLayout = attentionPointLayout;
		}
		return this.attentionPointLayout;
	}

	private RadioButton getMedicalIntoleranceAllergyButton()
	{
		if( this.medicalIntoleranceAllergyButton == null )
		{
			// The label comes from RiskType.ALLERGY, although the button also stands for
			// intolerance and other contraindication risks; it is disabled because it only shows
			// the category.
			RadioButton medicalIntoleranceAllergyButton = I18NControlDecorator.I18N( new RadioButton(), RiskType.ALLERGY, recordLanguageProperty() );
			medicalIntoleranceAllergyButton.setDisable( true );
			this.medicalIntoleranceAllergyButton = medicalIntoleranceAllergyButton;
		}
		return this.medicalIntoleranceAllergyButton;
	}

	private RadioButton getSocialInformationButton()
	{
		if( this.socialInformationButton == null )
		{
			RadioButton socialInformationButton = I18NControlDecorator.I18N( new RadioButton(), RiskType.SOCIAL_INFORMATION, recordLanguageProperty() );
			socialInformationButton.setDisable( true );
			this.socialInformationButton = socialInformationButton;
		}
		return this.socialInformationButton;
	}

	private RadioButton getFamilyHistoryButton()
	{
		if( this.familyHistoryButton == null )
		{
			RadioButton familyHistoryButton = I18NControlDecorator.I18N( new RadioButton(), RiskType.FAMILY_HISTORY, recordLanguageProperty() );
			familyHistoryButton.setDisable( true );
			this.familyHistoryButton = familyHistoryButton;
		}
		return this.familyHistoryButton;
	}

}
