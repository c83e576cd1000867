/*
 * Shows the details of one letter in a reusable pane. The top holds an editable title and a
 * confidentiality icon, the center a scrollable column of label/value grids, and the bottom a row
 * of action buttons. Controls are built lazily by getters and laid out once in the constructor.
 * setModel unbinds the previous FXLetter and binds the new one, so texts, visibility and enabled
 * states follow the letter's properties. Edits in the title, sender dropup, date picker and type
 * combo are written into the bound model and reported to every registered
 * LetterOverviewDetailsPaneListener, and print, export and contact-search requests reach the
 * listeners the same way.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.LetterOverviewDetailsPaneListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.EditableComboBox;
import be.seldetor.javafx.controls.EditableDatePicker;
import be.seldetor.javafx.controls.EditableDropup;
import be.seldetor.javafx.controls.EditableLabel;
import be.seldetor.javafx.controls.LocatableImage;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.NodeConverter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A BorderPane with the title at the top, a scroll pane in the center and the button row at the
 * bottom. One instance is meant to be reused for successive letters through setModel.
 */
public class FXLetterOverviewDetailsPane extends BorderPane {

	/**
	 * Percent widths of the three columns built by createGridPane: label, separator and value. 25
	 * + 5 + 70 fills the whole width of each grid.
	 */
	public static final int PERCENT_WIDTH_LEFT_COLUMN = 25;
	public static final int PERCENT_WIDTH_MIDDLE_COLUMN = 5;
	public static final int PERCENT_WIDTH_RIGHT_COLUMN = 70;

	/**
	 * Height and maximum width passed to every horizontal separator placed in the middle grid
	 * column.
	 */
	public static final int SEPARATOR_PREF_HEIGHT = 18;
	public static final int SEPARATOR_MAX_WIDTH = 1;

	/**
	 * Image appended beside each sender choice whose getCanReceive is true. It is loaded once and
	 * shared by all instances.
	 */
	private static final LocatableImage EHBOX_CONTACT_IMAGE = new LocatableImage(FXTools.getResource("/images/logo_ehealth.png"));

	/**
	 * Line break and key/value separator used to build the tooltip texts of the receipt and
	 * metadata buttons; a metadata row reads key : value followed by a newline.
	 */
	private static final char newLine = '\n';
	private static final String separator = " : ";

	/**
	 * Owner window passed to the sender Dropup when it is built.
	 */
	protected final Stage root;
	protected final Context context;

	/**
	 * Record language that most labels, tooltips and the print control use for their text.
	 * setRecordLanguage also forwards it to the content pane.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

	/**
	 * Metadata keys that mark receipt requests, read from configuration with the shown defaults.
	 * Entries with one of these keys feed the receipt button; every other entry feeds the metadata
	 * button.
	 */
	private final String publicationReceiptKey = Configuration.getProperty("metadata.publication.receipt.key", "askPublicationReceipt");
	private final String receivedReceiptKey = Configuration.getProperty("metadata.received.receipt.key", "askReceivedReceipt");
	private final String readReceiptKey = Configuration.getProperty("metadata.read.receipt.key", "askReadReceipt");

	/**
	 * A LinkedHashSet drops duplicate registrations and notifies listeners in the order they were
	 * added.
	 */
	private final Collection<LetterOverviewDetailsPaneListener> listeners = new LinkedHashSet<>();

	/** Whether the advanced option buttons are available. */
	private final BooleanProperty advancedOptionAvailable = new SimpleBooleanProperty(true);
	/**
	 * Caller-set flags that bindModel combines with the letter type. For example,
	 * editButtonVisible set to true still leaves the edit button hidden for a MultEMediatt letter
	 * type.
	 */
	private final BooleanProperty editButtonDisabled = new SimpleBooleanProperty(false);
	private final BooleanProperty editButtonVisible = new SimpleBooleanProperty(true);
	private final BooleanProperty downloadButtonVisible = new SimpleBooleanProperty(true);
	private final BooleanProperty sendButtonVisible = new SimpleBooleanProperty(true);

	/**
	 * Its text is bound in bindModel to the same free-text property as the title, so hovering
	 * shows the whole title.
	 */
	private final AutoWidthTooltip titleTooltip = new AutoWidthTooltip(200);

	/** Document confidentiality icon label. */
	private final Label confidentiality = buildConfidentiality();

	/** Letter direction label. */
	private final Label directionValueLabel = new Label();
	/** Letter direction icon label, with colored icon. */
	private final Label directionIconLabel = new Label();
	/** Document status colored icon. */
	private final Circle directionIcon = new Circle(FXConstants.PIXELS_6);

	/** Letter status label. */
	private final Label statusValueLabel = new Label();

	/** Assistant name (label). */
	private final Label assistantLabel = new Label();

	/** Author name (label). */
	private final Label authorLabel = new Label();

	/** Owner name (label). */
	private final Label ownerLabel = new Label();

	/** Requester, first-name and last-name (label). */
	private final Label requesterLabel = new Label();

	/** Letter status icon label. */
	private final Label statusIconLabel = new Label();
	/** Letter status colored icon. */
	private final Circle statusIcon = new Circle(FXConstants.PIXELS_6);

	/**
	 * These grids are kept as fields because setModel and bindModel change their padding or
	 * visibility per letter. The other grids stay local to the constructor.
	 */
	private final GridPane directionLayout;
	private final GridPane letterDetailsLayout;
	private final GridPane assistantLayout;
	private final GridPane requesterLayout;

	/**
	 * Supplies the converters that turn receivers and locations into display text in a given
	 * language.
	 */
	private final FXLetterUtility letterUtility;

	/**
	 * Episodes and health approaches are read only inside bindModel to build the link boxes, so
	 * they must be set before setModel for a letter's links to appear.
	 */
	private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
	private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");
	private final PreviewBrowserEngine browserEngine;

	/** The search box control. */
	private EditableDropup<FXLetterReceiver> hospitalLaboDropup;

	/** The date calender field. */
	private EditableDatePicker calender;

	private EditableComboBox<LetterType> letterTypeComboBox;

	private Label validationValueLabel;

	/** The subject common label */
	private EditableLabel titleLabel;
	/** Direction label */
	private Label directionLabel;
	/** The from common label */
	private Label fromLabel;
	/** The to common label */
	private Label toLabel;
	/** The date common label */
	private Label dateLabel;
	/**
	 * Row label and value for the Helena date. The context drives the value's visibility for the
	 * bound patient, and the row label follows it.
	 */
	private Label helenaDateLabel;
	private Label helenaDateValueLabel;
	/** The type common label */
	private Label typeLabel;
	/** The validation common label */
	private Label validationLabel;
	/** Letter content details pane. */
	private FXLetterContentDetailsPane letterContentDetailsPane;

	/** Current selected contact information. */
	private FXLetterReceiver receiver;

	/** The button box container. */
	private HBox buttonBox;
	/**
	 * Both boxes are wrapped in ClipContainers in the bottom row. The advanced box's visibility is
	 * tied both ways to advancedOptionAvailable.
	 */
	private HBox advanceButtonBox;
	private HBox printButtonBox;

	/** Letter is encrypted toggle-button. */
	private Button encryptedButton;

	/** Letter is marked as important toggle-button. */
	private Button importantButton;

	/** Letter has meta-data map toggle-button. */
	private Button metadataButton;

	/** Letter has receipts binded toggle-button. */
	private Button receiptButton;

	/** The button to edit the letter. */
	private Button editButton;

	/** The button to delete the letter. */
	private Button deleteButton;

	/** The button to re-send the letter. */
	private PermanentTooltipButton resendButton;

	/** The button to retract the letter. */
	private PermanentTooltipButton retractionButton;

	/** The control to determine the print preference */
	private PrintControl<PrintPreferenceType> printControl;

	/** Button to download the letter locally. */
	private Button downloadButton;

	/** Button to send the eform to the recipient. */
	private Button sendButton;

	/** Linked health approaches. */
	private VBox linkVBox;

	/** List of copy contacts. */
	private VBox ccReceiversBox;

	/** List of target contacts. */
	private VBox toReceiversBox;

	/**
	 * Shows the letter's translated origin. It is created in the constructor, bound in bindModel
	 * and unbound in unbindModel.
	 */
	private Label originLabel;

	/**
	 * Letter currently shown, or null before the first setModel and after setModel(null). The edit
	 * handlers of the title, sender dropup, date and type write straight into it.
	 */
	private FXLetter model;

	/**
	 * Builds the whole layout once. Building the button row here also creates the print control,
	 * which bindModel and unbindModel then reach through its field without a null check.
	 */
	protected FXLetterOverviewDetailsPane(Context context, FXLetterUtility letterUtility,
			Stage root, PreviewBrowserEngine browserEngine) {

		this.letterUtility = letterUtility;

		this.root = root;
		this.context = context;
		this.browserEngine = browserEngine;

		// BorderPane's constructor takes center, top, right, bottom and left in that order, so the
		// title fills the middle and the confidentiality icon sits on its right.
		setTop(new BorderPane(getTitleLabel(), null, confidentiality, null, null));
		setBottom(getButtonBox());

		getStyleClass().addAll("overview-details-contentspane", "overview-details-scrollpane");

		// creates the direction pane.
		directionLayout = createGridPane();
		// Centers the direction row vertically so the label, the separator and the status icon
		// line up.
		RowConstraints rows = new RowConstraints();
		rows.setValignment(VPos.CENTER);
		directionLayout.getRowConstraints().add(rows);
		directionLayout.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10));
		directionLayout.addRow(0, getDirectionLabel(), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), directionIconLabel);

		// creates the letter details pane.
		letterDetailsLayout = createGridPane();
		letterDetailsLayout.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		// The From row hosts the editable sender dropup. The To row hosts a box that bindModel
		// fills with one label per TO receiver.
		letterDetailsLayout.addRow(0, getFromLabel(), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), getHospitalLaboDropup());
		letterDetailsLayout.addRow(1, getToLabel(), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), getToReceiversVBox());

		// creates the secondary recipient(s) pane.
		GridPane cCReceiversLayout = createGridPane();
		cCReceiversLayout.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		cCReceiversLayout.addRow(0, buildOverviewPaneLabel("letters.details.cc"), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), getCCReceiversVBox());

		GridPane dateAndTypeLayout = createGridPane();
		dateAndTypeLayout.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		dateAndTypeLayout.getStyleClass().add("overview-details-gridpane-reduced-gap");
		dateAndTypeLayout.addRow(0, getDateLabel(), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), getFXCalendar());
		// The Helena date row sits between date and type. Its cells collapse when hidden because
		// their managed property follows visibility.
		dateAndTypeLayout.addRow(1, getHelenaDateLabel(), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), getHelenaDateValueLabel());
		dateAndTypeLayout.addRow(2, getTypeLabel(), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), getLetterTypeComboBox());
		// The validation row is added only for physio tenants, yet its value label is still
		// created and bound in bindModel for every letter.
		if (context.isPhysioTenant()) {
			dateAndTypeLayout.addRow(3, getValidationLabel(), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), getValidationValueLabel());
		}
		// The row label appears only when the value label does. The value's visibility is set per
		// patient through the context in bindModel.
		getHelenaDateLabel().visibleProperty().bind(getHelenaDateValueLabel().visibleProperty());

		// creates the assistant pane.
		assistantLayout = createGridPane();
		assistantLayout.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		assistantLayout.addRow(0, buildOverviewPaneLabel("overview.assistant"), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), assistantLabel);

		// creates the author and owner pane.
		GridPane linkedHealthApproachesLayout = createGridPane();
		linkedHealthApproachesLayout.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		linkedHealthApproachesLayout.addRow(0, buildOverviewPaneLabel("Medical.author"), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), authorLabel);
		linkedHealthApproachesLayout.addRow(1, buildOverviewPaneLabel("Medical.owner"), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), ownerLabel);

		// creates the requester pane.
		requesterLayout = createGridPane();
		requesterLayout.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		requesterLayout.addRow(0, buildOverviewPaneLabel("Medical.requestor"), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), requesterLabel);

		// creates the link pane.
		GridPane linkLayout = createGridPane();
		linkLayout.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		linkLayout.addRow(0, buildOverviewPaneLabel("risks.overview.link"), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), getLinkVBox());

		// creates the origin pane.
		GridPane originLayout = createGridPane();
		originLayout.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		originLayout.addRow(0, buildOverviewPaneLabel("document.origin"), FXApplicationUtility.buildHorizontalSeparator(SEPARATOR_MAX_WIDTH, SEPARATOR_PREF_HEIGHT), getOriginLabel());
		FXLetterContentDetailsPane contentDetailsPane = getLetterContentDetailsPane();
		ClipContainer contentLayout = new ClipContainer(contentDetailsPane);
		// The order of children here is the vertical order on screen: content preview, direction,
		// from/to, copies, date/type, assistant, author/owner, requester, links and origin.
		VBox centerBox = new VBox(contentLayout, directionLayout, new ClipContainer(letterDetailsLayout), cCReceiversLayout, new ClipContainer(dateAndTypeLayout), new ClipContainer(assistantLayout), linkedHealthApproachesLayout, new ClipContainer(requesterLayout), linkLayout, originLayout);

		final ScrollPane scroll = FXUtils.buildNonBlurryScrollPane();
		scroll.setContent(centerBox);
		// Fit to height and width make the column stretch with the viewport instead of keeping its
		// preferred size.
		scroll.setFitToHeight(true);
		scroll.setFitToWidth(true);
		scroll.getStyleClass().add("overview-details-scrollpane");
		setCenter(scroll);
	}

	/**
	 * Delegates to the content preview pane, which holds the browser engine. Call it when this
	 * pane is discarded.
	 */
	public void close() {
		getLetterContentDetailsPane().close();
	}

	/**
	 * Built once. Finishing an edit only notifies listeners with onLetterUpdated; the new text
	 * reaches the letter through the two-way binding made in bindModel.
	 */
	public EditableLabel getTitleLabel() {
		if (titleLabel == null) {
			EditableLabel label = new EditableLabel();
			label.setPrefWidth(FXConstants.PIXELS_480);
			label.setMaxHeight(FXConstants.PIXELS_36);
			label.setTooltip(titleTooltip);
			label.getStyleClass().add("label-text-field-module-title");
			label.setOnEditFinished((event) -> listeners.forEach((l) -> l.onLetterUpdated()));

			titleLabel = label;
		}
		return titleLabel;
	}

	/**
	 * Hands the content to the preview pane. This is separate from setModel, so callers supply
	 * both.
	 */
	public void setLetterContent(FXLetterContent letterContent) {
		this.getLetterContentDetailsPane().setModel(letterContent);
	}

	/**
	 *
	 * @return true if and only if advanced options are available to the user for current letter
	 */
	public boolean isAdvancedOptionAvailable() {
		return advancedOptionAvailable.getValue();
	}

	/**
	 *
	 * @param value
	 *            true if and only if advanced options are available for current letter
	 */
	public void setAdvancedOptionAvailable(boolean value) {
		advancedOptionAvailable.set(value);
	}

	/**
	 * Only the look and tooltip are set here. Callers wire the action, and bindModel binds the
	 * disabled and visible state.
	 */
	public Button getEditButton() {
		if (editButton == null) {
			Button button = new Button();
			button.getStyleClass().addAll("emr-button", "emr-button-icon", "edit-button");
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.details.edit.mouseover", recordLanguageProperty()));

			editButton = button;
		}
		return editButton;
	}

	/**
	 * Starts hidden. Once a letter is bound, its visibility follows sendButtonVisible unless the
	 * letter is a MultEMediatt type.
	 */
	public Button getSendButton() {
		if (sendButton == null) {
			Button button = I18NControlDecorator.I18N(new Button(), "letters.overview.details.send", recordLanguageProperty());
			button.getStyleClass().addAll("emr-button");
			button.setGraphic(FXTools.getLabel("ui-icon-send"));
			button.setVisible(false);
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.overview.details.send", recordLanguageProperty()));

			sendButton = button;
		}
		return sendButton;
	}

	/**
	 * Made visible in bindModel only for a MULT_EMEDIATT_ATTESTATION letter in review state SENT,
	 * which is the reverse of the delete button's rule.
	 */
	public PermanentTooltipButton getResendButton() {
		if (resendButton == null) {
			PermanentTooltipButton button = I18NControlDecorator.I18N(new PermanentTooltipButton(), "letters.overview.details.resend", recordLanguageProperty());
			button.getStyleClass().addAll("emr-button", "emr-button-icon", "restart-button");
			button.setPermanentTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.overview.details.resend.mouseover", recordLanguageProperty()));

			resendButton = button;
		}
		return resendButton;
	}

	/**
	 * Same visibility rule as the resend button: only a sent MULT_EMEDIATT_ATTESTATION shows it.
	 */
	public PermanentTooltipButton getRetractionButton() {
		if (retractionButton == null) {
			PermanentTooltipButton button = I18NControlDecorator.I18N(new PermanentTooltipButton(), "letters.overview.details.retraction", recordLanguageProperty());
			button.getStyleClass().addAll("emr-button", "emr-button-icon", "ui-icon-revoke");
			button.setPermanentTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.overview.details.retraction.mouseover", recordLanguageProperty()));

			retractionButton = button;
		}
		return retractionButton;
	}

	/**
	 * Only stores the flag. The send button reads it through the binding made in bindModel, so the
	 * flag has no visible effect until a letter is bound.
	 */
	public void setSendButtonVisible(boolean value) {
		sendButtonVisible.set(value);
	}

	/**
	 * Created lazily with the shared preview browser engine. Listeners, language, the advanced
	 * context menu, cleanup and the Helena conclusion all go through this one instance.
	 */
	public FXLetterContentDetailsPane getLetterContentDetailsPane() {
		if (letterContentDetailsPane == null) {
			letterContentDetailsPane = new FXLetterContentDetailsPane(browserEngine);
		}
		return letterContentDetailsPane;
	}

	/**
	 * The items are every PrintPreferenceType value. Pressing the control passes the selected
	 * value to handlePrintControlAction, which turns it into a listener call.
	 */
	public PrintControl<PrintPreferenceType> getPrintControl() {
		if (printControl == null) {
			PrintControl<PrintPreferenceType> control = new PrintControl<>("document-print-button-pop-up", false);
			control.setOnAction((event) -> {
				PrintPreferenceType preference = control.getSelectedValue();
				handlePrintControlAction(preference);
			});
			control.languageProperty().bind(recordLanguageProperty);
			control.setItems(Arrays.asList(PrintPreferenceType.values()));

			printControl = control;
		}
		return printControl;
	}

	/**
	 * After binding, this button is visible only when downloadButtonVisible is true and the letter
	 * is not a MultEMediatt type.
	 */
	public Button getDownloadButton() {
		if (downloadButton == null) {
			Button button = new Button();
			button.setVisible(true);
			button.getStyleClass().addAll("overview-action-button", "download-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.details.download.mouseover", recordLanguageProperty()));

			downloadButton = button;
		}
		return downloadButton;
	}

	/**
	 * The fixed id lets stylesheets or Node.lookup find this button by id.
	 */
	public Button getDeleteButton() {
		if (deleteButton == null) {
			Button button = new Button();
			button.getStyleClass().addAll("overview-action-button", "delete-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.details.delete.mouseover", recordLanguageProperty()));
			button.setId("DELETE_BUTTON");

			deleteButton = button;
		}
		return deleteButton;
	}

	/**
	 * Registers the listener here and in the content pane, so events from either part reach it.
	 * removeListener undoes both registrations.
	 */
	public void addListener(LetterOverviewDetailsPaneListener listener) {
		listeners.add(listener);
		getLetterContentDetailsPane().addListener(listener);
	}

	public void removeListener(LetterOverviewDetailsPaneListener listener) {
		getLetterContentDetailsPane().removeListener(listener);
		listeners.remove(listener);
	}

	/**
	 * Like the send flag, this only takes effect through the visibility binding that bindModel
	 * sets up.
	 */
	public void setDownloadButtonVisible(boolean value) {
		downloadButtonVisible.set(value);
	}

	/**
	 * Unlike the other visibility setters, this acts on the print control directly, and bindModel
	 * never binds the control's visibility.
	 */
	public void setPrintButtonVisible(boolean value) {
		getPrintControl().setVisible(value);
	}

	public void setEditButtonVisible(boolean value) {
		editButtonVisible.set(value);
	}

	public void setEditButtonDisabled(boolean value) {
		editButtonDisabled.set(value);
	}

	/**
	 * Row label of the direction grid. The value cell of that grid is directionIconLabel, which
	 * shows the document status text and its colored circle.
	 */
	public Label getDirectionLabel() {
		if (directionLabel == null) {
			directionLabel = buildOverviewPaneLabel("letters.details.status");
		}
		return directionLabel;
	}

	public List<FXEpisode> getEpisodes() {
		return episodes.get();
	}

	/**
	 * FXCollections.observableList wraps the given list without copying it. Null clears the
	 * property.
	 */
	public void setEpisodes(List<FXEpisode> episodes) {
		this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return episodes;
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return healthApproaches.get();
	}

	public void setHealthApproaches(List<FXHealthApproach> healthApproaches) {
		this.healthApproaches.set((healthApproaches != null ? FXCollections.observableList(healthApproaches) : null));
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return healthApproaches;
	}

	/**
	 * Always clears the dropup's current choices first. A null or empty list therefore leaves the
	 * dropup with no choices.
	 */
	public void setLetterLocations(List<FXLetterReceiver> letterLocations) {
		getHospitalLaboDropup().getDropup().getData().clear();

		if (CollectionUtils.isNotEmpty(letterLocations)) {
			getHospitalLaboDropup().getDropup().setData(FXCollections.observableArrayList(letterLocations));
		}
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	/**
	 * Texts that bindModel computed once from getRecordLanguage, such as the type text and the
	 * confidentiality tooltip, change only when the letter is bound again.
	 */
	public void setRecordLanguage(Language language) {
		recordLanguageProperty.set(language);
		getLetterContentDetailsPane().setRecordLanguage(language);
	}

	public void setShowAdvancedContextMenu(boolean value) {
		getLetterContentDetailsPane().setShowAdvancedContextMenu(value);
	}

	/**
	 * The getter for the the search box control.
	 *
	 * @return the search box control container.
	 */
	protected EditableDropup<FXLetterReceiver> getHospitalLaboDropup() {
		// Builds the sender chooser once: a Dropup that searches on every key release and on
		// space, opens below the field and lists at most 10 results. It is wrapped in an
		// EditableDropup whose finished edit becomes the model's from location.
		if (hospitalLaboDropup == null) {

			final Dropup<FXLetterReceiver> dropup = new Dropup<>(root, false, false, true);
			dropup.moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
			dropup.setValue(getFXLetterReceiver());
			dropup.setOrientation(DropupOrientation.BOTTOM);
			dropup.setLimit(10);
			dropup.setSearchOnKeyRelease(true);
			dropup.setSearchOnSpace(true);
			dropup.setClearOnEscape(false);

			// runLater defers the search to a later turn of the FX thread, after the current
			// action event has completed.
			dropup.setOnAction((event) -> Platform.runLater(new Runnable() {
				@Override
				public void run() {
					doQuickSearch(dropup);
				}
			}));

			dropup.setMaxHeight(FXConstants.PIXELS_25);
			dropup.setNodeConverter(new NodeConverter<FXLetterReceiver>() {
				@Override
				public Node toNode(FXLetterReceiver object) {
					// Each choice shows the receiver's expanded text in the bound letter's
					// language, or in the user's language when no letter is bound, followed by
					// EHBOX_CONTACT_IMAGE when the receiver can receive.
					HBox hbox = new HBox();
					Label text;
					Language language;
					if (getModel() == null) {
						language = context.getUserLanguage();
					}
					else {
						language = getModel().getLanguage();
					}

					text = new Label(letterUtility.getExpandedLetterReceiverConverter(language, true).toString(object));
					hbox.getChildren().add(text);

					if (object.getCanReceive()) {
						ImageView image = new ImageView(EHBOX_CONTACT_IMAGE);
						hbox.getChildren().add(image);
					}

					return hbox;
				}
			});

			EditableDropup<FXLetterReceiver> editableDropup = new EditableDropup<>(dropup);
			// Only the chosen receiver's location is stored as the from location, so a letter must
			// be bound before this edit can finish.
			editableDropup.setOnEditFinished((receiver) -> {
				this.model.setFromLocation(receiver.getLocation());

				listeners.forEach((l) -> l.onLetterUpdated());
			});

			hospitalLaboDropup = editableDropup;
		}

		return hospitalLaboDropup;
	}

	/**
	 * Quick search method for select target receivers with auto complete.
	 *
	 * @param dropup
	 *            the parent dropup.
	 */
	protected void doQuickSearch(final Dropup<FXLetterReceiver> dropup) {

		// Does nothing unless health pages are available. A non-blank key is sent to every
		// listener's onToContactsSearch; a blank key clears the dropup instead of searching.
		final String key = dropup.getText();

		if (context.isHealthPagesAvailable()) {
			if (StringUtils.isNotBlank(key)) {
				listeners.forEach((l) -> l.onToContactsSearch(key));
			}
			else {
				dropup.clear();
			}
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private GridPane createGridPane() {

		// Every detail grid shares this shape: right-aligned labels in the first 25 percent,
		// centered separators in the next 5 percent and left-aligned values in the last 70
		// percent, so labels line up across all grids.
		final ColumnConstraints rightColumn = new ColumnConstraints();
		rightColumn.setPercentWidth(PERCENT_WIDTH_LEFT_COLUMN);
		rightColumn.setHalignment(HPos.RIGHT);

		final ColumnConstraints middleColumn = new ColumnConstraints();
		middleColumn.setPercentWidth(PERCENT_WIDTH_MIDDLE_COLUMN);
		middleColumn.setHalignment(HPos.CENTER);

		final ColumnConstraints leftColumn = new ColumnConstraints();
		leftColumn.setPercentWidth(PERCENT_WIDTH_RIGHT_COLUMN);
		leftColumn.setHalignment(HPos.LEFT);

		GridPane gridPane = new GridPane();
		gridPane.getStyleClass().add("overview-details-gridpane");
		gridPane.getColumnConstraints().addAll(rightColumn, middleColumn, leftColumn);

		return gridPane;
	}

	/**
	 * Build button box for the editor.
	 *
	 * @return the button box.
	 */
	private HBox getButtonBox() {
		if (buttonBox == null) {
			// The local boxes and the getter calls return the same cached instances, so the Hgrow
			// settings apply to the boxes inside the ClipContainers. The left group holds the
			// toggles and print/download; the right side holds send, edit, delete, resend and
			// retraction.
			HBox advanceButtonBox = getAdvanceButtonBox();
			HBox printButtonBox = getPrintButtonBox();
			ClipContainer advanceOptionContainer = new ClipContainer(getAdvanceButtonBox());
			ClipContainer printOptionContainer = new ClipContainer(getPrintButtonBox());

			// The two-way binding keeps the box visibility and advancedOptionAvailable in step, so
			// setAdvancedOptionAvailable(false) hides all four toggles.
			getAdvanceButtonBox().visibleProperty().bindBidirectional(advancedOptionAvailable);
			HBox.setHgrow(advanceButtonBox, Priority.ALWAYS);
			HBox.setHgrow(printButtonBox, Priority.ALWAYS);

			HBox containerHolder = new HBox();
			containerHolder.getChildren().addAll(advanceOptionContainer, printOptionContainer);
			containerHolder.setAlignment(Pos.BOTTOM_LEFT);
			containerHolder.setSpacing(FXConstants.PIXELS_10);
			HBox.setHgrow(containerHolder, Priority.ALWAYS);

			HBox hBox = new HBox();
			hBox.setSpacing(FXConstants.PIXELS_10);
			hBox.getChildren().addAll(containerHolder, getSendButton(), new ClipContainer(getEditButton()), new ClipContainer(getDeleteButton()), new ClipContainer(getResendButton()), new ClipContainer(getRetractionButton()));
			hBox.setAlignment(Pos.BOTTOM_RIGHT);

			buttonBox = hBox;
		}
		return buttonBox;
	}

	/**
	 * Gets the box that contains the linked health-approaches.
	 *
	 * @return the VBox that contains the "links".
	 */
	private VBox getLinkVBox() {
		// Holds one box per linked health approach. bindModel rebuilds the boxes and unbindModel
		// removes them.
		if (linkVBox == null) {
			linkVBox = new VBox();
			linkVBox.setSpacing(FXConstants.PIXELS_5);
		}

		return linkVBox;
	}

	/**
	 * Gets the VBox that contains all COPY contacts.
	 *
	 * @return the CC receivers VBox.
	 */
	private VBox getCCReceiversVBox() {
		// Filled in bindModel with one wrapped label per CC receiver and emptied by unbindModel.
		if (ccReceiversBox == null) {
			ccReceiversBox = new VBox();
			ccReceiversBox.setSpacing(FXConstants.PIXELS_5);
		}
		return ccReceiversBox;
	}

	/**
	 * Gets the VBox that contains all TO contacts.
	 *
	 * @return the TO receivers VBox.
	 */
	private VBox getToReceiversVBox() {
		// Filled in bindModel with one wrapped label per TO receiver and emptied by unbindModel.
		if (toReceiversBox == null) {
			toReceiversBox = new VBox();
			toReceiversBox.setSpacing(FXConstants.PIXELS_5);
		}
		return toReceiversBox;
	}

	/**
	 * The getter for the Letter.
	 *
	 * @return the Letter.
	 */
	private FXLetter getModel() {
		return model;
	}

	/**
	 * The setter for the document model, this is a delegate method since, that it's the root pane.
	 *
	 * @param letter
	 *            The document model.
	 */
	public void setModel(final FXLetter letter) {

		// the assistant pane is only shown again when the bound letter has an assistant
		assistantLayout.setVisible(false);

		// The steps run in a fixed order. The old letter is unbound first so it stops driving the
		// shared controls. The field is then assigned before bindModel, because bindModel and its
		// bindings read the letter back through getModel and model. With null, controls keep their
		// last values, except what unbindModel empties.
		FXLetter oldModel = model;
		if (oldModel != null) {
			unbindModel(oldModel);
		}

		this.model = letter;

		if (letter != null) {
			bindModel(letter);
			// The dropup's string converter uses the letter's language, so the selected receiver
			// reads the same as the list entries.
			getHospitalLaboDropup().getDropup().setStringConverter(letterUtility.getExpandedLetterReceiverConverter(letter.getLanguage(), true));
		}
	}

	/*
	 * Unbind model details
	 */
	private void unbindModel(FXLetter letter) {
		// Reverses bindModel on the shared controls. It releases property bindings and removes the
		// generated receiver and link rows. It also cleans the preview, clears the sender, and
		// drops the calendar's edit handler so later date edits cannot reach the old letter.
		getTitleLabel().textProperty().unbindBidirectional(SyncProperties.sync(letter.freeTextContentProperty()));
		getTitleLabel().disableProperty().unbind();
		titleTooltip.textProperty().unbind();
		statusValueLabel.textProperty().unbind();
		directionValueLabel.textProperty().unbind();
		assistantLabel.textProperty().unbind();
		authorLabel.textProperty().unbind();
		ownerLabel.textProperty().unbind();
		requesterLabel.textProperty().unbind();

		getLinkVBox().getChildren().clear();
		getCCReceiversVBox().getChildren().clear();
		getToReceiversVBox().getChildren().clear();

		getLetterContentDetailsPane().clean();

		getHospitalLaboDropup().clear();

		getFXCalendar().setOnEditFinished(null);
		getFXCalendar().disableProperty().unbind();

		// Each Helena-driven property bound in bindModel is passed again with a null patient.
		context.bindHelenaPropertyFor(getLetterContentDetailsPane().helenaConclusionProperty(), null);
		context.bindHelenaPropertyFor(getHelenaDateValueLabel().visibleProperty(), null);
		getHelenaDateValueLabel().textProperty().unbind();
		context.bindHelenaPropertyFor(printControl.helenaProperty(), null);
		getValidationValueLabel().textProperty().unbind();

		originLabel.textProperty().unbind();

		getEditButton().disableProperty().unbind();
		getEditButton().visibleProperty().unbind();

		getDownloadButton().visibleProperty().unbind();

		getSendButton().disableProperty().unbind();
		getSendButton().visibleProperty().unbind();

		getResendButton().disableProperty().unbind();
		getResendButton().visibleProperty().unbind();

		getRetractionButton().disableProperty().unbind();
		getRetractionButton().visibleProperty().unbind();

		getLetterTypeComboBox().disableProperty().unbind();
		getHospitalLaboDropup().disableProperty().unbind();
	}

	private void bindModel(FXLetter letter) {
		// The title edits the letter's free text in both directions. resetDirty runs right after
		// the text is loaded, so the label's dirty state starts fresh for this letter.
		getTitleLabel().textProperty().bindBidirectional(SyncProperties.sync(letter.freeTextContentProperty()));
		getTitleLabel().resetDirty();
		// Anonymous bindings like this one declare their dependencies in the initializer block and
		// recompute when the synced type changes. Here the title is locked for MultEMediatt letter
		// types.
		getTitleLabel().disableProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(letter.typeProperty()));
			}

			@Override
			protected boolean computeValue() {
				return FXLetterUtility.isMultEMediattLetterType(letter.getType());
			}
		});

		titleTooltip.textProperty().bind(SyncProperties.sync(letter.freeTextContentProperty()));

		// Confidentiality icon and i18n.
		FXApplicationUtility.updateConfidentialityIcon(confidentiality, letter.getConfidentiality(), getRecordLanguage());

		// update visibility and padding of pane for eForms
		if (StringUtils.isNotEmpty(letter.getEFormType())) {
			if (!letter.getLetterReceivers().isEmpty()) {
				letterDetailsLayout.setVisible(true);
				directionLayout.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10));
			}
			else {
				letterDetailsLayout.setVisible(false);
				directionLayout.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
			}
		}
		else {
			letterDetailsLayout.setVisible(true);
			directionLayout.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10));
		}

		// HospitalLabo
		getHospitalLaboDropup().setText((letterUtility.getLetterLocationConverter(getModel().getLanguage()).toString(letter.getFromLocation())));

		// Action date.
		getFXCalendar().setText(DateTimeUtils.formatDate(letter.getActionDate(), letter.getActionDateMask()));
		getFXCalendar().setOnEditFinished((calendarValue) -> {
			getModel().setActionDate(calendarValue.getValue());
			getModel().setActionDateMask(DateMaskEnum.get(calendarValue.getDateFormat()));

			listeners.forEach((l) -> l.onLetterUpdated());
		});
		getFXCalendar().disableProperty().bind(new BooleanBinding() {

			{
				bind(SyncProperties.sync(letter.typeProperty()));
			}

			@Override
			protected boolean computeValue() {
				return FXLetterUtility.isMultEMediattLetterType(letter.getType());
			}
		});

		// Letter type

		getLetterTypeComboBox().setText(I18NUtility.getMessageForLanguage(letter.getType(), getRecordLanguage()));
		// The type text is computed once in the record language. setEditClick is passed true only
		// for HELENA_MESSAGE letters.
		getLetterTypeComboBox().getComboBox().setValue(letter.getType());
		getLetterTypeComboBox().setEditClick(letter.getType() == LetterType.HELENA_MESSAGE);

		// Besides returning the translated text, computeValue updates the icon label. For example,
		// an OUT letter in review state PRINTED maps to DocumentStatus.PRINTED, whose text, style
		// class and color go onto directionIconLabel and its circle. A null direction returns an
		// empty string and removes the graphic.
		directionValueLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(letter.directionProperty()));
			}

			@Override
			protected String computeValue() {

				String direction = "";
				Node icon = null;

				if (letter.getDirection() != null) {
					DocumentStatus docStatus;
					if (letter.getDirection() == LetterDirectionType.IN) {
						docStatus = DocumentStatus.INCOMING;
					}
					else //OUT
					{
						// Both draft states, TO_VALIDATE, IN_PROGRESS and FINAL all show as FINAL.
						// SENT, any other state and a missing review state show as OUTGOING.
						if (letter.getReviewState() != null) {
							switch (letter.getReviewState()) {
								case DRAFT_CAREGIVER:
								case DRAFT_SECRETARY:
								case TO_VALIDATE:
								case IN_PROGRESS:
								case FINAL:
									docStatus = DocumentStatus.FINAL;
									break;
								case PRINTED:
									docStatus = DocumentStatus.PRINTED;
									break;
								case REVOKED:
									docStatus = DocumentStatus.REVOKED;
									break;
								case SENT:
								default:
									docStatus = DocumentStatus.OUTGOING;
									break;
							}
						}
						else {
							docStatus = DocumentStatus.OUTGOING;
						}
					}

					direction = I18NUtility.getMessageForLanguage(docStatus.getTextKey(), getRecordLanguage());
					// The visible text goes onto directionIconLabel, the node placed in the
					// direction grid. The returned string feeds directionValueLabel.
					directionIconLabel.setText(direction);
					directionIcon.getStyleClass().clear();
					directionIcon.getStyleClass().add(docStatus.getSelectedStyleClass());
					directionIcon.setFill(docStatus.getColor());

					icon = directionIcon;
				}
				directionIconLabel.setGraphic(icon);

				return direction;
			}
		});

		// Same pattern for the status: the text is translated from the status value,
		// FXApplicationUtility sets the icon style, and a null status returns an empty string with
		// no icon.
		statusValueLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(letter.statusProperty()));
			}

			@Override
			protected String computeValue() {

				String status = "";
				Node icon = null;

				if (letter.getStatus() != null) {
					status = I18NUtility.getMessageForLanguage(letter.getStatus(), getRecordLanguage());

					FXApplicationUtility.updateStatusStyleClass(statusIcon, letter.getStatus());
					icon = statusIcon;
				}
				statusIconLabel.setGraphic(icon);

				return status;
			}
		});

		// update visibility and style of advanced options buttons if encrypted,important and has-metadata,has-receipt
		if (isAdvancedOptionAvailable()) {
			toggleEncryptedButtonStyle(letter);
			toggleImportantButtonStyle(letter);
			toggleMetaDataButtonStyle(letter);
			toggleReceiptButtonStyle(letter);
		}

		// update visibility of panes [assistant]
		if (letter.getAssistant() != null) {
			assistantLayout.setVisible(true);
			assistantLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(letter.assistantProperty()));
				}

				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(letter.getAssistant());
				}
			});
		}

		authorLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(letter.authorProperty()));
			}

			@Override
			protected String computeValue() {
				return FXUserUtility.getUserNameString(letter.getAuthor());
			}
		});

		ownerLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(letter.ownerProperty()));
			}

			@Override
			protected String computeValue() {
				return FXUserUtility.getUserNameString(letter.getOwner());
			}
		});

		requesterLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(letter.requestorProperty()));
			}

			@Override
			protected String computeValue() {
				// The requester text is the first name, a space, then the last name. An absent
				// requester gives an empty string.
				FXLetterLocation requestor = letter.getRequestor();
				return (requestor != null ? requestor.getFirstName() + " " + requestor.getLastName() : "");
			}
		});

		// The requester grid shows only for incoming letters and follows later changes of
		// direction.
		requesterLayout.visibleProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(letter.directionProperty()));
			}

			@Override
			protected boolean computeValue() {
				return letter.getDirection() == LetterDirectionType.IN;
			}
		});

		// add all linked health-approaches to pane.
		for (FXSubContact subContact : Revisions.current(letter.getSubContacts())) {
			for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
				Node healthApproachBox = FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getRecordLanguage());
				healthApproachBox.setDisable(FXLetterUtility.isMultEMediattLetterType(letter.getType()));
				getLinkVBox().getChildren().add(healthApproachBox);
			}
		}

		// origin of the letter.
		originLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(letter.originProperty()));
			}

			@Override
			protected String computeValue() {
				return I18NUtility.getMessage(letter.getOrigin(), getRecordLanguage());
			}
		});

		// add all receivers and copies to pane.
		if (CollectionUtils.isNotEmpty(letter.getLetterReceivers())) {
			// Receivers without a location are skipped. TO receivers go to the To box and CC
			// receivers to the copies box; any other type adds nothing. Labels wrap so long texts
			// stay inside the value column.
			for (FXLetterReceiver receiver : letter.getLetterReceivers()) {
				if (receiver.getLocation() == null) {
					continue;
				}
				final Label receiverLabel = new Label(letterUtility.getLetterLocationConverter(getModel().getLanguage()).toString(receiver.getLocation()));
				receiverLabel.setWrapText(true);

				switch (receiver.getType()) {
					case TO:
						getToReceiversVBox().getChildren().add(receiverLabel);
						break;
					case CC:
						getCCReceiversVBox().getChildren().add(receiverLabel);
						break;
				}
			}
		}

		// update content-details pane.
		// Update helenaable.
		context.bindHelenaPropertyFor(getLetterContentDetailsPane().helenaConclusionProperty(), model.getPatient(), new BooleanBinding() {

			{
				bind(FXLetterOverviewDetailsPane.this.model.typeProperty());
			}

			@Override
			protected boolean computeValue() {
				return FXLetterOverviewDetailsPane.this.model.getType() != LetterType.HELENA_MESSAGE;
			}
		}, false);

		// The context sets the Helena date's visibility for this patient. The text shows the date
		// in European format or, when none is set, the translated no-date message.
		context.bindHelenaPropertyFor(getHelenaDateValueLabel().visibleProperty(), model.getPatient());
		getHelenaDateValueLabel().textProperty().bind(new StringBinding() {

			{
				bind(SyncProperties.sync(model.helenaDateProperty()));
			}

			@Override
			protected String computeValue() {
				Date helenaDate = model.getHelenaDate();

				if (helenaDate != null) {
					return DateTimeUtils.toEuropeanDate(helenaDate, null);
				}
				else {
					return I18NUtility.getMessageForLanguage("Medical.privacyMgt.helena.prescription.noDate", getRecordLanguage());
				}
			}
		});

		// The print control's condition is true unless the letter is a HELENA_MESSAGE with no
		// ATTACHMENT document. A HELENA_MESSAGE with one attachment gives true, and one with only
		// other documents gives false. The binding registers no dependencies, so it reflects type
		// and documents at bind time.
		context.bindHelenaPropertyFor(printControl.helenaProperty(), model.getPatient(), new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				return FXLetterOverviewDetailsPane.this.model.getType() != LetterType.HELENA_MESSAGE || !FXLetterOverviewDetailsPane.this.model.getDocuments().stream().noneMatch(doc -> doc.getType() == LetterDocumentType.ATTACHMENT);
			}
		}, false);

		// The validation text comes from I18NUtility.getMessage without passing the record
		// language, and it follows review-state changes.
		getValidationValueLabel().textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(model.reviewStateProperty()));
			}

			@Override
			protected String computeValue() {
				return I18NUtility.getMessage(model.getReviewState());
			}
		});

		// Edit is disabled while the caller flag is set or the letter is a HELENA_MESSAGE. It is
		// hidden for MultEMediatt types whatever editButtonVisible says.
		getEditButton().disableProperty().bind(editButtonDisabled.or(letter.typeProperty().isEqualTo(LetterType.HELENA_MESSAGE)));
		getEditButton().visibleProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(letter.typeProperty()), SyncProperties.sync(editButtonVisible));
			}

			@Override
			protected boolean computeValue() {
				if (FXLetterUtility.isMultEMediattLetterType(letter.getType())) {
					return false;
				}

				return editButtonVisible.get();
			}
		});

		// Delete is hidden only for a sent MULT_EMEDIATT_ATTESTATION, which is exactly when resend
		// and retraction appear. So either delete or the resend/retraction pair is shown.
		getDeleteButton().visibleProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(letter.typeProperty()), SyncProperties.sync(letter.reviewStateProperty()));
			}

			@Override
			protected boolean computeValue() {
				if (letter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION && letter.getReviewState() == LetterStatusOUTType.SENT) {
					return false;
				}

				return true;
			}
		});

		// Download and send follow their caller flags, except that MultEMediatt types always hide
		// them.
		getDownloadButton().visibleProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(letter.typeProperty()), SyncProperties.sync(downloadButtonVisible));
			}

			@Override
			protected boolean computeValue() {
				if (FXLetterUtility.isMultEMediattLetterType(letter.getType())) {
					return false;
				}

				return downloadButtonVisible.get();
			}
		});

		getSendButton().visibleProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(letter.typeProperty()), SyncProperties.sync(sendButtonVisible));
			}

			@Override
			protected boolean computeValue() {
				if (FXLetterUtility.isMultEMediattLetterType(letter.getType())) {
					return false;
				}

				return sendButtonVisible.get();
			}
		});

		getResendButton().visibleProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(letter.typeProperty()), SyncProperties.sync(letter.reviewStateProperty()));
			}

			@Override
			protected boolean computeValue() {
				if (letter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION && letter.getReviewState() == LetterStatusOUTType.SENT) {
					return true;
				}

				return false;
			}
		});

		getRetractionButton().visibleProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(letter.typeProperty()), SyncProperties.sync(letter.reviewStateProperty()));
			}

			@Override
			protected boolean computeValue() {
				if (letter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION && letter.getReviewState() == LetterStatusOUTType.SENT) {
					return true;
				}

				return false;
			}
		});

		// The type combo and sender dropup are locked for MultEMediatt types, like the title and
		// the date.
		getLetterTypeComboBox().disableProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(letter.typeProperty()));
			}

			@Override
			protected boolean computeValue() {
				return FXLetterUtility.isMultEMediattLetterType(letter.getType());
			}
		});

		getHospitalLaboDropup().disableProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(letter.typeProperty()));
			}

			@Override
			protected boolean computeValue() {
				return FXLetterUtility.isMultEMediattLetterType(letter.getType());
			}
		});
	}

	/**
	 * Toggle style for <code>encryptedButton</code> to visible/invisible.
	 *
	 * @param letter
	 *            a {@link be.seldetor.emr.dto.javafx.FXLetter Letter}.
	 */
	private void toggleEncryptedButtonStyle(final FXLetter letter) {
		// The letter's encrypted flag selects between the two tooltip keys and toggles the checked
		// style.
		toggleCheckStyle(getEncryptedButton(), letter.getEncrypted(), "Medical.letters.overview.details.Encrypted.true.mouseover", "Medical.letters.overview.details.Encrypted.false.mouseover");
	}

	/**
	 * Toggle style for <code>importantButton</code> to visible/invisible.
	 *
	 * @param letter
	 *            Letter.
	 */
	private void toggleImportantButtonStyle(final FXLetter letter) {
		toggleCheckStyle(getImportantButton(), letter.getImportant(), "Medical.letters.overview.details.Important.true.mouseover", "Medical.letters.overview.details.Important.false.mouseover");
	}

	/**
	 * Toggle style for <code>metadataButton</code> to visible/invisible.
	 *
	 * @param letter
	 *            Letter.
	 */
	private void toggleMetaDataButtonStyle(final FXLetter letter) {
		// Metadata counts as present when any entry has a non-receipt key. The tooltip then lists
		// those entries as key : value lines.
		toggleCheckStyle(getMetadataButton(), !areLetterMetaDataEmpty(letter.getLetterMetadatas()), "Medical.letters.overview.details.metadata.true.mouseover", "Medical.letters.overview.details.metatdata.false.mouseover", buildLetterMetadatas(letter.getLetterMetadatas()));
	}

	/**
	 * Toggle style for <code>receiptButton</code> to visible/invisible.
	 *
	 * @param letter
	 *            Letter.
	 */
	private void toggleReceiptButtonStyle(final FXLetter letter) {
		// Receipts count as present when a receipt key holds true. The tooltip then lists the
		// translated names of those requested receipts.
		toggleCheckStyle(getReceiptButton(), !areLetterReceiptsEmpty(letter.getLetterMetadatas()), "Medical.letters.overview.details.receipts.true.mouseover", "Medical.letters.overview.details.receipts.false.mouseover", getSelectedReceipts(letter.getLetterMetadatas()));
	}

	/**
	 * Toggle style for <code>button</code> to visible/invisible.
	 *
	 * @param button
	 *            the Button to change style for
	 * @param dataPresent
	 *            boolean if the metadata present
	 * @param dataPresentKey
	 *            the message key if the metadata is present
	 * @param dataNotPresentKey
	 *            the message key if the metadata isn't present
	 */
	private void toggleCheckStyle(final Button button, final boolean dataPresent, final String dataPresentKey, final String dataNotPresentKey) {
		// Variant without a placeholder value in the present-state message.
		toggleCheckStyle(button, dataPresent, dataPresentKey, dataNotPresentKey, null);
	}

	/**
	 * Toggle style for <code>button</code> to visible/invisible.
	 *
	 * @param button
	 *            the Button to change style for
	 * @param dataPresent
	 *            boolean if the metadata present
	 * @param dataPresentKey
	 *            the message key if the metadata is present
	 * @param dataNotPresentKey
	 *            the message key if the metadata isn't present
	 * @param placeHolderValue
	 *            the placeHolder Value for the message
	 */
	private void toggleCheckStyle(final Button button, final boolean dataPresent, final String dataPresentKey, final String dataNotPresentKey, final String placeHolderValue) {
		// With data present, the letter-checkedView-button class is added once, since the contains
		// check prevents duplicates, and the tooltip gets a per-language text function. Without
		// data, the class is removed and the tooltip goes back to the plain key.
		if (dataPresent) {
			// add style.
			if (!button.getStyleClass().contains("letter-checkedView-button")) {
				button.getStyleClass().add("letter-checkedView-button");
			}
			// update i18n.
			Function<Language, String> textFunction = (language) -> {
				// With a null record language, the text falls back to I18NUtility.getMessage
				// without a language. The placeholder is passed only when one was given.
				if (language == null) {
					if (placeHolderValue == null) {
						return I18NUtility.getMessage(dataPresentKey);
					}
					else {
						return I18NUtility.getMessage(dataPresentKey, placeHolderValue);
					}
				}
				else {
					if (placeHolderValue == null) {
						return I18NUtility.getMessageForLanguage(dataPresentKey, language);
					}
					else {
						return I18NUtility.getMessageForLanguage(dataPresentKey, language, placeHolderValue);
					}
				}
			};
			I18NControlDecorator.I18N(button.getTooltip(), textFunction, recordLanguageProperty());
		}
		else {
			// discard style.
			button.getStyleClass().remove("letter-checkedView-button");
			I18NControlDecorator.I18N(button.getTooltip(), dataNotPresentKey, recordLanguageProperty());
		}
	}

	private boolean areLetterReceiptsEmpty(List<FXLetterMetadata> metadatas) {
		// Returns false as soon as one of the three receipt keys has a value that Boolean.valueOf
		// reads as true, ignoring case; values such as yes, null or false do not count. An empty
		// list returns true.
		for (FXLetterMetadata metadata : metadatas) {
			final String key = metadata.getMapkey();
			if ((publicationReceiptKey.equals(key) || receivedReceiptKey.equals(key) || readReceiptKey.equals(key)) && Boolean.valueOf(metadata.getMapvalue())) {
				return false;
			}
		}

		return true;

	}

	private boolean areLetterMetaDataEmpty(List<FXLetterMetadata> metadatas) {
		// Any entry whose key is not a receipt key makes the metadata non-empty, whatever its
		// value. With the default keys, [askReadReceipt=true] gives true, while
		// [askReadReceipt=true, ref=42] gives false.
		for (FXLetterMetadata metadata : metadatas) {
			final String key = metadata.getMapkey();
			if (!(publicationReceiptKey.equals(key) || receivedReceiptKey.equals(key) || readReceiptKey.equals(key))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Build multiline string of selected receipts (publicationReceipt,receivedReceipt and readReceipt).
	 *
	 * @param metadatas
	 *            the collection of metadata.
	 * @return the selected receipts, one per line.
	 */
	private String getSelectedReceipts(List<FXLetterMetadata> metadatas) {
		// Appends one translated line per receipt key set to true, in list order, each followed by
		// a newline. For example, askPublicationReceipt=true with askReadReceipt=false yields only
		// the publication receipt line; no matches yield an empty string.
		final StringBuilder selectedReceipts = new StringBuilder();
		Language recordLanguage = getRecordLanguage();

		for (FXLetterMetadata metadata : metadatas) {
			String key = metadata.getMapkey();
			if (publicationReceiptKey.equals(key) && Boolean.valueOf(metadata.getMapvalue())) {
				selectedReceipts.append(I18NUtility.getMessageForLanguage("letters.new.requestreceipts.publicationreceipt", recordLanguage));
				selectedReceipts.append(newLine);
			}
			else if (receivedReceiptKey.equals(key) && Boolean.valueOf(metadata.getMapvalue())) {
				selectedReceipts.append(I18NUtility.getMessageForLanguage("letters.new.requestreceipts.receivedreceipt", recordLanguage));
				selectedReceipts.append(newLine);
			}
			else if (readReceiptKey.equals(key) && Boolean.valueOf(metadata.getMapvalue())) {
				selectedReceipts.append(I18NUtility.getMessageForLanguage("letters.new.requestreceipts.readreceipt", recordLanguage));
				selectedReceipts.append(newLine);
			}
		}

		return selectedReceipts.toString();
	}

	/**
	 * Build multiline string of Letter meta-data.
	 *
	 * @param metadatas
	 *            the collection of metadata.
	 * @return the meta-data as collection of key-value pairs.
	 */

	private String buildLetterMetadatas(List<FXLetterMetadata> metadatas) {
		// Non-receipt entries become key : value lines, so ref=42 gives ref : 42 plus a newline.
		// Receipt entries are left out because the receipt button lists them.
		final StringBuilder letterMetadatas = new StringBuilder();
		for (FXLetterMetadata metadata : metadatas) {
			String key = metadata.getMapkey();
			if (!(publicationReceiptKey.equals(key) || receivedReceiptKey.equals(key) || readReceiptKey.equals(key))) {
				letterMetadatas.append(key).append(separator).append(metadata.getMapvalue());
				letterMetadatas.append(newLine);
			}
		}

		return letterMetadatas.toString();
	}

	/*
	 * Private construction section
	 */

	/**
	 * The getter for the document from:.
	 *
	 * @return the from label.
	 */
	private Label getFromLabel() {
		if (fromLabel == null) {
			fromLabel = buildOverviewPaneLabel("letters.details.from");
		}
		return fromLabel;
	}

	/**
	 * The getter for the document to:.
	 *
	 * @return the to label.
	 */
	private Label getToLabel() {
		if (toLabel == null) {
			toLabel = buildOverviewPaneLabel("letters.details.to");
		}
		return toLabel;
	}

	/**
	 * The getter for the letter: date.
	 *
	 * @return the date label.
	 */
	private Label getDateLabel() {
		if (dateLabel == null) {
			dateLabel = buildOverviewPaneLabel("letters.details.date");
		}
		return dateLabel;
	}

	private Label getHelenaDateLabel() {
		if (helenaDateLabel == null) {
			// A minimum height of 36 pixels with right-aligned wrapping lets a long translated
			// label break onto two lines. Managed follows visible, so a hidden row frees its
			// space.
			final Label l = buildOverviewPaneLabel("letters.details.helenadate");
			l.setAlignment(Pos.CENTER_RIGHT);
			l.setWrapText(true);
			l.setMinHeight(FXConstants.PIXELS_36);
			l.setTextAlignment(TextAlignment.RIGHT);
			l.managedProperty().bind(l.visibleProperty());
			helenaDateLabel = l;
		}
		return helenaDateLabel;
	}

	private Label getHelenaDateValueLabel() {
		if (helenaDateValueLabel == null) {
			// Starts with the no-date text until bindModel binds the date. Managed follows
			// visible, so the value cell collapses when the context hides it.
			final Label l = buildOverviewPaneLabel("Medical.privacyMgt.helena.prescription.noDate");
			l.managedProperty().bind(l.visibleProperty());
			l.getStyleClass().clear(); //we don't want the pane's styleclasses on this label
			helenaDateValueLabel = l;
		}
		return helenaDateValueLabel;
	}

	/**
	 * The getter for the letter: type.
	 *
	 * @return the type label.
	 */
	private Label getTypeLabel() {
		if (typeLabel == null) {
			typeLabel = buildOverviewPaneLabel("letters.details.type");
		}
		return typeLabel;
	}

	/**
	 * The getter for the document validation:.
	 *
	 * @return the validation label.
	 */
	private Label getValidationLabel() {
		if (validationLabel == null) {
			validationLabel = buildOverviewPaneLabel("physio.document.validation");
		}
		return validationLabel;
	}

	/**
	 * Builds an overview label for the given i18n key.
	 *
	 * @param labelText
	 *            the i18n key of the label text
	 *
	 * @return the corresponding label
	 */
	private Label buildOverviewPaneLabel(final String labelText) {
		// Every row label is a translated, centered Label with the overview-details-label style
		// class. The argument is the i18n key, such as letters.details.from.
		Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
		label.getStyleClass().add("overview-details-label");
		label.setAlignment(Pos.CENTER);

		return label;
	}

	private void handlePrintControlAction(PrintPreferenceType preference) {
		// Turns the chosen preference into a listener call: HELENA goes to onHelenaExportRequest,
		// PRINT to onDocumentPrint and PDF to onGeneratePDF. A null preference throws
		// NullPointerException and any other value throws IllegalStateException, both raised
		// inside the print control's action handler.
		if (preference == null) {
			throw new NullPointerException("Shouldn't be able to press the button without selecting a preference");
		}

		switch (preference) {
			case HELENA:
				listeners.forEach(LetterOverviewDetailsPaneListener::onHelenaExportRequest);
				break;
			case PRINT:
				listeners.forEach(LetterOverviewDetailsPaneListener::onDocumentPrint);
				break;
			case PDF:
				listeners.forEach(LetterOverviewDetailsPaneListener::onGeneratePDF);
				break;
			default:
				throw new IllegalStateException("Unsupported preference selected : " + preference);
		}
	}

	private HBox getAdvanceButtonBox() {
		if (advanceButtonBox == null) {
			HBox hbox = new HBox();
			hbox.setSpacing(FXConstants.PIXELS_10);
			// The order of the four toggles here is their left-to-right order in the bottom row.
			hbox.getChildren().addAll(getEncryptedButton(), getImportantButton(), getMetadataButton(), getReceiptButton());

			advanceButtonBox = hbox;
		}

		return advanceButtonBox;
	}

	private HBox getPrintButtonBox() {
		if (printButtonBox == null) {
			HBox hbox = new HBox();
			hbox.setSpacing(FXConstants.PIXELS_10);
			// The print control and the download button form the second group on the left of the
			// bottom row.
			hbox.getChildren().addAll(getPrintControl(), getDownloadButton());

			printButtonBox = hbox;
		}

		return printButtonBox;
	}

	/**
	 * The getter for the encrypted button.
	 *
	 * @return the encrypted button.
	 */
	private Button getEncryptedButton() {
		if (encryptedButton == null) {
			// The starting tooltip key applies only until a letter is bound with advanced options
			// on; toggleCheckStyle then sets the tooltip again from the letter.
			encryptedButton = buildIconButton("encrypted-button", "Medical.letters.overview.details.Encrypted.false.mouseover");
		}
		return encryptedButton;
	}

	/**
	 * The getter for the got-important button.
	 *
	 * @return the got-important button.
	 */
	private Button getImportantButton() {
		if (importantButton == null) {
			importantButton = buildIconButton("important-button", "Medical.letters.overview.details.Important.false.mouseover");
		}
		return importantButton;
	}

	/**
	 * The getter for the has-meta-data button.
	 *
	 * @return the has-meta-data button.
	 */
	private Button getMetadataButton() {
		if (metadataButton == null) {
			metadataButton = buildIconButton("metadata-button", "Medical.letters.overview.details.metatdata.false.mouseover");
		}
		return metadataButton;
	}

	/**
	 * The getter for the has-receipt-binded button.
	 *
	 * @return the has-receipt-binded button.
	 */
	private Button getReceiptButton() {
		if (receiptButton == null) {
			receiptButton = buildIconButton("receipt-button", "letters.new.receipts.false.mouseover");
		}
		return receiptButton;
	}

	/**
	 * Builds buttons responsible for letter-options toggling.
	 *
	 * @param iconName
	 *            the CSS class for the icon of the button
	 * @param toolTip
	 *            the key of the tool-tip
	 *
	 * @return the corresponding button
	 */
	private Button buildIconButton(final String iconName, final String toolTip) {

		// Toggle buttons use the default cursor and a 30 by 30 pixel size. They show state only
		// through style class and tooltip, and no action is set here.
		Button button = new Button();
		button.getStyleClass().addAll("overview-watch-button", iconName);
		button.setCursor(Cursor.DEFAULT);
		button.setPrefHeight(FXConstants.PIXELS_30);
		button.setPrefWidth(FXConstants.PIXELS_30);
		button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), toolTip, recordLanguageProperty()));

		return button;
	}

	/**
	 * Generate confidentiality icon and tooltip.
	 *
	 * @return the label that contains the icon and tooltip.
	 */
	private Label buildConfidentiality() {
		// Starts with an empty tooltip. bindModel fills in the icon and tooltip through
		// FXApplicationUtility.updateConfidentialityIcon.
		Label label = new Label();
		label.setTooltip(new Tooltip());
		return label;
	}

	/**
	 * The getter for the document receiver to (person/organization).
	 *
	 * @return the FX model.
	 */
	private FXLetterReceiver getFXLetterReceiver() {
		// Lazily created empty receiver, used only as the sender dropup's initial value.
		if (receiver == null) {
			receiver = new FXLetterReceiver();
		}
		return receiver;
	}

	/**
	 * Build and get the calendar control.
	 *
	 * @return the editable date picker.
	 */
	private EditableDatePicker getFXCalendar() {
		if (calender == null) {

			// Built once from FXApplicationUtility.buildCalenderField(100.0), decorated with the
			// context and record language. The text field is pinned to 22 pixels high.
			FXCalendar fxCalendar = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100.0), context, recordLanguageProperty());
			fxCalendar.getTextField().setMinHeight(FXConstants.PIXELS_22);
			fxCalendar.getTextField().setMaxHeight(FXConstants.PIXELS_22);

			calender = new EditableDatePicker(fxCalendar);
		}

		return calender;
	}

	private EditableComboBox<LetterType> getLetterTypeComboBox() {
		if (letterTypeComboBox == null) {
			// Offers only SICK_LEAVE, RADIOLOGY and NORMAL_LETTER, shown in the record language.
			// fromString parses a constant name with LetterType.valueOf, so null text gives null
			// and an unknown name throws IllegalArgumentException.
			ComboBox<LetterType> comboBox = new ComboBox<>();
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<LetterType>() {
				@Override
				public String toString(LetterType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public LetterType fromString(String text) {
					return (null != text ? LetterType.valueOf(text) : null);
				}
			}));
			comboBox.getItems().setAll(LetterType.SICK_LEAVE, LetterType.RADIOLOGY, LetterType.NORMAL_LETTER);

			EditableComboBox<LetterType> editableComboBox = new EditableComboBox<>(comboBox);
			// A finished edit sets the model's type, which the type-based bindings from bindModel
			// depend on, and then notifies listeners.
			editableComboBox.setOnEditFinished((receiver) -> {
				model.setType(receiver);
				listeners.forEach((l) -> l.onLetterUpdated());
			});

			letterTypeComboBox = editableComboBox;
		}

		return letterTypeComboBox;
	}

	private Label getValidationValueLabel() {
		// Created lazily. bindModel binds its text to the review state and unbindModel releases
		// it.
		if (validationValueLabel == null) {
			validationValueLabel = new Label();
		}
		return validationValueLabel;
	}

	private Label getOriginLabel() {
		// Created in the constructor through this getter before any letter is bound, and then
		// accessed directly by the binding code.
		if (originLabel == null) {
			originLabel = new Label();
		}
		return originLabel;
	}
}
