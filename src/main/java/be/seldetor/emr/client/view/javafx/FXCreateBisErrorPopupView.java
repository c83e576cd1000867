/*
 * Shows a popup listing national-register people in a percentage-width table, with a row button
 * and two footer buttons. The row button opens the matching local patient when the person's SSIN
 * is a key in matchedPatients; otherwise it hands the register person on. Every user action (row
 * button, go back, cancel all, email click) is broadcast to all registered listeners, and the view
 * decides nothing itself. init builds the layout once. The table is bound to a single observable
 * list, so setRegisteredPeople may be called before or after the popup is built. Texts are
 * localized from recordLanguageProperty.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.NationalRegisterAddressStringConverter;
import be.seldetor.emr.client.view.CreateBisErrorPopupView;
import be.seldetor.emr.client.view.CreateBisErrorPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.google.inject.Inject;

import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * The single instance keeps its listeners, matched patients and rows between uses; the setters
 * replace the previous content instead of starting from a fresh view.
 */
@Singleton
public class FXCreateBisErrorPopupView extends FXPopupView implements CreateBisErrorPopupView {
	
	/**
	 * The title and the decorated labels and buttons receive this property itself. Column headers,
	 * the placeholder, the email text and gender cells instead read its current value when they
	 * are built or rendered.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * Backed by a HashSet, so adding the same listener twice registers it once, and the order in
	 * which listeners are notified is not defined.
	 */
	private final Set<CreateBisErrorPopupViewListener> listeners = new HashSet<>();
	/**
	 * Keyed by SSIN and looked up by the action column. It is the view's own copy, so later
	 * changes to the caller's map do not reach it.
	 */
	private final Map<String, FXPatient> matchedPatients = new HashMap<>();
	private PercentageTableView<NationalRegistryPerson> registeredPersonTable;
	private Button goBackButton;
	private Button cancelAllButton;
	private ObservableList<NationalRegistryPerson> registeredPeople;

	@Inject
	public FXCreateBisErrorPopupView(@Root final Stage owner) {
		// The popup is sized at 120 by 40 em.
		super(owner, 120, 40, LengthUnit.EM);
		I18NControlDecorator.I18N(titleLabel, "consult.createBis.error.title", this.recordLanguageProperty);
		
		setTitleVisible(true);
		setTitleAlignment(Pos.CENTER_LEFT);
	}

	@Override
	public void addListener(final CreateBisErrorPopupViewListener listener) {
		this.listeners.add(listener);
	}
	
	@Override
	public void removeListener(final CreateBisErrorPopupViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void setMatchedPatients(final Map<String, FXPatient> matchedPatients) {
		// A null map is ignored and keeps the previous matches, while an empty map clears them.
		// Cells read this map only when they update, so rows already drawn keep their button until
		// they are re-rendered.
		if (matchedPatients != null) {
			this.matchedPatients.clear();
			this.matchedPatients.putAll(matchedPatients);
		}
	}
	
	@Override
	public void setRecordLanguage(final Language language) {
		this.recordLanguageProperty.set(language);
	}
	
	@Override
	protected void init() {
		// The null check makes init idempotent: later calls reuse the existing layout and table
		// instead of rebuilding them.
		if (this.getContents() == null) {
			BorderPane contentPane = new BorderPane();
			
			VBox infoBox = new VBox(); 
			
			Label bisNotCreated = I18NControlDecorator.I18N(new Label(), "consult.createBis.error.bisNotCreated", this.recordLanguageProperty);
			Label matchedPeople = I18NControlDecorator.I18N(new Label(), "consult.createBis.error.matchedPeople", this.recordLanguageProperty);
			Label usePeople = I18NControlDecorator.I18N(new Label(), "consult.createBis.error.usePeople", this.recordLanguageProperty);
			infoBox.getChildren().addAll(bisNotCreated, matchedPeople, usePeople);
			contentPane.setPadding(new Insets(FXConstants.PIXELS_20));
			contentPane.setTop(infoBox);
			
			// getTable creates the table on first use and returns the same instance afterwards.
			VBox center = new VBox(getTable());
			center.setPadding(new Insets(FXConstants.PIXELS_25));
			contentPane.setCenter(center);
			
			Label contactOnMistakePart1 = I18NControlDecorator.I18N(new Label(), "consult.createBis.error.contactOnMistake.part1", this.recordLanguageProperty);
			Label contactOnMistakePart2 = I18NControlDecorator.I18N(new Label(), "consult.createBis.error.contactOnMistake.part2", this.recordLanguageProperty);
			
			HBox buttonBox = new HBox(FXConstants.PIXELS_10, getGoBackButton(), getCancelAllButton());
			buttonBox.setAlignment(Pos.CENTER_RIGHT);
			buttonBox.setPadding(new Insets(0, FXConstants.PIXELS_25, 0, 0));
			
			// The TextFlow keeps the two labels and the email link on one wrapping line of text.
			// The email address is resolved once, here, with the language current at build time.
			TextFlow textflow = new TextFlow();
			textflow.getChildren().addAll(
					contactOnMistakePart1,
					buildEmailHyperlink(I18NUtility.getMessageForLanguage("consult.createBis.error.contactOnMistake.email", this.recordLanguageProperty.get())),
					contactOnMistakePart2
			);
			
			VBox bottomBox = new VBox(textflow, buttonBox);
			bottomBox.setSpacing(FXConstants.PIXELS_10);
			
			contentPane.setBottom(bottomBox);
			
			this.setContents(contentPane);
		}
	}
	
	private PercentageTableView<NationalRegistryPerson> getTable() {
		// The table and its columns are created only once; later calls return the cached table
		// unchanged.
		if (this.registeredPersonTable == null) {
			this.registeredPersonTable = new PercentageTableView<>();
			// The placeholder is shown while the bound list is empty, and its text is fixed in the
			// language current at creation.
			this.registeredPersonTable
					.setPlaceholder(new Label(I18NUtility.getMessageForLanguage("exportdetails.noContent",
							this.recordLanguageProperty.get())));
			this.registeredPersonTable.setPrefHeight(FXConstants.PIXELS_250);
			this.registeredPersonTable.setPrefWidth(FXConstants.PIXELS_1150);

			// Column widths are percentages: 12+12+12+12+7+27+9 here, plus 5 for the action
			// column, give 96 in total.
			PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column1 = buildColumn("consult.search.table.1", 12);
			// Every column's cell value is the whole person (see buildColumn), so each cell
			// factory picks the field it displays.
			column1.setCellFactory((cell) -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
				@Override
				protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
					super.updateNonEmpty(nationalRegistryPerson);
					String text = nationalRegistryPerson.getSsin();
					setText(text);
					setTooltip(new Tooltip(text));
				}
			});
			this.registeredPersonTable.getColumns().add(column1);

			PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column2 = buildColumn("consult.search.table.2", 12);
			column2.setCellFactory((cell) -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
				@Override
				protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
					super.updateNonEmpty(nationalRegistryPerson);
					String text = nationalRegistryPerson.getLastName();
					setText(text);
					setTooltip(new Tooltip(text));
				}
			});
			this.registeredPersonTable.getColumns().add(column2);

			PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column3 = buildColumn("consult.search.table.3", 12);
			column3.setCellFactory((cell) -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
				@Override
				protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
					super.updateNonEmpty(nationalRegistryPerson);
					String text = nationalRegistryPerson.getFirstName();
					setText(text);
					setTooltip(new Tooltip(text));
				}
			});
			this.registeredPersonTable.getColumns().add(column3);

			PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column4 = buildColumn("consult.search.table.4", 12);
			column4.setCellFactory((cell) -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
				@Override
				protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
					super.updateNonEmpty(nationalRegistryPerson);
					String text = nationalRegistryPerson.getDateOfBirth();
					setText(text);
					setTooltip(new Tooltip(text));
				}
			});
			this.registeredPersonTable.getColumns().add(column4);

			PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column5 = buildColumn("consult.search.table.5", 7);
			column5.setCellFactory((cell) -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
				@Override
				protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
					super.updateNonEmpty(nationalRegistryPerson);
					// When the person has no gender, Gender.UNKNOWN is used, so the cell still
					// shows a localized text instead of failing.
					String text = I18NUtility.getMessageForLanguage(nationalRegistryPerson.getGender().orElse(Gender.UNKNOWN),
																	FXCreateBisErrorPopupView.this.recordLanguageProperty.get());
					setText(text);
					setTooltip(new Tooltip(text));
				}
			});
			this.registeredPersonTable.getColumns().add(column5);

			PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column8 = buildColumn("consult.search.table.8", 27);
			column8.setCellFactory((cell) -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
				@Override
				protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
					super.updateNonEmpty(nationalRegistryPerson);
					// The address text comes from NationalRegisterAddressStringConverter, and a
					// new converter is created on each cell update.
					String text = new NationalRegisterAddressStringConverter().toString(nationalRegistryPerson.getAddress());
					setText(text);
					setTooltip(new Tooltip(text));
				}
			});
			this.registeredPersonTable.getColumns().add(column8);

			PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column10 = buildColumn("consult.search.table.11",
																										9);
			column10.setCellFactory((cell) -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
				@Override
				protected void updateNonEmpty(final NationalRegistryPerson nationalRegistryPerson) {
					super.updateNonEmpty(nationalRegistryPerson);
					// A deceased person shows the "yes" message and anyone else shows an empty
					// string. This message uses getMessage, not the record language.
					String text = (nationalRegistryPerson.isDeceased() ? I18NUtility.getMessage("general.yes") : "");
					setText(text);
					setTooltip(new Tooltip(text));
				}
			});
			this.registeredPersonTable.getColumns().add(column10);

			// Action column: opens the matching local patient, or continues with the register person
			PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column11 = new PercentageTableColumn<>();
			column11.setPercentWidth(5);
			// This column has the same whole-person value as buildColumn gives, but it has no
			// header graphic.
			column11.setCellValueFactory(w -> new SimpleObjectProperty<>(w.getValue()));
			column11.setCellFactory((cell) -> new PermanentTooltipTableCell<NationalRegistryPerson, NationalRegistryPerson>() {
				@Override
				protected void updateNonEmpty(final NationalRegistryPerson person) {
					super.updateNonEmpty(person);
					// The SSIN is captured once so that the button's handler uses the key that
					// chose the button's graphic.
					final String ssin = person.getSsin();
					TransparentButton button = new TransparentButton();
					// A matched SSIN gives a record icon whose click sends the stored FXPatient to
					// onOpenPatient. For example, if "X" is a key, clicking calls
					// onOpenPatient(matchedPatients.get("X")); any other SSIN gets a next icon
					// that sends the register person to onExternalPatient.
					if (FXCreateBisErrorPopupView.this.matchedPatients != null
							&& FXCreateBisErrorPopupView.this.matchedPatients.containsKey(ssin)) {
						button.setGraphic(FXTools.getLabel("message-record-graphic-label"));
						button.setOnAction(event -> FXCreateBisErrorPopupView.this.listeners
								.forEach(l -> l.onOpenPatient(FXCreateBisErrorPopupView.this.matchedPatients.get(ssin))));
					} else {
						button.setGraphic(FXTools.getLabel("next-button"));
						button.setOnAction(event -> FXCreateBisErrorPopupView.this.listeners
								.forEach(l -> l.onExternalPatient(person)));
					}
					// A new button is built on every update, so each handler always refers to the
					// row's current person.
					setGraphic(button);
				}
			});
			this.registeredPersonTable.getColumns().add(column11);
			
			// The table shows the same list object that setRegisteredPeople fills, so filling it
			// later updates the rows without touching the table.
			this.registeredPersonTable.itemsProperty().setValue(getRegisteredPeople());
		}
		return this.registeredPersonTable;
	}
	
	/**
	 * Builds a column whose cell value is the row's person and whose header is a wrapping,
	 * left-aligned label. The header text is localized once, when the column is built.
	 */
	private PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> buildColumn(final String key, final double percent) {
		PercentageTableColumn<NationalRegistryPerson, NationalRegistryPerson> column = new PercentageTableColumn<>();
		column.setCellValueFactory(w -> new SimpleObjectProperty<>(w.getValue()));
		column.setPercentWidth(percent);

		Label text = new Label(I18NUtility.getMessageForLanguage(key, this.recordLanguageProperty.get()));
		text.setAlignment(Pos.CENTER_LEFT);
		text.setWrapText(true);
		column.setGraphic(text);

		return column;
	}
	
	private ObservableList<NationalRegistryPerson> getRegisteredPeople() {
		// The list is created lazily, so both the table and setRegisteredPeople share one instance
		// whichever of them runs first.
		if (this.registeredPeople == null) {
			this.registeredPeople = FXCollections.observableList(new ArrayList<>());
		}
		return this.registeredPeople;
	}

	@Override
	public void setRegisteredPeople(final Set<NationalRegistryPerson> registeredPeople) {
		// A null set is ignored and keeps the current rows, while an empty set clears them. Row
		// order follows the set's iteration order, and the set means there are no duplicate
		// entries.
		if (registeredPeople != null) {
			getRegisteredPeople().clear();
			getRegisteredPeople().addAll(registeredPeople);
		}
	}
	
	private Button getGoBackButton() {
		if (this.goBackButton == null) {
			Button goBackButton = I18NControlDecorator.I18N(new Button(), "consult.createBis.error.goBack", this.recordLanguageProperty);
			goBackButton.getStyleClass().add("emr-button");
			// Go back only notifies listeners; the view does not close or change itself.
			goBackButton.setOnAction(event -> this.listeners.forEach(l -> l.onGoBack()));
			this.goBackButton = goBackButton;
		}
		return this.goBackButton;
	}
	
	private Button getCancelAllButton() {
		if (this.cancelAllButton == null) {
			Button cancelAllButton = I18NControlDecorator.I18N(new Button(), "consult.createBis.error.cancelAll", this.recordLanguageProperty);
			cancelAllButton.getStyleClass().add("emr-button");
			// Cancel all differs from go back only in its cancel graphic and in calling
			// onCancelAll on every listener.
			cancelAllButton.setGraphic(FXTools.buildCancelGraphic());
			cancelAllButton.setOnAction(event -> this.listeners.forEach(l -> l.onCancelAll()));
			this.cancelAllButton = cancelAllButton;
		}
		return this.cancelAllButton;
	}
	
	private Text buildEmailHyperlink(final String recipient) {
		Text emailHyperlink = FXTools.buildHyperlink(recipient);
		// A MOUSE_CLICKED filter on the link Text sends the displayed address, with surrounding
		// whitespace trimmed, to every listener.
		emailHyperlink.addEventFilter(MouseEvent.MOUSE_CLICKED,
				event -> this.listeners.forEach(l -> l.onEmailAddressClicked(StringUtils.trim(emailHyperlink.getText()))));
		return emailHyperlink;
	}
	
}
