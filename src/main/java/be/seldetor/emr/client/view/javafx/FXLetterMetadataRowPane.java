/*
 * Shows one metadata entry as a row of two text fields, key and value, bound both ways to that
 * entry's mapkey and mapvalue properties. setModel moves these bindings to a new entry, or removes
 * them when given null. Both fields are created lazily, get localized placeholder text through the
 * shared language property, and are added in the constructor. The owning view appends its own add
 * or delete button after them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.ObjectProperty;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

public class FXLetterMetadataRowPane extends HBox {

	private final ObjectProperty<Language> recordLanguageProperty;
	private TextField keyTextField;
	private TextField valueTextField;
	private FXLetterMetadata model;

	public FXLetterMetadataRowPane(final ObjectProperty<Language> recordLanguageProperty) {
		this.recordLanguageProperty = recordLanguageProperty;
		this.setSpacing(FXConstants.PIXELS_5);
		this.getChildren().addAll(this.getKeyTextField(), this.getValueTextField());
		this.setMinHeight(FXConstants.PIXELS_25);
	}

	public FXLetterMetadata getModel() {
		return this.model;
	}

	/**
	 * Does nothing when the entry is the same. The old entry is unbound first, so later typing no
	 * longer changes it. Binding copies the new entry's values into the fields.
	 */
	public void setModel(final FXLetterMetadata model) {
		if (this.model == model) {
			return;
		}

		if (this.model != null) {
			this.getKeyTextField().textProperty().unbindBidirectional(this.model.mapkeyProperty());
			this.getValueTextField().textProperty().unbindBidirectional(this.model.mapvalueProperty());
		}

		this.model = model;

		if (model != null) {
			this.getKeyTextField().textProperty().bindBidirectional(model.mapkeyProperty());
			this.getValueTextField().textProperty().bindBidirectional(model.mapvalueProperty());
		}
	}

	/**
	 * Created lazily, but the constructor already calls it, so the field is set once construction
	 * is done.
	 */
	public TextField getKeyTextField() {
		if (this.keyTextField == null) {
			final TextField keyTextField = I18NControlDecorator.I18N(new TextField(), "letters.new.addmetadata.tag.emptyfill",
					this.recordLanguageProperty());
			keyTextField.setPrefHeight(FXConstants.PIXELS_25);
			keyTextField.setPrefWidth(FXTools.scaleEmsToScreen(20.833333333333332d));
			this.keyTextField = keyTextField;
		}
		return this.keyTextField;
	}

	public TextField getValueTextField() {
		if (this.valueTextField == null) {
			final TextField valueTextField = I18NControlDecorator.I18N(new TextField(),
					"letters.new.addmetadata.value.emptyfill", this.recordLanguageProperty());
			valueTextField.setPrefHeight(FXConstants.PIXELS_25);
			valueTextField.setPrefWidth(FXTools.scaleEmsToScreen(20.833333333333332d));
			this.valueTextField = valueTextField;
		}
		return this.valueTextField;
	}

	/**
	 * Reads the shared language property that the owning popup sets.
	 */
	public Language getRecordLanguage() {
		return this.recordLanguageProperty.get();
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return this.recordLanguageProperty;
	}
}
