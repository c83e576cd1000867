/*
 * Shows one pregnancy follow-up entry as a read-only grid of six labelled rows (gender, echo,
 * movements, heart tones, position, remarks), inside a pane that scrolls vertically, with edit and
 * remove buttons along the bottom. The constructor builds the whole layout once. setModel then
 * switches which entry the value labels follow, unbinding them from the previous entry and binding
 * them to the new one. The value labels are created lazily and cached, so the grid built at
 * construction and the bindings made later always act on the same instances. Captions, tooltips
 * and translated values all use the language held in the record language property passed in.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class FXPregnancyFollowUpEntryDetailsPane extends BorderPane
{
	/**
	 * Holds the caller's property itself, so captions, tooltips and translated values all read the
	 * language from the same shared source.
	 */
	private final ObjectProperty<Language> recordLanguageProperty;

	/**
	 * The entry the value labels are currently bound to; it is null before the first setModel call
	 * and after null is passed.
	 */
	private FXPregnancyFollowUpEntry model;

	private Label genderLabel;

	private Label echoLabel;

	private Label movementsLabel;

	private Label hearttonesLabel;

	private Label positionLabel;

	private Label remarksLabel;

	private Button editButton;
	
	private Button removeButton;

	public FXPregnancyFollowUpEntryDetailsPane(final ObjectProperty<Language> languageProperty)
	{
		// Must be assigned before the grid is built, because fillGrid reads it through
		// recordLanguageProperty() to translate the row captions.
		recordLanguageProperty = languageProperty;

		ScrollPane scroll = new ScrollPane(initGridPane());
		// Fitting to width and never showing a horizontal bar lets the wrapping value labels break
		// long text over lines, so the pane only scrolls vertically.
		scroll.setFitToWidth(true);
		scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scroll.getStyleClass().add("pregnancy-progress-child-scroll");
		setCenter(scroll);
		setBottom(getButtons());
	}

	public void setModel(final FXPregnancyFollowUpEntry followUpEntry)
	{
		// Unbinding first detaches all six labels from the old entry, so they stop tracking its
		// properties before the new bindings are made.
		if (model != null)
		{
			unbindProperties();
		}
		model = followUpEntry;
		// A null entry gets no bindings, so the labels stay unbound.
		if (model != null)
		{
			bindProperties(followUpEntry);
		}
	}

	public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}

	/**
	 * Created on first call and cached, so the bottom button box and any subclass share the same
	 * button; its tooltip is translated using the record language property.
	 */
	protected Button getEditButton()
	{
		if (editButton == null)
		{
			Button button = new Button();
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.getStyleClass().addAll("emr-button", "pref-width-5em");
			button.setGraphic(FXTools.buildEditGraphic());
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "lab.edit", recordLanguageProperty()));
			editButton = button;
		}
		return editButton;
	}
	
	/**
	 * Follows the same lazy, cached pattern as getEditButton but uses the delete graphic.
	 */
	protected Button getRemoveButton()
	{
		if (removeButton == null)
		{
			Button button = new Button();
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.getStyleClass().addAll("emr-button", "pref-width-5em");
			button.setGraphic(FXTools.buildDeleteGraphic());
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.save", recordLanguageProperty()));
			removeButton = button;
		}
		return removeButton;
	}
	
	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}

	/**
	 * The column constraints are set up first, and the rows are added afterwards.
	 */
	private GridPane initGridPane()
	{
		GridPane grid = buildGrid();
		fillGrid(grid);
		return grid;
	}

	private GridPane buildGrid()
	{
		GridPane pane = new GridPane();

		ColumnConstraints columnConstraints1 = new ColumnConstraints();
		// The three columns take 25, 2 and 70 percent of the width (97 in total): right-aligned
		// captions, a centred separator column and left-aligned values.
		columnConstraints1.setPercentWidth(25);
		columnConstraints1.setHalignment(HPos.RIGHT);

		ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(2);
		columnConstraints2.setHalignment(HPos.CENTER);

		ColumnConstraints columnConstraints3 = new ColumnConstraints();
		columnConstraints3.setPercentWidth(70);
		columnConstraints3.setHalignment(HPos.LEFT);

		pane.getStyleClass().add("overview-details-gridpane");
		pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
		return pane;
	}

	private void fillGrid(final GridPane grid)
	{
		// Each row holds a caption, a separator and a value label; the value labels come from the
		// cached getters, so bindProperties later binds the very labels placed here.
		grid.addRow(0, I18NControlDecorator.I18N(new Label(), "pregnancy.current.gender", recordLanguageProperty()), buildSeperator(), getGenderDetail());
		grid.addRow(1, I18NControlDecorator.I18N(new Label(), "pregnancy.current.echo", recordLanguageProperty()), buildSeperator(), getEchoDetail());
		grid.addRow(2, I18NControlDecorator.I18N(new Label(), "pregnancy.current.movements", recordLanguageProperty()), buildSeperator(), getMovementsDetail());
		grid.addRow(3, I18NControlDecorator.I18N(new Label(), "pregnancy.current.hearttones", recordLanguageProperty()), buildSeperator(), getHearttonesDetail());
		grid.addRow(4, I18NControlDecorator.I18N(new Label(), "pregnancy.current.position", recordLanguageProperty()), buildSeperator(), getPostionDetail());
		grid.addRow(5, I18NControlDecorator.I18N(new Label(), "pregnancy.current.remarks", recordLanguageProperty()), buildSeperator(), getRemarksDetail());
	}

	private Node getButtons()
	{
		// The two buttons are spaced by the PIXELS_10 constant and pushed to the bottom-right
		// corner.
		HBox buttonBox = new HBox(FXConstants.PIXELS_10, getEditButton(),getRemoveButton());
		buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
		return buttonBox;
	}

	private Node buildSeperator()
	{
		// A new separator is built for every row, because a JavaFX node can have only one parent.
		return FXApplicationUtility.buildHorizontalSeparator(1, 18);
	}

	//@formatter:off
	private void bindProperties(final FXPregnancyFollowUpEntry followUpEntry)
	{
		// The gender value and the record language are passed to I18NUtility to produce the
		// displayed text.
		getGenderDetail().textProperty().bind(new StringBinding()
		{
			{
				// Only the synced gender property is registered as a dependency; the language is
				// read when the value is computed.
				bind(SyncProperties.sync(followUpEntry.genderProperty()));
			}

			@Override
			protected String computeValue()
			{
				return I18NUtility.getMessageForLanguage(followUpEntry.getGender(), getRecordLanguage());
			}
		});
		// Echo and remarks show the synced property's text directly, with no translation.
		getEchoDetail().textProperty().bind(SyncProperties.sync(followUpEntry.echoProperty()));
		getMovementsDetail().textProperty().bind(new StringBinding()
		{
			{
				// Both properties are registered, so the text recomputes when either the answer or
				// the frequency changes.
				bind(SyncProperties.sync(followUpEntry.movementsProperty()));
				bind(SyncProperties.sync(followUpEntry.movementsFrequencyProperty()));
			}

			@Override
			protected String computeValue()
			{
				// Show the frequency instead of the plain answer when movements were felt
				if (MovementType.YES.equals(followUpEntry.getMovements()) && StringUtils.isNotBlank(followUpEntry.getMovementsFrequency()))
				{
					// Example: movements YES with frequency "3/day" shows "3/day"; YES with a
					// blank frequency, or any other answer, falls through to the translated
					// answer.
					return followUpEntry.getMovementsFrequency();
				}
				return I18NUtility.getMessageForLanguage(followUpEntry.getMovements(), getRecordLanguage());
			}
		});
		getHearttonesDetail().textProperty().bind(new StringBinding()
		{
			{
				bind(SyncProperties.sync(followUpEntry.heartTonesProperty()));
				bind(SyncProperties.sync(followUpEntry.heartFrequencyProperty()));
			}

			@Override
			protected String computeValue()
			{
				// Example: YES with heart frequency "140" gives "140 " followed by the translated
				// unit message; a blank frequency or a value other than YES gives the translated
				// heart tone value instead.
				if (HeartToneType.YES.equals(followUpEntry.getHeartTones()) && StringUtils.isNotBlank(followUpEntry.getHeartFrequency()))
				{
					return followUpEntry.getHeartFrequency() + " " + I18NUtility.getMessageForLanguage("pregnancy.current.hearttones.frequency.unit", getRecordLanguage());
				}
				return I18NUtility.getMessageForLanguage(followUpEntry.getHeartTones(), getRecordLanguage());
			}
		});
		getPostionDetail().textProperty().bind(new StringBinding()
		{
			{
				bind(SyncProperties.sync(followUpEntry.positionProperty()));
				bind(SyncProperties.sync(followUpEntry.positionRemarksProperty()));
			}

			@Override
			protected String computeValue()
			{
				// Gives "position : remarks" when both are present, only the translated position
				// or only the remarks when one is missing, and an empty string when neither is
				// set; blank remarks count as missing.
				StringBuilder builder = new StringBuilder();
				if (followUpEntry.getPosition() != null)
				{
					builder.append(I18NUtility.getMessageForLanguage(followUpEntry.getPosition(), getRecordLanguage()));
				}
				if (StringUtils.isNotBlank(followUpEntry.getPositionRemarks()))
				{
					if (followUpEntry.getPosition() != null)
					{
						// The separator is added only after a position, so remarks on their own
						// never start with " : ".
						builder.append(" : ");
					}
					builder.append(followUpEntry.getPositionRemarks());
				}
				return builder.toString();
			}
		});
		getRemarksDetail().textProperty().bind(SyncProperties.sync(followUpEntry.remarksProperty()));
	}
	//@formatter:on

	private void unbindProperties()
	{
		// Called only from setModel while a previous entry is bound, so every label's binding to
		// that entry is released.
		getGenderDetail().textProperty().unbind();
		getEchoDetail().textProperty().unbind();
		getMovementsDetail().textProperty().unbind();
		getHearttonesDetail().textProperty().unbind();
		getPostionDetail().textProperty().unbind();
		getRemarksDetail().textProperty().unbind();
	}

	/**
	 * Creates the wrapping value label on first use and returns the cached one afterwards; the
	 * five getters below follow the same pattern for their rows.
	 */
	private Label getGenderDetail()
	{
		if (genderLabel == null)
		{
			Label label = new Label();
			label.setWrapText(true);
			genderLabel = label;
		}
		return genderLabel;
	}

	private Label getEchoDetail()
	{
		if (echoLabel == null)
		{
			Label label = new Label();
			label.setWrapText(true);
			echoLabel = label;
		}
		return echoLabel;
	}

	private Label getMovementsDetail()
	{
		if (movementsLabel == null)
		{
			Label label = new Label();
			label.setWrapText(true);
			movementsLabel = label;
		}
		return movementsLabel;
	}

	private Label getHearttonesDetail()
	{
		if (hearttonesLabel == null)
		{
			Label label = new Label();
			label.setWrapText(true);
			hearttonesLabel = label;
		}
		return hearttonesLabel;
	}

	private Label getPostionDetail()
	{
		if (positionLabel == null)
		{
			Label label = new Label();
			label.setWrapText(true);
			positionLabel = label;
		}
		return positionLabel;
	}

	private Label getRemarksDetail()
	{
		if (remarksLabel == null)
		{
			Label label = new Label();
			label.setWrapText(true);
			remarksLabel = label;
		}
		return remarksLabel;
	}
}
