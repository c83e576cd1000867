/*
 * Shows one rule item of a contact overview entry as a read-only details pane. At the top are a
 * type header and a confidentiality label. The centre holds a scrollable three-column grid of
 * value, status, severity, date, author and owner rows, and edit and delete buttons sit at the
 * bottom. The constructor builds the layout once, and setModel swaps the entry shown by unbinding
 * the old entry's label bindings and binding the labels to the new rule's properties. Translated
 * texts are tied to the recordLanguage property when each control is created.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.OKIDOCombinationType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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
import javafx.scene.shape.Circle;

public class FXOKIDORuleDetailsPane extends BorderPane 
{
	//LANGUAGE
	private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<Language>(this, "recordLanguage");
	
	//VIEW
	private final Tooltip headerTooltip = new Tooltip();
	/**
	 * These row labels are created eagerly because bindProperties and unbindProperties reach them
	 * directly. The header and value labels below are instead built lazily by their getters.
	 */
	private final Label statusLabel = new Label();
	private final Label statusIconlabel = new Label();
	/**
	 * One circle is reused for every model and is shown as the graphic of statusIconlabel only
	 * while the rule has a status.
	 */
	private final Circle statusIcon = new Circle(FXConstants.PIXELS_6);		
	private final Label severityLabel = new Label();
	private final Label dateLabel = new Label();
	private final Label authorLabel = new Label();
	private final Label ownerLabel = new Label();
		
	/**
	 * These fields stay null until their getters run; unbindProperties uses confidentiality
	 * directly and relies on the constructor having called getConfidentiality.
	 */
	private Label headerLabel;	
	private Label confidentiality;
	private Label valueTitleLabel; 
	private Label valueLabel;
	
	//MODEL
	private FXContactOverviewData model;
	
	//CONTROLS
	private Button editButton;
	private Button deleteButton;
	
	public FXOKIDORuleDetailsPane(final ViewManager viewManager)
	{
		super();		
		getStyleClass().add("overview-details-contentspane");
						
		//HEADER
		final BorderPane top = new BorderPane();
		top.setCenter(getHeaderLabel());
		top.setRight(getConfidentiality());
				
		// The alignment constraint belongs to the header label's BorderPane parent, so it takes
		// effect here even though it is set after setCenter.
		BorderPane.setAlignment(getHeaderLabel(),Pos.CENTER_LEFT);		
		setTop(top);
		
		//CONTENT
		int row = 0;
		final GridPane gridPane = buildGridPane();
		// row++ hands out 0, 1, 2, 3, 4 to the first five rows, and the last row takes row (5)
		// without incrementing, giving six rows in columns title, separator and value.
		gridPane.addRow(row++, getValueTitleLabel(), buildSeparator(), getValueLabel());
		final HBox statusBox = new HBox(FXConstants.PIXELS_5, statusIconlabel, statusLabel);
		gridPane.addRow(row++, buildTitleLabel("okido.details.status"), buildSeparator(), statusBox);
		gridPane.addRow(row++, buildTitleLabel("okido.details.severity"), buildSeparator(), severityLabel);
		gridPane.addRow(row++, buildTitleLabel("okido.details.date"), buildSeparator(), dateLabel);
		gridPane.addRow(row++, buildTitleLabel("Medical.author"), buildSeparator(), authorLabel);
		gridPane.addRow(row, buildTitleLabel("Medical.owner"), buildSeparator(), ownerLabel);
		
		final ScrollPane scrollPane = new ScrollPane();
		scrollPane.setFitToWidth(true);
		scrollPane.getStyleClass().add("scroll-pane-transparentbg");	
		
		scrollPane.setContent(gridPane);
		setCenter(scrollPane);
		//BOTTOM		
		final HBox bottom = new HBox(FXConstants.PIXELS_10,getEditButton(),getDeleteButton());
		bottom.setAlignment(Pos.BOTTOM_RIGHT);
		setBottom(bottom);		
		
		// Each getter returns the same lazily built button already placed in the bottom box, so
		// the access rule hides exactly that node when the user lacks UPDATE or DELETE rights on
		// the medical contact domain.
		viewManager.applyAccessAttributes(getEditButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
		viewManager.applyAccessAttributes(getDeleteButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.DELETE).build(), ViewAccessAction.HIDE);
	}

	/**
	 * Unbinding comes first so the labels stop following the previous rule before being bound to
	 * the new one. Passing null only unbinds, and the labels keep their last text because unbind
	 * does not reset a property.
	 */
	public void setModel(final FXContactOverviewData model) 
	{
		final FXContactOverviewData oldModel = this.model;
		
		if (oldModel!=null) unbindProperties();		
		this.model = model;		
		if (model!=null) bindProperties(model);		
	}	
	
	/**
	 * setOnAction replaces any handler set earlier, so only the last handler passed in runs.
	 */
	public void setOnEditPressed(final EventHandler<ActionEvent> onEditPressed)
	{
		getEditButton().setOnAction(onEditPressed);
	}
	
	/**
	 * A local variable shadows the field while the button is configured, and the field is assigned
	 * only once setup is done.
	 */
	public Button getEditButton()
	{
		if (editButton == null) 
		{
			final Button editButton = new Button();				
			editButton.getStyleClass().addAll("overview-action-button", "edit-button");
			editButton.setPrefWidth(FXConstants.PIXELS_30);
			editButton.setPrefHeight(FXConstants.PIXELS_30);
			editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "contact.overview.details.soeprule.edit", recordLanguageProperty()));
			this.editButton = editButton;			
		}
		return editButton;
	}
	
	public void setOnDeletePressed(final EventHandler<ActionEvent> onDeletePressed)
	{
		getDeleteButton().setOnAction(onDeletePressed);
	}
	
	public Button getDeleteButton()
	{
		if (deleteButton == null) 
		{
			final Button deleteButton = new Button();			
			deleteButton.setId("DELETE_BUTTON");
			deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
			deleteButton.setPrefWidth(FXConstants.PIXELS_30);
			deleteButton.setPrefHeight(FXConstants.PIXELS_30);
			deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "contact.overview.details.soeprule.delete", recordLanguageProperty()));	
			this.deleteButton = deleteButton;			
		}
		return deleteButton;
	}
	
	/**
	 * Every translated tooltip and title label is tied to this property, so setting it relabels
	 * those controls.
	 */
	public SimpleObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguage;
	}
	
	/**
	 * The sub item is cast to FXOKIDORule, so a model holding another kind of item fails here with
	 * a ClassCastException.
	 */
	private void bindProperties(final FXContactOverviewData model)
	{
		final FXOKIDORule okidoRule = (FXOKIDORule)model.getSubContactItem();
		I18NControlDecorator.I18N(getHeaderLabel(), okidoRule.getType(), recordLanguageProperty());
		I18NControlDecorator.I18N(headerTooltip, okidoRule.getType(), recordLanguageProperty());
		// The value row's title is derived from the rule's type and subtype together, while the
		// header uses the type alone.
		I18NControlDecorator.I18N(getValueTitleLabel(), OKIDOCombinationType.valueOf(okidoRule.getType(), okidoRule.getSubType()), recordLanguageProperty());
		getValueLabel().textProperty().bind(model.titleProperty());
		
        // The binding depends only on the status property, so status changes trigger a recompute.
        // The icon is updated as a side effect of computing the text: with no status, the text is
        // empty and the graphic is removed.
        statusLabel.textProperty().bind(new StringBinding()
		{
			{bind(SyncProperties.sync(okidoRule.statusProperty()));}
			
			@Override protected String computeValue()
			{
				String status = "";
				Node icon = null;
				if (okidoRule.getStatus() != null)
				{
					// The status is translated with the record language current at compute time.
					status = I18NUtility.getMessageForLanguage(okidoRule.getStatus(), getRecordLanguage());
					FXApplicationUtility.updateStatusStyleClass(statusIcon, okidoRule.getStatus());
					icon = statusIcon;
				}
				statusIconlabel.setGraphic(icon);
				
				return status;
			}
		});
        
        
		severityLabel.textProperty().bind(new StringBinding()
		{
			{bind(SyncProperties.sync(okidoRule.severityFreeTextProperty()));}
			
			@Override protected String computeValue()
			{
				return okidoRule.getSeverityFreeText();
			}
		});

		dateLabel.textProperty().bind(new StringBinding()
		{
			{bind(SyncProperties.sync(okidoRule.actionDateProperty()));}
			
			@Override protected String computeValue()
			{
				// The date is formatted with the rule's own date mask rather than a fixed pattern.
				return DateTimeUtils.formatDate(okidoRule.getActionDate(), okidoRule.getActionDateMask().getDateMask());
			}
		});

		authorLabel.textProperty().bind(new StringBinding()
		{
			{bind(SyncProperties.sync(okidoRule.authorProperty()));}
			
			@Override protected String computeValue()
			{
				// Author and owner both go through the same user-name formatting.
				return FXUserUtility.getUserNameString(okidoRule.getAuthor());
			}
		});
		
		ownerLabel.textProperty().bind(new StringBinding()
		{
			{bind(SyncProperties.sync(okidoRule.ownerProperty()));}
			
			@Override protected String computeValue()
			{
				return FXUserUtility.getUserNameString(okidoRule.getOwner());
			}
		});
		
		//CONFIDENTIALITY
		FXApplicationUtility.updateConfidentialityIcon(confidentiality, okidoRule.getConfidentiality(), getRecordLanguage());
	}
	
	/**
	 * This only undoes what bindProperties set up, and it mirrors that method's label list.
	 */
	private void unbindProperties()
	{
		getHeaderLabel().textProperty().unbind();
		headerTooltip.textProperty().unbind();
		getValueTitleLabel().textProperty().unbind();
		getValueLabel().textProperty().unbind();
		statusLabel.textProperty().unbind();		
		severityLabel.textProperty().unbind();
		dateLabel.textProperty().unbind();
		authorLabel.textProperty().unbind();
		ownerLabel.textProperty().unbind();
		
		// The style classes and tooltip text are cleared so the confidentiality label does not
		// show the previous entry's state. The tooltip is never null because getConfidentiality
		// always attaches one.
		confidentiality.getStyleClass().clear();		
		confidentiality.getTooltip().setText(null);
	}

	//HEADER
	private Label getHeaderLabel()
	{
		if (headerLabel == null) 
		{
			// The header shares headerTooltip, whose text bindProperties ties to the rule type.
			final Label headerLabel = buildLabel(headerTooltip, "module-title");
			headerLabel.setMaxHeight(FXConstants.PIXELS_36);
			
			
			this.headerLabel = headerLabel;			
		}
		return headerLabel;
	}
	
	private Label getConfidentiality()
	{
		if (confidentiality == null) confidentiality = buildLabel(new Tooltip());
		return confidentiality;
	}
	
	//CONTENT
	private Label getValueTitleLabel()
	{
		if (valueTitleLabel == null)
		{
			final Label valueTitleLabel = new Label();
			valueTitleLabel.setWrapText(true);
			
			this.valueTitleLabel = valueTitleLabel; 
		}
		return valueTitleLabel;
	}
	
	private Label getValueLabel()
	{
		if (valueLabel == null)
		{
			final Label titleLabel = new Label();
			titleLabel.setWrapText(true);
			
			valueLabel = titleLabel; 
		}
		return valueLabel;
	}
	
	private GridPane buildGridPane()
	{
		final ColumnConstraints column1 = new ColumnConstraints();
		// The column widths of 30, 5 and 65 percent add up to 100, splitting the full width into
		// right-aligned titles, a centred separator and left-aligned values.
		column1.setPercentWidth(30);
		column1.setHalignment(HPos.RIGHT);
		
		final ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(5);
		column2.setHalignment(HPos.CENTER);
		
		final ColumnConstraints column3 = new ColumnConstraints();
		column3.setPercentWidth(65);
		column3.setHalignment(HPos.LEFT);				
		
		final GridPane gridPane = new GridPane();
		gridPane.getStyleClass().add("overview-details-gridpane");
		gridPane.getColumnConstraints().addAll(column1, column2, column3);
		
		return gridPane;
	}
	
	/**
	 * A new separator is built for every row because a node can have only one parent.
	 */
	private Node buildSeparator()
	{			
		return FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0);
	}  
	private Label buildTitleLabel(String textKey)
	{
		// Each title label is new and keeps following the record language after it is built.
		return I18NControlDecorator.I18N(new Label(), textKey, recordLanguageProperty());
	}
	
	/**
	 * Calls with a tooltip resolve to this overload even with no style classes, as
	 * getConfidentiality does with an empty class list.
	 */
	private Label buildLabel(final Tooltip tooltip, final String... styleClasses)
	{
		final Label label = buildLabel(styleClasses);
		label.setTooltip(tooltip);
		
		return label;
	}	
	
	private Label buildLabel(final String... styleClasses)
	{
		final Label label = new Label();
		label.getStyleClass().addAll(styleClasses);
		
		return label;
	}
	
	/**
	 * Reads the language at call time rather than binding to it.
	 */
	private Language getRecordLanguage()
	{
		return recordLanguage.get();
	}
	
	public void setRecordLanguage(Language recordLanguage)
	{
		this.recordLanguage.set(recordLanguage);
	}
}
