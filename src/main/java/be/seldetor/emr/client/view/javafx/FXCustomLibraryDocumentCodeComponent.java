/*
 * Shows a vertical list of editable rows, each pairing a code search box with delete and add
 * buttons and an error icon, and maps each row to the ClinicalLabel chosen for it. setRecords
 * fills the record list, and addClinicalLabelLines rebuilds the rows from it. When a user types in
 * a row or starts its search, that row's box becomes the current box and the registered listeners
 * are notified; they answer through setCodeForCurrentClinicalLabelLine, which stores the label for
 * that row. validate checks each row's text against the list given to setBackupList, so that list
 * must be set before validate runs. Event-driven UI updates are deferred with Platform.runLater.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.CustomLibraryDocumentCodeComponentViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.CodeSearchTextBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableMap;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A field for medical codes.
 * 
 */
public class FXCustomLibraryDocumentCodeComponent extends VBox
{
	/**
	 * A LinkedHashSet notifies listeners in the order they registered and ignores a listener added
	 * twice.
	 */
	protected final Collection<CustomLibraryDocumentCodeComponentViewListener> listeners = new LinkedHashSet<CustomLibraryDocumentCodeComponentViewListener>();
	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<Language>();

	private final List<ClinicalLabel> records = new ArrayList<ClinicalLabel>();
	/**
	 * Keys are the row instances themselves; a row's entry is replaced when a label is chosen and
	 * removed when the row is deleted.
	 */
	private final ObservableMap<ClinicalLabelLine, ClinicalLabel> recordsMap = FXCollections.observableHashMap();


	private final Stage root;
	/**
	 * Set by a row's search action or key release; the setCodeForCurrentClinicalLabelLine methods
	 * write into the row that owns this box, so one of those events must have fired first.
	 */
	private CodeSearchTextBox<ClinicalLabel> currentSelectedCodeSearchTextBox;

	/**
	 * The reference is kept as given and is read by every validate call, so it must be set before
	 * validate runs on a non-empty component.
	 */
	private List<ClinicalLabel> backupList;


	/**
	 * The stage is passed on to each row's Dropup.
	 */
	@Inject
	public FXCustomLibraryDocumentCodeComponent(final Stage root)
	{
		this.root = root;
		this.setSpacing(FXConstants.PIXELS_10);
	}

	/** Returns a mutable list of ClinicalLabel */
	public List<ClinicalLabel> getRecords()
	{
		return records;
	}

	/**
	 * Replaces the contents in place, so a list obtained earlier from getRecords stays current;
	 * the rows are only rebuilt by addClinicalLabelLines.
	 */
	public void setRecords(final Collection<ClinicalLabel> records)
	{
		if (!this.records.isEmpty())
			this.records.clear();
		this.records.addAll(records);
	}

	public ObservableMap<FXCustomLibraryDocumentCodeComponent.ClinicalLabelLine, ClinicalLabel> getRecordsMap()
	{
		return recordsMap;
	}

	/**
	 * Rebuilds every row. With three records it makes three rows, gives each row's dropup all
	 * three records as data, and fills each row with its own label's text. Rows one and two then
	 * lose their add button, and all three show delete. With no records it makes a single row with
	 * the add button only.
	 */
	public void addClinicalLabelLines()
	{
		if (!this.getChildren().isEmpty())
			this.getChildren().clear();

		if (!recordsMap.isEmpty())
			recordsMap.clear();

		if (getRecords().isEmpty())
		{
			getChildren().add(new ClinicalLabelLine());
		}
		else
		{
			for (final ClinicalLabel clinicalLabel : getRecords())
			{
				final ClinicalLabelLine newLine = new ClinicalLabelLine();
				newLine.getCodeSearchTextBox().getDropup().setNoResultsAvailable(false);
				newLine.getCodeSearchTextBox().getDropup().setData(FXCollections.observableArrayList(getRecords()));
				newLine.getCodeSearchTextBox().getDropup().getTextInputField().setText(this.getClinicalLabelDisplayString(clinicalLabel));
				getChildren().add(newLine);

				// The map was cleared above and the row is new, so the else branch always runs
				// here.
				if (getRecordsMap().containsKey(newLine))
				{
					getRecordsMap().remove(newLine);
					getRecordsMap().put(newLine, clinicalLabel);
				}
				else
				{
					getRecordsMap().put(newLine, clinicalLabel);
				}
			}
		}

		if (!getRecords().isEmpty())
		{
			for (final Node node : getChildren())
			{
				final ClinicalLabelLine line = (ClinicalLabelLine) node;
				if (!isLastIndex(node))
				{
					line.hideAddButton();
					line.showDeleteButton();
				}
				else if (isLastIndex(node))
				{
					line.showDeleteButton();
				}
			}
		}

	}

	/**
	 * A row passes if its text is blank or contains, in the current language, the label of any
	 * backupList entry. For example, the text "A01 Pain" passes against a label "Pain". Every row
	 * gets its error state updated, and the result is false if any row fails. With an empty
	 * backupList the inner loop never runs, so every row is marked as failing.
	 */
	public boolean validate()
	{
		// Check if ICPC2Code is correct or not
		boolean isInvalid = true;
		boolean completelyValid = true;
		// Checking on ClinicalLabels
		if (CollectionUtils.isNotEmpty(getChildren()))
		{
			for (final Node line : getChildren())
			{
				final ClinicalLabelLine codeLine = (ClinicalLabelLine) line;
				for (final ClinicalLabel clinicalLabel : backupList)
				{
					final String text = codeLine.getCodeSearchTextBox().getText();

					if (!(StringUtils.isBlank(text)))
					{
						if (text.contains(clinicalLabel.getClinicalLabel(getLanguage())))
						{
							isInvalid = false;
							break;
						}
					}
					else
					{
						isInvalid = false;
						break;
					}
				}

				if (!isInvalid)
				{
					codeLine.showHideError(false);
					// Reset so the next row starts out as failing until a match is found.
					isInvalid = true;
				}
				else
				{
					completelyValid = false;
					codeLine.showHideError(true);
				}
			}
		}

		return completelyValid;
	}

	/** One row: a code search box with delete and add buttons and an error icon. */
	private class ClinicalLabelLine extends HBox
	{
		private final Label errorIconLabel;

		private CodeSearchTextBox<ClinicalLabel> codeSearchTextBox;
		private TransparentButton addButton, deleteButton;

		/**
		 * Appends a new last row, which shows only its add button, and turns this row's add button
		 * into a visible delete button.
		 */
		private final EventHandler<ActionEvent> addButtonEventHandler = event ->
		{
			addButton.setVisible(false);
			deleteButton.setVisible(true);
			addChild(new ClinicalLabelLine());
		};
		/**
		 * The button sits inside a ClipContainer inside the row, so two getParent calls reach the
		 * row. The mapping is dropped and the dropup cleared before removeChild decides whether
		 * the row may go.
		 */
		private final EventHandler<ActionEvent> deleteButtonEventHandler = event ->
		{
			final TransparentButton button = (TransparentButton) event.getSource();
			final ClinicalLabelLine record = (ClinicalLabelLine) button.getParent().getParent();

			if (getRecordsMap().containsKey(record))
			{
				getRecordsMap().remove(record);
				codeSearchTextBox.getDropup().clear();
			}
			removeChild(button.getParent().getParent());
		};

		/**
		 * The error tooltip follows languageProperty, so it changes when setLanguage is called.
		 */
		public ClinicalLabelLine()
		{
			this.setSpacing(FXConstants.PIXELS_10);
			errorIconLabel = new Label();
			errorIconLabel.getStyleClass().add("error-label");
			errorIconLabel.setVisible(false);
			errorIconLabel.setMinHeight(FXConstants.PIXELS_20);
			errorIconLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "validation.error.incorrectICPC2Code", languageProperty()));

			buildClinicalLabelLine();
		}



		public void hideAddButton()
		{
			addButton.setVisible(false);
		}

		public void hideDeleteButton()
		{
			deleteButton.setVisible(false);
		}

		public void showAddButton()
		{
			addButton.setVisible(true);
		}

		public void showDeleteButton()
		{
			deleteButton.setVisible(true);
		}

		/**
		 * Writes the formatted description into this row's search box and maps this row to the
		 * label; putting the label under a key that is already present would replace it as well.
		 */
		public void setClinicalLabel(final ClinicalLabel clinicalLabel)
		{
			getCodeSearchTextBox().setText(ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, getLanguage(), null));

			if (getRecordsMap().containsKey(this))
			{
				getRecordsMap().remove(this);
				getRecordsMap().put(this, clinicalLabel);
			}
			else
				getRecordsMap().put(this, clinicalLabel);
		}

		/**
		 * Only the "error" style class is removed from the box; its other classes stay.
		 */
		public void showHideError(final boolean isError)
		{
			if (isError)
			{
				errorIconLabel.setVisible(true);
				this.getCodeSearchTextBox().getStyleClass().add("error");
			}
			else
			{
				errorIconLabel.setVisible(false);
				this.getCodeSearchTextBox().getStyleClass().remove("error");
			}
		}

		protected CodeSearchTextBox<ClinicalLabel> getCodeSearchTextBox()
		{
			return codeSearchTextBox;
		}

		/**
		 * The dropup shows at most ten results below the field, with localized prompt and result
		 * texts bound to the language property.
		 */
		private void buildClinicalLabelLine()
		{
			final Dropup<ClinicalLabel> dropup = new Dropup<ClinicalLabel>(root);
			dropup.moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", languageProperty()));
			dropup.noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", languageProperty()));
			dropup.searchPromptTextProperty().bind(I18NControlDecorator.createStringBinding("episode.newepisode.Title.emptyfill", languageProperty()));
			dropup.setOrientation(DropupOrientation.BOTTOM);
			dropup.setLimit(10);
			dropup.setPrefWidth(FXConstants.PIXELS_370);
			dropup.setPrefHeight(FXConstants.PIXELS_22);
			dropup.setMaxHeight(FXConstants.PIXELS_25);
			dropup.setMoreResultsAvailable(true);
			dropup.setStringConverter(new StringConverter<ClinicalLabel>()
			{

				// The dropup only turns labels into text, so the reverse conversion is never
				// supported.
				@Override
				public ClinicalLabel fromString(final String arg0)
				{
					throw new UnsupportedOperationException();
				}

				@Override
				public String toString(final ClinicalLabel clinicalLabel)
				{
					return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, getLanguage(), null);
				}

			});

			dropup.setOnSelectedAction(selected ->
			{
				// After a selection the caret is moved to the end of the new text on a later
				// pulse, once the text has been set.
				if (selected != null)
				{
					FXCustomLibraryDocumentCodeComponent.ClinicalLabelLine.this.setClinicalLabel(selected);
					Platform.runLater(() ->
					{
						final TextField textField = dropup.getTextbox();
						textField.positionCaret(textField.getText().length());
					});

				}

				// The callback must return a value; null is used because nothing is needed from
				// it.
				return null;
			});

			codeSearchTextBox = new CodeSearchTextBox<ClinicalLabel>(dropup);
			codeSearchTextBox.getDropup().getTextbox().setMinHeight(FXConstants.PIXELS_22);
			codeSearchTextBox.getDropup().getTextbox().setMinWidth(FXConstants.PIXELS_400);

			// Marks this row as the current one, then asks the listeners to open the thesaurus.
			codeSearchTextBox.setOnSearchAction(event ->
			{
				Platform.runLater(() ->
				{
					setCurrentSelectedCodeSearchTextBox(codeSearchTextBox);
					listeners.forEach(listener -> listener.onSelectThesaurus());

				});
			});

			// On every key release with non-empty text, the caret is kept at the end and the
			// listeners receive the text as a search query.
			dropup.setOnKeyReleased(event ->
			{
				Platform.runLater(() ->
				{
					setCurrentSelectedCodeSearchTextBox(codeSearchTextBox);
					final String text = dropup.getText();
					if ((text != null) && !text.isEmpty())
					{
						dropup.getTextbox().positionCaret(text.length());
						listeners.forEach(listener -> listener.onClinicalLabelSearch(text));
					}
				});
			});

			addButton = new TransparentButton();
			addButton.getStyleClass().add("contact-details-addnewline-button");
			addButton.setOnAction(addButtonEventHandler);

			deleteButton = new TransparentButton();
			deleteButton.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/delete.png"))));
			deleteButton.setMaxWidth(FXTools.scaleEmsToScreen(1.3333333333333333));
			deleteButton.setOnAction(deleteButtonEventHandler);
			// Hidden at first, so a row created alone cannot be deleted until
			// addClinicalLabelLines or the add handler shows the button.
			deleteButton.setVisible(false);

			// The buttons and icon are wrapped in ClipContainers; the delete handler depends on
			// this nesting to find the row.
			getChildren().addAll(codeSearchTextBox, new ClipContainer(deleteButton), new ClipContainer(addButton), new ClipContainer(errorIconLabel));
		}

	}

	public void addListener(final CustomLibraryDocumentCodeComponentViewListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Builds a new label from the code and its NL and FR descriptions; a null code is ignored.
	 */
	public void setCodeForCurrentClinicalLabelLine(final ICPC2Code code)
	{
		if (code != null)
		{
			final ClinicalLabel newClinicalLabel = new ClinicalLabel();
			newClinicalLabel.setIcpc2Code(code.getIcpc2Code());
			newClinicalLabel.setClinicalLabelNL(code.getDescriptionNL());
			newClinicalLabel.setClinicalLabelFR(code.getDescriptionFR());

			((ClinicalLabelLine) getCurrentSelectedCodeSearchTextBox().getParent()).setClinicalLabel(newClinicalLabel);
		}
	}

	/**
	 * Unlike the ICPC2Code overload, this one passes a null label straight on.
	 */
	public void setCodeForCurrentClinicalLabelLine(final ClinicalLabel clinicalLabel)
	{
		((ClinicalLabelLine) getCurrentSelectedCodeSearchTextBox().getParent()).setClinicalLabel(clinicalLabel);
	}

	public void setBackupList(final List<ClinicalLabel> values)
	{
		backupList = values;
	}

	public Language getLanguage()
	{
		return languageProperty.get();
	}

	public void setLanguage(final Language language)
	{
		languageProperty.set(language);
	}

	protected CodeSearchTextBox<ClinicalLabel> getCurrentSelectedCodeSearchTextBox()
	{
		return currentSelectedCodeSearchTextBox;
	}

	protected void setCurrentSelectedCodeSearchTextBox(final CodeSearchTextBox<ClinicalLabel> currentSelectedCodeSearchTextBox)
	{
		this.currentSelectedCodeSearchTextBox = currentSelectedCodeSearchTextBox;
	}

	private void addChild(final Node node)
	{
		getChildren().add(node);
	}

	/**
	 * With several rows, the node is removed and the new last row shows both its add and delete
	 * buttons. With only one row, the row is kept and its delete button is hidden, so at least one
	 * row always remains.
	 */
	private void removeChild(final Node node)
	{
		if (getChildren().size() > 1)
		{
			getChildren().remove(node);

			final ClinicalLabelLine line = (ClinicalLabelLine) getChildren().get(getChildren().size() - 1);
			line.showAddButton();

			if (isLastIndex(line))
				line.showDeleteButton();
		}
		else if (getChildren().size() == 1)
		{
			final ClinicalLabelLine line = (ClinicalLabelLine) node;
			line.hideDeleteButton();
		}
	}

	/**
	 * Compares the node's position with the last child index; a null node is never last.
	 */
	private boolean isLastIndex(final Node node)
	{
		return node != null && getChildren().size() - 1 == getChildren().indexOf(node);
	}

	/**
	 * Uses the same formatting as the dropup's string converter, so text typed from records
	 * matches text chosen from the dropup.
	 */
	private String getClinicalLabelDisplayString(final ClinicalLabel clinicalLabel)
	{
		return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, getLanguage(), null);
	}

	private ObjectProperty<Language> languageProperty()
	{
		return languageProperty;
	}

}
