/*
 * Builds a centered popup with a translated title, a message and No/Yes buttons, and reports the
 * user's answer to every registered listener as onClickButton(true) for Yes or
 * onClickButton(false) for No. The content is built lazily in init and placed in the inherited
 * body. The shown click handlers only notify listeners; acting on the answer is left to them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.HelenaOnPatientOpenPopupView;
import be.seldetor.emr.client.view.HelenaOnPatientOpenPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

@Singleton
public class FXHelenaOnPatientOpenPopupView extends FXPopupView implements HelenaOnPatientOpenPopupView {
	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores a second add of the
	 * same listener, so each one hears a click exactly once.
	 */
	private final Collection<HelenaOnPatientOpenPopupViewListener> listeners = new LinkedHashSet<HelenaOnPatientOpenPopupViewListener>();

	@Inject
	public FXHelenaOnPatientOpenPopupView(@Root final Stage owner) {
		super(owner);
	}

	@Override
	public void addListener(final HelenaOnPatientOpenPopupViewListener listener) {
		listeners.add(listener);

	}

	@Override
	public void removeListener(final HelenaOnPatientOpenPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void init() {

		// Content is built only on the first call, so later calls to init reuse the same nodes and
		// handlers instead of stacking a second copy of the layout into the body.
		if (getContents() == null) {
			final VBox contents = new VBox(FXConstants.PIXELS_15);
			contents.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
			// The two growing spacers share any extra height equally, so the message stays
			// vertically centered between the title and the buttons.
			contents.getChildren().addAll(buildTitleBox(),
					createNewSpacer(),
					buildMessageBox(),
					createNewSpacer(),
					buildButtonBox());
			body.setCenter(contents);
		}
	}

	private Node buildTitleBox() {
		final HBox box = new HBox();
		box.getChildren().add(new Label(I18NUtility.getMessage("helenaPopup.title.helenaOnPatientOpen")));//$NON-NLS-1$
		box.getStyleClass().add("font18"); //$NON-NLS-1$
		box.setAlignment(Pos.CENTER);
		return box;
	}

	private HBox buildMessageBox() {
		final HBox box = new HBox();
		final Text text = new Text(I18NUtility.getMessage("helenaPopup.message.helenaOnPatientOpen"));//$NON-NLS-1$
		text.getStyleClass().add("label");//$NON-NLS-1$
		box.setAlignment(Pos.CENTER);
		// Wrapping the Text in a TextFlow lets a long translated message wrap within the flow's
		// width and keeps each wrapped line centered.
		final TextFlow textFlow = new TextFlow(text);
		textFlow.setTextAlignment(TextAlignment.CENTER);
		box.getChildren().add(textFlow);
		return box;
	}

	private Node buildButtonBox() {
		final HBox box = new HBox(FXConstants.PIXELS_15);
		box.setAlignment(Pos.TOP_CENTER);
		// No is added before Yes, so No sits on the left.
		box.getChildren().addAll(buildNoButton(),
				buildYesButton());

		return box;
	}

	private Button buildYesButton() {
		final Button button = new Button();
		button.setText(I18NUtility.getMessage("general.yes"));//$NON-NLS-1$
		button.getStyleClass().addAll("emr-button");//$NON-NLS-1$
		// The listener set is read when the button is clicked, not when it is built, so listeners
		// added after init still receive the answer.
		button.setOnAction(event -> listeners.forEach(l -> l.onClickButton(true)));
		return button;
	}

	private Button buildNoButton() {
		final Button button = new Button();
		button.setText(I18NUtility.getMessage("general.no"));//$NON-NLS-1$
		button.getStyleClass().addAll("emr-button");//$NON-NLS-1$
		button.setOnAction(event -> listeners.forEach(l -> l.onClickButton(false)));
		return button;
	}

	private Node createNewSpacer() {
		final Region spacer = new Region();
		// Each call makes a new Region because a JavaFX node can sit in only one parent, and the
		// layout needs two spacers.
		VBox.setVgrow(spacer, Priority.ALWAYS);
		return spacer;
	}

}
