/*
 * Shows a modal about dialog whose title and body are rebound so they are rebuilt whenever the
 * user language, the tarification version or its loading flag changes. A presenter registers
 * listeners, calls attach to build and open the dialog, pushes tarification values through the two
 * setters, and calls done or detach once it has handled a close. Closing via the close control
 * disables the dialog and calls every listener's onCancel. The OK button hides the dialog and then
 * replays the same closed handler shortly afterwards on the FX thread, so both paths end in
 * onCancel. A header icon forwards clicks to onConsultInstructions.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AboutPopUpView;
import be.seldetor.emr.client.view.AboutPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * JavaFX implementation of {@link AboutPopUpView}.
 */
public class FXAboutPopupView extends ModalDialog implements AboutPopUpView {

	protected static final Logger LOG = Logger.getLogger(FXAboutPopupView.class.getName());

	/**
	 * Event type of the synthetic closed event that the OK button hands to the dialog-closed
	 * handler; the name only needs to be unique under ROOT.
	 */
	private static final EventType<Dialog.DialogEvent> OK = new EventType<>(EventType.ROOT, "FXAboutPopupView.OK");

	/**
	 * Insertion-ordered set, so listeners are notified in registration order and registering the
	 * same listener twice has no effect.
	 */
	protected final Collection<AboutPopupViewListener> listeners = new LinkedHashSet<>();
	protected final Context context;
	/**
	 * Both this and the loading flag below are observed by the contents binding in init, so
	 * setting either one rebuilds the whole dialog body.
	 */
	protected final StringProperty tarificationVersion = new SimpleStringProperty();
	protected final BooleanProperty tarificationVersionLoading = new SimpleBooleanProperty();

	@Inject
	public FXAboutPopupView(@Root final Stage root, final Context context) {
		super(root);
		this.context = context;
		setCloseVisible(true);
		// The close control does not hide the dialog by itself; hiding is left to detach, after
		// the listeners have reacted.
		setHideOnClose(false);
		setOnDialogClosed(event -> {
			// The dialog stays disabled until done is called, which blocks further clicks while
			// listeners handle the cancel.
			setDisable(true);
			listeners.forEach(listener -> listener.onCancel());
		});
		setTitleVisible(true);
	}

	@Override
	public void addListener(final AboutPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final AboutPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view has no child slots, so both child operations always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// init must run before open so the title and contents are bound when the dialog appears;
		// repeated attach calls are cheap because init only binds once.
		init();
		open();
	}

	@Override
	public void detach() {
		// Hides first, then re-enables through done, so a later attach shows an enabled dialog.
		hide();
		done();
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void setTarificationVersion(final String tarificationVersion) {
		this.tarificationVersion.setValue(tarificationVersion);
	}

	@Override
	public void setTarificationVersionLoading(final boolean tarificationVersionLoading) {
		this.tarificationVersionLoading.setValue(tarificationVersionLoading);
	}

	/**
	 * Initialize the view and contents of this dialog.
	 */
	protected void init() {
		// Contents are null only before the first init, which keeps repeated attach calls from
		// binding the properties a second time.
		if (getContents() == null) {
			setTitleAlignment(Pos.CENTER_LEFT);

			titleProperty().bind(new StringBinding() {
				{
					//trigger update on language change
					bind(SyncProperties.sync(context.userLanguageProperty()));
				}

				@Override
				protected String computeValue() {
					// The tenant type is read on every recompute, choosing between the physio and
					// gp title keys.
					return I18NUtility.getMessage(
							context.isPhysioTenant() ? "about.popup.title.physio" : "about.popup.title.gp");
				}
			});

			contentsProperty().bind(new ObjectBinding<Node>() {
				{
					// trigger update on language or tarification version change
					bind(SyncProperties.sync(context.userLanguageProperty()),
							SyncProperties.sync(tarificationVersion),
							SyncProperties.sync(tarificationVersionLoading));
				}

				@Override
				protected Node computeValue() {
					// Each invalidation builds a completely new node tree; no nodes are reused
					// between rebuilds.
					return buildContents();
				}
			});
		}
	}

	/**
	 * Build the contents of the about dialog.
	 * @return the contents
	 */
	protected Node buildContents() {
		// Build the version vbox
		VBox versionVBox = buildVersionVBox();

		// Create 'Read instructions for use' icon
		final ImageView consultInstructionsIcon = buildImageView(FXTools.getResource("/images/consult_instructions.png"), 48);
		// The handler sits on the freshly built icon, so it is recreated with each rebuild and
		// always reaches the current listeners.
		consultInstructionsIcon.setOnMouseClicked(event -> {
			listeners.forEach(l -> l.onConsultInstructions());
		});

		// Build the header hbox
		HBox headerHBox = new HBox(versionVBox, consultInstructionsIcon);
		// Lets the version column absorb spare width, pushing the instructions icon to the right
		// edge.
		HBox.setHgrow(versionVBox, Priority.ALWAYS);

		// Build the grid pane with the other information
		GridPane gridPane = buildGridPane();

		// Build the product label
		Label productCorilus = buildLabel(I18NUtility.getMessage("about.popup.productcorilus"));

		// Build the registered trademark label
		Label registeredTrademark = buildLabel(I18NUtility.getMessage("about.popup.registeredtrademark"));

		// Build the trademark label
		Label trademark = buildLabel(I18NUtility.getMessage("about.popup.trademark.parameterizedDate", getBuildTimestamp("yyyy")));

		// Build alert field
		Text alert = new Text(I18NUtility.getMessage("about.popup.Alert"));
		// Wraps at 500 px so a long alert grows the dialog downwards instead of sideways.
		alert.setWrappingWidth(500);

		// Create VBox containing all information
		VBox mainVBox = new VBox(FXConstants.PIXELS_5,
				headerHBox,
				gridPane,
				new VBox(productCorilus, registeredTrademark),
				trademark,
				alert
				);
		// Insets are top 5, right 30, bottom 0, left 30; the button bar below supplies the bottom
		// spacing.
		mainVBox.setPadding(new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_30, 0, FXConstants.PIXELS_30));

		// Build the button bar
		BorderPane borderPane = new BorderPane(mainVBox);
		borderPane.setBottom(buildButtonBar());

		// Set style
		borderPane.getStyleClass().add("text-dark");

		// Return all information
		return borderPane;
	}

	/**
	 * Joins the configured version and revision with a dot (version "A" and revision "B" give
	 * "A.B"), shows the raw timestamp property, and adds a tarification line.
	 */
	private VBox buildVersionVBox() {
		// Build the version information
		Label versionLabel = buildLabel(
				I18NUtility.getMessage("about.popup.version") + " "
				+ "%s.%s".formatted(Configuration.getProperty("version"), Configuration.getProperty("revision")));

		// Build the deployed timestamp information
		Label deployedLabel = buildLabel(
				I18NUtility.getMessage("about.popup.deployed") + " "
				+ Configuration.getProperty("timestamp"));

		// Build the tarification version label
		Label tarificationVersionValue;
		// The loading flag takes priority, so the loading text shows even when an older version
		// string is still set; "not available" appears only when not loading and the value is
		// null.
		if (tarificationVersionLoading.get()) {
			tarificationVersionValue = buildLabel(I18NUtility.getMessage("about.popup.tarificationversion.loading"), "italic-text");
		} else if (tarificationVersion.getValue() != null) {
			tarificationVersionValue = buildLabel(tarificationVersion.getValue());
		} else {
			tarificationVersionValue = buildLabel(I18NUtility.getMessage("about.popup.tarificationversion.notavailable"), "italic-text");

		}
		// The caption ends in a space because this HBox has no spacing of its own.
		HBox tarificationVersionHBox = new HBox(buildLabel(I18NUtility.getMessage("about.popup.tarificationversion") + " "), tarificationVersionValue);

		// Create VBox containing all information
		VBox versionVBox = new VBox(versionLabel, deployedLabel, tarificationVersionHBox);
		versionVBox.setAlignment(Pos.CENTER_LEFT);

		return versionVBox;

	}

	/**
	 * Lays out three icon/text rows, each at least 100 px high and vertically centred, with 20 px
	 * between the columns.
	 */
	private GridPane buildGridPane() {
		// Build 'Manufacturer' information
		ImageView manufacturerIcon = buildImageView(FXTools.getResource("/images/manufacturer.png"), 64);
		Label manufacturerName = buildLabel(I18NUtility.getMessage("about.popup.manufacturer.name"));
		manufacturerName.getStyleClass().add("small-bold-text");
		Label manufacturerAddress = buildLabel(I18NUtility.getMessage("about.popup.manufacturer.address"));
		VBox manufacturer = new VBox(manufacturerName, manufacturerAddress);
		manufacturer.setAlignment(Pos.CENTER_LEFT);

		// Build 'Manufacture Date' information
		ImageView manufactureDateIcon = buildImageView(FXTools.getResource("/images/manufacture_date.png"), 64);
		// Year and month of the build timestamp, or an empty label if the timestamp cannot be
		// parsed.
		Label manufactureDate = buildLabel(getBuildTimestamp("yyyy-MM"));

		// Build CE marking information
		ImageView ceMarkingIcon = buildImageView(FXTools.getResource("/images/ce.png"), 64);
		Text ceMarking = new Text(I18NUtility.getMessage(context.isPhysioTenant() ? "about.popup.ceMarking.physio" : "about.popup.ceMarking.gp"));
		ceMarking.setWrappingWidth(500);

		RowConstraints rowConstraints = new RowConstraints();
		rowConstraints.setValignment(VPos.CENTER);
		rowConstraints.setMinHeight(FXConstants.PIXELS_100);

		// Build the grid pane with the above information
		GridPane gridPane = new GridPane();
		gridPane.addRow(0, manufacturerIcon, manufacturer);
		gridPane.addRow(1, manufactureDateIcon, manufactureDate);
		gridPane.addRow(2, ceMarkingIcon, ceMarking);
		// One RowConstraints instance is shared by all three rows, so changing it changes every
		// row.
		gridPane.getRowConstraints().addAll(rowConstraints, rowConstraints, rowConstraints);
		gridPane.setHgap(20);
		return gridPane;
	}

	/**
	 * Style classes are varargs; calling with none adds nothing.
	 */
	private Label buildLabel(final String text, final String... styleClass) {
		final Label label = new Label(text);
		label.getStyleClass().addAll(styleClass);
		return label;
	}

	/**
	 * Width and height are both fitted to size with the ratio preserved, so the image fits inside
	 * a size-by-size square.
	 */
	private ImageView buildImageView(final String file, final double size) {
		final ImageView imageView = new ImageView();
		imageView.setImage(new Image(file));
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setFitWidth(size);
		imageView.setFitHeight(size);
		return imageView;
	}

	/**
	 * Parses the "timestamp" property with pattern yyyy-MM-dd HH:mm and reformats it, so "yyyy"
	 * keeps only the year and "yyyy-MM" the year and month.
	 */
	private String getBuildTimestamp(final String format) {
		final String timestampString = Configuration.getProperty("timestamp");
		try {
			final Date buildTimestamp = DateTimeUtils.parse(timestampString, "yyyy-MM-dd HH:mm");
			return DateTimeUtils.formatDate(buildTimestamp, format);
		} catch (final ParseException e) {
			// On a parse failure a warning is logged and an empty string returned, so the dialog
			// still builds with a blank date.
			LOG.warning("Could not parse timestamp property: %s".formatted(timestampString));
			return "";
		}
	}

	private HBox buildButtonBar() {
		final Button okButton = new Button(I18NUtility.getMessage("about.popup.OK"));
		okButton.setOnAction(action -> {
			// Hidden first so the dialog is off screen before any listener reacts.
			hide();
			// Reads whichever closed handler is set, normally the constructor's, so OK goes
			// through the same onCancel path as the close control.
			final EventHandler<Dialog.DialogEvent> handler = getOnDialogClosed();
			if (handler != null) {
				// A background thread waits 100 ms, then Platform.runLater runs the handler on the
				// FX thread with the OK event type.
				new Thread(() -> {
					try {
						Thread.sleep(100);
					} catch (final InterruptedException e) { }
					Platform.runLater(() -> handler.handle(new Dialog.DialogEvent(OK)));
				}).start(); // Execute handler after modal dialog has been hidden from display
			}
		});
		// Being the default button, OK is triggered by Enter.
		okButton.setDefaultButton(true);
		okButton.getStyleClass().add("emr-button");
		final HBox buttonBar = new HBox(okButton);
		buttonBar.setAlignment(Pos.CENTER);
		buttonBar.getStyleClass().add("message-dialog-buttons");
		return buttonBar;
	}

}
