/*
 * Supplies the JavaFX dialogs the eID card library calls while it works with a card: a blocking
 * PIN prompt, notices after a PIN change, block or unblock, and a panel shown while the PIN is
 * typed on the reader's own pad. Each UI step is handed to the JavaFX thread with
 * Platform.runLater. obtainPIN then waits on a FutureTask for the typed PIN, so it must not be
 * called on the JavaFX thread, where it would wait on a task queued behind itself. A PIN preset
 * through setInitialPin is returned once without prompting. The open pad panel is kept in
 * pinPadEntry, so each new pad message replaces it and advisePINPadOperationEnd closes it.
 */
package be.seldetor.emr.client.eid;

import be.fedict.commons.eid.client.PINPurpose;
import be.fedict.commons.eid.client.spi.BeIDCardUI;
import be.fedict.commons.eid.client.spi.BeIDCardUIAdapter;
import be.fedict.commons.eid.client.spi.UserCancelledException;
import be.fedict.commons.eid.dialogs.Messages;
import be.fedict.commons.eid.dialogs.Messages.MESSAGE_ID;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXTools;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXBeIDCardUI extends BeIDCardUIAdapter implements BeIDCardUI {

	/**
	 * Loaded once and shared by the PIN prompt and the pad panel.
	 */
	private static final Image EID_IMAGE = new Image(FXTools.getResource("/images/eID.fw.png"));

	private final Dialogs dialogs;
	private final Messages messages;
	private final Stage root;

	/**
	 * The pad panel now on screen, or null; it is set on the JavaFX thread in showPINPadFrame and
	 * cleared by hidePINPadFrame.
	 */
	private ModalDialog pinPadEntry;
	/**
	 * PIN supplied ahead of time; the next obtainPIN consumes it, and later requests show the
	 * prompt.
	 */
	private char[] initialPin;

	public FXBeIDCardUI(Dialogs dialogs, Stage root) {
		this.dialogs = dialogs;
		this.root = root;
		this.messages = Messages.getInstance();
	}

	@Override
	public char[] obtainPIN(int retriesLeft, PINPurpose type, String applicationName) throws UserCancelledException {
		// The preset PIN is cleared before it is returned, so it serves one request only; a second
		// request after a wrong PIN shows the dialog.
		char[] initialPin = getInitialPin();
		if (initialPin != null) {
			setInitialPin(null);
			return initialPin;
		}
		// The dialog is built and shown on the JavaFX thread; the caller blocks until it is answered.
		FutureTask<char[]> futureTask = new FutureTask<>(() -> {
			ModalDialog dialog = new ModalDialog(root) {};
			SimpleStringProperty result = new SimpleStringProperty();
			VBox vBox = new VBox();
			vBox.setSpacing(FXTools.calculatePixelSize(1, LengthUnit.EM));
			Label label = new Label(messages.getMessage(MESSAGE_ID.PIN_REASON, type.getType()));
			label.getStyleClass().add("bold-text");
			label.setWrapText(true);
			vBox.getChildren().add(label);
			// -1 means the retry count is unknown, so the line is left out; with retriesLeft 2 it
			// reads the localized retries text followed by ": 2".
			if (retriesLeft != -1) {
				Label retriesLabel = new Label(messages.getMessage(MESSAGE_ID.RETRIES_LEFT) + ": " + retriesLeft);
				retriesLabel.getStyleClass().addAll("bold-text", "red-label");
				vBox.getChildren().add(retriesLabel);
			}
			PasswordField pinField = new PasswordField();
			HBox pinContainer = new HBox(new Label(messages.getMessage(MESSAGE_ID.LABEL_PIN) + ": "), pinField);
			pinContainer.setAlignment(Pos.CENTER_LEFT);
			vBox.getChildren().add(pinContainer);

			Button cancelButton = new Button(I18NUtility.getMessage("popup.btn.cancel"));
			cancelButton.getStyleClass().add("emr-button");
			// Makes Escape trigger Cancel, just as setDefaultButton makes Enter trigger OK.
			cancelButton.setCancelButton(true);
			cancelButton.setOnAction(event -> {
				result.set(null);
				// Both handlers clear the field before hiding, so the typed PIN does not stay in
				// the control.
				pinField.clear();
				dialog.hide();
			});

			Button okButton = new Button(I18NUtility.getMessage("popup.btn.ok"));
			okButton.getStyleClass().add("emr-button");
			okButton.setDefaultButton(true);
			okButton.setOnAction(event -> {
				result.set(pinField.getText());
				pinField.clear();
				dialog.hide();
			});

			HBox buttonContainer = new HBox(FXTools.calculatePixelSize(1, LengthUnit.EM), cancelButton, okButton);
			buttonContainer.setAlignment(Pos.CENTER_RIGHT);
			vBox.getChildren().addAll(buttonContainer);
			HBox hBox = new HBox(FXTools.calculatePixelSize(1, LengthUnit.EM), new ImageView(EID_IMAGE), vBox);
			hBox.setAlignment(Pos.TOP_LEFT);
			hBox.setPadding(new Insets(FXTools.calculatePixelSize(1, LengthUnit.EM), FXTools.calculatePixelSize(1, LengthUnit.EM), FXTools.calculatePixelSize(0, LengthUnit.EM), FXTools.calculatePixelSize(1, LengthUnit.EM)));
			dialog.setContents(hBox);
			// Deferred rather than called directly, so focus is requested once the dialog has been
			// opened.
			Platform.runLater(pinField::requestFocus);
			dialog.openAndWait();
			dialog.hide();
			String pin = result.get();
			// The local pin keeps the answer; the property is blanked so it no longer holds the
			// PIN.
			result.set("");
			// Null from Cancel and empty or whitespace-only text are all treated as a cancel, so
			// an empty PIN is never returned to the library.
			if (StringUtils.isNotBlank(pin)) {
				return pin.toCharArray();
			}
			throw new UserCancelledException();
		});
		// Runs the dialog-building task on the JavaFX thread; get below blocks the calling thread
		// until OK or Cancel ends it.
		Platform.runLater(futureTask);
		try {
			return futureTask.get();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			// Unwraps the task's failure, so the caller sees the declared UserCancelledException
			// itself; other runtime exceptions pass through unchanged, and checked ones are
			// wrapped.
			Throwable cause = e.getCause();
			if (cause instanceof UserCancelledException userCancelledException) {
				throw userCancelledException;
			}
			if (cause instanceof RuntimeException runtimeException) {
				throw runtimeException;
			}
			throw new RuntimeException(cause);
		}
	}

	@Override
	public void advisePINChanged() {
		showMessage(messages.getMessage(MESSAGE_ID.PIN_CHANGED), "eID PIN change");
	}

	@Override
	public void advisePINBlocked() {
		showMessage(messages.getMessage(MESSAGE_ID.PIN_BLOCKED), "eID card blocked");
	}

	@Override
	public void advisePINUnblocked() {
		showMessage(messages.getMessage(MESSAGE_ID.PIN_UNBLOCKED), "eID PIN unblock");
	}

	@Override
	public void advisePINPadPINEntry(int retriesLeft, PINPurpose purpose, String applicationName) {
		// Without an application name the panel shows the reason and the pad instruction; with
		// one, a line naming the application sits between them.
		if (null == applicationName) {
			showPINPadFrame(retriesLeft, messages.getMessage(MESSAGE_ID.PIN_REASON, purpose.getType()), messages
					.getMessage(MESSAGE_ID.PIN_PAD));
		} else {
			showPINPadFrame(retriesLeft, messages.getMessage(MESSAGE_ID.PIN_REASON, purpose.getType()), messages
							.getMessage(MESSAGE_ID.APPLICATION) + ": " + applicationName,
					messages.getMessage(MESSAGE_ID.PIN_PAD));
		}
	}

	@Override
	public void advisePINPadPUKEntry(int retriesLeft) {
		// A single message becomes the bold heading, followed only by the retries line.
		showPINPadFrame(retriesLeft, messages.getMessage(MESSAGE_ID.PUK_PAD));
	}

	@Override
	public void advisePINPadChangePIN(int retriesLeft) {
		showPINPadFrame(retriesLeft, messages.getMessage(MESSAGE_ID.PIN_PAD_CHANGE));
	}

	@Override
	public void advisePINPadOldPINEntry(int retriesLeft) {
		showPINPadFrame(retriesLeft, messages.getMessage(MESSAGE_ID.PIN_PAD_MODIFY_OLD));
	}

	@Override
	public void advisePINPadNewPINEntry(int retriesLeft) {
		showPINPadFrame(retriesLeft, messages.getMessage(MESSAGE_ID.PIN_PAD_MODIFY_NEW));
	}

	@Override
	public void advisePINPadNewPINEntryAgain(int retriesLeft) {
		showPINPadFrame(retriesLeft, messages.getMessage(MESSAGE_ID.PIN_PAD_MODIFY_NEW_AGAIN));
	}

	@Override
	public void advisePINPadOperationEnd() {
		hidePINPadFrame();
	}

	public ModalDialog getPinPadEntry() {
		return pinPadEntry;
	}

	public void setPinPadEntry(ModalDialog pinPadEntry) {
		this.pinPadEntry = pinPadEntry;
	}

	public char[] getInitialPin() {
		return initialPin;
	}

	public void setInitialPin(char[] initialPin) {
		this.initialPin = initialPin;
	}

	private void hidePINPadFrame() {
		// Runs on the JavaFX thread after any panel build queued before it; the field is cleared
		// before the hide, so a second call finds null and hides nothing.
		Platform.runLater(() -> {
			ModalDialog pinPadEntry = getPinPadEntry();
			if (pinPadEntry != null) {
				setPinPadEntry(null);
				pinPadEntry.hide();
			}
		});
	}

	/**
	 * The varargs parameter hides the messages field, so inside the lambda the field is reached as
	 * this.messages. The first string is a bold heading, then the retries line unless retriesLeft
	 * is -1, then the remaining strings; for example advisePINPadPUKEntry(3) shows the PUK_PAD
	 * text over the retries text with ": 3".
	 */
	private void showPINPadFrame(int retriesLeft, String... messages) {
		// Closes the previous panel first, so successive steps such as old PIN then new PIN
		// replace one another instead of stacking.
		hidePINPadFrame();
		Platform.runLater(() -> {
			ModalDialog dialog = new ModalDialog(root) {};
			VBox vBox = new VBox();
			if (messages.length > 0) {
				Label label = new Label(messages[0]);
				label.getStyleClass().add("bold-text");
				label.setPadding(new Insets(0, 0, FXTools.calculatePixelSize(0.5, LengthUnit.EM), 0));
				label.setWrapText(true);
				vBox.getChildren().add(label);
			}
			if (-1 != retriesLeft) {
				Label label = new Label(this.messages.getMessage(MESSAGE_ID.RETRIES_LEFT) + ": " + retriesLeft);
				label.setWrapText(true);
				vBox.getChildren().add(label);
			}

			for (int i = 1; i < messages.length; i++) {
				Label label = new Label(messages[i]);
				label.setWrapText(true);
				vBox.getChildren().add(label);
			}
			HBox hBox = new HBox(FXTools.calculatePixelSize(1, LengthUnit.EM), new ImageView(EID_IMAGE), vBox);
			hBox.setAlignment(Pos.TOP_LEFT);
			hBox.setPadding(new Insets(FXTools.calculatePixelSize(1, LengthUnit.EM), FXTools.calculatePixelSize(1, LengthUnit.EM), FXTools.calculatePixelSize(0, LengthUnit.EM), FXTools.calculatePixelSize(1, LengthUnit.EM)));
			dialog.setContents(hBox);
			// Stored before opening so hidePINPadFrame can find it; it is opened with open, not
			// openAndWait, and collects no input.
			setPinPadEntry(dialog);
			dialog.open();
		});
	}

	private void showMessage(String message, String title) {
		// Queued on the JavaFX thread without waiting, so the caller carries on while the notice
		// is shown.
		Platform.runLater(() -> dialogs.message(message, title, false, null));
	}
}
