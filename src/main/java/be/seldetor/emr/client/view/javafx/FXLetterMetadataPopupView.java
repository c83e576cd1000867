/*
 * Shows a popup for editing a letter's key/value metadata on cloned copies, so the letter's own
 * list only changes on save. setModel clones every entry into cloneLetterMetadatas, builds one
 * FXLetterMetadataRowPane per entry except receipt entries, and adds a blank trailing row. Typing
 * in a row goes into its clone through the row's bindings and marks the letter dirty. Save drops
 * shown entries with an empty key or value, copies the clones into the letter and then notifies
 * listeners; cancel or closing the dialog only notifies. init must run before setModel, because
 * metaDataBox is only created in buildCenter.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.LetterMetadataPopupView;
import be.seldetor.emr.client.view.LetterMetadataPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXLetterMetadataPopupView extends FXPopupStageView implements LetterMetadataPopupView {
	
	/**
	 * Keeps listeners in the order they were added and ignores adding the same listener twice.
	 */
	private final Collection<LetterMetadataPopupViewListener> listeners = new LinkedHashSet<>();
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * Working copies of the loaded entries. Hidden receipt entries are included, so they are
	 * written back unchanged on save.
	 */
	private final List<FXLetterMetadata> cloneLetterMetadatas = new ArrayList<>();
	/**
	 * These map keys, read from Configuration with the given defaults, mark receipt entries, which
	 * get no row.
	 */
	private final String publicationReceiptKey = Configuration.getProperty("metadata.publication.receipt.key", "askPublicationReceipt");
	private final String receivedReceiptkey = Configuration.getProperty("metadata.received.receipt.key", "askReceivedReceipt");
	private final String readReceiptkey = Configuration.getProperty("metadata.read.receipt.key", "askReadReceipt");
	
	private Button saveButton;
	private Button cancelButton;
	private VBox metaDataBox;
	
	private FXLetter model;
	
	/**
	 * Held in a field because rows register only weak wrappers of it; this reference keeps it
	 * alive as long as the view.
	 */
	private final ChangeListener<String> textChangeListener = (observable, oldValue, newValue) -> {
		setDirty(true);
	};
	
	@Inject
	public FXLetterMetadataPopupView(@Root final Stage root) {
		super(root, -1.0, -1.0, LengthUnit.PX);
		this.setCloseVisible(true);
		this.setTitleAlignment(Pos.TOP_LEFT);
		// Closing the dialog is treated the same as pressing cancel.
		this.setOnDialogClosed(event -> onLetterMetadataCancel());
		// The minimum width is 500 px, or 100 px less than the root when the root is narrower
		// (root 400 → 300). The minimum height is 250 px, capped at the root height.
		this.setBodyMinWidth((Math.min(FXConstants.PIXELS_500, root.getWidth() - FXConstants.PIXELS_100)), LengthUnit.PX);
		this.setBodyMinHeight((Math.min(FXConstants.PIXELS_250, root.getHeight())), LengthUnit.PX);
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
	public void addListener(final LetterMetadataPopupViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final LetterMetadataPopupViewListener listener) {
		this.listeners.remove(listener);
	}
	
	public FXLetter getModel() {
		return this.model;
	}
	
	@Override
	public void setModel(final FXLetter letter) {

		// Compares by reference, so reloading the same letter keeps its current rows and any
		// unsaved edits.
		if (this.model == letter) {
			return;
		}

		this.cloneLetterMetadatas.clear();

		// Iterates over a copy because removeMetadataRow changes the children list. Setting each
		// row's model to null unbinds its fields from the old clones.
		for(Node child : new ArrayList<>(this.metaDataBox.getChildren())) {
			if(child instanceof FXLetterMetadataRowPane pane) {
				this.removeMetadataRow(pane);
			}
		}
		this.metaDataBox.getChildren().clear();

		this.model = letter;

		if (letter != null) {

			for (FXLetterMetadata eLetterMetadata : letter.getLetterMetadatas()) {
				this.cloneLetterMetadatas.add(eLetterMetadata.clone());
			}

			for (FXLetterMetadata metadata : this.cloneLetterMetadatas) {

				if (!isReceiptMetaData(metadata)) {
					this.addMetadataRow(metadata, false);
				}
			}

			// A blank entry goes into the clones along with its row; if it is still empty at save,
			// updateMetadataInModel drops it.
			FXLetterMetadata fxLetterMetadata = new FXLetterMetadata();
			this.cloneLetterMetadatas.add(fxLetterMetadata);
			this.addMetadataRow(fxLetterMetadata, true);

			// Resets the flag so a freshly loaded letter starts clean.
			this.setDirty(false);
		}
	}
	
	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}
	
	@Override
	protected void init() {
		// Contents are built only once; after the first call getContents is no longer null.
		if (this.getContents() == null) {
			I18NControlDecorator.I18N(this.titleLabel, "letters.new.addMetadata.title", this.recordLanguageProperty);
			this.buildContents();
		}
	}
	
	protected Button getSaveButton() {
		if (this.saveButton == null) {
			final Button saveButton = I18NControlDecorator.I18N(new Button(), "letters.new.addMetadata.save", this.recordLanguageProperty);
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			saveButton.setOnAction(event -> this.onLetterMetadataSave());
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			// Default button, so Enter triggers save.
			saveButton.setDefaultButton(true);
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}
	
	protected Button getCancelButton() {
		if (this.cancelButton == null) {
			final Button cancelButton = I18NControlDecorator.I18N(new Button(), "letters.new.addMetadata.cancel", this.recordLanguageProperty);
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(event -> this.onLetterMetadataCancel());
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}
	
	private void buildContents() {
		this.setContents(this.buildCenter());
		this.body.setBottom(this.buildBottom());
	}
	
	private Node buildCenter() {

		// buildContents later puts buildBottom's box in this bottom slot. Both boxes use the same
		// cached buttons, and a JavaFX node has one parent, so the buttons end up in the later
		// box.
		final HBox actionBox = new HBox(FXConstants.PIXELS_10, this.getCancelButton(), this.getSaveButton());
		actionBox.setPadding(new Insets(5));
		actionBox.setAlignment(Pos.BOTTOM_CENTER);
		this.body.setBottom(actionBox);

		VBox metaDataBox = new VBox(FXConstants.PIXELS_10);
		metaDataBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
		this.metaDataBox = metaDataBox;
		
		ScrollPane scrollPane = new ScrollPane(this.metaDataBox);
		scrollPane.setFitToHeight(true);
		scrollPane.setFitToWidth(true);
		scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scrollPane.getStyleClass().add("letter-metadata-popup");
		
		return scrollPane;
	}
	
	private Node buildBottom() {
		
		HBox bottomBox = new HBox(FXConstants.PIXELS_10, this.getCancelButton(), this.getSaveButton());
		bottomBox.setAlignment(Pos.BOTTOM_CENTER);
		return bottomBox;
	}
	
	/**
	 * Does nothing while no letter is loaded.
	 */
	private void setDirty(final boolean dirty) {
		if(this.getModel() != null) {
			this.getModel().setDirty(dirty);
		}
		
	}
	
	private void onLetterMetadataSave() {
		// Runs before notifying, so listeners already see the letter's updated metadata list.
		this.updateMetadataInModel();
		this.listeners.forEach(LetterMetadataPopupViewListener::onLetterMetadataSave);
	}
	
	private void onLetterMetadataCancel() {
		this.listeners.forEach(LetterMetadataPopupViewListener::onLetterMetadataCancel);
	}
	
	/**
	 * A null entry or a key matching none of the three receipt keys gives false.
	 */
	private boolean isReceiptMetaData(final FXLetterMetadata fxLetterMetadata) {

		if (fxLetterMetadata != null) {
			final String key = fxLetterMetadata.getMapkey();

			return (this.publicationReceiptKey.equals(key)) || (this.receivedReceiptkey.equals(key)) || (this.readReceiptkey
					.equals(key));
		}
		return false;
	}
	
	/**
	 * Only the last row gets the add button; every other row gets a delete button.
	 */
	private void addMetadataRow(final FXLetterMetadata metadata, final boolean islast) {
		// Create row buttons
		final TransparentButton deleteButton = new TransparentButton();
		deleteButton.getStyleClass().add("delete-button");
		deleteButton.setMaxWidth(FXConstants.PIXELS_16);
		deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letter.new.send.addMetadata.deleteline.mouseover",
				this.recordLanguageProperty));

		final TransparentButton addButton = new TransparentButton();
		addButton.getStyleClass().add("add-button");
		addButton.setMaxWidth(FXConstants.PIXELS_16);
		addButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letter.new.send.addMetadata.addline.mouseover",
				this.recordLanguageProperty));

		// Create metadata row
		List<Node> metadataBoxRows = this.metaDataBox.getChildren();
		final FXLetterMetadataRowPane metadataRow = new FXLetterMetadataRowPane(this.recordLanguageProperty);
		metadataRow.setModel(metadata);
		// The one shared listener is wrapped weakly, so the text fields hold no strong reference
		// to it.
		WeakChangeListener<String> weakTextChangeListener = new WeakChangeListener<>(textChangeListener);
		metadataRow.getKeyTextField().textProperty().addListener(weakTextChangeListener);
		metadataRow.getValueTextField().textProperty().addListener(weakTextChangeListener);
		
		metadataBoxRows.add(metadataRow);
		if (islast) {
			metadataRow.getChildren().add(addButton);
		} else {
			metadataRow.getChildren().add(deleteButton);
		}
		// Add listeners
		deleteButton.setOnAction(event -> {
			this.setDirty(true);
			this.cloneLetterMetadatas.remove(metadataRow.getModel());
			this.removeMetadataRow(metadataRow);
		});
		// Appends a new blank entry and row, then swaps this row's add button for a delete button,
		// so only the newest row keeps the add button.
		addButton.setOnAction(event -> {
			this.setDirty(true);
			final FXLetterMetadata fxLetterMetadata = new FXLetterMetadata();
			this.cloneLetterMetadatas.add(fxLetterMetadata);
			this.addMetadataRow(fxLetterMetadata, true);
			metadataRow.getChildren().remove(addButton);
			metadataRow.getChildren().add(deleteButton);
		});
		
	}
	
	private void removeMetadataRow(final FXLetterMetadataRowPane metadataRow) {
		this.metaDataBox.getChildren().remove(metadataRow);
		metadataRow.setModel(null);
	}
	
	private void updateMetadataInModel() {

		// Casts every child, which relies on metaDataBox holding only row panes. A row with an
		// empty key or value stays on screen and in the clones, but its entry is left out of the letter.
		final List<FXLetterMetadata> emptyMetadatas = new ArrayList<>();
		for(Node metadataRow : this.metaDataBox.getChildren()) {
			FXLetterMetadata fxLetterMetadata = ((FXLetterMetadataRowPane) metadataRow).getModel();
			if (fxLetterMetadata.getMapkey().isEmpty() || fxLetterMetadata.getMapvalue().isEmpty()) {
				emptyMetadatas.add(fxLetterMetadata);
			}
		}

		// Replaces the contents of the letter's own list instead of assigning a new list, so
		// anyone holding that list sees the saved entries.
		final List<FXLetterMetadata> metadatas = this.getModel().getLetterMetadatas();
		metadatas.clear();
		metadatas.addAll(this.cloneLetterMetadatas);
		for (FXLetterMetadata emptyMetadata : emptyMetadatas) {
			metadatas.remove(emptyMetadata);
		}
	}
}
