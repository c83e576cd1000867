/*
 * Builds the JavaFX editor pane for writing or editing a letter: a header with receivers, subject,
 * summary, a second summary field and attachments, a body slot that subclasses fill through
 * setCenter, and a row of action buttons. The view shows one FXLetter model at a time; setModel
 * detaches the previous letter, rebuilds receiver boxes and attachment rows, then binds form
 * fields both ways to the new letter and marks it dirty on edits. User actions are not carried out
 * here but forwarded to every registered AbstractLetterViewListener, which calls back through
 * methods such as loadContactsInTo, updateAttachmentsBox, toggleMetaDataButtonStyle and done.
 * Widgets are built lazily by their getters, and init must run once to assemble them and bind the
 * derived view properties. enableCorrectButtonsAndLabels recomputes which buttons are enabled from
 * content, subject, attachments, receivers and the dirty flag.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractLetterView;
import be.seldetor.emr.client.view.AbstractLetterViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.LocatableImage;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FocusTraversableNodeRow;
import be.seldetor.javafx.util.NodeConverter;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Abstract StackPane that stacks the content box under a loading mask; subclasses provide the body
 * node through setCenter and call init to build the widget tree. It implements AbstractLetterView
 * so a presenter can drive it and be told of user actions.
 */
public abstract class FXAbstractLetterView extends StackPane implements AbstractLetterView {

	/**
	 * Shared image shown beside receivers and search results whose canReceive flag is true;
	 * static, so the resource is loaded once for all views.
	 */
	private static final LocatableImage EHBOX_CONTACT_IMAGE = new LocatableImage(FXTools.getResource("/images/logo_ehealth.png"));

	protected final Dialogs dialogs;
	/**
	 * Listeners are notified in registration order; because this is a set, registering the same
	 * listener twice still notifies it only once per event.
	 */
	@SuppressWarnings("TypeMayBeWeakened")
	protected final Collection<AbstractLetterViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
    protected final Context context;
	protected final Stage root;
	/**
	 * Email of the patient of the current letter, filled by updatePatientEmailFromModel;
	 * patientEmailChangeListener watches it, and the patient button's disable binding depends on
	 * it.
	 */
	private final SimpleStringProperty patientEmail = new SimpleStringProperty();
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * Together with hideLinkApproaches this hides the health approach button and component; when
	 * true, setModel also skips loading health approach lines.
	 */
	private final SimpleBooleanProperty isFromContactScreen = new SimpleBooleanProperty();
	private final SimpleBooleanProperty hideLinkApproaches = new SimpleBooleanProperty();
	/**
	 * True while a patient-type receiver is part of the letter; it disables the patient button
	 * and, when the patient can use the Helena channel, shows the second summary field.
	 */
	private final SimpleBooleanProperty patientIsReceiver = new SimpleBooleanProperty(false);
	/**
	 * Label kept after the first receiver inside the first receiver box; the constructor ties its
	 * managed state to its visibility so it takes no room while focusListener hides it.
	 */
	private final Label ccLabel = I18NControlDecorator.I18N(new Label(), "letters.new.cc", recordLanguageProperty);
	/**
	 * Receivers whose canReceive property got letterReceiverListener in bindProperties, remembered
	 * so unbindProperties can detach that listener from each of them.
	 */
	private final Set<FXLetterReceiver> listenersToRemove = new HashSet<>();
	/**
	 * Controls visibility of the advanced button row and whether its buttons take part in Tab
	 * traversal (see getFocusTraversableNodeRow).
	 */
	private final SimpleBooleanProperty advanceOptionAvailableProperty = new SimpleBooleanProperty(true);
	/**
	 * Metadata keys that stand for receipt requests, read from configuration with defaults;
	 * buildLetterMetadatas leaves them out and getSelectedReceipts lists them instead.
	 */
	private final String publicationReceiptKey = Configuration.getProperty("metadata.publication.receipt.key", "askPublicationReceipt");
	private final String receivedReceiptkey = Configuration.getProperty("metadata.received.receipt.key", "askReceivedReceipt");
	private final String readReceiptkey = Configuration.getProperty("metadata.read.receipt.key", "askReadReceipt");
	private final FXLetterUtility letterUtility;
	private final BooleanProperty editorHasContentProperty = new SimpleBooleanProperty(false);
	private final BooleanProperty fullScreenStateProperty = new SimpleBooleanProperty(false);
	private final BooleanProperty printOnlyEFormProperty = new SimpleBooleanProperty(false);
	/**
	 * Set by subclasses; while true, enableSendButton enables sending whatever the receivers are,
	 * and the To label switches to the patient wording.
	 */
	private final BooleanProperty hasAddresseeProperty = new SimpleBooleanProperty(false);
	private final SimpleBooleanProperty helenaAvailableForPatientProperty = new SimpleBooleanProperty(false);
	private final SimpleBooleanProperty showHelenaConclusionProperty = new SimpleBooleanProperty(false);
	private VBox contentBox;
	private LoadingMask loadingMask;
	private HBox standardButtonBox;
	private Button printButton;
	private Button cancelButton;
	private Button saveButton;
	private PermanentTooltipLabel sendWrapper;
	private Button sendButton;
	private Button sendAndPrintButton;
	private Button pdfButton;
	private Button helenaButton;
	private Button attachmentButton;
	private HBox advancedButtonBox;
	private Button encryptedButton;
	private Button importantButton;
	private Button metadataButton;
	private Button receiptButton;
	private TransparentButton healthApproachButton;
	private TransparentButton confidentialityButton;
	private TextField subjectField;
	private HBox subjectHBox;
	private HBox subjectPane;
	private Label subjectLabel;
	private HBox receiversHBox;
    private HBox topMetadataBox;
    private VBox headerVBox;
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    private ComboBox<ConfidentialityType> confidentialityComboBox;
    private ScrollPane attachmentScrollPane;
    private HBox bodyHBox;
    private LetterReceiverDropup ehBoxReceivers;
    private FXHealthApproachComponent healthApproachComponent;
    private HBox firstReceiverBox;
    private Label toLabel;
    private ClipContainer hpSearchPane;
    private Button patientReceiverButton;
    private FlowPane receiverFlowPane;
    private FlowPane attachmentsBox;
    private HBox actionBox;
    private AutoFocusChangeListener autoFocusChangeListener;
    /**
     * Letter currently shown; null before the first setModel or after setModel(null). Most
     * handlers read it through getModel and many assume it is set.
     */
    private FXLetter model;
	/**
	 * Kept in a field so the very same instance can later be removed from the old letter's
	 * properties and from the health approach list.
	 */
	private final ChangeListener<Object> formChangeListener = (observable, oldValue, newValue) -> setDirty();
	private FXPatient patient;
	private boolean isEditing;
	private boolean hasContent;
	/**
	 * Starts false; in edit mode the first contentChanged call only sets it to true, so loading
	 * the existing body into the editor does not mark the letter dirty.
	 */
	private boolean firstLoad;
	private TextArea conclusionField;
	private HBox conclusionHBox;
    private HBox conclusionPane;
    private Label conclusionLabel;
	private TextArea helenaConclusionField;
	private HBox helenaConclusionHBox;
	private HBox helenaConclusionPane;
	private Label helenaConclusionLabel;
	private Label disclaimerLabel;
    private Label helenaAttachmentsWarningLabel;

    /**
     * Marks the letter dirty and recomputes buttons; attached to the search text and the letter's
     * receiver list, and detached for a moment in loadContactsInTo.
     */
    private final InvalidationListener abstractViewChangeListener = observable -> {
		setDirty();
		enableCorrectButtonsAndLabels();
	};

	/**
	 * Runs on focus changes of every receiver box and the search box. The cc label shows only
	 * while one of them has focus; the To label also stays visible when the search pane sits at
	 * index 1, which means the flow pane holds just the To label and the search pane, i.e. no
	 * receiver yet.
	 */
	private final InvalidationListener focusListener = observable -> {
		boolean hasFocus = getReceiverFlowPane().getChildren().stream().anyMatch(Node::isFocused);
		if(getFirstReceiver() != null) {
			hasFocus = hasFocus || getFirstReceiver().isFocused();
		}

		ccLabel.setVisible(hasFocus || getEHBoxReceivers().getTextbox().isFocused());
		getToLabel().setVisible(hasFocus
				|| getEHBoxReceivers().getTextbox().isFocused()
				|| getReceiverFlowPane().getChildren().indexOf(hpSearchPane) == 1);
	};

	/**
	 * Typing a subject counts as an edit and can change which buttons are allowed, since
	 * hasSubject feeds the send rule when a mailroom is active.
	 */
	private final ChangeListener<String> subjectChangeListener = (observable, oldValue, newValue) -> {
		setDirty();
		enableCorrectButtonsAndLabels();
	};

	/**
	 * Keeps a letter whose single receiver carries the previous patient email in step with the
	 * patient: a new non-blank email is written into that receiver's location, a blank one removes
	 * its box. Nothing happens when the old email was blank, e.g. on the first assignment, or when
	 * the letter has more than one receiver.
	 */
	private final ChangeListener<String> patientEmailChangeListener = (observable, oldEmail, newEmail) -> {
		FXLetter letter = getModel();
		if (StringUtils.isNotBlank(oldEmail) && letter != null) {
			FXLetterReceiver patientReceiver = findSingleLetterReceiverInModel(oldEmail);
			if (patientReceiver != null) {
				if (StringUtils.isNotBlank(newEmail)) {
					patientReceiver.getLocation().setEmail(newEmail);
				} else {
					// Look first among the CC boxes, which are direct children of the flow pane.
					ReceiverBox box = (ReceiverBox) getReceiverFlowPane().getChildren().stream()
							.filter(n -> (n instanceof ReceiverBox rb && rb.getReceiver().equals(patientReceiver)))
							.findFirst().orElse(null);
					ReceiverBox firstReceiver = getFirstReceiver();
					if (box == null && firstReceiver != null && firstReceiver.getReceiver().equals(patientReceiver)) {
						// a single receiver is shown in the first receiver box, not directly in the flow pane
						box = firstReceiver;
					}
					if (box != null) {
						deleteReceiver(box);
					}
				}
			}
		}
	};

	/**
	 * Recomputes buttons when a receiver's canReceive flag changes, because filterReceiver and so
	 * both send buttons depend on it.
	 */
	private final InvalidationListener letterReceiverListener = observable -> enableCorrectButtonsAndLabels();
    private Label missingTagsLabel;
	/**
	 * Held strongly here because the availability property only keeps a weak reference to it.
	 */
	private final ChangeListener<Object> healthPagesAvailableListener;

    /**
     * Dependencies come from injection; the constructor only sets layout and listeners, while the
     * widgets themselves are built later by init and the lazy getters.
     */
    @Inject
	public FXAbstractLetterView(final ViewManager viewManager,
								final Dialogs dialogs,
								final Context context,
								@Root final Stage root,
								final FXLetterUtility letterUtility) {
		this.viewManager = viewManager;
		this.dialogs = dialogs;
		this.context = context;
		this.root = root;
		this.letterUtility = letterUtility;

		setAlignment(Pos.TOP_CENTER);
		setPadding(new Insets(0, FXConstants.PIXELS_40, 0, FXConstants.PIXELS_10));

		// The advanced button row follows the advanceOptionAvailable flag; getAdvancedButtonBox
		// builds the row on first call if needed.
		advanceOptionAvailableProperty.addListener(
				(ChangeListener<Object>) (observable, oldValue, newValue) -> {
					getAdvancedButtonBox().setVisible((Boolean) newValue);
				});

		// Swaps the search pane's content when health pages availability changes: the receiver
		// dropup when available, a translated notice otherwise, so receivers cannot be searched
		// while the service is down.
		healthPagesAvailableListener = (observable, oldValue, newValue) -> {
			getHPSearchPane().getChildren().clear();
			if ((Boolean) newValue) {
				getHPSearchPane().getChildren().add(getEHBoxReceivers());
			} else {
				getHPSearchPane().getChildren().add(I18NControlDecorator.I18N(new Label(), "letters.new.yellowpagesunavailable",
						recordLanguageProperty()));
			}
		};
		SyncProperties.sync(context.healthPagesAvailableProperty()).addListener(new WeakChangeListener<>(healthPagesAvailableListener));

		// With managed tied to visible, a hidden cc label leaves no gap inside the first receiver
		// box.
		ccLabel.managedProperty().bind(ccLabel.visibleProperty());
	}

    /**
     * Row holding advanced buttons on the left and standard buttons on the right;
     * enableCorrectButtonsAndLabels makes it visible and buildContent fills it.
     */
    public HBox getActionHBox() {
        if (actionBox == null) {
            HBox actionBox = new HBox(FXConstants.PIXELS_10);
            actionBox.setAlignment(Pos.CENTER_RIGHT);
            actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
            actionBox.managedProperty().bind(actionBox.visibleProperty());
            this.actionBox = actionBox;
        }
        return actionBox;
    }

	/**
	 * Summary field; bindProperties binds its text both ways to the letter's summary, and
	 * getConclusionHBox shows the row only while it has text or focus.
	 */
	public TextArea getConclusionField() {
		if (conclusionField == null) {
			TextArea textArea = new TextArea();
			textArea.setMinHeight(FXConstants.PIXELS_24);
			textArea.setMaxHeight(FXConstants.PIXELS_120);
			textArea.getStyleClass().addAll("no-border", "overflow", "no-focus");
			// The area grows with its text: the preferred row count equals the paragraph count, so
			// three lines give three rows, within the 24 to 120 pixel height limits.
			textArea.textProperty().addListener((ChangeListener<Object>) (observable, oldValue, newValue) -> {
				if (textArea.getParagraphs() != null) {
					textArea.setPrefRowCount(textArea.getParagraphs().size());
				} else {
					textArea.setPrefRowCount(1);
				}
			});
			// Every key release except Tab and Shift+Tab reports the whole text to listeners, so
			// moving focus out of the field is not reported as a summary change.
			textArea.setOnKeyReleased(keyEvent -> {
				if (!(KeyCombinationConstant.TAB.match(keyEvent) ||
						KeyCombinationConstant.TAB_SHIFT_COMBO.match(keyEvent))) {
					listeners.forEach(l -> l.onSummaryChanged(textArea.getText()));
				}
			});
			// The field carries the no-focus style, so focus is shown by adding or removing the
			// focused style on the surrounding pane instead.
			textArea.focusedProperty()
					.addListener((ChangeListener) (observableValue, previous, current) -> {
						if ((Boolean) current) {
							getConclusionPane().getStyleClass().add("focused");
						} else {
							getConclusionPane().getStyleClass().remove("focused");
						}
					});
			conclusionField = textArea;
		}
		return conclusionField;
	}

	/**
	 * Second summary field, bound both ways to the letter's helenaConclusion in bindProperties;
	 * its row is shown only when showHelenaConclusionProperty is true.
	 */
	public TextArea getHelenaConclusionField() {
		if (helenaConclusionField == null) {
			TextArea textArea = new TextArea();
			textArea.setMinHeight(FXConstants.PIXELS_25);
			textArea.setMaxHeight(FXConstants.PIXELS_120);
			textArea.getStyleClass().addAll("no-border", "overflow", "no-focus");
			textArea.setPrefRowCount(2);
			textArea.textProperty().addListener((ChangeListener<Object>) (observable, oldValue, newValue) -> {
				if (textArea.getParagraphs() != null) {
					// Unlike the summary field it never drops below two rows: one paragraph still
					// gives two rows, five give five.
					textArea.setPrefRowCount(Math.max(2, textArea.getParagraphs().size()));
				} else {
					textArea.setPrefRowCount(2);
				}
			});
			textArea.focusedProperty().addListener(
					(ChangeListener) (observableValue, previous, current) -> {
						if ((Boolean) current) {
							getHelenaConclusionPane().getStyleClass().add("focused");
						} else {
							getHelenaConclusionPane().getStyleClass().remove("focused");
						}
					});
			helenaConclusionField = textArea;
		}
		return helenaConclusionField;
	}

	/**
	 * Subject field, bound both ways to the letter's free text content in bindProperties; the
	 * subject pane gets the focused style while it has focus.
	 */
	public TextField getSubjectField() {
		if (subjectField == null) {
			TextField textArea = new TextField();
			textArea.setPrefWidth(FXConstants.PIXELS_200);
			textArea.setMinHeight(FXConstants.PIXELS_25);
			textArea.getStyleClass().addAll("no-border", "overflow", "no-focus");
			this.subjectField = textArea;
			textArea.focusedProperty().addListener((ChangeListener) (observableValue, previous, current) -> {
				if ((Boolean) current) {
					getSubjectPane().getStyleClass().add("focused");
				} else {
					getSubjectPane().getStyleClass().remove("focused");
				}
			});
			this.subjectField = textArea;
		}
		return subjectField;
	}

	/**
	 * Combo box whose converter shows each type's localized text in the record language and parses
	 * back by enum constant name; it shares the auto-focus listener with the other widgets.
	 */
	public ComboBox<ConfidentialityType> getConfidentialityComboBox() {
		if (confidentialityComboBox == null) {
			ComboBox<ConfidentialityType> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
				@Override
				public String toString(final ConfidentialityType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public ConfidentialityType fromString(final String paramString) {
					return (null != paramString ? ConfidentialityType.valueOf(paramString) : null);
				}
			}));
			comboBox.focusedProperty().addListener(getAutoFocusChangeListener());
			this.confidentialityComboBox = comboBox;
		}
		return confidentialityComboBox;
	}

	/**
	 * Opens the confidentiality menu bound in bindProperties, placed one and a half button widths
	 * right and heights down from the click point that FXUtils reports.
	 */
	public TransparentButton getConfidentialityButton() {
		if (confidentialityButton == null) {
			TransparentButton confidentialityButton = new TransparentButton();
			confidentialityButton.setOnAction(event -> {
				Point2D point2D = FXUtils.getClickCoordinates(getScene(), confidentialityButton);
				confidentialityButton.getContextMenu().show(confidentialityButton,
						point2D.getX() + confidentialityButton.getWidth() + confidentialityButton.getWidth() / 2,
						point2D.getY() + confidentialityButton.getHeight() + confidentialityButton.getHeight() / 2);
			});
			this.confidentialityButton = confidentialityButton;
		}
		return confidentialityButton;
	}

	/**
	 * Removes a receiver's box and keeps the flow pane layout [To label, first receiver box, CC
	 * boxes..., search pane]. Deleting the first receiver either removes the first receiver box,
	 * when it is the only receiver, or promotes the first CC into it; then focus goes back to the
	 * search box and listeners learn of the deletion.
	 */
	public void deleteReceiver(final ReceiverBox receiverBox) {
		// A patient receiver leaving frees the patient button again through the patientIsReceiver
		// binding.
		if (receiverBox.getReceiver().getLocation().getType() == QualityType.PATIENT) {
			setPatientIsReceiver(false);
		}
		if (receiverBox == getFirstReceiver()) {
			// Size 3 is [To, first box, search], so the first receiver is the only one and its box
			// at index 1 goes.
			if (getReceiverFlowPane().getChildren().size() == 3) {
				getReceiverFlowPane().getChildren().remove(1);
			} else {
				// Otherwise the first CC sits at index 2. Example: [To, first(A), B, C, search]
				// becomes [To, first(B), C, search], with B retyped as TO by replaceFirstReceiver.
				ReceiverBox firsCCBox = (ReceiverBox) getReceiverFlowPane().getChildren().get(2);
				getReceiverFlowPane().getChildren().remove(firsCCBox);
				replaceFirstReceiver(firsCCBox.getReceiver());
			}
		}
		// Removes a CC box; for the first receiver, which is nested in the first receiver box
		// rather than a direct child, this leaves the flow pane as the steps above set it.
		getReceiverFlowPane().getChildren().remove(receiverBox);
		// Releases the box's bindings now that it is off screen.
		receiverBox.setModel(null);
		getEHBoxReceivers().getTextbox().requestFocus();
		listeners.forEach(l -> l.onReceiverDeleted(receiverBox.getReceiver()));
		enableCorrectButtonsAndLabels();
	}

	/**
	 * Attachment button; on click the whole view is disabled until a listener finishes and calls
	 * done.
	 */
	public Button getAttachmentButton() {
		if (attachmentButton == null) {
			Button attachmentButton = I18NControlDecorator
					.I18N(new Button(), "letters.details.attachement", recordLanguageProperty());
			attachmentButton.getStyleClass().addAll("emr-button", "pref-width-14", "min-height-2p5");
			attachmentButton.setGraphic(FXTools.buildAttachmentGraphic());
			attachmentButton.setFocusTraversable(false);
			// The listener picks and adds the file, then calls updateAttachmentsBox and done.
			attachmentButton.setOnAction(event -> {
				setDisable(true);
				listeners.forEach(AbstractLetterViewListener::onAttachment);
			});
			attachmentButton.managedProperty().bind(attachmentButton.visibleProperty());
			this.attachmentButton = attachmentButton;
		}
		return attachmentButton;
	}

	/**
	 * Health approach button, shown only when approaches are neither hidden nor opened from the
	 * contact screen; configureHealthApproachButtonStyle sets its style and tooltip text.
	 */
	public Button getHealthApproachButton() {
		if (healthApproachButton == null) {
			TransparentButton healthApproachButton = new TransparentButton();
			// Clicking counts as an edit and hands the current letter to listeners for linking.
			healthApproachButton.setOnAction(event -> {
				setDirty();
				listeners.forEach(l -> l.onHealthApproachButtonClicked(model));
			});
			healthApproachButton.managedProperty().bind(healthApproachButton.visibleProperty());
			healthApproachButton.visibleProperty().bind(hideLinkApproachesProperty().not().and(isFromContactScreenProperty().not()));

			Tooltip tooltip = new Tooltip();
			tooltip.setMaxWidth(FXConstants.PIXELS_250);
			tooltip.setWrapText(true);
			healthApproachButton.setTooltip(tooltip);

			this.healthApproachButton = healthApproachButton;
		}
		return healthApproachButton;
	}

	/**
	 * Toggle for the letter's encrypted flag: each click flips the model value and restyles the
	 * button to match; it needs a letter to be set.
	 */
	public Button getEncryptedButton() {
		if (encryptedButton == null) {
			EventHandler<ActionEvent> updateEncryptedStatus = new EventHandler<>() {
				@Override public void handle(ActionEvent arg0) {
			        FXLetter model = getModel();
			        model.setEncrypted(!model.getEncrypted());
			        toggleEncryptedButtonStyle(model.getEncrypted());
				}
			};
			// This key only seeds the tooltip; toggleEncryptedButtonStyle replaces it with the
			// true or false wording on every toggle.
			encryptedButton = buildDefaultActionButton("encrypted-button", "Medical.letters.overview.details.Encrypted." +
					"true" + ".mouseover", updateEncryptedStatus);
		}
		return encryptedButton;
	}

	/**
	 * Toggle for the letter's important flag, working the same way as the encrypted button.
	 */
	public Button getImportantButton() {
		if (importantButton == null) {
			EventHandler<ActionEvent> updateImportantStatus = new EventHandler<>() {
				@Override public void handle(ActionEvent arg0) {
			        FXLetter model = getModel();
			        model.setImportant(!model.getImportant());
			        toggleImportantButtonStyle(model.getImportant());
				}
			};
			importantButton = buildDefaultActionButton("important-button", "Medical.letters.overview.details.Important" +
					"" + ".false.mouseover", updateImportantStatus);
		}
		return importantButton;
	}

	/**
	 * Metadata editing is done by listeners; they report back through toggleMetaDataButtonStyle,
	 * whose tooltip then lists the entries.
	 */
	public Button getMetadataButton() {
		if (metadataButton == null) {
			metadataButton = buildDefaultActionButton("metadata-button", "Medical.letters.overview.details.metatdata.false" +
					".mouseover", new EventHandler<>() {
				        @Override public void handle(ActionEvent arg0) {
				        	listeners.forEach(l -> l.onAddMetadata());
				        }
			        });
		}
		return metadataButton;
	}

	/**
	 * Receipt requests are edited by listeners, which report back through
	 * toggleReceiptButtonStyle.
	 */
	public Button getReceiptButton() {
		if (receiptButton == null) {
			receiptButton = buildDefaultActionButton("receipt-button", "letters.new.receipts.false.mouseover", new EventHandler<>() {
				@Override
				public void handle(ActionEvent arg0) {
					listeners.forEach(l -> l.onAddReceiptInfo());
				}
			});
		}
		return receiptButton;
	}

	/**
	 * Resets the shared auto-focus listener after an action button fires.
	 */
	public void resetFocus() {
		getAutoFocusChangeListener().reset();
	}

	public FXPatient getPatient() {
		return patient;
	}

	/**
	 * Moves the health approach and episode bindings from the previous patient to the new one;
	 * null clears them without binding anything new.
	 */
	@Override
	public void setPatient(final FXPatient patient) {
		FXPatient oldPatient = this.patient;
		if (oldPatient != null) {
			unbindPatientProperties();
		}
		this.patient = patient;
		// Evaluated on every call, before the new bindings, so the patient button graphic and
		// disclaimer text follow the new patient.
		setHelenaAvailableForPatient(context.isHelenaAvailableFor(patient));
		if (patient != null) {
			bindPatientProperties(patient);
		}
	}

	/**
	 * Editor callback. In edit mode the first call only records that the initial load happened;
	 * every later call, and every call when not editing, stores whether the new text is non-empty,
	 * marks the letter dirty and recomputes buttons.
	 */
	@Override
	public void contentChanged(boolean hasContent, String newContent) {

		if (!isFirstLoad() && isEditing()) {
			// when editing, the initial content load is not treated as a change
			setFirstLoad(true);
		} else {
			setHasContent(StringUtils.isNotEmpty(newContent));
			setDirty();
			enableCorrectButtonsAndLabels();
		}
	}

	@Override
	public boolean isFirstLoad() {
		return firstLoad;
	}

	@Override
	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	/**
	 * Only physio tenants get the warning: tag display codes are translated and joined with commas
	 * after the warning text, e.g. two tags give "warning A, B"; an empty or null list, or another
	 * tenant, hides the label.
	 */
	@Override
	public void setMissingTags(List<LetterTemplateChapterElementType> missingTags) {
		Label missingTagsLabel = getMissingTagsLabel();
		if (context.isPhysioTenant() && CollectionUtils.isNotEmpty(missingTags)) {
			missingTagsLabel.setVisible(true);
			String tagString = missingTags.stream().map(tag ->
					I18NUtility.getMessageForLanguage(tag.getDisplayCode(), getRecordLanguage()))
					.collect(Collectors.joining(", "));
			String message = I18NUtility.getMessageForLanguage("documents.new.missingtags.warning",
					getRecordLanguage()) + " " + tagString;
			missingTagsLabel.setText(message);
		} else {
			missingTagsLabel.setVisible(false);
		}
	}

	@Override
	public void hideLinkApproaches(final boolean hideLinkApproaches) {
		hideLinkApproachesProperty().set(hideLinkApproaches);
	}

	/**
	 * Fills the receiver dropup with search results, each retyped as TO; an empty list shows the
	 * no-results text instead.
	 */
	@Override
	public void loadContactsInTo(final List<FXLetterReceiver> receivers) {
		ObservableList<FXLetterReceiver> letterReceivers = buildLetterReceivers(receivers);
		LetterReceiverDropup dropup = getEHBoxReceivers();
		// Detached while the dropup is filled so loading results does not count as an edit;
		// re-attached only when a letter is bound, as bindProperties does.
		dropup.textProperty().removeListener(abstractViewChangeListener);
		if (dropup.isVisible()) {
			if (CollectionUtils.isEmpty(letterReceivers)) {
				dropup.setNoResultsAvailable(true);
			} else {
				dropup.setNoResultsAvailable(false);
				dropup.setData(letterReceivers, true);
			}
		}

		if (getModel() != null) {
			dropup.textProperty().addListener(abstractViewChangeListener);
		}
	}

	/**
	 * Rebuilds attachment rows from the letter. A letter already dirty only gets its buttons
	 * recomputed; a clean one is marked dirty, which does not recompute buttons by itself.
	 */
	@Override
	public void updateAttachmentsBox() {
		getAttachmentsBox().getChildren().clear();
		buildAttachmentsBox();
        FXLetter model = getModel();
        if (model != null && model.getDirty()) {
			enableCorrectButtonsAndLabels();
		} else {
			setDirty();
		}
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	@Override
	public void setFullscreen(final boolean fullscreen) {
		fullScreenStateProperty().set(fullscreen);
	}

	/**
	 * When metadata is present the tooltip text is filled with the lines from
	 * buildLetterMetadatas.
	 */
	@Override
	public void toggleMetaDataButtonStyle(final boolean metaDataPresent) {
		toggleCheckStyle(getMetadataButton(), metaDataPresent, "letters.new.metadata.true.mouseover",
				"letters.new.metatdata.false.mouseover", buildLetterMetadatas());
	}

	/**
	 * When receipts are requested the tooltip text is filled with the translated receipt names
	 * from getSelectedReceipts.
	 */
	@Override
	public void toggleReceiptButtonStyle(final boolean receiptsPresent) {
		toggleCheckStyle(getReceiptButton(), receiptsPresent, "letters.new.receipts.true.mouseover",
				"letters.new.receipts.false.mouseover", getSelectedReceipts());
	}

	@Override
	public Collection<FXHealthApproach> getSelectedHealthApproaches() {
		return getHealthApproachComponent().getHealthApproaches();
	}

	@Override
	public void addListener(final AbstractLetterViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final AbstractLetterViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Re-enables the view after actions that disabled it (attachment, print, save, cancel, Helena
	 * publish).
	 */
	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	public boolean getAdvanceOptionAvailable() {
		return advanceOptionAvailableProperty.getValue();
	}

	public SimpleBooleanProperty advanceOptionAvailableProperty() {
		return advanceOptionAvailableProperty;
	}

	public void setEditorHasContentProperty(boolean editorHasContent) {
		this.editorHasContentProperty.set(editorHasContent);
	}

	public boolean isFullScreenState() {
		return fullScreenStateProperty.get();
	}

	public BooleanProperty fullScreenStateProperty() {
		return fullScreenStateProperty;
	}

	@Override
	public void setIsPrintOnlyEFrom(boolean printOnlyEFrom) {
		printOnlyEFormProperty().set(printOnlyEFrom);
	}

	public boolean isPrintOnlyEForm() {
		return printOnlyEFormProperty.get();
	}

	public BooleanProperty printOnlyEFormProperty() {
		return printOnlyEFormProperty;
	}

	/**
	 * Adds one receiver box to the flow pane, whose children are always [To label, optional first
	 * receiver box, CC boxes..., search pane].
	 */
	public void buildLetterReceivers(final FXLetterReceiver receiver) {
		// Insertion index is just before the search pane, which always stays last.
		int i = getReceiverFlowPane().getChildren().size();
		i--;
		// Size 2 means only the To label and search pane are present: the receiver goes into the
		// first receiver box, created or reused, and that box is inserted at index 1.
		if (getReceiverFlowPane().getChildren().size() == 2) {
			if (getFirstReceiver() == null) {
				setFirstReceiver(receiver);
			} else {
				replaceFirstReceiver(receiver);
			}
			getReceiverFlowPane().getChildren().add(i, getFirstReceiverBox());
		} else {
			// Every further receiver becomes CC with its own box, e.g. with [To, first, search]
			// the new box goes to index 2, before the search pane.
			receiver.setType(LetterReceiverType.CC);
			ReceiverBox receiverBox = new ReceiverBox(receiver);
			getReceiverFlowPane().getChildren().add(i, receiverBox);
		}
	}

	/**
	 * Right-arrow move from a receiver box. From the first receiver, focus goes to the first CC at
	 * index 2 when the size is above 3, else back to the search box.
	 */
	public void selectNextReceiver(final ReceiverBox receiverBox) {
		int size = getReceiverFlowPane().getChildren().size();
		if (receiverBox == getFirstReceiver()) {
			if (size > 3) {
				// select first CC box
				ReceiverBox box = (ReceiverBox) getReceiverFlowPane().getChildren().get(2);
				box.requestFocus();
			} else {
				getEHBoxReceivers().getTextbox().requestFocus();
			}
		} else {
			// For a CC box, focus moves to the next child if it is a ReceiverBox; the search pane
			// at the end is not one, so from the last CC focus returns to the search box.
			int i = getReceiverFlowPane().getChildren().indexOf(receiverBox);
			if (i + 1 < size && getReceiverFlowPane().getChildren().get(i + 1) instanceof ReceiverBox) {
				ReceiverBox box = (ReceiverBox) getReceiverFlowPane().getChildren().get(i + 1);
				box.requestFocus();
			} else {
				getEHBoxReceivers().getTextbox().requestFocus();
			}
		}
	}

	/**
	 * Left-arrow move. A CC at index 2 has the first receiver box, an HBox, before it, so focus
	 * moves into that box's receiver; later CCs move to the CC before them. The first receiver is
	 * nested, so indexOf returns -1 for it and focus stays where it is.
	 */
	public void selectPreviousReceiver(final ReceiverBox receiverBox) {
		int i = getReceiverFlowPane().getChildren().indexOf(receiverBox);
		if (i - 1 >= 0 && getReceiverFlowPane().getChildren().get(i - 1) instanceof ReceiverBox) {
			ReceiverBox box = (ReceiverBox) getReceiverFlowPane().getChildren().get(i - 1);
			box.requestFocus();
		} else if (i - 1 >= 0 && getReceiverFlowPane().getChildren().get(i - 1) instanceof HBox) {
			ReceiverBox box = getFirstReceiver();
			assert box != null;
			box.requestFocus();
		}
	}

	/**
	 * Health approaches and episodes live in the health approach component; these methods delegate
	 * to its list properties, which bindPatientProperties binds to the patient context.
	 */
	public List<FXHealthApproach> getHealthApproaches() {
		return getHealthApproachComponent().getItemList();
	}

	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		getHealthApproachComponent().setItemList(healthApproaches);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return getHealthApproachComponent().itemListProperty();
	}

	public List<FXEpisode> getEpisodes() {
		return getHealthApproachComponent().getEpisodes();
	}

	public void setEpisodes(final List<FXEpisode> episodes) {
		getHealthApproachComponent().setEpisodes(episodes);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return getHealthApproachComponent().episodesProperty();
	}

	/**
	 * Clears all style classes, then uses the highlighted style with a tooltip of the comma-joined
	 * approach names when the current sub-contact revision links any approach, else the plain
	 * style with the "no linking" text. It reads getModel, so a letter must be set.
	 */
	public void configureHealthApproachButtonStyle() {
		Button healthApproachButton = getHealthApproachButton();
		Tooltip healthApproachTooltip = healthApproachButton.getTooltip();
		healthApproachButton.getStyleClass().clear();
		List<FXHealthApproach> healthApproaches =
				FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(getModel().getSubContacts()),
						getHealthApproaches(), getEpisodes());
		if (CollectionUtils.isNotEmpty(healthApproaches)) {
			healthApproachButton.getStyleClass().add("episode-transparent-button-highlighted");
			healthApproachTooltip
					.setText(healthApproaches.stream().map(ha -> FXApplicationUtility.getHealthApproachConverter(
							getEpisodes(), getRecordLanguage()).toString(ha)).collect(Collectors.joining(", ")));
		} else {
			healthApproachButton.getStyleClass().add("episode-transparent-button");
			healthApproachTooltip.setText(I18NUtility.getMessageForLanguage("medical.nolinking", getRecordLanguage()));
		}
	}

	public FXLetter getModel() {
		return model;
	}

	/**
	 * Switches the letter shown. Passing the same letter only refreshes the health approach
	 * button; a different one detaches the old letter, resets receivers, attachments and toggle
	 * styles, then rebuilds everything from the new letter and binds it.
	 */
	@Override
	public void setModel(final FXLetter letter) {
		if (model == letter) {
			if (letter != null) {
				configureHealthApproachButtonStyle();
			}
			return;
		}
		FXLetter oldModel = getModel();
		if (oldModel != null) {
            // Detach first so clearing the fields below does not write into the old letter or mark
            // it dirty.
            unbindProperties(oldModel);
			getEHBoxReceivers().clear();
			// Back to the empty layout of To label and search pane, which buildLetterReceivers
			// relies on.
			getReceiverFlowPane().getChildren().clear();
			receiverFlowPane.getChildren().addAll(getToLabel(), getHPSearchPane());
			getAttachmentsBox().getChildren().clear();
			patientEmail.setValue(null);
        }
		model = letter;

		// Styles reset to unchecked first, so a null letter leaves all four buttons plain.
		toggleEncryptedButtonStyle(false);
		toggleImportantButtonStyle(false);
		toggleMetaDataButtonStyle(false);
		toggleReceiptButtonStyle(false);

		if (model != null) {
			FXLetterDocument body = FXLetterUtility.getBody(model);
			// Initial content flag comes from the body document's text, so a letter with a
			// non-empty body enables preview, print and save at once.
			setHasContent(body != null && StringUtils.isNotEmpty(body.getTextContent()));
			enableCorrectButtonsAndLabels();

			toggleEncryptedButtonStyle(model.getEncrypted());
			toggleImportantButtonStyle(model.getImportant());
			toggleMetaDataButtonStyle(StringUtils.isNotEmpty(buildLetterMetadatas()));
			toggleReceiptButtonStyle(StringUtils.isNotEmpty(getSelectedReceipts()));
            updatePatientEmailFromModel();

			buildAttachmentsBox();
			configureHealthApproachButtonStyle();

            // The TO receiver is built first so it lands in the first receiver box; the loop below
            // skips that same instance.
            FXLetterReceiver toReceiver = null;
            if (model.getLetterReceivers().stream().anyMatch(r -> r.getType() == LetterReceiverType.TO)) {
                // otherwise we should show the "first" CC receiver as default "TO" receiver (first one in list)
                toReceiver = model.getLetterReceivers().stream().filter(r -> r.getType() == LetterReceiverType.TO).findFirst().orElse(null);
                buildLetterReceivers(toReceiver);
            }
			// Remaining receivers become CC. If no receiver is TO, the first in the list fills the
			// first receiver box and setFirstReceiver retypes it as TO.
			for (FXLetterReceiver letterReceiver : model.getLetterReceivers()) {
                if (letterReceiver != toReceiver) {
                    buildLetterReceivers(letterReceiver);
                }
				if (letterReceiver.getLocation().getType() == QualityType.PATIENT) {
					setPatientIsReceiver(true);
				}
			}
			// Incoming letters cannot get new attachments.
			disableFieldsForIncomingLetter();
			getEHBoxReceivers().setStringConverter(letterUtility.getExpandedLetterReceiverConverter(model.getLanguage(), true));
			// Health approach lines are loaded only when the view was not opened from the contact
			// screen, matching the component's visibility binding.
			if (!isFromContactScreen()) {
				getHealthApproachComponent().setRecords(FXEntityUtils
						.getSelectedHealthApproachesFromSubContact(Revisions.current(model.getSubContacts()),
								getHealthApproaches(), getEpisodes()));
				getHealthApproachComponent().addHealthApproachLines();
			}

			getEHBoxReceivers().getTextbox().requestFocus();
			// Bindings and listeners are attached only after the view has been filled from the
			// letter.
			bindProperties(model);
		}
    }

	@Override
	public void showDisclaimerLabel(final boolean visible) {
		getDisclaimerLabel().setVisible(visible);
	}

	public boolean isEditing() {
		return isEditing;
	}

	@Override
	public void setEditing(boolean editing) {
		isEditing = editing;
	}

	public boolean isHasContent() {
		return hasContent;
	}

	public void setHasContent(boolean hasContent) {
		this.hasContent = hasContent;
	}

	BooleanProperty isFromContactScreenProperty() {
		return isFromContactScreen;
	}

	/**
	 * Vertical box holding the header and body column above the action row; buildContent fills it
	 * and adds it to this pane.
	 */
	@SuppressWarnings("StaticVariableMayNotBeInitialized")
	protected VBox getContentBox() {
		if (contentBox == null) {
			contentBox = new VBox();
		}
		return contentBox;
	}

	/**
	 * Builds the widget tree only on the first call, since the pane has no children until then;
	 * every call moves focus through the auto-focus listener.
	 */
	protected void init() {
		if (!isInitialised()) {
			buildContent();
			bindViewProperties();
        }
		focusOnNode();
	}

	/**
	 * Subclasses place the body, such as the editor, here; it replaces any previous node and
	 * stretches horizontally, and null leaves the body empty.
	 */
	protected void setCenter(Node node) {
		getBodyHBox().getChildren().clear();
		if (node != null) {
			getBodyHBox().getChildren().add(node);
			HBox.setHgrow(node, Priority.ALWAYS);
		}
	}

    /**
     * Holds the health approach and confidentiality buttons at the header's right;
     * enableCorrectButtonsAndLabels makes it visible.
     */
    protected HBox getTopMetadataBox() {
		if (topMetadataBox == null) {
            HBox topMetadataBox = new HBox(FXConstants.PIXELS_5, getHealthApproachButton(), getConfidentialityButton());
			topMetadataBox.setAlignment(Pos.CENTER);
			topMetadataBox.managedProperty().bind(topMetadataBox.visibleProperty());
			topMetadataBox.setMinHeight(FXConstants.PIXELS_32);
			this.topMetadataBox = topMetadataBox;
		}
		return topMetadataBox;
	}

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

	/**
	 * Read each time the confidentiality menu is rebuilt, which the binding in bindProperties does
	 * on every confidentiality change.
	 */
	@Override
	public void setConfidentialities(List<ConfidentialityType> confidentialities) {
		this.confidentialities = confidentialities;
	}

	/**
	 * Receiver flow pane stretched beside the patient button.
	 */
	protected HBox getReceiversHBox() {
		if (receiversHBox == null) {
			HBox receiversHBox = new HBox(FXConstants.PIXELS_5);
			receiversHBox.getChildren().setAll(getReceiverFlowPane(), getPatientReceiverButton());
			HBox.setHgrow(getReceiverFlowPane(), Priority.ALWAYS);
			receiversHBox.managedProperty().bind(receiversHBox.visibleProperty());
			this.receiversHBox = receiversHBox;
		}
		return receiversHBox;
	}

	/**
	 * Search box for receivers, built once. It sizes and styles itself to sit inline in the flow
	 * pane, edits receivers with the keyboard, searches as the user types, and adds the chosen
	 * result as a receiver box.
	 */
	protected LetterReceiverDropup getEHBoxReceivers() {
		if (ehBoxReceivers == null) {
			LetterReceiverDropup dropup = new LetterReceiverDropup(root, false, false, true);

			dropup.moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
			dropup.setOrientation(DropupOrientation.BOTTOM);
			dropup.setLimit(10);
			dropup.setClearOnEscape(true);
			dropup.setSearchOnKeyRelease(true);
			dropup.setSearchOnSpace(true);
			// Drop the default field styles from the dropup and its textbox so they blend into the
			// flow pane, which carries the text-field look itself.
			dropup.getStyleClass().removeAll("dropup-search-field", "dropup", "text-input", "text-field");
			dropup.getTextbox().getStyleClass().removeAll("dropup-search-field", "dropup", "text-input", "text-field");
			// With the caret at the start and at least one receiver present (size above 2), LEFT
			// moves focus to the last receiver and BACK_SPACE deletes it.
			dropup.getTextbox().addEventFilter(KeyEvent.KEY_PRESSED, event -> {
				if(dropup.getTextbox().getCaretPosition() == 0 && getReceiverFlowPane().getChildren().size() > 2) {
					if(event.getCode() == KeyCode.LEFT) {
						// i is the search pane's index. The child before it is the first receiver
						// box when there are no CCs, else the last CC at size - 2; e.g. [To,
						// first, A, search] has size 4, so LEFT focuses A at index 2.
						int i = getReceiverFlowPane().getChildren().size() - 1;
						if(i - 1 >= 0 && getReceiverFlowPane().getChildren().get(i - 1) instanceof HBox) {
							ReceiverBox test = getFirstReceiver();
							if(test != null) {
								test.requestFocus();
							}
						} else {
							ReceiverBox test = (ReceiverBox) getReceiverFlowPane().getChildren().get(getReceiverFlowPane().getChildren().size() - 2);
							test.requestFocus();
						}
					} else if(event.getCode() == KeyCode.BACK_SPACE) {
						int i = getReceiverFlowPane().getChildren().size() - 1;
						if(i - 1 >= 0 && getReceiverFlowPane().getChildren().get(i - 1) instanceof HBox) {
							ReceiverBox firstReceiver = getFirstReceiver();
							deleteReceiver(firstReceiver);
						} else {
							ReceiverBox receiver = (ReceiverBox) getReceiverFlowPane().getChildren().get(getReceiverFlowPane().getChildren().size() - 2);
							deleteReceiver(receiver);
						}
					}
				}
			});

			dropup.noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("letters.new.yellowpages.noresults", recordLanguageProperty()));
			// Each text change runs later on the FX thread: the selected value is cleared, then
			// doQuickSearch runs with the current text.
			dropup.getTextbox().textProperty().addListener((ChangeListener<Object>) (observable, oldValue, newValue) -> Platform.runLater(() -> {
				dropup.setValue(null);
				doQuickSearch(dropup);
			}));
			dropup.setMaxHeight(FXConstants.PIXELS_25);
			// Rows in the result list show the expanded receiver text in the letter's language, or
			// the user language when no letter is set, plus the eHealth image for receivers that
			// can receive.
			dropup.setNodeConverter(new NodeConverter<FXLetterReceiver>() {
				@Override
				public Node toNode(final FXLetterReceiver object) {
					HBox hbox = new HBox();
					Language language;
					if (getModel() == null) {
						language = context.getUserLanguage();
					} else {
						language = getModel().getLanguage();
					}
					Label text = new Label(letterUtility
							.getExpandedLetterReceiverConverter(language, true).toString(object));
					hbox.getChildren().add(text);
					if (object.getCanReceive()) {
						ImageView image = new ImageView(EHBOX_CONTACT_IMAGE);
						hbox.getChildren().add(image);
					}
					return hbox;
				}
			});
			dropup.setExtraWidth(FXConstants.PIXELS_60);
			// A chosen result is announced to listeners, added as a receiver box, and the search
			// text cleared; the callback's return value is always null.
			dropup.setOnSelectedAction(receiver -> {
				FXLetterReceiver selected = getEHBoxReceivers().getSelectedItem();
				if (selected != null) {
					listeners.forEach(l -> l.onReceiverAdded(selected));
					buildLetterReceivers(selected);
					dropup.clear();
				}
				return null;
			});
			// Focus on the search box toggles the cc and To labels; losing focus also clears the
			// text, see addFocusedPropertyListener.
			dropup.getTextbox().focusedProperty().addListener(focusListener);
			addFocusedPropertyListener(dropup);
			ehBoxReceivers = dropup;
		}
		return ehBoxReceivers;
	}

	/**
	 * Button that adds the current patient as a receiver; bindViewProperties controls when it is
	 * disabled.
	 */
	protected Button getPatientReceiverButton() {
		if (patientReceiverButton == null) {
			Button patientReceiverButton = I18NControlDecorator.I18N(new Button(), "documents.new.addressee.patient", recordLanguageProperty());
			patientReceiverButton.getStyleClass().addAll("emr-button", "pref-width-14", "min-height-2p5");
			patientReceiverButton.focusedProperty().addListener(getAutoFocusChangeListener());
			// Graphic shows the Helena icon when the patient can use that channel, the envelope
			// icon otherwise, updated whenever that flag changes.
			patientReceiverButton.graphicProperty().bind(new ObjectBinding<>() {
				{
					bind(helenaAvailableForPatientProperty);
				}

				@Override
				protected Node computeValue() {
					return isHelenaAvailableForPatient() ? FXTools.buildHelenaGraphic() : FXTools.buildEnvelopeGraphic();
				}
			});
			patientReceiverButton.setFocusTraversable(false);
			// Builds a patient receiver; if one results, it is switched to Helena when available
			// and added only when the letter has no patient-type receiver yet. Focus returns to
			// the search box in every case. The handler reads getModel, so a letter must be set.
			patientReceiverButton.setOnAction(event -> {
				FXPatient patient = getPatient();
				FXLetterReceiver receiver = FXLetterUtility.newPatientReceiver(patient);
				if (receiver != null) {
					if (isHelenaAvailableForPatient()) {
						FXLetterUtility.setPatientReceiverToHelena(Collections.singletonList(receiver));
					}
					FXLetterReceiver patientReceiver = getPatientReceiver(getModel().letterReceiversProperty().get());
					if (patientReceiver == null) {
						listeners.forEach(l -> l.onReceiverAdded(receiver));
						buildLetterReceivers(receiver);
						setPatientIsReceiver(true);
						enableCorrectButtonsAndLabels();
					}
				}
                getEHBoxReceivers().getTextbox().requestFocus();
			});
			patientReceiverButton.managedProperty().bind(patientReceiverButton.visibleProperty());
			this.patientReceiverButton = patientReceiverButton;
		}
		return patientReceiverButton;
	}

	/**
	 * Adds the patient as a Helena receiver unless one is already present; unlike the patient
	 * button it does nothing when Helena is unavailable and adds the receiver straight to the
	 * letter's list instead of announcing it to listeners.
	 */
	protected void setHelenaAsReceiver() {
		FXPatient patient = getPatient();
		FXLetterReceiver receiver = FXLetterUtility.newPatientReceiver(patient);
		if (receiver != null && isHelenaAvailableForPatient()) {
			FXLetterUtility.setPatientReceiverToHelena(Collections.singletonList(receiver));
			FXLetterReceiver patientReceiver = getPatientReceiver(getModel().letterReceiversProperty().get());
			if (patientReceiver == null) {
				getModel().getLetterReceivers().add(receiver);
				buildLetterReceivers(receiver);
				setPatientIsReceiver(true);
				enableCorrectButtonsAndLabels();
			}
		}
	}

	protected boolean isHelenaAvailableForPatient() {
		return helenaAvailableForPatientProperty.get();
	}

	private void setHelenaAvailableForPatient(boolean isHelenaAvailableForPatient) {
		this.helenaAvailableForPatientProperty.setValue(isHelenaAvailableForPatient);
	}

	/**
	 * Counts attachments as FXLetterUtility.getAttachments reports them for the current letter.
	 */
	protected boolean hasAttachment() {
		return CollectionUtils.isNotEmpty(FXLetterUtility.getAttachments(getModel()));
	}

	protected void setHasAddressee(final boolean hasAddressee) {
		hasAddresseeProperty().set(hasAddressee);
	}

	protected BooleanProperty hasAddresseeProperty() { return hasAddresseeProperty; }

	/**
	 * Preview button, disabled until enableCorrectButtonsAndLabels finds content, an attachment or
	 * a subject.
	 */
	protected Button getPDFButton() {
		if (pdfButton == null) {
			Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "letters.new.pdf", recordLanguageProperty());
			Button pdfButton = I18NControlDecorator.I18N(new Button(), "letters.new.pdf", recordLanguageProperty());
			pdfButton.setDisable(true);
			pdfButton.setOnAction(event -> listeners.forEach(l -> l.onLetterPreview()));
			pdfButton.getStyleClass().addAll("emr-button");
			pdfButton.managedProperty().bind(pdfButton.visibleProperty());
			pdfButton.setGraphic(FXTools.buildPDFGraphic());
			pdfButton.setDisable(true);
			pdfButton.setTooltip(tooltip);
			this.pdfButton = pdfButton;
		}
		return pdfButton;
	}

	/**
	 * Print disables the view and asks listeners to finalize with the flag true; done re-enables
	 * it.
	 */
	protected Button getPrintButton() {
		if (printButton == null) {
			Button printButton = I18NControlDecorator.I18N(new Button(), "letters.new.print", recordLanguageProperty());
			printButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.new.print.mouseover", recordLanguageProperty()));
			printButton.setPrefHeight(FXConstants.PIXELS_30);
			printButton.setMaxHeight(FXConstants.PIXELS_30);
			printButton.setOnAction(event -> {
				setDisable(true);
				listeners.forEach(l -> l.onLetterFinal(true));
				resetFocus();
			});
			printButton.getStyleClass().add("emr-button");
			printButton.managedProperty().bind(printButton.visibleProperty());
			printButton.setGraphic(FXTools.buildPrintGraphic());
			this.printButton = printButton;
		}
		return printButton;
	}

	/**
	 * Hidden by default; the view never shows it itself. Clicking disables the view and asks
	 * listeners to publish.
	 */
	protected Button getHelenaButton() {
		if (helenaButton == null) {
			Button helenaButton = I18NControlDecorator.I18N(new Button(), "letters.new.helena", recordLanguageProperty());
			helenaButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.new.helena", recordLanguageProperty()));
			helenaButton.setPrefHeight(FXConstants.PIXELS_30);
			helenaButton.setMaxHeight(FXConstants.PIXELS_30);
			helenaButton.setOnAction(event -> {
				setDisable(true);
				listeners.forEach(l -> l.onPublishHelena());
				resetFocus();
			});
			helenaButton.getStyleClass().add("emr-button");
			helenaButton.managedProperty().bind(helenaButton.visibleProperty());
			helenaButton.setGraphic(FXTools.buildHelenaGraphic());
			helenaButton.setVisible(false);
			this.helenaButton = helenaButton;
		}
		return helenaButton;
	}

	/**
	 * Cancel disables the view until a listener calls done.
	 */
	protected Button getCancelButton() {
		if (cancelButton == null) {
			Button cancelButton = I18NControlDecorator.I18N(new Button(), "letters.new.cancel", recordLanguageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(event -> {
				setDisable(true);
				listeners.forEach(l -> l.onCancel());
				resetFocus();
			});
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			cancelButton.managedProperty().bind(cancelButton.visibleProperty());
			cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.new.cancel.mouseover", recordLanguageProperty()));
			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}

	/**
	 * Save finalizes with the flag false, versus print's true, and starts disabled until there is
	 * something to save.
	 */
	protected Button getSaveButton() {
		if (saveButton == null) {
			Button saveButton = I18NControlDecorator.I18N(new Button(), "documents.new.save", recordLanguageProperty());
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			saveButton.setDisable(true);
			saveButton.setOnAction(event -> {
				setDisable(true);
				listeners.forEach(l -> l.onLetterFinal(false));
				resetFocus();
			});
			saveButton.managedProperty().bind(saveButton.visibleProperty());
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "documents.new.save", recordLanguageProperty()));
			this.saveButton = saveButton;
		}
		return saveButton;
	}

	/**
	 * Send button; each listener receives onLetterSend(false) then onLetterSend(). Unlike save or
	 * print the view is not disabled here.
	 */
	protected Button getSendButton() {
		if (sendButton == null) {
			Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "letters.new.send", recordLanguageProperty());
			Button sendButton = I18NControlDecorator.I18N(new Button(), "letters.new.send", recordLanguageProperty());
			sendButton.setTooltip(tooltip);
			sendButton.setPrefHeight(FXConstants.PIXELS_30);
			sendButton.setMaxHeight(FXConstants.PIXELS_30);
			sendButton.setOnAction(event -> {
				listeners.forEach(listener -> {
					listener.onLetterSend(false);
					listener.onLetterSend();
				});
				resetFocus();
			});
			sendButton.getStyleClass().addAll("emr-button");
			sendButton.setGraphic(FXTools.getLabel("ui-icon-send"));
			this.sendButton = sendButton;
		}
		return sendButton;
	}

	// Need this to wrap the send button for when it gets disabled, since disabled
	// nodes don't propagate their mouse events and hence don't show the tooltip
	protected PermanentTooltipLabel getSendWrapper() {
		// The wrapper stays enabled so its tooltip can show while the send button is disabled; it
		// hides along with the button.
		if (sendWrapper == null) {
			PermanentTooltipLabel buttonWrapper = new PermanentTooltipLabel(null, getSendButton());
			buttonWrapper.setDisable(false);
			buttonWrapper.visibleProperty().bind(getSendButton().visibleProperty());
			buttonWrapper.managedProperty().bind(buttonWrapper.visibleProperty());

			Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "letters.new.send.disabled.tooltip", recordLanguageProperty());
			// Both texts are looked up once with the record language current when the wrapper is
			// built; only the choice between them follows the send button's disabled state.
			tooltip.textProperty().bind(Bindings.when(getSendButton().disabledProperty()).
					then(I18NUtility.getMessageForLanguage("letters.new.send.disabled.tooltip", recordLanguageProperty().get())).
					otherwise(I18NUtility.getMessageForLanguage("letters.new.send", recordLanguageProperty().get())));
			buttonWrapper.setPermanentTooltip(tooltip);
			sendWrapper = buttonWrapper;
		}
		return sendWrapper;
	}

	/**
	 * Shown in place of the send button when activateCorrectSendButton finds a receiver that
	 * filterReceiver flags; each listener receives onLetterSend(true) then onLetterSendAndPrint().
	 */
	protected Button getSendAndPrintButton() {
		if (sendAndPrintButton == null) {
			Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "letter.new.sendandprint", recordLanguageProperty());
			Button sendAndPrintButton = I18NControlDecorator.I18N(new Button(), "letter.new.sendandprint", recordLanguageProperty());
			sendAndPrintButton.setTooltip(tooltip);
			sendAndPrintButton.setPrefHeight(FXConstants.PIXELS_30);
			sendAndPrintButton.setMaxHeight(FXConstants.PIXELS_30);
			sendAndPrintButton.managedProperty().bind(sendAndPrintButton.visibleProperty());
			sendAndPrintButton.setOnAction(event -> {
				listeners.forEach(listener -> {
					listener.onLetterSend(true);
					listener.onLetterSendAndPrint();
				});
				resetFocus();
			});
			sendAndPrintButton.setVisible(false);
			sendAndPrintButton.getStyleClass().addAll("emr-button");
			sendAndPrintButton.setGraphic(FXTools.getLabel("ui-icon-send"));
			this.sendAndPrintButton = sendAndPrintButton;
		}
		return sendAndPrintButton;
	}

	/**
	 * Built once around the search textbox and the root stage's scene, and registered on the
	 * textbox's focus too; buttons, attachment links and the health approach component all share
	 * this instance.
	 */
	protected AutoFocusChangeListener getAutoFocusChangeListener() {
		if (autoFocusChangeListener == null) {
			autoFocusChangeListener = new AutoFocusChangeListener(getEHBoxReceivers().getTextbox(), root.getScene());
			getEHBoxReceivers().getTextbox().focusedProperty().addListener(autoFocusChangeListener);
		}
		return autoFocusChangeListener;
	}

	/**
	 * Recomputes the action row. Any of body text, attachment or subject enables preview, print
	 * and save; without all three every action except cancel is disabled.
	 * activateCorrectSendButton then picks which send button shows, and the Helena attachment
	 * warning appears only when Helena is available and the letter has attachments.
	 */
	protected void enableCorrectButtonsAndLabels() {
		getActionHBox().setVisible(true);
		getTopMetadataBox().setVisible(true);
		if (isHasContent() || hasAttachment() || hasSubject()) {
			getPDFButton().setDisable(false);
			getPrintButton().setDisable(false);
			getSaveButton().setDisable(false);
			// In edit mode an unchanged letter without addressee may be sent only if its first
			// receiver has non-blank text and, with a mailroom active, it has a subject; all other
			// cases use enableSendButton.
			if (isEditing() && !isDirty() && !hasAddressee()) {
				if (isEditing() && hasReceiver() && hasSubjectWhenMailroomIsEnabled()) {
					getSendButton().setDisable(false);
					getSendAndPrintButton().setDisable(false);
				} else {
					getSendButton().setDisable(true);
					getSendAndPrintButton().setDisable(true);
				}
			} else {
				enableSendButton();
			}
		} else {
			getPDFButton().setDisable(true);
			getPrintButton().setDisable(true);
			getSaveButton().setDisable(true);
			getSendButton().setDisable(true);
			getSendAndPrintButton().setDisable(true);
		}
		activateCorrectSendButton();
		getHelenaAttachmentsWarningLabel().setVisible(isHelenaAvailableForPatient() && hasAttachment());
	}

	/**
	 * Sending is enabled when there is an addressee, or when the letter is outgoing and not every
	 * receiver is flagged by filterReceiver, and the mailroom subject rule holds. Example: three
	 * receivers, one without NIHII and INSS, gives count 1, not 3, so an outgoing letter can be
	 * sent.
	 */
	protected void enableSendButton() {
		if (getModel() != null) {
            long count  = getModel().getLetterReceivers().stream().filter((r) -> filterReceiver(r)).count();
            boolean enable = (hasAddressee() || (isOutgoing() && count != getModel().getLetterReceivers().size()))
					&& hasSubjectWhenMailroomIsEnabled();
			getSendButton().setDisable(!enable);
			getSendAndPrintButton().setDisable(!enable);
		} else {
			// Without a letter both send buttons stay enabled.
			getSendButton().setDisable(false);
			getSendAndPrintButton().setDisable(false);
		}
	}

	/**
	 * Only flags the letter; callers that need the buttons updated call
	 * enableCorrectButtonsAndLabels themselves.
	 */
	protected void setDirty() {
		FXLetter model = getModel();
		if (model != null) {
			model.setDirty(true);
		}
	}

	protected boolean isDirty() {
		FXLetter model = getModel();
		return model != null && model.getDirty();
	}

	/**
	 * Attachment rows wrap across the full width; buildAttachmentsBox refills it, and
	 * bindProperties shows the enclosing scroll pane only while it has rows.
	 */
	protected FlowPane getAttachmentsBox() {
		if (attachmentsBox == null) {
			FlowPane attachmentsBox = new FlowPane();
			attachmentsBox.setHgap(FXConstants.PIXELS_5);
			attachmentsBox.setVgap(FXConstants.PIXELS_8);
			attachmentsBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
			attachmentsBox.setPrefWidth(Double.MAX_VALUE);
			attachmentsBox.setPrefWrapLength(Double.MAX_VALUE);
			attachmentsBox.managedProperty().bind(attachmentsBox.visibleProperty());
			this.attachmentsBox = attachmentsBox;
		}
		return attachmentsBox;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * The subject is the letter's free text content, which the subject field edits.
	 */
	protected boolean hasSubject() {
		return getModel() != null && StringUtils.isNotBlank(getModel().getFreeTextContent());
	}

	/**
	 * True when the letter's first receiver has non-blank text; later receivers are not checked.
	 */
	protected boolean hasReceiver() {
		return getModel() != null && CollectionUtils.isNotEmpty(getModel().getLetterReceivers()) && StringUtils
				.isNotBlank(getModel().getLetterReceivers().get(0).toString());
	}

	protected boolean isFromContactScreen() {
		return isFromContactScreen.get();
	}

	@Override
	public void setFromContactScreen(final boolean isFromContactScreen) {
		this.isFromContactScreen.setValue(isFromContactScreen);
	}

	/**
	 * Searches only while health pages are available: a blank key clears the dropup, and only keys
	 * of three or more characters reach listeners, e.g. "ab" does nothing while "abc" searches.
	 */
	protected void doQuickSearch(final LetterReceiverDropup dropup) {
		String key = dropup.getText();
		if (context.isHealthPagesAvailable()) {
			if (StringUtils.isNotBlank(key)) {
				// only search from three characters on
				if (key.length() > 2) {
					listeners.forEach(l -> l.onToContactsSearch(key));
				}
			} else {
				dropup.clear();
			}
		}
	}

    /**
     * Assembles the layout: advanced buttons left and standard buttons right in the action row,
     * header and growing body in a column above it, and the loading mask stacked over everything.
     */
    private void buildContent() {
        StackPane leftPane = new StackPane();
        leftPane.setAlignment(Pos.CENTER_LEFT);
        leftPane.getChildren().addAll(getAdvancedButtonBox());
        HBox.setHgrow(leftPane, Priority.ALWAYS);
        getActionHBox().getChildren().addAll(leftPane, getStandardButtonBox());

		VBox vbox = new VBox(FXConstants.PIXELS_5, getHeaderVBox(), getBodyHBox());
		VBox.setVgrow(getBodyHBox(), Priority.ALWAYS);

		// Uses the actionBox field, which getActionHBox filled a few steps earlier.
		getContentBox().getChildren().addAll(vbox, actionBox);

		VBox.setVgrow(vbox, Priority.ALWAYS);
		getChildren().addAll(contentBox, getLoadingMask());
		// Tab handlers need the button boxes, so they are wired after both are built.
		addTabHandlers();
	}

	/**
	 * Derived view properties that must be bound once, after the widgets exist.
	 */
	private void bindViewProperties() {
		// The patient button is disabled when offline, when neither Helena nor a patient email is
		// available, or when a patient receiver is already present.
		getPatientReceiverButton().disableProperty().bind(new BooleanBinding() {
			{
				bind(helenaAvailableForPatientProperty());
				bind(patientEmailProperty());
				bind(context.onlineProperty());
				bind(patientIsReceiver);
			}

			protected boolean computeValue() {
				return !context.isOnline()
						|| (!isHelenaAvailableForPatient() && StringUtils.isBlank(getPatientEmail()))
						|| isPatientReceiver();
			}
		});

		// The second summary row shows when the patient is a receiver or only an e-form is
		// printed, and Helena is available for the patient.
		showHelenaConclusionProperty().bind(new BooleanBinding() {
			{
				bind(printOnlyEFormProperty);
				bind(patientIsReceiver);
				bind(helenaAvailableForPatientProperty);
			}

			protected boolean computeValue() {
				return (isPatientReceiver() || isPrintOnlyEForm()) && isHelenaAvailableForPatient();
			}
		});

		// The disclaimer wording depends on Helena availability and is recomputed when that flag
		// changes.
		getDisclaimerLabel().textProperty().bind(new StringBinding() {
			{
				bind(helenaAvailableForPatientProperty());
			}

			protected String computeValue() {
				if (isHelenaAvailableForPatient()) {
					return I18NUtility.getMessageForLanguage("documents.new.addressee.disclaimer2", getRecordLanguage());
				} else {
					return I18NUtility.getMessageForLanguage("documents.new.addressee.disclaimer", getRecordLanguage());
				}
			}
		});
	}

	/**
	 * Header stack: disclaimer and warnings on the left with the metadata buttons on the right,
	 * then receivers, subject, summary, second summary and attachments; bindProperties hides it in
	 * full screen.
	 */
	private VBox getHeaderVBox() {
		if (headerVBox == null) {
            BorderPane documentOptionsPane = new BorderPane();
			HBox box = getTopMetadataBox();
            VBox center = new VBox(FXConstants.PIXELS_5, getDisclaimerLabel(), getHelenaAttachmentsWarningLabel(), getMissingTagsLabel());
			center.setAlignment(Pos.BOTTOM_LEFT);
			documentOptionsPane.setCenter(center);
			documentOptionsPane.setRight(box);
            VBox headerVBox = new VBox(FXConstants.PIXELS_5, documentOptionsPane, getReceiversHBox(), getSubjectHBox(),
                    getConclusionHBox(), getHelenaConclusionHBox(), getAttachmentScrollPane());

			headerVBox.managedProperty().bind(headerVBox.visibleProperty());
			this.headerVBox = headerVBox;
		}
		return headerVBox;
	}

    private HBox getBodyHBox() {
        if (bodyHBox == null) {
            bodyHBox = new HBox();
        }
        return bodyHBox;
    }

	/**
	 * Attachment rows scroll once they pass 80 pixels in height.
	 */
	private ScrollPane getAttachmentScrollPane() {
		if (attachmentScrollPane == null) {
			ScrollPane attachmentScrollPane = new ScrollPane();
			attachmentScrollPane.setFitToWidth(true);
			attachmentScrollPane.managedProperty().bind(attachmentScrollPane.visibleProperty());
			attachmentScrollPane.setMaxHeight(FXConstants.PIXELS_80);
			attachmentScrollPane.getStyleClass().add("scroll-pane-transparentbg");
			attachmentScrollPane.setContent(getAttachmentsBox());
			this.attachmentScrollPane = attachmentScrollPane;
		}
		return attachmentScrollPane;
	}

	/**
	 * Summary row; bindProperties binds its visibility to a non-blank summary or a focused field.
	 */
	private HBox getConclusionHBox() {
		if (conclusionHBox == null) {
			HBox conclusionHBox = new HBox(FXConstants.PIXELS_5);
			HBox conclusionFlowPane = getConclusionPane();
			conclusionHBox.getChildren().setAll(conclusionFlowPane);
			HBox.setHgrow(conclusionFlowPane, Priority.ALWAYS);
			conclusionHBox.managedProperty().bind(conclusionHBox.visibleProperty());
			this.conclusionHBox = conclusionHBox;
		}
		return conclusionHBox;
	}

	/**
	 * Label and summary field in one box styled as a text field, so the pair looks like a single
	 * input.
	 */
	private HBox getConclusionPane() {
		if (conclusionPane == null) {
			TextArea conclusionField = getConclusionField();
			HBox conclusionFlowPane = new HBox(12, getConclusionLabel(), conclusionField);
			HBox.setHgrow(conclusionField, Priority.ALWAYS);
			conclusionFlowPane.setAlignment(Pos.BASELINE_LEFT);
			conclusionFlowPane.getStyleClass().addAll("text-field", "text-input");
			this.conclusionPane = conclusionFlowPane;
		}
		return conclusionPane;
	}

	private HBox getHelenaConclusionHBox() {
		if (helenaConclusionHBox == null) {
			HBox helenaConclusionHBox = new HBox(FXConstants.PIXELS_5);
			HBox helenaConclusionFlowPane = getHelenaConclusionPane();
			helenaConclusionHBox.getChildren().setAll(helenaConclusionFlowPane);
			HBox.setHgrow(helenaConclusionFlowPane, Priority.ALWAYS);
			helenaConclusionHBox.managedProperty().bind(helenaConclusionHBox.visibleProperty());
			helenaConclusionHBox.visibleProperty().bind(showHelenaConclusionProperty());
			this.helenaConclusionHBox = helenaConclusionHBox;
		}
		return helenaConclusionHBox;
	}

	/**
	 * Same arrangement as the summary pane, for the second summary field.
	 */
	private HBox getHelenaConclusionPane() {
		if (helenaConclusionPane == null) {
			TextArea conclusionField = getHelenaConclusionField();
			HBox conclusionFlowPane = new HBox(12, getHelenaConclusionLabel(), conclusionField);
			HBox.setHgrow(conclusionField, Priority.ALWAYS);
			conclusionFlowPane.setAlignment(Pos.BASELINE_LEFT);
			conclusionFlowPane.getStyleClass().addAll("text-field", "text-input");
			this.helenaConclusionPane = conclusionFlowPane;
		}
		return helenaConclusionPane;
	}

	private HBox getSubjectPane() {
		if (subjectPane == null) {
			TextField  subjectField = getSubjectField();
			HBox subjectHBox = new HBox(12, getSubjectLabel(), subjectField);
			HBox.setHgrow(subjectField, Priority.ALWAYS);
			subjectHBox.setAlignment(Pos.BASELINE_LEFT);
			subjectHBox.getStyleClass().addAll("text-field", "text-input");
			this.subjectPane = subjectHBox;
		}
		return subjectPane;
	}

	/**
	 * Subject pane and attachment button in one row, with the subject pane taking the spare width.
	 */
	private HBox getSubjectHBox() {
		if (subjectHBox == null) {
			HBox subjectHBox = new HBox(FXConstants.PIXELS_5);
			HBox subjectPane = getSubjectPane();
			subjectHBox.getChildren().setAll(subjectPane, getAttachmentButton());
			subjectHBox.setMaxHeight(FXConstants.PIXELS_24);
			HBox.setHgrow(subjectPane, Priority.ALWAYS);
			subjectHBox.managedProperty().bind(subjectHBox.visibleProperty());
			this.subjectHBox = subjectHBox;
		}
		return subjectHBox;
	}

	/**
	 * Builds a menu of the allowed confidentiality types with the current one preselected;
	 * choosing an item writes it into the letter, and a null choice is ignored. It reads the model
	 * field, so a letter must be bound.
	 */
	private ChoiceMenu<ConfidentialityType> createConfidentialityMenu() {
		ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[0]);
		ChoiceMenu<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes,
				FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage())).buildMenu(model.getConfidentiality());
		choiceMenu.selectedItemProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
			if (newValue != null) {
				model.setConfidentiality((ConfidentialityType) newValue);
			}
		});
		return choiceMenu;
	}

	/**
	 * Leaving the search box clears its text, so a half-typed search never stays behind.
	 */
	private void addFocusedPropertyListener(final LetterReceiverDropup dropup) {
		dropup.getTextbox().focusedProperty().addListener((ChangeListener<Object>) (observable, oldValue, newValue) -> {
			if (!(Boolean) newValue) {
				dropup.clear();
			}
		});
	}

    /**
     * One attachment row: a link titled with the file name and size that opens the content in a
     * temporary file, plus a delete button for outgoing letters.
     */
    @SuppressWarnings("MonsterMethod")
	private HBox buildAttachmentRow(final FXLetterDocument document) {
		HBox attachmentRow = new HBox(FXConstants.PIXELS_5);
		attachmentRow.setMinHeight(FXConstants.PIXELS_25);
		attachmentRow.setPrefWidth(FXConstants.PIXELS_150);
		Hyperlink attachmentLink = new Hyperlink(document.getTitle());
		attachmentLink.setTextOverrun(OverrunStyle.CENTER_ELLIPSIS);
		StringBuilder tooltipText = new StringBuilder(document.getTitle());
		if (document.getBinaryContent() != null) {
			tooltipText.append(" (");
			// Size shown in MB above 1,048,576 bytes, otherwise in kB: 3,145,728 bytes gives "3.00
			// MB", 2,048 bytes "2.00 kB".
			double length = document.getBinaryContent().length;
			if (length > (1024 * 1024)) {
				tooltipText.append("%.2f MB".formatted(length / 1024 / 1024));
			} else {
				tooltipText.append("%.2f kB".formatted(length / 1024));
			}

			tooltipText.append(")");
		}
		attachmentLink.setTooltip(new Tooltip(tooltipText.toString()));
		attachmentLink.getStyleClass().remove("hyperlink");
		attachmentRow.getStyleClass().addAll("button", "emr-small-button");
		attachmentLink.setOnAction(event -> {
			// The content is written to a temporary file of the document's media type and opened
			// through the application's host services.
			File file = FileUtils.createTmpFileWithContent(document.getMediaType(), document.getBinaryContent(), true);
			EMRApp.getInstance().getHostServices().showDocument(file.toURI().toString());
		});
		attachmentLink.focusedProperty().addListener(getAutoFocusChangeListener());
		attachmentRow.getChildren().add(attachmentLink);
		FXLetter model = getModel();
		// Only outgoing letters allow deleting, and never for read-only documents.
		if (LetterDirectionType.OUT.equals(model.getDirection()) && !document.getReadOnly()) {
			TransparentButton deleteButton = new TransparentButton();
			deleteButton.getStyleClass().add("delete-button");
			deleteButton.setMaxWidth(FXConstants.PIXELS_16);
			deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letter.new.send.addattachment.deleteline.mouseover", recordLanguageProperty()));
			// Removes the row at once and lets listeners remove the document; then the same
			// dirty-or-refresh rule as updateAttachmentsBox applies.
			deleteButton.setOnAction(event -> {
				getAttachmentsBox().getChildren().remove(attachmentRow);
				listeners.forEach(l -> l.onAttachmentDeleted(document));
				if (model.getDirty()) {
					enableCorrectButtonsAndLabels();
				} else {
					setDirty();
				}
			});
			deleteButton.focusedProperty().addListener(getAutoFocusChangeListener());
			attachmentRow.getChildren().add(deleteButton);
		}
		return attachmentRow;
	}

	/**
	 * Requires a letter with a patient and person; the email set here triggers
	 * patientEmailChangeListener once it is attached.
	 */
	private void updatePatientEmailFromModel() {
		FXPerson patientPerson = getModel().getPatient().getPerson();
		setPatientEmail(FXPersonUtility.getEmailAddress(patientPerson));
	}

	private String getPatientEmail() {
		return patientEmail.getValue();
	}

	private void setPatientEmail(final String patientEmail) {
		this.patientEmail.setValue(patientEmail);
	}

	private BooleanProperty helenaAvailableForPatientProperty() {
		return helenaAvailableForPatientProperty;
	}

	private BooleanProperty showHelenaConclusionProperty() {
		return showHelenaConclusionProperty;
	}

	private StringProperty patientEmailProperty() {
		return patientEmail;
	}

	/**
	 * Returns the receiver only when the letter has exactly one receiver and its location email
	 * equals the given non-blank email; otherwise null.
	 */
	private FXLetterReceiver findSingleLetterReceiverInModel(final String emailToCheck) {
		List<FXLetterReceiver> letterReceivers = getModel().getLetterReceivers();
		if (CollectionUtils.isNotEmpty(letterReceivers) && StringUtils
				.isNotBlank(emailToCheck) && letterReceivers.size() == 1) {
			if (letterReceivers.get(0).getLocation() != null && emailToCheck.equals(letterReceivers.get(0).getLocation()
					.getEmail())) {
				return letterReceivers.get(0);
			}
		}
		return null;
	}

	private boolean hasAddressee() {
		return hasAddresseeProperty.get();
	}

	/**
	 * Encrypted, important, metadata and receipt toggles, shown only while advanced options are
	 * available.
	 */
	private HBox getAdvancedButtonBox() {
		if (advancedButtonBox == null) {
			advancedButtonBox = new HBox(FXConstants.PIXELS_10);
			advancedButtonBox.getChildren().addAll(getEncryptedButton(), getImportantButton(), getMetadataButton(), getReceiptButton());
		}
		return advancedButtonBox;
	}

	/**
	 * Standard buttons from left to right: cancel, save, print, preview, send (inside its
	 * wrapper), send and print, Helena, then the data-sharing disclaimer.
	 */
	private HBox getStandardButtonBox() {
		if (standardButtonBox == null) {
			standardButtonBox = new HBox(FXConstants.PIXELS_10);

			Label dataQualityDisclaimer = FXTools.buildDataQualityDisclaimer(
					I18NControlDecorator.I18N(new Tooltip(),
								"general.disclaimerDataSharing",
									context.userLanguageProperty()));

			// The disclaimer follows the plain send button's visibility, so it hides when send and
			// print replaces it.
			dataQualityDisclaimer.visibleProperty().bind(getSendButton().visibleProperty());
			dataQualityDisclaimer.managedProperty().bind(dataQualityDisclaimer.visibleProperty());
			standardButtonBox.getChildren().addAll(getCancelButton(), getSaveButton(), getPrintButton(), getPDFButton(),
					getSendWrapper(),
					getSendAndPrintButton(), getHelenaButton(), dataQualityDisclaimer);
			standardButtonBox.setAlignment(Pos.CENTER_RIGHT);
		}
		return standardButtonBox;
	}

	/**
	 * Shared factory for the square toggle buttons: common styles, 30 pixel size, a localized
	 * tooltip and the shared auto-focus listener.
	 */
	private Button buildDefaultActionButton(final String styleClass, final String mouseOverKey, final EventHandler<ActionEvent> eventHandler) {
		Button button = new Button();
		button.getStyleClass().addAll("letter-icon-button", "emr-button", styleClass);
		button.setOnAction(eventHandler);
		button.setPrefHeight(FXConstants.PIXELS_30);
		button.setPrefWidth(FXConstants.PIXELS_30);
		button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), mouseOverKey, recordLanguageProperty));
		button.focusedProperty().addListener(getAutoFocusChangeListener());
		return button;
	}

	/**
	 * Without an active mailroom no subject is required; with one, a non-blank subject is.
	 */
	private boolean hasSubjectWhenMailroomIsEnabled() {
		return (!context.getMainLocalContext().getActiveMailroom() || hasSubject());
	}

	/**
	 * Any receiver flagged by filterReceiver switches from the send button to send and print; with
	 * none flagged the plain send button shows. Without a letter visibility is left as it was.
	 */
	private void activateCorrectSendButton() {
		if (getModel() != null) {
            long count = getModel().getLetterReceivers().stream().filter((r) -> filterReceiver(r)).count();
			if (count != 0) {
				getSendAndPrintButton().setVisible(true);
				getSendButton().setVisible(false);
			} else {
				getSendButton().setVisible(true);
				getSendAndPrintButton().setVisible(false);
			}
		}
	}

	private SimpleBooleanProperty hideLinkApproachesProperty() {
		return hideLinkApproaches;
	}

	/**
	 * Attaches the view to a letter; unbindProperties undoes each step, so both must change
	 * together.
	 */
	private void bindProperties(final FXLetter model) {
		getAttachmentScrollPane().managedProperty().bind(getAttachmentScrollPane().visibleProperty());
		// The attachment scroll pane shows only while the attachments box has rows, recomputed
		// whenever rows are added or removed.
		getAttachmentScrollPane().visibleProperty().bind(new BooleanBinding() {
			{
				bind(getAttachmentsBox().getChildren());
			}

			protected boolean computeValue() {
				return CollectionUtils.isNotEmpty(getAttachmentsBox().getChildren());
			}
		});

		patientEmailProperty().addListener(patientEmailChangeListener);

		SyncProperties.sync(model.letterReceiversProperty()).addListener(abstractViewChangeListener);
		SyncProperties.sync(model.confidentialityProperty()).addListener(formChangeListener);
		SyncProperties.sync(model.documentsProperty()).addListener(formChangeListener);
		// Subject text and the letter's free text content stay equal in both directions until
		// unbound.
		getSubjectField().textProperty().bindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
		getSubjectField().textProperty().addListener(subjectChangeListener);

		getConfidentialityButton().graphicProperty().bind(new ObjectBinding<>() {
			{
				bind(SyncProperties.sync(model.confidentialityProperty()));
            }

			@Override
			protected Node computeValue() {
				return FXApplicationUtility.getConfidentialityImage(model.getConfidentiality());
			}
		});

		// Each confidentiality change rebuilds the menu, so its preselected item always matches
		// the letter.
		getConfidentialityButton().contextMenuProperty().bind(new ObjectBinding<>() {
			{
				bind(SyncProperties.sync(model.confidentialityProperty()));
			}

			@Override
			protected ContextMenu computeValue() {
				return createConfidentialityMenu();
			}
		});

		getHeaderVBox().visibleProperty().bind(fullScreenStateProperty().not());

		getConclusionField().textProperty().bindBidirectional(SyncProperties.sync(model.summaryProperty()));
		// The summary row shows while the summary is non-blank or the field has focus.
		getConclusionHBox().visibleProperty().bind(new BooleanBinding() {
			{
				bind(model.summaryProperty());
				bind(getConclusionField().focusedProperty());
			}

			protected boolean computeValue() {
				return StringUtils.isNotBlank(model.getSummary()) || getConclusionField().isFocused();
			}
		});


		getHelenaConclusionField().textProperty().bindBidirectional(SyncProperties.sync(model.helenaConclusionProperty()));

		getEHBoxReceivers().textProperty().addListener(abstractViewChangeListener);

		// Each receiver present now gets the canReceive listener and is remembered for later
		// removal; receivers added later are not covered by this loop.
		model.getLetterReceivers().forEach(l -> {
			l.canReceiveProperty().addListener(letterReceiverListener);
			listenersToRemove.add(l);
		});
	}

    /**
     * Reverses bindProperties for the old letter and clears the subject field; it also unbinds
     * visibility of several header boxes.
     */
    private void unbindProperties(final FXLetter oldModel) {
		getEHBoxReceivers().textProperty().removeListener(abstractViewChangeListener);
        setPatientIsReceiver(false);

		patientEmailProperty().removeListener(patientEmailChangeListener);

		SyncProperties.sync(oldModel.letterReceiversProperty()).removeListener(abstractViewChangeListener);
        SyncProperties.sync(oldModel.confidentialityProperty()).removeListener(formChangeListener);
		SyncProperties.sync(oldModel.documentsProperty()).removeListener(formChangeListener);
        getSubjectField().textProperty().removeListener(subjectChangeListener);
		// The binding is removed before clear, so clearing the field does not blank the old
		// letter's subject.
		getSubjectField().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.freeTextContentProperty()));
		getSubjectField().clear();

		getConfidentialityButton().graphicProperty().unbind();
		getConfidentialityButton().contextMenuProperty().unbind();
		getAttachmentScrollPane().visibleProperty().unbind();
		getHeaderVBox().visibleProperty().unbind();
		getReceiversHBox().visibleProperty().unbind();
		getSubjectHBox().visibleProperty().unbind();
		getTopMetadataBox().visibleProperty().unbind();
		getConclusionHBox().visibleProperty().unbind();

		getConclusionField().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.summaryProperty()));
		getHelenaConclusionField().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.helenaConclusionProperty()));
		listenersToRemove.forEach(l -> l.canReceiveProperty().removeListener(letterReceiverListener));
		listenersToRemove.clear();
    }

	/**
	 * Copies the search results into a new observable list, setting each receiver's type to TO on
	 * the way.
	 */
	private ObservableList<FXLetterReceiver> buildLetterReceivers(final List<FXLetterReceiver> letterLocations) {
		ObservableList<FXLetterReceiver> receivers = FXCollections.observableArrayList(new ArrayList<>(letterLocations.size()));
		for (FXLetterReceiver receiver : letterLocations) {
			receiver.setType(LetterReceiverType.TO);
			receivers.add(receiver);
		}
		return receivers;
	}

	private boolean isOutgoing() {
		return getModel() != null && LetterDirectionType.OUT == getModel().getDirection();
	}

	/**
	 * Flags an editable, non-patient receiver that has neither NIHII nor INSS, or that cannot
	 * receive; patient and read-only receivers are never flagged. Example: a doctor with an NIHII
	 * whose canReceive is false is flagged.
	 */
	private boolean filterReceiver(FXLetterReceiver r) {
		QualityType qualityType = r.getLocation() == null ? null : r.getLocation().getType();
		if (QualityType.PATIENT != qualityType) {
			String nihii = r.getLocation() == null ? null : r.getLocation().getNihii();
			String inss = r.getLocation() == null ? null : r.getLocation().getInss();
			if (!r.getReadOnly()) {
				return StringUtils.isBlank(nihii) && StringUtils.isBlank(inss) || !r.getCanReceive();
			}
		}
		return false;

	}

	/**
	 * Rebuilds rows for attachment documents that have content and a non-blank title, after
	 * FXLetterUtility.shouldFilter drops the ones it excludes.
	 */
	private void buildAttachmentsBox() {
		getAttachmentsBox().getChildren().clear();
        LetterType letterType = getModel().getType();
		for (FXLetterDocument document : getModel().getDocuments()) {
			if (FXLetterUtility.shouldFilter(document)) {
				continue;
			}

			if (document.getType() == LetterDocumentType.ATTACHMENT && document.getBinaryContent() != null && StringUtils
                    .isNotBlank(document.getTitle())) {
				// Anonymous letters list only CSV files, e.g. "data.csv" shows but "scan.pdf" does
				// not.
				if (letterType == LetterType.ANONYMOUS) {
					if (document.getTitle().endsWith(".csv")) {
						getAttachmentsBox().getChildren().add(buildAttachmentRow(document));
					}
				} else {
					getAttachmentsBox().getChildren().add(buildAttachmentRow(document));
				}
			}
		}
	}

	/**
	 * Clears the previous patient's health approach and episode bindings and empties both lists.
	 */
	private void unbindPatientProperties() {
		healthApproachesProperty().removeListener(formChangeListener);
		healthApproachesProperty().unbind();
		setHealthApproaches(null);

		episodesProperty().unbind();
		setEpisodes(null);
	}

	/**
	 * Binds episodes and health approaches to the patient's context; a change in approaches marks
	 * the letter dirty through formChangeListener.
	 */
	private void bindPatientProperties(final FXPatient patient) {
		Context.PatientContext patientContext = context.getPatientContext(patient);
		episodesProperty().bind(patientContext.episodesProperty());
		healthApproachesProperty().bind(patientContext.healthApproachesProperty());
		healthApproachesProperty().addListener(formChangeListener);
	}

	private void toggleEncryptedButtonStyle(final boolean encrypted) {
		toggleCheckStyle(getEncryptedButton(), encrypted, "letters.new.Encrypted.true.mouseover",
				"letters.new.Encrypted.false.mouseover");
	}

	private void toggleCheckStyle(final Button button, final boolean dataPresent, final String dataPresentKey,
			final String dataNotPresentKey) {
		toggleCheckStyle(button, dataPresent, dataPresentKey, dataNotPresentKey, null);
	}

	/**
	 * Marks a toggle checked or unchecked and swaps its tooltip key. A placeholder value is
	 * inserted into the checked tooltip text, with the default language used when no record
	 * language is set.
	 */
	private void toggleCheckStyle(final Button button, final boolean dataPresent, final String dataPresentKey,
			final String dataNotPresentKey, final String placeHolderValue) {
		if (dataPresent) {
			button.getStyleClass().add("letter-checked-button");
			if (placeHolderValue == null) {
				I18NControlDecorator.I18N(button.getTooltip(), dataPresentKey, recordLanguageProperty());
			} else {
				Function<Language, String> textFunction = (language) -> {
					if (language == null) {
						return I18NUtility.getMessage(dataPresentKey, placeHolderValue);
					} else {
						return I18NUtility.getMessageForLanguage(dataPresentKey, language, placeHolderValue);
					}
				};
				I18NControlDecorator.I18N(button.getTooltip(), textFunction, recordLanguageProperty());
			}
		} else {
			button.getStyleClass().remove("letter-checked-button");
			I18NControlDecorator.I18N(button.getTooltip(), dataNotPresentKey, recordLanguageProperty());
		}
	}

	private void toggleImportantButtonStyle(final boolean important) {
		toggleCheckStyle(getImportantButton(), important, "letters.new.Important.true.mouseover", "letters.new.Important.false.mouseover");
	}

	/**
	 * Lists each non-receipt metadata entry as "key : value" on its own line, e.g. "ref : 12\n";
	 * an empty string means only receipt keys or nothing at all, and null means no letter.
	 */
	private String buildLetterMetadatas() {
		StringBuilder letterMetadatas = new StringBuilder();
		FXLetter letter = getModel();
		if (letter != null) {
			for (FXLetterMetadata metadata : letter.getLetterMetadatas()) {
				String key = metadata.getMapkey();
				if (!publicationReceiptKey.equals(key)
						&& !receivedReceiptkey.equals(key)
						&& !readReceiptkey.equals(key)) {
					letterMetadatas.append(key).append(" : ").append(metadata.getMapvalue());
					letterMetadatas.append("\n");
				}
			}
			return letterMetadatas.toString();
		}
		return null;
	}

	/**
	 * Lists the translated name of each receipt whose metadata value parses as true, one per line;
	 * a value other than "true" in any case counts as not requested.
	 */
	private String getSelectedReceipts() {
		StringBuilder selectedReceipts = new StringBuilder();
		FXLetter letter = getModel();
		if (letter != null) {
			for (FXLetterMetadata metadata : letter.getLetterMetadatas()) {
				String key = metadata.getMapkey();
				if (publicationReceiptKey.equals(key) && Boolean.parseBoolean(metadata.getMapvalue())) {
					String receiptLabel = I18NUtility.getMessageForLanguage("letters.new.requestreceipts.publicationreceipt",
							getRecordLanguage());
					selectedReceipts.append(receiptLabel);
					selectedReceipts.append("\n");
				} else if (receivedReceiptkey.equals(key) && Boolean.parseBoolean(metadata.getMapvalue())) {
					String receiptLabel = I18NUtility.getMessageForLanguage("letters.new.requestreceipts.receivedreceipt",
							getRecordLanguage());
					selectedReceipts.append(receiptLabel);
					selectedReceipts.append("\n");
				} else if (readReceiptkey.equals(key) && Boolean.parseBoolean(metadata.getMapvalue())) {
					String receiptLabel = I18NUtility.getMessageForLanguage("letters.new.requestreceipts.readreceipt",
							getRecordLanguage());
					selectedReceipts.append(receiptLabel);
					selectedReceipts.append("\n");
				}
			}
			return selectedReceipts.toString();
		}
		return null;
	}

	private LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	/**
	 * The pane has no children until buildContent adds the content box and loading mask.
	 */
	private boolean isInitialised() {
		return !getChildren().isEmpty();
	}

	private void disableFieldsForIncomingLetter() {
		if (LetterDirectionType.IN.equals(getModel().getDirection())) {
			getAttachmentButton().setDisable(true);
		} else {
			getAttachmentButton().setDisable(false);
		}
	}

	/**
	 * Gives each advanced and standard button custom Tab and Shift+Tab targets within that button
	 * row; Tab after the last one goes to the patient button when enabled, and Shift+Tab from the
	 * patient button goes back to the row's last button.
	 */
	private void addTabHandlers() {
		for (Object object : CollectionUtils.union(getAdvancedButtonBox().getChildren(),
				getStandardButtonBox().getChildren())) {
			assert object instanceof Node;
			final Node node = (Node) object;
			// The row is rebuilt on every Tab, so it follows the current advanced-options flag.
			FXTools.setFocusTraversalNext(node, (FXTools.NodeCall) () -> {
				Node next = getFocusTraversableNodeRow().getNext(node);
				if (next != null) {
					return next;
				} else {
					if (!getPatientReceiverButton().isDisable()) {
						return getPatientReceiverButton();
					}
				}
				return null;
			});
			FXTools.setFocusTraversalPrevious(node, (FXTools.NodeCall) () -> getFocusTraversableNodeRow().getPrevious(node));
		}
		FXTools.setFocusTraversalPrevious(getPatientReceiverButton(), (FXTools.NodeCall) () -> getFocusTraversableNodeRow().getLast());
	}

	/**
	 * First receiver whose location is of patient type, or null.
	 */
	private FXLetterReceiver getPatientReceiver(final List<FXLetterReceiver> receivers) {
		for (FXLetterReceiver receiver : receivers) {
			if (isPatientReceiver(receiver)) {
				return receiver;
			}
		}
		return null;
	}

	private boolean isPatientReceiver(final FXLetterReceiver receiver) {
		FXLetterLocation location = receiver.getLocation();
		return location != null && QualityType.PATIENT == location.getType();
	}

	private void setPatientIsReceiver(final boolean isPatientReceiver) {
		this.patientIsReceiver.set(isPatientReceiver);
	}

	private boolean isPatientReceiver() {
		return patientIsReceiver.get();
	}

	/**
	 * Advanced buttons are included only while advanced options are available; the standard
	 * buttons always follow them.
	 */
	private FocusTraversableNodeRow getFocusTraversableNodeRow() {
		List<Node> traversableButtons = new ArrayList<>();
		if (getAdvanceOptionAvailable()) {
			traversableButtons.addAll(getAdvancedButtonBox().getChildren());
		}
		traversableButtons.addAll(getStandardButtonBox().getChildren());
		return new FocusTraversableNodeRow(traversableButtons);
	}

	private void focusOnNode() {
		getAutoFocusChangeListener().requestFocus();
    }

    /**
     * Box shown at flow pane index 1 holding the first receiver followed by the cc label.
     */
    private HBox getFirstReceiverBox() {
        if (firstReceiverBox == null) {
            HBox firstReceiverBox = new HBox(FXConstants.PIXELS_5);
			firstReceiverBox.setAlignment(Pos.CENTER);
			firstReceiverBox.getChildren().add(ccLabel);
			this.firstReceiverBox = firstReceiverBox;
		}
		return firstReceiverBox;
	}

	/**
	 * The first receiver, if any, is the box at index 0; otherwise that child is the cc label and
	 * null is returned.
	 */
	private ReceiverBox getFirstReceiver() {
		if (getFirstReceiverBox().getChildren().get(0) instanceof ReceiverBox) {
			return (ReceiverBox) getFirstReceiverBox().getChildren().get(0);
		}
		return null;
	}

	/**
	 * Inserts the receiver as TO before the cc label.
	 */
	private void setFirstReceiver(final FXLetterReceiver letterReceiver) {
		letterReceiver.setType(LetterReceiverType.TO);
		getFirstReceiverBox().getChildren().add(0, new ReceiverBox(letterReceiver));
	}

	/**
	 * Replaces the box at index 0 with a new one for the given receiver, typed TO; it assumes a
	 * first receiver is already there.
	 */
	private void replaceFirstReceiver(final FXLetterReceiver letterReceiver) {
		letterReceiver.setType(LetterReceiverType.TO);
		getFirstReceiverBox().getChildren().remove(0);
		getFirstReceiverBox().getChildren().add(0, new ReceiverBox(letterReceiver));
	}

	/**
	 * Red wrapping label whose tooltip mirrors its text, so long disclaimers can still be read in
	 * full; hidden until showDisclaimerLabel.
	 */
	private Label getDisclaimerLabel() {
		if (disclaimerLabel == null) {
			PermanentTooltipLabel disclaimerLabel = I18NControlDecorator.I18N(new PermanentTooltipLabel(),
					"documents.new.addressee.disclaimer", recordLanguageProperty());
			disclaimerLabel.getStyleClass().add("error-text");
			disclaimerLabel.setAlignment(Pos.BOTTOM_LEFT);
			disclaimerLabel.setWrapText(true);
			disclaimerLabel.managedProperty().bind(disclaimerLabel.visibleProperty());
			disclaimerLabel.setVisible(false);
			disclaimerLabel.setMinHeight(Double.NEGATIVE_INFINITY);
			Tooltip tooltip = new Tooltip();
			tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
			tooltip.setWrapText(true);
			tooltip.setMaxWidth(FXConstants.PIXELS_500);
			tooltip.textProperty().bind(disclaimerLabel.textProperty());
			disclaimerLabel.setTooltip(tooltip);
			this.disclaimerLabel = disclaimerLabel;
		}
		return disclaimerLabel;
	}

    /**
     * Same label style as the disclaimer; setMissingTags controls its text and visibility.
     */
    private Label getMissingTagsLabel() {
        if (missingTagsLabel == null) {
            Label missingTagsLabel = new Label();
            missingTagsLabel.getStyleClass().add("error-text");
            missingTagsLabel.setAlignment(Pos.BOTTOM_LEFT);
            missingTagsLabel.setWrapText(true);
            missingTagsLabel.managedProperty().bind(missingTagsLabel.visibleProperty());
            missingTagsLabel.setVisible(false);
            missingTagsLabel.setMinHeight(Double.NEGATIVE_INFINITY);
            Tooltip tooltip = new Tooltip();
            tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            tooltip.setWrapText(true);
            tooltip.setMaxWidth(FXConstants.PIXELS_500);
            tooltip.textProperty().bind(missingTagsLabel.textProperty());
            missingTagsLabel.setTooltip(tooltip);
            this.missingTagsLabel = missingTagsLabel;
        }
        return missingTagsLabel;
    }

	/**
	 * Warning label that enableCorrectButtonsAndLabels shows when Helena is available and the
	 * letter has attachments.
	 */
	protected Label getHelenaAttachmentsWarningLabel() {
		if (helenaAttachmentsWarningLabel == null) {
			PermanentTooltipLabel helenaWarningLabel = I18NControlDecorator.I18N(new PermanentTooltipLabel(),
					"documents.new.addressee.helena.warning", recordLanguageProperty());
			helenaWarningLabel.getStyleClass().add("error-text");
			helenaWarningLabel.setAlignment(Pos.BOTTOM_LEFT);
			helenaWarningLabel.setWrapText(true);
			helenaWarningLabel.managedProperty().bind(helenaWarningLabel.visibleProperty());
			helenaWarningLabel.setMinHeight(Double.NEGATIVE_INFINITY);
			Tooltip tooltip = new Tooltip();
			tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
			tooltip.setWrapText(true);
			tooltip.setMaxWidth(FXConstants.PIXELS_500);
			tooltip.textProperty().bind(helenaWarningLabel.textProperty());
			helenaWarningLabel.setTooltip(tooltip);
			this.helenaAttachmentsWarningLabel = helenaWarningLabel;
		}
		return helenaAttachmentsWarningLabel;
	}

	/**
	 * Shows the patient "to" wording while only an e-form is printed or an addressee exists, else
	 * the ordinary "to" wording, in the record language.
	 */
	private Label getToLabel() {
		if (toLabel == null) {
			Label toLabel = new Label();
			toLabel.managedProperty().bind(toLabel.visibleProperty());
			toLabel.textProperty().bind(new StringBinding() {
				{
					bind(printOnlyEFormProperty());
					bind(hasAddresseeProperty());
					bind(recordLanguageProperty());
				}

				protected String computeValue() {
					if (isPrintOnlyEForm() || hasAddressee()) {
						return I18NUtility.getMessageForLanguage("letters.new.toPatient", getRecordLanguage());
					}

					return I18NUtility.getMessageForLanguage("letters.new.to", getRecordLanguage());
				}
			});
			this.toLabel = toLabel;
		}
		return toLabel;
	}

	private Label getSubjectLabel() {
		if (subjectLabel == null) {
			this.subjectLabel = I18NControlDecorator.I18N(new Label(), "letters.new.subject", recordLanguageProperty());
		}
		return subjectLabel;
	}

	private Label getConclusionLabel() {
		if (conclusionLabel == null) {
			this.conclusionLabel = I18NControlDecorator.I18N(new Label(), "letters.new.conclusion", recordLanguageProperty());
		}
		return conclusionLabel;
	}

	private Label getHelenaConclusionLabel() {
		if (helenaConclusionLabel == null) {
			this.helenaConclusionLabel = I18NControlDecorator.I18N(new Label(), "letters.new.conclusion.helena", recordLanguageProperty());
		}
		return helenaConclusionLabel;
	}

	/**
	 * Container that holds the search dropup, or the unavailable notice swapped in by the
	 * constructor's listener.
	 */
	protected ClipContainer getHPSearchPane() {
		if (hpSearchPane == null) {
			ClipContainer hpSearchPane = new ClipContainer();

			hpSearchPane.getChildren().add(getEHBoxReceivers());
			this.hpSearchPane = hpSearchPane;
		}
		return hpSearchPane;
	}

	/**
	 * Flow pane that holds the To label, receiver boxes and search pane and is styled as one text
	 * field; clicks on it move focus to the search box.
	 */
	protected FlowPane getReceiverFlowPane() {
		if (receiverFlowPane == null) {
			FlowPane receiverFlowPane = new FlowPane();
			receiverFlowPane.addEventHandler(MouseEvent.MOUSE_CLICKED, event -> {
				if(!(event.getSource() instanceof ReceiverBox)) {
					getEHBoxReceivers().getTextbox().requestFocus();
				}
			});
			receiverFlowPane.setHgap(FXConstants.PIXELS_5);
			receiverFlowPane.setVgap(FXConstants.PIXELS_5);
			receiverFlowPane.getChildren().addAll(getToLabel(), getHPSearchPane());
			receiverFlowPane.setAlignment(Pos.CENTER_LEFT);
			receiverFlowPane.getStyleClass().addAll("text-field", "text-input");
			receiverFlowPane.managedProperty().bind(receiverFlowPane.visibleProperty());
			this.receiverFlowPane = receiverFlowPane;
		}
		return receiverFlowPane;
	}

	/**
	 * Health approach list shared with the patient context; it uses the shared auto-focus listener
	 * and follows the same visibility rule as the health approach button.
	 */
	protected FXHealthApproachComponent getHealthApproachComponent() {
		if (healthApproachComponent == null) {
			FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
			healthApproachComponent.setAutoFocusChangeListener(getAutoFocusChangeListener());
			healthApproachComponent.visibleProperty()
					.bind(hideLinkApproachesProperty().not().and(isFromContactScreenProperty().not()));
			this.healthApproachComponent = healthApproachComponent;
		}
		return healthApproachComponent;
	}

	/**
	 * Button that shows one receiver with an eHealth icon and a close button, and handles arrow
	 * and delete keys for moving between receivers.
	 */
	private class ReceiverBox extends Button {
		final ImageView eHealthImage = new ImageView(EHBOX_CONTACT_IMAGE);
		private final FXLetterReceiver receiver;

		public ReceiverBox(final FXLetterReceiver receiver) {
			this.receiver = receiver;
			FXLetterLocation location = receiver.getLocation();
			getStyleClass().add("emr-small-button");
			HBox graphicContainer = new HBox(FXConstants.PIXELS_10);
			graphicContainer.setAlignment(Pos.CENTER);
			graphicContainer.getChildren().add(FXTools.scalePixelImageToScreen(eHealthImage));
			// The icon shows, and takes room, only while the receiver can receive.
			eHealthImage.visibleProperty().bind(receiver.canReceiveProperty());
			eHealthImage.managedProperty().bind(eHealthImage.visibleProperty());
			TransparentButton closeButton = new TransparentButton();
			closeButton.setFocusTraversable(false);
			closeButton.setGraphic(FXTools.buildDeleteGraphic());
			// The close button deletes this receiver and consumes the event so the box's own
			// action does not also fire.
			closeButton.setOnAction(event -> {
				deleteReceiver(this);
				event.consume();
			});
			graphicContainer.getChildren().add(closeButton);
			setGraphic(graphicContainer);
			setContentDisplay(ContentDisplay.RIGHT);
			setAlignment(Pos.CENTER);
			focusedProperty().addListener(focusListener);
			// Arrow keys move between receivers; Backspace or Delete removes this one.
			addEventFilter(KeyEvent.KEY_PRESSED, event -> {
				if (event.getCode() == KeyCode.LEFT) { // move focus to the previous element
					selectPreviousReceiver(this);
				} else if (event.getCode() == KeyCode.RIGHT) { // move focus to the next element
					selectNextReceiver(this);
				} else if (event.getCode() == KeyCode.BACK_SPACE || event.getCode() == KeyCode.DELETE) { // delete the object
					deleteReceiver(this);
				} else {
					// Any other key moves focus to the search box and is fired there again, so
					// typing continues in the search.
					getEHBoxReceivers().getTextbox().requestFocus();
					getEHBoxReceivers().getTextbox().fireEvent(event);
				}
			});

			// Patient receivers show the Helena wording or "last name first name (patient)"; all
			// others show the expanded receiver text with a tooltip.
			if (QualityType.PATIENT == location.getType()) {
				if (location.getSendToHelena()) {
					setText(I18NUtility.getMessageForLanguage("documents.patient.receiver.helena", getRecordLanguage()));
				} else {
					setText(location.getLastName() + " " + location.getFirstName() + " ("
							+ I18NUtility.getMessageForLanguage("documents.patient.receiver", getRecordLanguage())
							+ ")");
				}
			} else {
				setText(letterUtility.getExpandedLetterReceiverConverter(getRecordLanguage(), false)
						.toString(receiver));
				Tooltip tooltip = new Tooltip();
				// Tooltip text is recomputed when the receiver's canReceive flag or the record
				// language changes.
				tooltip.textProperty().bind(new StringBinding() {
					{
						bind(receiver.canReceiveProperty());
						bind(recordLanguageProperty);
					}

					protected String computeValue() {
						return letterUtility.getExpandedLetterReceiverToolTipConverter(getRecordLanguage(), true)
								.toString(receiver);
					}
				});
				setTooltip(tooltip);
			}
		}

		/**
		 * Only a null argument has an effect: it releases this box's bindings after the box is
		 * removed.
		 */
		public void setModel(final FXLetterReceiver receiver) {
			if (this.receiver != null && receiver == null) {
				this.receiver.canReceiveProperty().unbind();
				eHealthImage.visibleProperty().unbind();
				eHealthImage.managedProperty().unbind();
				if (getTooltip() != null) {
					getTooltip().textProperty().unbind();
				}
			}
		}

		public FXLetterReceiver getReceiver() {
			return receiver;
		}
	}
}
