/*
 * Assembles the episode picker: a FXMultiLinesCodeComponent whose dropup is wired to the record
 * language. The language drives three things: the selection callback, the "more results" and "no
 * results" texts, and how each clinical label is rendered. The renderer also reads the gender of
 * the patient behind the component's coded item. The remaining calls fix size, result limit and
 * which buttons show.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.javafx.FXMultiLinesCodeComponent;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.MultiLinesDropup;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class EpisodeComponentFactory {

	private static final int DROPUP_LIMIT = 10;

	/**
	 * The returned component stays bound to recordLanguageProperty, so the property must outlive
	 * it and language changes take effect without rebuilding.
	 */
	public static FXMultiLinesCodeComponent buildEpisodeDropdown(final Context context, final Stage stage, final ObjectProperty<Language> recordLanguageProperty) {
		FXMultiLinesCodeComponent episodeDropdown = new FXMultiLinesCodeComponent(context, stage, false);
		
		// Selecting an entry clears the component and sets the selected clinical label in the current record language.
		((MultiLinesDropup)episodeDropdown.getDropup()).onSelectedActionProperty().bind(new ObjectBinding<Callback<ClinicalLabel, Void>>() {
			{
				// Making the binding depend on the language means a new callback, capturing the
				// new language, is computed whenever the record language changes.
				bind(recordLanguageProperty);
			}
			@Override
			protected Callback<ClinicalLabel, Void> computeValue() {
				Language language = recordLanguageProperty.getValue();
				// Without a language no selection callback is installed, because the label could
				// not be set in a language.
				if (language == null) {
					return null;
				}
				return selected -> {
					// Clearing first removes any earlier entry, so the component holds only the
					// newly chosen label.
					episodeDropdown.clear();
					episodeDropdown.setSelectedClinicalLabel(selected, language);
					return null;
				};
			}
		});
		
		episodeDropdown.getDropup().moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty));
		episodeDropdown.getDropup().noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty));		
		
		((MultiLinesDropup)episodeDropdown.getDropup()).setStringConverter(new StringConverter<ClinicalLabel>() {
			@Override
			public ClinicalLabel fromString(String string) {
				// The converter is display-only; turning typed text back into a label is not
				// supported and throws.
				throw new UnsupportedOperationException();
			}

			@Override
			public String toString(ClinicalLabel clinicalLabel) {
				// Each link of the chain may be null, and a missing coded item, patient or person
				// simply passes a null gender to the formatter.
				FXCodedItem codedItem = episodeDropdown.getCodedItem();
				FXPatient patient = (codedItem != null? codedItem.getPatient() : null);
				FXPerson person = (patient != null? patient.getPerson() : null);
				Gender gender = (person != null? person.getGender() : null);
				// Reads the language at render time, not at build time, so rows follow the current
				// record language.
				return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel, recordLanguageProperty.get(), gender);
			}
		});

		// At most DROPUP_LIMIT (10) results are listed; the clickable "more results" entry leads
		// on to the rest.
		episodeDropdown.setDropupLimit(DROPUP_LIMIT);
		episodeDropdown.setMoreResultsClickable(true);
		episodeDropdown.getDropup().setPrefWidth(FXConstants.PIXELS_504);
		episodeDropdown.getDropup().setMinHeight(FXConstants.PIXELS_30);
		// The dropdown arrow is hidden and the search button shown, so the list is opened by
		// searching.
		episodeDropdown.getDropup().getArrowDownButton().setVisible(false);
		episodeDropdown.getSearchButton().setVisible(true);

		// Lets the component take spare width when placed in an HBox.
		HBox.setHgrow(episodeDropdown, Priority.ALWAYS);
		return episodeDropdown;
	}
}
