/*
 * Shows the details of one contact person as a JavaFX pane: a title with a confidentiality icon at
 * the top, a scrollable form of labelled rows in the centre, and record/edit/delete buttons at the
 * bottom. The constructor builds the whole layout once. setModel then swaps the bound contact
 * person by unbinding the old one and binding the new one. Identifier, speciality, address,
 * author, owner, assistant and link rows get their text and visibility from bindings and from row
 * nodes built at bind time. Episodes, health approaches and the record language are set separately
 * and are read while binding. They should therefore be set before setModel.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static org.apache.commons.lang3.StringUtils.isNotBlank;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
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
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * Each value row is a three-column grid: a translated caption, a small separator and the value. A
 * row whose visibility drives its managed flag takes no layout space while hidden.
 */
public class FXContactPersonOverviewDetailsPane extends BorderPane
{

	/**
	 * Value labels are created in field initializers through buildLabel, which reads no other
	 * field, so they exist before the constructor body builds the layout.
	 */
	protected final Label inssLabel = buildLabel();
	protected final VBox professionVBox = new VBox();
	protected final Label nihiiLabel = buildLabel();
	protected final Label specialityLabel = buildLabel();
	protected final Label additionalInfoLabel = buildLabel();
	/**
	 * Read for isPhysioTenant, which decides at construction whether the foreigner row exists and
	 * at bind time which caption the link row uses.
	 */
	private final Context context;
	private final Tooltip titleTooltip = new Tooltip();
	private final Label confidentiality     = buildConfidentialityLabel();
	private final Label ownerLabel          = new Label();
	private final Label authorLabel         = new Label();
	private final Label assistantLabel         = new Label();
	private final Label foreigner           = new Label();
	/**
	 * Read only when bindProperties builds the linked health approach boxes, so later changes do
	 * not alter boxes that already exist.
	 */
	private final ListProperty<FXEpisode> episodes        = new SimpleListProperty<FXEpisode>(this, "episodes");
	private final ListProperty<FXHealthApproach> healthApproaches        = new SimpleListProperty<FXHealthApproach>(this, "healthApproaches");
	/**
	 * Captions, tooltips and looked-up descriptions take their language from here. The I18N
	 * decorator is given the property itself, not a snapshot of its value.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
	/**
	 * The lazy controls are created on first access. buildLayout touches all of them, so after
	 * construction none of the getters returns a new instance.
	 */
	private Label                       titleLabel; // lazy
	private Label                       linkLabel; // lazy
	private VBox						linkBox; // lazy
	private Button                      editButton; // lazy
	private Button                      deleteButton; // lazy
	private Button                      recordButton; // lazy
	/**
	 * Holds one AddressRow per address chosen in bindProperties. It is emptied only by
	 * unbindProperties.
	 */
	private VBox						addressVBox;
	private GridPane inssPane;
	private GridPane nihiiPane;
	private GridPane specialityPane;
	private GridPane foreignerPane;
	private ScrollPane centerScrollPane;
	private GridPane assistantPane;

	/**
	 * The currently bound contact person, or null when nothing is shown. setModel uses it to
	 * decide whether an unbind is needed.
	 */
	private      FXContactPerson model;

	/**
	 * The whole node tree is built here, before any model is set. Until setModel is called, every
	 * row shows empty text.
	 */
	public FXContactPersonOverviewDetailsPane(final Context context){
		this.context = context;
		buildLayout();
	}

	/**
	 * Created once, with a translated tooltip, and shared. Callers attach their own handlers to
	 * the returned instance.
	 */
	public Button getEditButton()
	{
		if (editButton == null) {
			final Button button = new Button();
			button.getStyleClass().addAll("overview-action-button", "edit-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(
					I18NControlDecorator.I18N(new Tooltip(), "social.contactpersons.overview.details.edit.mouseover", recordLanguageProperty()));
			this.editButton = button;
		}
		return editButton;
	}

	public Button getDeleteButton()
	{
		if (deleteButton == null) {
			final Button button = new Button();
			button.setId("DELETE_BUTTON");
			button.getStyleClass().addAll("overview-action-button", "delete-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "social.contactpersons.overview.details.delete.mouseover", recordLanguageProperty()));
			button.setPrefHeight(FXConstants.PIXELS_30);
			this.deleteButton = button;
		}
		return deleteButton;
	}

	/**
	 * Unlike the edit and delete buttons this one is wider (40 rather than 30 pixels). It also
	 * starts hidden, so it only appears when a caller makes it visible.
	 */
	public Button getRecordButton()
	{
		if (this.recordButton == null) {
			final Button recordButton = new Button();
			recordButton.getStyleClass().addAll("overview-action-button", "message-record-graphic-label");
			recordButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "social.contactpersons.overview.details.record.mouseover", recordLanguageProperty()));
			recordButton.setPrefHeight(FXConstants.PIXELS_30);
			recordButton.setPrefWidth(FXConstants.PIXELS_40);
			recordButton.setVisible(false);
			this.recordButton = recordButton;
		}
		return this.recordButton;
	}

	public void setModel(final FXContactPerson contactPerson)
	{
		// Passing the already bound person does nothing, so the scroll position and bindings stay
		// untouched.
		if (model == contactPerson) return;
		// Scrolls back to the top so a newly selected person is not shown at the previous person's
		// scroll offset.
		if (centerScrollPane != null) {
			centerScrollPane.setVvalue(0);
		}
		// unbind old model.
		if (model != null) {
			unbindProperties();
		}
		// bind new model.
		model = contactPerson;
		if (contactPerson != null) {
			bindProperties(contactPerson);
		}
	}

	/**
	 * Binds every display control to the given contact person and builds the per-person rows. It
	 * expects the link and address boxes to be empty, which setModel guarantees through
	 * unbindProperties. Rows that need the nested person (title, INSS, NIHII, speciality,
	 * addresses, confidentiality, description) are bound only when the person is non-null. Link,
	 * author, owner, assistant and foreigner rows are always bound.
	 */
	public void bindProperties(final FXContactPerson model)
	{
		// Hidden by default and shown only when the model has an assistant at bind time, so a
		// person without one does not inherit the previous person's assistant row.
		assistantPane.setVisible(false);
		final FXPerson person = model.getPerson();
		if (person != null) {
			// Title is last name, a space, then first name. For example, last name Peeters and
			// first name Jan give "Peeters Jan". The tooltip mirrors it so a title cut off by the
			// 36 pixel height limit can still be read in full.
			getTitleLabel().textProperty().bind(new StringBinding()
			{
				private final StringBinding lastName = Bindings.selectString(model.personProperty(), "lastName");
				private final StringBinding firstName = Bindings.selectString(model.personProperty(), "firstName");
				{
					bind(sync(model.personProperty()), lastName, firstName);

				}

				@Override
				protected String computeValue()
				{
					final FXPerson current = model.getPerson();
					if (current == null) return null;
					StringBuilder sb = new StringBuilder();
					sb.append(current.getLastName()).append(" ").append(current.getFirstName());
					return sb.toString();
				}
			});
			titleTooltip.textProperty().bind(sync(getTitleLabel().textProperty()));
			// The INSS row is visible only while the INSS is non-blank. Because the pane's managed
			// flag follows visibility, an empty INSS collapses the row instead of leaving a gap.
			// The NIHII row below works the same way.
			getInssPane().visibleProperty().bind(new BooleanBinding()
			{
				{
					bind(person.inssProperty());
				}

				@Override
				protected boolean computeValue()
				{
					return isNotBlank(person.getInss());
				}
			});
			inssLabel.textProperty().bind(sync(person.inssProperty()));
			getNihiiPane().visibleProperty().bind(new BooleanBinding()
			{
				{
					bind(person.nihiiProperty());
				}

				@Override
				protected boolean computeValue()
				{
					return isNotBlank(person.getNihii());
				}
			});
			nihiiLabel.textProperty().bind(person.nihiiProperty());

			// The speciality row applies only to care-team contacts and is hidden for every other
			// contact person type, whatever speciality is set.
			getSpecialityPane().visibleProperty().bind(new BooleanBinding()
			{
				{
					bind(model.contactPersonTypeProperty());
				}

				@Override
				protected boolean computeValue()
				{
					return model.getContactPersonType() == ContactPersonType.CARETEAM;
				}
			});

			// The speciality description is looked up in the current record language. A missing
			// speciality yields null text, which leaves the label empty.
			specialityLabel.textProperty().bind(new StringBinding()
			{
				{
					bind(sync(model.specialityProperty()));

				}

				@Override
				protected String computeValue()
				{
					final LookupSpeciality speciality = model.getSpeciality();
					return speciality != null ? speciality.getDescription(getRecordLanguage()) : null;

				}
			});

			// The type decides which addresses to show. Care team shows the latest work address,
			// family shows both the latest domicile and the latest residence, and any other type
			// shows the latest domicile.
			final Set<FXAddress> personAdresses = person.getAddresses();
			final Set<FXAddress> addresses = new HashSet<FXAddress>();
			// The lookup may return null and that null is still added to the set. buildAddressBox
			// skips null entries, so no row appears for it.
			if (model.getContactPersonType() == ContactPersonType.CARETEAM) {
				final FXAddress address = FXAddressUtility.getLatestWorkAddress(personAdresses);
				addresses.add(address);
			} else if (model.getContactPersonType() == ContactPersonType.FAMILY) {
				final FXAddress domicileAddress = FXAddressUtility.getLatestDomicileAddress(personAdresses);
				final FXAddress residenceAddress = FXAddressUtility.getLatestResidenceAddress(personAdresses);
				if (domicileAddress != null) {
					addresses.add(domicileAddress);
				}
				if (residenceAddress != null) {
					addresses.add(residenceAddress);
				}
			} else {
				final FXAddress address = FXAddressUtility.getLatestDomicileAddress(personAdresses);
				addresses.add(address);
			}

			// Appends one AddressRow per non-null address to addressVBox.
			buildAddressBox(addresses);

			// The confidentiality icon is set once per bind from the current value. It is not a
			// binding, so a later change on the model is not reflected until the next setModel.
			FXApplicationUtility.updateConfidentialityIcon(confidentiality, model.getConfidentiality(), getRecordLanguage());

			additionalInfoLabel.textProperty().bind(sync(model.descriptionProperty()));
		}
		// The link row caption depends on tenant and type. A physio tenant with a care-team
		// contact gets the treatment caption, and every other combination gets the generic link
		// caption. It is recomputed when the contact person type changes.
		getLinkLabel().textProperty().bind(new StringBinding()
		{
			{
				bind(sync(model.contactPersonTypeProperty()));

			}

			@Override
			protected String computeValue()
			{
				if (context.isPhysioTenant() && model.getContactPersonType() == ContactPersonType.CARETEAM) {
					return I18NUtility.getMessageForLanguage("social.contactpersons.overview.details.treatmentof", getRecordLanguage());
				} else {
					return I18NUtility.getMessageForLanguage("social.assent.link", getRecordLanguage());
				}
			}
		});

		// Builds one box per health approach revision that belongs to a current sub-contact
		// revision and appears in the health approach list. Episodes and health approaches must
		// already be set, or no boxes are produced.
		for(final FXSubContact subContact: Revisions.current(model.getSubContacts())){
			for(final FXHealthApproach healthApproach: Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
				this.getLinkBox().getChildren()
					.add(FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getRecordLanguage()));
			}
		}

		ownerLabel.textProperty().bind(new StringBinding()
		{
			{
				bind(sync(model.ownerProperty()));

			}

			@Override
			protected String computeValue()
			{
				return FXUserUtility.getUserNameString(model.getOwner());
			}
		});

		authorLabel.textProperty().bind(new StringBinding()
		{
			{
				bind(sync(model.authorProperty()));

			}

			@Override
			protected String computeValue()
			{
				return FXUserUtility.getUserNameString(model.getAuthor());
			}
		});
		// The assistant label is rebound only when an assistant exists at bind time. Otherwise the
		// row stays hidden from the reset at the start.
		if (model.getAssistant() != null) {
			assistantPane.setVisible(true);
			assistantLabel.textProperty().bind(new StringBinding()
			{
				{
					bind(sync(model.assistantProperty()));

				}

				@Override
				protected String computeValue()
				{
					return FXUserUtility.getUserNameString(model.getAssistant());
				}
			});
		}
		// Shows the translated yes or no message for the foreigner flag. The row holding this
		// label exists only for physio tenants.
		foreigner.textProperty().bind(new StringBinding()
		{
			{
				bind(model.foreignerProperty());
			}

			@Override
			protected String computeValue()
			{
				return model.getForeigner() ? I18NUtility.getMessageForLanguage("general.yes", getRecordLanguage())
					: I18NUtility.getMessageForLanguage("general.no", getRecordLanguage());
			}
		});
	}

	/**
	 * Releases every binding made by bindProperties and removes the per-person nodes. Each
	 * AddressRow is unbound before the address box is cleared, so a removed row no longer keeps
	 * its own bindings to an address.
	 */
	public void unbindProperties()
	{
		getTitleLabel().textProperty().unbind();
		titleTooltip.textProperty().unbind();
		getInssPane().visibleProperty().unbind();
		getNihiiPane().visibleProperty().unbind();
		getSpecialityPane().visibleProperty().unbind();
		additionalInfoLabel.textProperty().unbind();
		inssLabel.textProperty().unbind();
		nihiiLabel.textProperty().unbind();
		specialityLabel.textProperty().unbind();
		ownerLabel.textProperty().unbind();
		authorLabel.textProperty().unbind();
		assistantLabel.textProperty().unbind();
		getTitleLabel().setText(null);
		titleTooltip.setText(null);
		additionalInfoLabel.setText(null);
		inssLabel.setText(null);
		nihiiLabel.setText(null);
		specialityLabel.setText(null);
		ownerLabel.setText(null);
		authorLabel.setText(null);
		assistantLabel.setText(null);
		this.professionVBox.getChildren().clear();
		getLinkLabel().textProperty().unbind();
		this.getLinkBox().getChildren().clear();
		for(final Node node: this.addressVBox.getChildren()){
			if(node instanceof AddressRow){
				final AddressRow addressRow = (AddressRow) node;
				addressRow.unBind();
			}
		}
		this.addressVBox.getChildren().clear();
	}


	public List<FXEpisode> getEpisodes()
	{
		return episodes.get();
	}

	/**
	 * Wraps the given list in an observable list, which is backed by the caller's list rather than
	 * copied. Null clears the property, and getEpisodes then returns null.
	 */
	public void setEpisodes(final List<FXEpisode> episodes)
	{
		this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
	}

	public ListProperty<FXEpisode> episodesProperty()
	{
		return this.episodes;
	}


	public List<FXHealthApproach> getHealthApproaches()
	{
		return healthApproaches.get();
	}

	/**
	 * Same wrapping and null handling as setEpisodes. The value is used only by later
	 * bindProperties calls.
	 */
	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches)
	{
		this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty()
	{
		return this.healthApproaches;
	}

	public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}

	/**
	 * Affects captions and tooltips wired to the language property, and values computed from
	 * getRecordLanguage when their binding next recomputes.
	 */
	public void setRecordLanguage(final Language recordLanguage)
	{
		this.recordLanguageProperty.set(recordLanguage);
	}

	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return this.recordLanguageProperty;
	}

	/**
	 * Column widths are 30, 5 and 65 percent: caption right-aligned, separator centred, value
	 * left-aligned. Each call returns a new grid, so rows never share constraints.
	 */
	private GridPane buildGridPane(){
		final ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPercentWidth(30);
		columnConstraints1.setHalignment(HPos.RIGHT);
		final ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(5);
		columnConstraints2.setHalignment(HPos.CENTER);
		final ColumnConstraints columnConstraints3 = new ColumnConstraints();
		columnConstraints3.setPercentWidth(65);
		columnConstraints3.setHalignment(HPos.LEFT);
		final GridPane gridPane = new GridPane();
		gridPane.getStyleClass().add("overview-details-gridpane");
		gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
		return gridPane;
	}
	/**
	 * Builds the node tree in display order: the title and icon on top, then the action buttons
	 * along the bottom right, then the scrollable form. The form stacks INSS, NIHII, speciality,
	 * the optional foreigner row, addresses, additional info, assistant, and the author/owner/link
	 * grid.
	 */
	private void buildLayout()
	{
		final Label titleLabel = getTitleLabel();
		getStyleClass().add("overview-details-contentspane");
		// The title sits in the left slot and the confidentiality label in the right slot of a
		// nested BorderPane.
		setTop(new BorderPane(titleLabel, null, confidentiality, null, null)); // label at left, icon at right
		BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);

		final HBox bottom = new HBox(FXConstants.PIXELS_10, new ClipContainer(getRecordButton()), new ClipContainer(getEditButton()),
			new ClipContainer(getDeleteButton()));
		bottom.setPadding(new Insets(FXConstants.PIXELS_15, 0.0, 0.0, 0.0));
		bottom.setAlignment(Pos.BOTTOM_RIGHT);
		this.setBottom(bottom);

		final VBox formBox = new VBox(); // inss, nihii, speciality, addresses and details

		formBox.getChildren().add(getInssPane());
		formBox.getChildren().add(getNihiiPane());
		formBox.getChildren().add(getSpecialityPane());
		// The foreigner row is added only for physio tenants. For other tenants its label is still
		// bound but never shown.
		if(context.isPhysioTenant()){
			formBox.getChildren().add(getForeignerPane());
		}

		// Starts empty. Address rows are added per person in bindProperties and removed in
		// unbindProperties.
		addressVBox = new VBox();
		formBox.getChildren().add(addressVBox);

		final GridPane bottomPanePart1 = buildGridPane();
		bottomPanePart1.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
		bottomPanePart1.addRow(0, buildOverviewPaneLabel("social.contactpersons.overview.details.additional"),
			FXApplicationUtility.buildHorizontalSeparator(1, 18), additionalInfoLabel);
		formBox.getChildren().add(bottomPanePart1);

		// Kept in a field so bindProperties can toggle its visibility per person. Its managed flag
		// is not tied to visibility here.
		assistantPane = buildGridPane();
		assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
		assistantPane.addRow(0, buildOverviewPaneLabel("Medical.assistant"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), assistantLabel);
		formBox.getChildren().add(new ClipContainer(assistantPane));

		final GridPane bottomPanePart2 = buildGridPane();
		bottomPanePart2.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
		bottomPanePart2.addRow(0, buildOverviewPaneLabel("Medical.author"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), authorLabel);
		bottomPanePart2.addRow(1, buildOverviewPaneLabel("Medical.owner"),
			FXApplicationUtility.buildHorizontalSeparator(1, 18), ownerLabel);
		bottomPanePart2.addRow(2, getLinkLabel(),
			FXApplicationUtility.buildHorizontalSeparator(1, 18), getLinkBox());
		formBox.getChildren().add(bottomPanePart2);

		final VBox scrollContent = new VBox(formBox);
		scrollContent.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
		// The field is assigned before any model is set, which is what lets setModel reset the
		// scroll position.
		centerScrollPane = FXUtils.buildNonBlurryScrollPane();
		final ScrollPane centerScrollPane = this.centerScrollPane;
		centerScrollPane.setFitToWidth(true);
		centerScrollPane.getStyleClass().add("scroll-pane-transparentbg");
		centerScrollPane.setContent(scrollContent);
		this.setCenter(centerScrollPane);
	}

	/**
	 * Lazily builds the INSS row. Its managed flag follows its visibility, so the INSS binding in
	 * bindProperties also controls whether the row takes space. The NIHII, speciality and
	 * foreigner getters below follow the same pattern.
	 */
	private GridPane getInssPane()
	{
		if (this.inssPane == null) {
			final GridPane inssPane = buildGridPane();
			inssPane.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
			inssPane.addRow(0, buildOverviewPaneLabel("social.contactpersons.overview.details.inss"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), inssLabel);
			inssPane.managedProperty().bind(inssPane.visibleProperty());
			this.inssPane = inssPane;
		}
		return this.inssPane;
	}

	private GridPane getNihiiPane()
	{
		if (this.nihiiPane == null) {
			final GridPane nihiiPane = buildGridPane();
			nihiiPane.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
			nihiiPane.addRow(0, buildOverviewPaneLabel("social.contactpersons.overview.details.nihii"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), nihiiLabel);
			nihiiPane.managedProperty().bind(nihiiPane.visibleProperty());
			this.nihiiPane = nihiiPane;
		}
		return this.nihiiPane;
	}

	private GridPane getSpecialityPane()
	{
		if (this.specialityPane == null) {
			final GridPane specialityPane = buildGridPane();
			specialityPane.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
			specialityPane.addRow(0, buildOverviewPaneLabel("social.contactpersons.overview.details.speciality"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), specialityLabel);
			specialityPane.managedProperty().bind(specialityPane.visibleProperty());
			this.specialityPane = specialityPane;
		}
		return this.specialityPane;
	}
	private GridPane getForeignerPane(){
		if(this.foreignerPane == null){
			final GridPane foreignerPane = buildGridPane();
			foreignerPane.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
			foreignerPane.addRow(0, buildOverviewPaneLabel("social.contactpersons.overview.details.foreigner"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), foreigner);
			foreignerPane.managedProperty().bind(foreignerPane.visibleProperty());
			this.foreignerPane = foreignerPane;
		}
		return this.foreignerPane;
	}

	/**
	 * Shared style for value labels. Being an instance method, it is also callable from
	 * AddressRow's field initializers.
	 */
	private Label buildLabel(){
		final Label lbl = new Label();
		lbl.getStyleClass().add("overview-details-text");
		lbl.setAlignment(Pos.CENTER_LEFT);
		return lbl;
	}

	/**
	 * Builds a caption from a message key in the record language, right-aligned to meet the
	 * separator column.
	 */
	private Label buildOverviewPaneLabel(final String labelText)
	{
		final Label lbl = I18NControlDecorator.I18N(new Label(), labelText, this.recordLanguageProperty());
		lbl.getStyleClass().add("overview-details-label");
		lbl.setAlignment(Pos.CENTER_RIGHT);
		return lbl;
	}

	/**
	 * Lazily created title label that carries the shared tooltip, with a height cap of 36 pixels.
	 */
	private Label getTitleLabel()
	{
		if (this.titleLabel == null) {
			final Label titleLabel = new Label();
			titleLabel.getStyleClass().add("module-title");
			titleLabel.setTooltip(titleTooltip);
			titleLabel.setMaxHeight(36.);
			this.titleLabel = titleLabel;
		}

		return this.titleLabel;
	}

	private Label buildConfidentialityLabel()
	{
		final Label lbl = new Label();
		lbl.setTooltip(new Tooltip());
		return lbl;
	}

	/**
	 * Vertical stack of linked health approach boxes with 5 pixel spacing. It is filled in
	 * bindProperties and cleared in unbindProperties.
	 */
	private VBox getLinkBox()
	{
		if(linkBox == null){
			final VBox box = new VBox(FXConstants.PIXELS_5);
			box.setAlignment(Pos.TOP_LEFT);
			linkBox = box;
		}
		return linkBox;
	}

	/**
	 * Null addresses are skipped, so an absent address gives no row rather than an empty one.
	 */
	private void buildAddressBox(final Set<FXAddress> addresses)
	{

		AddressRow addressRow = null;
		for(final FXAddress address: addresses){
			if(address != null){
				addressRow =   new AddressRow(address);
				addressVBox.getChildren().add(addressRow);
			}
		}
	}
	/**
	 * One address block. Non-residence addresses show phone, fax, mobile, email and practice rows
	 * above the postal address, while residence addresses show only the postal address. Rows are
	 * built and bound in the constructor and released by unBind, which the outer unbindProperties
	 * calls before removing the row.
	 */
	private class AddressRow extends VBox{

		private final Label faxLabel = buildLabel();
		private final Label phoneLabel = buildLabel();
		private final Label cellphoneLabel = buildLabel();
		private final Label emailLabel = buildLabel();
		private final Label practiceName = buildLabel();
		private final Label practiceType = buildLabel();
		private final FXAddress address;
		private Label addressLabel; // lazy
		private GridPane fixedPhonePane;
		private GridPane faxPane;
		private GridPane cellphonePane;
		private GridPane emailPane;
		private GridPane addressPane;
		private GridPane practicePane;
		private Text addressText;

		public AddressRow(final FXAddress address)
		{
			this.address = address;
			getStyleClass().add("overview-details-gridpane");
			buildLayout();
		}
		private void buildLayout(){
			setSpacing(FXConstants.PIXELS_26);
			// Only the RESIDENCE type gets the reduced layout. Any other type, including null,
			// gets the full set of contact rows.
			if(address.getAddressType() != AddressType.RESIDENCE){
				getChildren().addAll( getFixedPhonePane(), getFaxPane(), getCellphonePane(), getEmailPane(), getPracticePane(), getAddressPane());
			}else{
				getChildren().addAll(getAddressPane());
			}
			bind();
		}
		/**
		 * Value labels are bound to the address's properties. Each optional row's visibility comes
		 * from a non-blank check on its value, and the practice row's visibility comes from the
		 * practice name alone.
		 */
		private void bind(){
			faxLabel.textProperty().bind(sync(address.faxNumberProperty()));
			phoneLabel.textProperty().bind(sync(address.fixedNumberProperty()));
			cellphoneLabel.textProperty().bind(sync(address.cellPhoneNumberProperty()));
			emailLabel.textProperty().bind(sync(address.emailProperty()));
			practiceType.textProperty().bind(new StringBinding(){
				{
					bind(sync(address.practiceTypeProperty()), sync(recordLanguageProperty));
				}
				@Override
				protected String computeValue()
				{
					// The practice type string is used as a message key and translated into the
					// record language.
					return I18NUtility.getMessageForLanguage(address.getPracticeType(), getRecordLanguage());
				}


			});
			practiceName.textProperty().bind(sync(address.practiceNameProperty()));
			getFaxPane().visibleProperty().bind(new BooleanBinding(){
				{
					bind(sync(address.faxNumberProperty()));
				}
				@Override
				protected boolean computeValue()
				{
					return isNotBlank(address.getFaxNumber());
				}
			});
			getFixedPhonePane().visibleProperty().bind(new BooleanBinding(){
				{
					bind(sync(address.fixedNumberProperty()));
				}
				@Override
				protected boolean computeValue()
				{
					return isNotBlank(address.getFixedNumber());
				}
			});
			getCellphonePane().visibleProperty().bind(new BooleanBinding(){
				{
					bind(sync(address.cellPhoneNumberProperty()));
				}
				@Override
				protected boolean computeValue()
				{
					return isNotBlank(address.getCellPhoneNumber());
				}
			});
			getEmailPane().visibleProperty().bind(new BooleanBinding(){
				{
					bind(sync(address.emailProperty()));
				}
				@Override
				protected boolean computeValue()
				{
					return isNotBlank(address.getEmail());
				}
			});
			getPracticePane().visibleProperty().bind(new BooleanBinding(){
				{
					bind(sync(address.practiceNameProperty()));
				}
				@Override
				protected boolean computeValue()
				{
					return isNotBlank(address.getPracticeName());
				}
			});
			getAddressLabel().textProperty().bind(new StringBinding()
			{
				{
					bind(sync(address.addressTypeProperty()));
					bind(sync(recordLanguageProperty));
				}

				@Override
				protected String computeValue()
				{
					// Caption text is the translated address type in the record language, such as
					// the word for a work or domicile address.
					return I18NUtility.getMessage(address.getAddressType(), getRecordLanguage());
				}
			});
		}

		/**
		 * Mirrors bind, releasing every text and visibility binding made there so that none stay
		 * attached after the row is discarded.
		 */
		private void unBind(){
			faxLabel.textProperty().unbind();
			phoneLabel.textProperty().unbind();
			cellphoneLabel.textProperty().unbind();
			emailLabel.textProperty().unbind();
			practiceType.textProperty().unbind();
			practiceName.textProperty().unbind();
			getEmailPane().visibleProperty().unbind();
			getCellphonePane().visibleProperty().unbind();
			getFixedPhonePane().visibleProperty().unbind();
			getFaxPane().visibleProperty().unbind();
			getPracticePane().visibleProperty().unbind();
			getAddressLabel().textProperty().unbind();
		}
		private ColumnConstraints buildColumnConstraints(final double percentWidth, final HPos hpos)
		{
			final ColumnConstraints columnConstraints = new ColumnConstraints();
			columnConstraints.setPercentWidth(percentWidth);
			columnConstraints.setHalignment(hpos);
			return columnConstraints;
		}
		/**
		 * Uses columns of 30, 5 and 60 percent, leaving 5 percent unassigned, unlike the outer
		 * buildGridPane's 30/5/65.
		 */
		private GridPane buildGridPane(){
			final GridPane gridPane = new GridPane();
			gridPane.getColumnConstraints().addAll(buildColumnConstraints(30, HPos.RIGHT), buildColumnConstraints(5, HPos.CENTER),
				buildColumnConstraints(60, HPos.LEFT));
			this.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
			return gridPane;
		}
		private GridPane getFixedPhonePane(){
			if(fixedPhonePane == null){
				final GridPane fixedPhonePane = buildGridPane();
				fixedPhonePane.addRow(0, buildOverviewPaneLabel("social.contactpersons.overview.details.phone"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), phoneLabel);
				fixedPhonePane.managedProperty().bind(fixedPhonePane.visibleProperty());
				this.fixedPhonePane = fixedPhonePane;
			}
			return this.fixedPhonePane;
		}
		private GridPane getFaxPane(){
			if(faxPane == null){
				final GridPane faxPane = buildGridPane();
				faxPane.addRow(0, buildOverviewPaneLabel("social.contactpersons.overview.details.fax"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), faxLabel);
				faxPane.managedProperty().bind(faxPane.visibleProperty());
				this.faxPane = faxPane;
			}
			return faxPane;
		}
		private GridPane getCellphonePane(){
			if(cellphonePane == null){
				final GridPane cellphonePane = buildGridPane();
				cellphonePane.addRow(0, buildOverviewPaneLabel("social.contactpersons.overview.details.cellphone"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), cellphoneLabel);
				cellphonePane.managedProperty().bind(cellphonePane.visibleProperty());
				this.cellphonePane = cellphonePane;
			}
			return cellphonePane;
		}
		private GridPane getEmailPane(){
			if(emailPane == null){
				final GridPane emailPane = buildGridPane();
				emailPane.addRow(0, buildOverviewPaneLabel("social.contactpersons.overview.details.email"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), emailLabel);
				emailPane.managedProperty().bind(emailPane.visibleProperty());
				this.emailPane = emailPane;
			}
			return emailPane;
		}
		/**
		 * The postal address row has no visibility binding, so it is always shown, even when its
		 * text is empty.
		 */
		private GridPane getAddressPane(){
			if(addressPane == null){
				final GridPane addressPane = buildGridPane();
				addressPane.addRow(0, getAddressLabel(),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), getAddressText());
				this.addressPane = addressPane;
			}
			return addressPane;
		}
		private Label getAddressLabel()
		{
			if (this.addressLabel == null) {
				final Label addressLabel = new Label();
				addressLabel.getStyleClass().add("overview-details-label");
				addressLabel.setAlignment(Pos.CENTER_RIGHT);
				this.addressLabel = addressLabel;
			}
			return this.addressLabel;
		}
		/**
		 * Holds practice type and practice name on two rows 26 pixels apart. The whole pane is
		 * shown or hidden as one unit.
		 */
		private GridPane getPracticePane(){
			if(practicePane == null){
				final GridPane practicePane = buildGridPane();
				practicePane.setVgap(FXConstants.PIXELS_26);
				practicePane.addRow(0, buildOverviewPaneLabel("social.contactpersons.new.typeofpractice"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), practiceType);
				practicePane.addRow(1, buildOverviewPaneLabel("social.contactpersons.new.nameofpractice"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), practiceName);
				practicePane.managedProperty().bind(practicePane.visibleProperty());
				this.practicePane = practicePane;
			}
			return practicePane;
		}

		/**
		 * Built once from the address values at that moment, so later edits to the address do not
		 * change this text. Lines are joined by newlines only between non-empty parts.
		 */
		private Text getAddressText(){
			if(addressText == null){
				final StringBuilder stringBuilder = new StringBuilder();
				// Street and number appear only together, and the box follows the number without a
				// space. For example, street Main, number 5 and box B give "Main 5B". A street
				// without a number is left out entirely.
				if(isNotBlank(address.getStreet()) && isNotBlank(address.getNumber())){
					stringBuilder.append(address.getStreet()).append(" ").append(address.getNumber());
					if(isNotBlank(address.getBox())){
						stringBuilder.append(address.getBox());
					}
				}
				// The zip is shown only after a municipality. For example, Gent with 9000 gives
				// "Gent, 9000", on a new line when a street line precedes it.
				if(isNotBlank(address.getMunicipality())){
					addReturn(stringBuilder);
					stringBuilder.append(address.getMunicipality());
					if(isNotBlank(address.getZip())){
						stringBuilder.append(",").append(" ").append(address.getZip());
					}
				}
				// The country description uses the record language at the moment the text is
				// built.
				if(address.getLocalizedCountry() != null){
					addReturn(stringBuilder);
					stringBuilder.append(address.getLocalizedCountry().getDescription(getRecordLanguage()));
				}
			final Text address =	new Text(stringBuilder.toString());
			address.getStyleClass().add("text");
			this.addressText = address;
			}
			return addressText;
		}

		/**
		 * Adds a newline only when something is already written. This keeps a blank first line out
		 * of the text when the street line is missing.
		 */
		private void addReturn(final StringBuilder stringBuilder){
			if(stringBuilder.length() > 0){
				stringBuilder.append("\n");
			}
		}
	}

	/**
	 * Lazily created caption for the link row. Its text is bound per person in bindProperties
	 * rather than set from a fixed key.
	 */
	private Label getLinkLabel()
	{
		if (this.linkLabel == null) {
			final Label lbl = new Label();
			lbl.getStyleClass().add("overview-details-label");
			lbl.setAlignment(Pos.CENTER_RIGHT);
			this.linkLabel = lbl;
		}
		return this.linkLabel;
	}

}
