/*
 * Presents the popup in which a user confirms a change to their own multi-factor setup by typing
 * an SMS code, and reports what the user does to registered listeners. setModel binds the code
 * field two-way to the model's SMS code property, fills the instruction text from the model's
 * e-mail and phone, and hands the model to the form validator; init builds the layout only once.
 * Save, Cancel, Enter, Escape, closing the dialog and the resend link all end in listener
 * callbacks, and Save notifies only after the validator accepts the form. The resend link and the
 * sent notice are shown or hidden through the two visibility setters.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.MFAUpdateOwnAccountVerifyPopupView;
import be.seldetor.emr.client.view.MFAUpdateOwnAccountVerifyPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.dto.javafx.FXMFAUpdateOwnAccountVerify;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.emr.common.utils.I18NUtility.getResourceBundle;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.controls.LengthUnit.EM;
import static be.seldetor.javafx.util.FXTools.calculatePixelSize;
import static be.seldetor.javafx.util.FXTools.htmlToText;
import static be.seldetor.javafx.validation.ValidationMessageTarget.TOOLTIP;
import static javafx.geometry.Pos.TOP_LEFT;
import static javafx.scene.input.KeyCode.ENTER;
import static javafx.scene.input.KeyCode.ESCAPE;
import static javafx.scene.input.KeyEvent.KEY_PRESSED;

public class FXMFAUpdateOwnAccountVerifyPopupView extends FXPopupView implements MFAUpdateOwnAccountVerifyPopupView
{
    /**
     * Gap used around the centre grid and on three sides of the button bar, computed once as the
     * pixel size of 1 em.
     */
    private static final double SPACING = calculatePixelSize( 1, LengthUnit.EM );

    /**
     * Kept in insertion order so callbacks run in registration order; adding the same listener
     * twice has no effect.
     */
    private final Set<MFAUpdateOwnAccountVerifyPopupViewListener> listeners = new LinkedHashSet<>();
    private final TextField smsCodeField = new TextField();
    private final TextFlow instructions = new TextFlow();
    private final FormValidator<FXMFAUpdateOwnAccountVerify> formValidator = new FormValidator<>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private Button saveButton;
    private Button cancelButton;
    private FXMFAUpdateOwnAccountVerify model;
    private Hyperlink noSMSReceivedHyperlink;
    private Label smsSentLabel;

    @Inject
    public FXMFAUpdateOwnAccountVerifyPopupView( @Root final Stage owner )
    {
        super( owner, 50, 20, EM );

        // A filter rather than a handler, so the popup sees Enter and Escape before the focused
        // control does. Consuming the event stops further handling. Firing the buttons makes
        // keyboard and mouse share one path, so Enter also goes through validation.
        addEventFilter( KEY_PRESSED, keyEvent ->
        {
            if( keyEvent.getCode() == ESCAPE )
            {
                keyEvent.consume();
                getCancelButton().fire();
            }
            else if( keyEvent.getCode() == ENTER )
            {
                keyEvent.consume();
                getSaveButton().fire();
            }
        } );

        // Filters
        smsCodeField.setTextFormatter( new TextFormatter<>( FXTextFormattingFilters::filterMFASMSCode ) );

        formValidator.setMessageTarget( TOOLTIP );
    }

    @Override
    public void addListener( final MFAUpdateOwnAccountVerifyPopupViewListener listener )
    {
        listeners.add( listener );
    }

    @Override
    public void removeListener( final MFAUpdateOwnAccountVerifyPopupViewListener listener )
    {
        listeners.remove( listener );
    }

    @Override
    public void setNoSMSReceivedVisible( final boolean visible )
    {
        // Managed is switched together with visibility so a hidden link gives up its space in the
        // code column instead of leaving a gap.
        getNoSMSReceivedHyperlink().setVisible( visible );
        getNoSMSReceivedHyperlink().setManaged( visible );
    }

    @Override
    public void setSMSSentVisible( final boolean visible )
    {
        // Same visible/managed pairing as the resend link, so the notice takes space only while it
        // is shown.
        getSmsSentLabel().setVisible( visible );
        getSmsSentLabel().setManaged( visible );
    }

    /**
     * Created on first use and reused. It starts hidden, unmanaged and out of focus traversal, so
     * keyboard focus skips it. The listener set is read on each click, so listeners added after
     * creation are still notified.
     */
    public Hyperlink getNoSMSReceivedHyperlink()
    {
        if( noSMSReceivedHyperlink == null )
        {
            final Hyperlink hyperlink = new Hyperlink( getMessage( "usermanagement.mfa.confirm.noSMSReceived" ) );
            hyperlink.getStyleClass().add( "linkText" );
            hyperlink.setOnAction( event -> listeners.forEach( MFAUpdateOwnAccountVerifyPopupViewListener::onResendSMSClicked ) );
            hyperlink.setVisible( false );
            hyperlink.setManaged( false );
            hyperlink.setFocusTraversable( false );
            noSMSReceivedHyperlink = hyperlink;
        }

        return noSMSReceivedHyperlink;
    }

    /**
     * Built on first use and kept hidden and unmanaged until setSMSSentVisible(true) is called.
     */
    public Label getSmsSentLabel()
    {
        if( smsSentLabel == null )
        {
            final Label label = new Label( getMessage( "usermanagement.mfa.confirm.newSMSReceived" ) );
            label.setVisible( false );
            label.setManaged( false );
            smsSentLabel = label;
        }

        return smsSentLabel;
    }

    protected FXMFAUpdateOwnAccountVerify getModel()
    {
        return model;
    }

    @Override
    public void setModel( final FXMFAUpdateOwnAccountVerify model )
    {
        // Order matters: the old model is unbound and the validator is cleared and taken out of
        // auto-validating before the new model is stored. Edits then no longer reach the old model
        // and its errors do not carry over. A null model only detaches.
        final FXMFAUpdateOwnAccountVerify oldModel = getModel();
        if( oldModel != null )
        {
            unbindProperties( oldModel );
            formValidator.clear();
            formValidator.setAutoValidating( false );
        }
        this.model = model;
        if( model != null )
        {
            bindProperties( model );
            formValidator.setResourceBundle( getResourceBundle() );
            formValidator.setModel( model );

            // The code field's container is registered under the key smsCode each time a non-null
            // model is set.
            formValidator.registerFormField( "smsCode", formFieldContainerHelper.get( smsCodeField ) );
        }
    }

    @Override
    protected void init()
    {
        // Builds the content only on the first call, so repeated init calls keep the existing
        // nodes.
        if( getContents() == null )
        {
            setTitle( getMessage( "usermanagement.new.mfa.title" ) );
            setTitleAlignment( TOP_LEFT );
            setTitleVisible( true );
            setCloseVisible( true );
            // Closing the dialog is routed to Cancel so listeners see it as onCancel.
            setOnDialogClosed( event -> getCancelButton().fire() );

            final BorderPane borderPane = new BorderPane();

            // The arguments are center, top, right, bottom, left, so Save sits on the right of the
            // button bar and Cancel on the left.
            final BorderPane bottom = new BorderPane( null, null, getSaveButton(), null, getCancelButton() );
            borderPane.setBottom( bottom );

            final GridPane gridPane = new GridPane();
            final ColumnConstraints col1 = new ColumnConstraints();
            col1.setPrefWidth( calculatePixelSize( 12, LengthUnit.EM ) );
            final ColumnConstraints col2 = new ColumnConstraints();
            gridPane.getColumnConstraints().setAll( col1, col2 );
            gridPane.setHgap( calculatePixelSize( 0.833, EM ) );
            gridPane.setVgap( calculatePixelSize( 0.833, EM ) );

            // The instructions span both columns in row 0. Row 1 has the caption in the 12 em
            // column and the code field with its resend link and notice stacked 0.5 em apart.
            gridPane.add( instructions, 0, 0, 2, 1 );
            final VBox smsCodeContainer = new VBox( calculatePixelSize( 0.5, EM ), formFieldContainerHelper.get( smsCodeField ), getNoSMSReceivedHyperlink(), getSmsSentLabel() );
            gridPane.addRow( 1, new VBox( new Label( getMessage( "usermanagement.mfa.confirm.smsCode" ) ) ), smsCodeContainer );

            borderPane.setCenter( gridPane );

            BorderPane.setMargin( borderPane.getCenter(), new Insets( SPACING ) );
            // The button bar gets no bottom margin, only top and sides.
            BorderPane.setMargin( borderPane.getBottom(), new Insets( SPACING, SPACING, 0, SPACING ) );

            setContents( borderPane );
        }
    }

    protected Button getCancelButton()
    {
        if( cancelButton == null )
        {
            final Button button = new Button( getMessage( "login.mfa.smsCode.cancel" ) );
            button.getStyleClass().add( "emr-button" );
            button.setPrefWidth( Region.USE_COMPUTED_SIZE );
            button.setOnAction( event -> listeners.forEach( MFAUpdateOwnAccountVerifyPopupViewListener::onCancel ) );
            cancelButton = button;
        }

        return cancelButton;
    }

    protected boolean validate()
    {
        return formValidator.validate();
    }

    protected Button getSaveButton()
    {
        if( saveButton == null )
        {
            final Button button = new Button( getMessage( "login.mfa.smsCode.ok" ) );
            button.getStyleClass().addAll( "emr-button" );
            button.setContentDisplay( ContentDisplay.LEFT );
            button.setPrefWidth( Region.USE_COMPUTED_SIZE );

            // When validation fails nothing is sent to listeners and the validator is switched to
            // auto-validating, which stays on until the model is replaced.
            button.setOnAction( event ->
            {
                if( validate() )
                {
                    listeners.forEach( MFAUpdateOwnAccountVerifyPopupViewListener::onSave );
                }
                else
                {
                    formValidator.setAutoValidating( true );
                }
            } );
            saveButton = button;
        }
        return saveButton;
    }

    private void unbindProperties( final FXMFAUpdateOwnAccountVerify model )
    {
        // Reverses bindProperties for the given model and removes the instruction text built from
        // it, so the next model starts with an empty flow.
        smsCodeField.textProperty().unbindBidirectional( sync( model.smsCodeProperty() ) );

        instructions.getChildren().clear();
    }

    private void bindProperties( final FXMFAUpdateOwnAccountVerify model )
    {
        smsCodeField.textProperty().bindBidirectional( sync( model.smsCodeProperty() ) );

        // The instruction message is filled with the model's personal e-mail and mobile phone,
        // converted from markup to Text nodes and styled with the text class. It is built once at
        // bind time, so later changes to those two values are not shown.
        final List<Text> texts = htmlToText( getMessage( "usermanagement.mfa.confirm.instructions", model.getPersonalEMail(), model.getMobilePhone() ) );
        texts.forEach( text -> text.getStyleClass().add( "text" ) );
        instructions.getChildren().addAll( texts );
    }
}
