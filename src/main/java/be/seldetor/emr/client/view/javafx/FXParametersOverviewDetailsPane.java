/*
 * Shows the entries of one parameter group as a titled, scrollable grid with edit and delete
 * buttons underneath. setModel clears the grid, rebuilds it from the entries and then decides
 * whether the edit button is visible from the current title text, so the title has to be in place
 * before the model is set. Each shown entry becomes a heading row followed by a details row of
 * action date, value with unit and confidentiality icon, whose labels stay bound to the entry's
 * properties. The record language property feeds both the button tooltips and the choice between
 * French and Dutch descriptions.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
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

public class FXParametersOverviewDetailsPane extends BorderPane {
  
  /**
   * Exact title texts that mark the basic set; setVisibilityEditButton compares the title label
   * text against them, so any other spelling or case hides the edit button.
   */
  private static final String PARAMETERSET_TITLE_NL = "Basis set";
  private static final String PARAMETERSET_TITLE_FR = "Set de base"; 

	/**
	 * Field initializers run before the constructor body, so the label, scroll pane and language
	 * property already exist when the constructor lays them out and builds the buttons.
	 */
	protected final Label titleLabel = buildTitleLabel();
	protected final ScrollPane centerPane = buildCenterPaner();

	// The current record language.
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private Button editButton;
	private Button deleteButton;
	/**
	 * Last collection passed to setModel; null means no grid is shown.
	 */
	private Collection<FXParameterGroupEntry> model;

	public FXParametersOverviewDetailsPane() {
		super();

		// Build the UI
		this.titleLabel.setMaxHeight(36.0d);
		this.getStyleClass().add("overview-details-contentspane");
		setTop(this.titleLabel);
		setCenter(this.centerPane);
		
		BorderPane bottomBorderPane = new BorderPane();
    bottomBorderPane.setPadding(new Insets(FXConstants.PIXELS_15, 0, 0, 0));
    // Add the action buttons.
    HBox bottomHBox = new HBox(this.getEditButton(), this.getDeleteButton());
    bottomHBox.setAlignment(Pos.BOTTOM_RIGHT);
    bottomHBox.setSpacing(FXConstants.PIXELS_10);

    bottomBorderPane.setRight(bottomHBox);
    setBottom(bottomBorderPane);
	}

	public String getTitle() {
		return this.titleLabel.getText();
	}

	public void setTitle(final String title) {
		this.titleLabel.setText(title);
	}

	public StringProperty titleProperty() {
		return this.titleLabel.textProperty();
	}

  /**
   * Built once on first call; the constructor makes that first call, so the tooltip is tied to the
   * record language property from the start.
   */
  public Button getEditButton() {
    if (this.editButton == null) {
      // Build the control.
      final Button editButton = new Button();
      editButton.setPrefHeight(FXConstants.PIXELS_30);
      editButton.setPrefWidth(FXConstants.PIXELS_30);

      // Apply the style.
      editButton.getStyleClass().addAll("emr-button", "edit-button");

      // Apply a tooltip.
      editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "parameters.details.edit.mouseover", this.recordLanguageProperty()));

      // Bind the button visibility to not managed (so that no space is reserved for the button at its parent layout/control).
      editButton.managedProperty().bind(editButton.visibleProperty());

      this.editButton = editButton;
    }

    return this.editButton;
	}

	public Button getDeleteButton() {
    if (this.deleteButton == null) {
      // Build the control.
      final Button deleteButton = new Button();
      deleteButton.setId("DELETE_BUTTON");
      deleteButton.setPrefHeight(FXConstants.PIXELS_30);
      deleteButton.setPrefWidth(FXConstants.PIXELS_30);

      // Apply the style.
      deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");

      // Apply a tooltip.
      deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "parameters.details.delete.mouseover", this.recordLanguageProperty()));

      // Bind the button visibility to not managed (so that no space is reserved for the button at its parent layout/control).
      deleteButton.managedProperty().bind(deleteButton.visibleProperty());

      this.deleteButton = deleteButton;
    }

    return this.deleteButton;
	}

	public Collection<FXParameterGroupEntry> getModel() {
		return model;
	}

	public void setModel(Collection<FXParameterGroupEntry> model) {
	  
		// The title is cleared only when a previous model is replaced by none, so a title set
		// before a later non-null model stays in place for the check below.
		if (this.model != null && model == null) {
			this.titleLabel.setText(null);
		}
		// Always cleared, so a null or empty model leaves the center blank (updateDetailsPane adds
		// nothing for an empty collection).
		this.centerPane.setContent(null);

		
		this.model = model;
		if (this.model != null) {
			updateDetailsPane(model);
			// Runs only for a non-null model; setting null keeps whatever visibility the edit
			// button had.
			setVisibilityEditButton(model);
		}
	}

	// ===========================================================
	// I18N
	// ===========================================================

	public Language getRecordLanguage() {
		return this.recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return this.recordLanguageProperty;
	}
	
	
  /**
   * Edit is shown only if the title equals one of the two basic-set titles and every entry has a
   * non-null result code; for example, title "Set de base" with three entries all coded shows it,
   * while one uncoded entry hides it.
   */
  private void setVisibilityEditButton(final Collection<FXParameterGroupEntry> parameterEntries) {
    
    // Collect all uncompleted entries.
    List<FXParameterGroupEntry> incompletedEntries = parameterEntries
        .stream()
        .filter(pgr -> pgr.getEntry().getResultCode() == null)
        .collect(Collectors.toList());
    
    // Set the visibility of the edit button according to the following business rule:
    // the button must be visible when both of the following conditions are satisfied:
    // 1. parameter group is the basic set
    // 2. parameter group has no incompleted entries.
    if (!(PARAMETERSET_TITLE_NL.equals(this.titleProperty().get()) || PARAMETERSET_TITLE_FR.equals(this.titleProperty().get())) || incompletedEntries.size() != 0) {
      this.getEditButton().setVisible(false);
    } else {
      this.getEditButton().setVisible(true);
    }
  }

  
  /**
   * Each entry yields either two rows (heading plus details) or nothing; the grid replaces the
   * scroll pane content only after all rows are added.
   */
  private void updateDetailsPane(final Collection<FXParameterGroupEntry> detailEntries) {
    ResultCode currentResultCode = null;
    if (!detailEntries.isEmpty()) {
      GridPane gridPane = new GridPane();
      gridPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, FXConstants.PIXELS_30));
      gridPane.setVgap(FXConstants.PIXELS_20);
      gridPane.setHgap(FXConstants.PIXELS_35);
      // Three columns at 40, 40 and 10 percent; headings span all of them because the span is
      // taken from the constraint count, which is 3.
      gridPane.getColumnConstraints().addAll(createColumnCustomConstraints());
      gridPane.setMinWidth(300d);

      // Next free grid row; every shown entry uses two rows, so two shown entries fill rows 0 to
      // 3.
      int i = 0;

      for (FXParameterGroupEntry entry : detailEntries) {
        if(entry.getEntry() instanceof FXResultValue) {
          FXResultValue resultValue = (FXResultValue) entry.getEntry();
          //if parameter entry has ResultCode and ResultCode was changed or was the first one
          if(resultValue.getResultCode() != null && (currentResultCode == null || !currentResultCode.equals(resultValue.getResultCode()))) {
            // Only Language.FR picks the French description; any other language, including null,
            // falls back to Dutch.
            final String titleLabelText = getRecordLanguage() == Language.FR ? resultValue.getResultCode().getDescriptionFR() : resultValue.getResultCode().getDescriptionNL();
            gridPane.add(new Label(titleLabelText), 0, i, gridPane.getColumnConstraints().size(), 1);
            i++;
            gridPane.addRow(i, buildDetailsRow(entry));
            i++;
          }else {
            //show custom code if was entered
            if (resultValue.getCustomCode() != null) {
              final String titleLabelText = getRecordLanguage() == Language.FR ? resultValue.getCustomCode().getDescriptionFR() : resultValue.getCustomCode().getDescriptionNL();
              gridPane.add(new Label(titleLabelText), 0, i, gridPane.getColumnConstraints().size(), 1);
              i++;
              gridPane.addRow(i, buildDetailsRow(entry));
              i++;
            }
          }
          
        }else {
          //entry is title
          FXResultTitle resultTitle = (FXResultTitle)entry.getEntry();
          gridPane.add(new Label(resultTitle.getTitle()), 0,  i, gridPane.getColumnConstraints().size(), 1);
          i++;
          gridPane.addRow(i, buildDetailsRow(entry));
          i++;
        }
      }

      this.centerPane.setContent(gridPane);
    }
  }
	
	/**
	 * Returns the three cells for columns 0 to 2 of a details row; each label is bound, so it
	 * recomputes when the listed entry properties change.
	 */
	private Node[] buildDetailsRow(final FXParameterGroupEntry entry) {
    // Action date
    final Label actionDateLabel = new Label();
    actionDateLabel.textProperty().bind(new StringBinding() {
      {
        bind(SyncProperties.sync(entry.actionDateProperty()));
        bind(SyncProperties.sync(entry.actionDateMaskProperty()));
      }

      @Override
      protected String computeValue() {
        // A fresh SimpleDateFormat is built on each recomputation from the entry's current mask,
        // so a mask change alone also updates the text.
        return new SimpleDateFormat(entry.getActionDateMask().getFullMask()).format(entry.getActionDate());
      }
    });

    // Value
    final Label valueLabel = new Label();
    valueLabel.textProperty().bind(new StringBinding() {
      {
        bind(SyncProperties.sync(entry.entryProperty()));
      }

      @Override
      protected String computeValue() {
        
        // Value entries show the formatted value, a space and the unit description, preferring the
        // result unit over the custom unit; with no unit the text ends in a trailing space. Title
        // entries show their comment, or an empty string when it is null.
        if(entry.getEntry() instanceof FXResultValue) {
          FXResultValue resultValue = (FXResultValue)entry.getEntry();
          String unitLabelText = "";
          if(resultValue.getResultUnit() != null) {
            unitLabelText = getRecordLanguage() == Language.FR ? resultValue.getResultUnit().getDescriptionFR() : resultValue.getResultUnit().getDescriptionNL();
          }else if(resultValue.getCustomUnit() != null) {
            unitLabelText = getRecordLanguage() == Language.FR ? resultValue.getCustomUnit().getDescriptionFR() : resultValue.getCustomUnit().getDescriptionNL();
          }
          return FXParametersUtility.getFormattedValue(resultValue) + " " + unitLabelText;
        }else {
          //entry is title
          FXResultTitle resultTitle = (FXResultTitle)entry.getEntry();
          return (resultTitle.getComment() != null) ? resultTitle.getComment() : "";
        }
        
      }
    });

    // Confidentiality
    final Label confidentiality = new Label();
    confidentiality.setTooltip(new Tooltip());
    confidentiality.graphicProperty().bind(new ObjectBinding<Node>() {
      {
        bind(entry.confidentialityProperty());
      }

      @Override
      protected Node computeValue() {
        // The tooltip text is set inside computeValue, so the text and the image both change
        // together whenever the confidentiality property changes.
        confidentiality.getTooltip().setText(I18NUtility.getMessageForLanguage(entry.getConfidentiality(), getRecordLanguage()));
        return FXApplicationUtility.getConfidentialityImage(entry.getConfidentiality());
      }
    });

    return new Node[] {actionDateLabel, valueLabel, confidentiality};
	}
	
  /**
   * Widths sum to 90 percent, leaving the remaining 10 percent unassigned; the third column
   * centres the confidentiality icon.
   */
  private List<ColumnConstraints> createColumnCustomConstraints() {
    List<ColumnConstraints> constraints = new ArrayList<>();

    ColumnConstraints cc1 = new ColumnConstraints();
    cc1.setPercentWidth(40.0);

    ColumnConstraints cc2 = new ColumnConstraints();
    cc2.setPercentWidth(40.0);

    ColumnConstraints cc3 = new ColumnConstraints();
    cc3.setPercentWidth(10.0);
    cc3.setHalignment(HPos.CENTER);

    constraints.add(cc1);
    constraints.add(cc2);
    constraints.add(cc3);
    return constraints;
  }

	// ===========================================================
	// GUI building
	// ===========================================================

	private Label buildTitleLabel() {
		// Called from a field initializer, before the constructor body.
		final Label titleLabel = new Label();
		titleLabel.getStyleClass().add("module-title");
		return titleLabel;
	}

	private ScrollPane buildCenterPaner() {
		// Called from a field initializer; its content is replaced by each setModel call.
		final ScrollPane centerPane = new ScrollPane();
		centerPane.getStyleClass().add("scroll-pane-transparentbg");
		return centerPane;
	}

}
