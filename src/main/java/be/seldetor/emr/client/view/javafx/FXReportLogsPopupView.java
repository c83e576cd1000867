/*
 * Shows a modal dialog that asks whether to send report logs, with two text lines and cancel and
 * send buttons. attach builds the body once, refills the text and button rows, opens the dialog
 * and sets the default and cancel buttons; detach clears those flags, hides the dialog and
 * re-enables it. Every exit path (the close control, cancel and send) disables the dialog before
 * notifying listeners, and it stays disabled until done runs. Controls are created lazily and
 * cached, so each attach reuses the same labels and buttons.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.ReportLogsPopupView;
import be.seldetor.emr.client.view.ReportLogsPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXReportLogsPopupView extends ModalDialog implements ReportLogsPopupView
{

	/**
	 * Duplicate listeners are ignored, and listeners are notified in the order they were added.
	 */
	protected final Collection<ReportLogsPopupViewListener> listeners = new LinkedHashSet<ReportLogsPopupViewListener>();
	private final VBox labelBox = new VBox();
	private final HBox buttonBar = new HBox();
	
	private Label line1Label;
	private Label line2Label;
	private Button cancelButton;
	private Button sendButton;

	@Inject
	public FXReportLogsPopupView(@Root final Stage root)
	{
		super(root);

		this.setCloseVisible(true);
		// Closing through the dialog's own close control raises onClose, the same callback the
		// cancel button raises.
		this.setOnDialogClosed(new EventHandler<Dialog.DialogEvent>()
		{
			@Override
			public void handle(final Dialog.DialogEvent event)
			{
				// Disabling first blocks further clicks while listeners react; only done, which
				// detach calls, re-enables the dialog.
				FXReportLogsPopupView.this.setDisable(true);
				for (final ReportLogsPopupViewListener listener : FXReportLogsPopupView.this.listeners)
					listener.onClose();
			}
		});

		this.setTitleVisible(true);
		this.setTitle(I18NUtility.getMessage("reportlogs.popup.title"));
		this.setTitleAlignment(Pos.CENTER_LEFT);

		// The spacing is scaled from ems, so it follows the screen scaling instead of a fixed
		// pixel value.
		labelBox.setSpacing(FXTools.scaleEmsToScreen(0.417));
		labelBox.setAlignment(Pos.CENTER);
		labelBox.setPadding(new Insets(30));
		
		buttonBar.setAlignment(Pos.CENTER);
		buttonBar.getStyleClass().add("message-dialog-buttons");
		
	}

	@Override
	public void addListener(final ReportLogsPopupViewListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(final ReportLogsPopupViewListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
	    // Not implemented
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView)
	{
        // Not implemented
	    throw new UnsupportedOperationException();
	}

	@Override
	public void attach()
	{
	    // buildContents never fills the button bar, so reset must run before open or the dialog
	    // would show no buttons.
	    init();
	    reset();
		this.open();
		// The flags are set after opening and cleared in detach, so they are set only while the
		// dialog is shown.
		getSendButton().setDefaultButton(true);
		getCancelButton().setCancelButton(true);
	}

	@Override
	public void detach()
	{
	    getSendButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
		this.hide();
		// Because the dialog is re-enabled here, the next attach starts enabled even if a button
		// disabled it.
		done();
	}

	@Override
	public void done()
	{
		this.setDisable(false);
	}

	protected void init(){
	    // The body is built only once; later attaches only refill its rows through reset.
	    if(getContents() == null)
	        this.setContents(buildContents());
	}
	
	protected Node buildContents()
	{
	    // reset fills the same box again with the same cached labels, so doing it in both places
	    // is harmless.
	    labelBox.getChildren().setAll(getLine1Label(), getLine2Label());

        final BorderPane borderPane = new BorderPane();
        borderPane.setPadding(new Insets(0, FXConstants.PIXELS_30, FXConstants.PIXELS_30, FXConstants.PIXELS_30));
        borderPane.getStyleClass().add("message-dialog-body");
        borderPane.setTop(titleLabel);
        borderPane.setCenter(labelBox);
        borderPane.setBottom(buttonBar);

        return borderPane;
	}
	
	protected Label getLine1Label()
	{
		if (line1Label == null)
		{
			line1Label = new Label(I18NUtility.getMessage("reportlogs.popup.line1"));
		}
		return line1Label;
	}

    protected Label getLine2Label()
    {
        if (line2Label == null)
        {
            line2Label = new Label(I18NUtility.getMessage("reportlogs.popup.line2"));
        }
        return line2Label;
    }
    
    protected Button getCancelButton()
    {
        if (this.cancelButton == null)
        {
            final Button cancelButton = new Button();

            // Cancel follows the same path as the close control: disable, then onClose for each
            // listener.
            cancelButton.setOnAction(event -> {
                    FXReportLogsPopupView.this.setDisable(true);
                    listeners.stream().forEach(l -> l.onClose());
                });

            cancelButton.setText(I18NUtility.getMessage("reportlogs.popup.cancel"));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setCancelButton(true);

            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }
    
    protected Button getSendButton()
    {
        if (this.sendButton == null)
        {
            final Button sendButton = new Button();

            // Send does not hide the dialog itself; it disables it and leaves hiding to a
            // listener-driven detach.
            sendButton.setOnAction(event -> {
                    FXReportLogsPopupView.this.setDisable(true);
                    listeners.stream().forEach(l -> l.onSendReportLogs());
            });

            sendButton.setText(I18NUtility.getMessage("reportlogs.popup.send"));
            sendButton.getStyleClass().add("emr-button");
            sendButton.setGraphic(FXTools.buildEnvelopeGraphic());
            sendButton.setDefaultButton(true);

            this.sendButton = sendButton;
        }
        return this.sendButton;
    }

    private void reset(){
        // setAll replaces the children, so repeated attaches never duplicate the labels or
        // buttons.
        labelBox.getChildren().setAll(getLine1Label(), getLine2Label());
        buttonBar.getChildren().setAll(getCancelButton(), getSendButton());
    }
}
