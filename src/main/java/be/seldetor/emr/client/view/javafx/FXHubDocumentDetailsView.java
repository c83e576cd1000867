/*
 * Shows one hub document in a modal dialog and turns user actions into calls on the registered
 * listeners (save, print, integrate, close, open attachment). setModel breaks the document's
 * contents into an FXLetterContent (body text, text attachments, and binary attachments sorted by
 * media type) and hands it to the embedded letter details pane. It also binds the tags label and
 * the integrate button's visibility to the document. attach opens the dialog and detach cleans up
 * and hides it. Every translated text follows recordLanguageProperty, so changing the record
 * language updates labels that are already shown.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HubDocumentDetailsView;
import be.seldetor.emr.client.view.HubDocumentDetailsViewListener;
import be.seldetor.emr.client.view.LetterContentDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXHubDocumentContent;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.stream.Collectors;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXHubDocumentDetailsView extends ModalDialog implements HubDocumentDetailsView, LetterContentDetailsPaneListener {

	/**
	 * A LinkedHashSet notifies listeners in the order they were added and ignores a listener that
	 * is added twice.
	 */
	protected final Collection<HubDocumentDetailsViewListener> listeners = new LinkedHashSet<>();
	private final Dialogs dialogs;
	private final PreviewBrowserEngine previewBrowserEngine;
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final Label tagsLabel = new Label();
	private FXHubDocument model;
	private FXLetterContentDetailsPane contentDetailsPane;
	private Button integrateButton;
	private Button closeButton;

	@Inject
	public FXHubDocumentDetailsView(@Root final Stage root, final Dialogs dialogs, final PreviewBrowserEngine previewBrowserEngine) {
		super(root);
		this.dialogs = dialogs;
		this.previewBrowserEngine = previewBrowserEngine;
		// The dialog does not hide itself on Escape; attach makes Close the cancel button, so
		// Escape goes through the listeners' onClose instead.
		setHideOnEscape(false);
		setBodyMinWidth(FXConstants.PIXELS_800, LengthUnit.PX);
		setBodyMinHeight(FXConstants.PIXELS_300, LengthUnit.PX);
		I18NControlDecorator.I18N(titleLabel, "HubCommunication.Detail.title", recordLanguageProperty());
		setTitleVisible(true);
		setCloseVisible(true);
		setContents(buildContents());

		// Closing from the dialog's own close control triggers the same onClose notification as
		// the Close button.
		setOnDialogClosed(event -> listeners.forEach(HubDocumentDetailsViewListener::onClose));
		// The pane already exists here because buildContents created it lazily.
		getContentDetailsPane().addListener(this);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		open();
		// The cancel button is set after open(), so Escape fires Close only while the dialog is
		// shown.
		getCloseButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		// Removes the cancel flag so the hidden dialog's button no longer reacts to Escape.
		getCloseButton().setCancelButton(false);
		FXLetterContentDetailsPane contentDetailsPane = getContentDetailsPane();
		// The pane is cleaned and closed before the dialog hides, so it does not keep the previous
		// document's contents.
		contentDetailsPane.clean();
		contentDetailsPane.close();
		hide();
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void setModel(final FXHubDocument model) {
		// Removes the previous document's bindings first, so a null model leaves the tags label
		// and integrate button unlinked from the old document.
		if (this.model != null) {
			getIntegrateButton().visibleProperty().unbind();
			tagsLabel.visibleProperty().unbind();
			tagsLabel.textProperty().unbind();
		}
		this.model = model;
		if (model != null) {
			tagsLabel.textProperty().bind(new StringBinding() {
				{
					bind(recordLanguageProperty, model.tagsProperty());
				}

				@Override
				protected String computeValue() {
					return I18NUtility.getMessageForLanguage("Medical.Hub.tags", getRecordLanguage()) + " : " +
						model.getTags().stream()
							.map(tag -> I18NUtility.getMessageForLanguage(tag, getRecordLanguage()))
							.collect(Collectors.joining(", "));
				}
			});
			// The tags line is hidden while the document has no tags.
			tagsLabel.visibleProperty().bind(model.tagsProperty().emptyProperty().not());
			// A new letter content is built on every call. Its title is the translated document
			// label.
			FXLetterContent letterContent = new FXLetterContent(I18NUtility.getMessageForLanguage("letters.details.document", getRecordLanguage()));
			for (FXHubDocumentContent hubDocumentContent : model.getContents()) {
				// A BODY entry becomes the body text, and a later BODY entry overwrites an earlier
				// one. Other entries with non-blank text become text attachments, even if they
				// also carry bytes. Entries with neither text nor bytes are dropped.
				if (hubDocumentContent.getType() == LetterDocumentType.BODY) {
					letterContent.setBodyText(hubDocumentContent.getTextContent());
				} else if(StringUtils.isNotBlank(hubDocumentContent.getTextContent())) {
					letterContent.getTextAttachments().add(hubDocumentContent.getTextContent());
				} else if (ArrayUtils.isNotEmpty(hubDocumentContent.getBinaryContent())) {
					// Sort binary content into attachment kinds by its media type
					String fileName = StringUtils.defaultIfBlank(hubDocumentContent.getTitle(), UUID.randomUUID().toString());
					// The file name chosen above falls back to a random UUID when the title is
					// blank, so untitled attachments get distinct keys.
					String mediaType = StringUtils.defaultString(hubDocumentContent.getMediaType());
					// Matches any media type ending in "pdf", ignoring case, such as
					// "application/pdf".
					if (StringUtils.endsWithIgnoreCase(mediaType, "pdf")) {
						letterContent.getPdfAttachments().put(fileName, hubDocumentContent.getBinaryContent());
					} else if (mediaType.startsWith("image/") && !mediaType.startsWith("image/tif") && !mediaType.startsWith("image/svg")) {
						letterContent.getImageAttachments().put(fileName, hubDocumentContent.getBinaryContent());
					} else if (mediaType.startsWith("image/svg")) {
						letterContent.getWebImageAttachments().put(fileName, hubDocumentContent.getBinaryContent());
					} else {
						// Everything else, for example "image/tiff" or "application/xml", becomes
						// a link attachment.
						letterContent.getLinkAttachments().put(fileName, hubDocumentContent.getBinaryContent());
					}
				}
			}
			// The pane receives the content only after every entry has been sorted.
			getContentDetailsPane().setModel(letterContent);
			// SUMEHR documents cannot be integrated
			getIntegrateButton().visibleProperty().bind(SyncProperties.sync(model.documentTypeProperty()).isEqualToIgnoreCase("SUMEHR").not());
		} else {
			// With no model the pane is cleared. The integrate button keeps whatever visibility it
			// had when its binding was removed.
			getContentDetailsPane().setModel(null);
		}
	}

	/**
	 * Only opening an attachment is supported from this dialog; the other pane callbacks throw.
	 */
	@Override
	public void onCreateNote(final String selectedText) {
		throw new UnsupportedOperationException("can not create new node");
	}

	@Override
	public void onCreateTreatment(final String selectedText) {
		throw new UnsupportedOperationException("can not create new treatment");
	}

	@Override
	public void onCreateCareElement(final String selectedText) {
		throw new UnsupportedOperationException("can not create new care element");
	}

	@Override
	public void onUpdateSummary(final FXLetterContent letterContent) {
		throw new UnsupportedOperationException("can not update summary");
	}

	@Override
	public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
		// Attachment requests from the pane are passed on unchanged to every listener.
		listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
	}

	@Override
	public void onOpenTrio(final String trioUrl) {
		throw new UnsupportedOperationException("Cannot open trio via hub documents");
	}

	/**
	 * Creates the pane once and reuses it afterwards. The conclusion field is hidden for hub
	 * documents.
	 */
	public FXLetterContentDetailsPane getContentDetailsPane() {
		if (contentDetailsPane == null) {
			FXLetterContentDetailsPane detailsPane = new FXLetterContentDetailsPane(previewBrowserEngine);
			detailsPane.setConclusionFieldVisible(false);
			contentDetailsPane = detailsPane;
		}
		return contentDetailsPane;
	}

	@Override
	public void addListener(final HubDocumentDetailsViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final HubDocumentDetailsViewListener listener) {
		listeners.remove(listener);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
		// Keeps the embedded pane in the same language as the dialog's own labels.
		getContentDetailsPane().setRecordLanguage(recordLanguage);
	}

	protected Button getCloseButton() {
		if (this.closeButton == null) {
			Button closeButton = I18NControlDecorator.I18N(new Button(), "HubCommunication.Detail.close", recordLanguageProperty());
			// -1.0 is JavaFX's USE_COMPUTED_SIZE, so the button sizes itself to its label and
			// graphic.
			closeButton.setPrefWidth(-1.0);
			// The button only notifies listeners; the dialog hides only when detach is called.
			closeButton.setOnAction(event -> listeners.forEach(HubDocumentDetailsViewListener::onClose));
			closeButton.getStyleClass().addAll("emr-button", "pref-width-8p5");
			closeButton.setGraphic(FXTools.buildCancelGraphic());
			this.closeButton = closeButton;
		}
		return this.closeButton;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private Node buildContents() {
		Button saveButton = I18NControlDecorator.I18N(new Button(), "HubCommunication.Detail.save", recordLanguageProperty());
		saveButton.setPrefWidth(-1.0);
		saveButton.setOnAction(event -> listeners.forEach(HubDocumentDetailsViewListener::onSave));
		saveButton.getStyleClass().add("emr-button");

		Button printButton = I18NControlDecorator.I18N(new Button(), "HubCommunication.Detail.print", recordLanguageProperty());
		printButton.setPrefWidth(-1.0);
		printButton.setOnAction(event -> listeners.forEach(HubDocumentDetailsViewListener::onPrint));
		printButton.getStyleClass().add("emr-button");
		BorderPane contents = new BorderPane();

		ScrollPane scrollPane = FXUtils.buildNonBlurryScrollPane();
		scrollPane.setContent(getContentDetailsPane());
		// The pane is stretched to the viewport, so scrolling appears only when its content is
		// larger than that.
		scrollPane.setFitToHeight(true);
		scrollPane.setFitToWidth(true);
		ClipContainer tagsContainer = new ClipContainer(tagsLabel);
		tagsContainer.setAlignment(Pos.TOP_LEFT);
		VBox contentBox = new VBox(tagsContainer, scrollPane);
		// The scroll pane takes all extra height and the tags line keeps its natural height.
		VBox.setVgrow(scrollPane, Priority.ALWAYS);
		contents.setCenter(contentBox);
		scrollPane.getStyleClass().add("scroll-pane-transparentbg");

		// Buttons run left to right as print, save, integrate, close, aligned to the right edge.
		HBox buttonBox = new HBox(FXConstants.PIXELS_10, printButton, saveButton, getIntegrateButton(), getCloseButton());
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(.417), FXTools.scaleEmsToScreen(.417),
			FXConstants.PIXELS_10));

		contents.setBottom(buttonBox);
		contents.setPadding(new Insets(FXConstants.PIXELS_20));
		return contents;
	}

	/**
	 * Built once on first use. Its visibility is bound in setModel, which hides it for SUMEHR
	 * documents.
	 */
	private Node getIntegrateButton() {
		if (this.integrateButton == null) {
			Button integrateButton = I18NControlDecorator.I18N(new Button(), "messages.inbox.details.integrate", recordLanguageProperty());
			integrateButton.setGraphic(FXTools.buildIntegrateGraphic());
			integrateButton.setPrefWidth(-1.0);
			integrateButton.setOnAction(event -> listeners.forEach(HubDocumentDetailsViewListener::onIntegrate));
			integrateButton.getStyleClass().addAll("emr-button", "pref-width-8p5");
			this.integrateButton = integrateButton;
		}
		return integrateButton;
	}

}
