/*
 * Shows a scrollable column of contraindication warning boxes, with a loading mask stacked over
 * it. Each call to setContraIndications rebuilds the column: null leaves it empty, an empty
 * collection shows one green box for no contraindications, and any other collection gets one box
 * per entry, coloured by severity. Every text is bound to languageProperty through a function that
 * uses I18NUtility.getMessage when the language is null and getMessageForLanguage otherwise. As a
 * result, setLanguage re-translates the existing boxes without rebuilding them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContraIndicationSeverityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXSearchMedicationContraIndicationsView extends StackPane {

    private final LoadingMask loadingMask;
    private final VBox intolerancesBox;
    /**
     * Stays null until setLanguage is called, and null selects the lookup without an explicit
     * language.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
	
	public FXSearchMedicationContraIndicationsView() {
        this.loadingMask = new LoadingMask();
        
        this.intolerancesBox = new VBox();
        this.intolerancesBox.setSpacing(FXConstants.PIXELS_14);
        ScrollPane scrollPane = new ScrollPane(intolerancesBox);
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");
        getChildren().add(scrollPane);
        getChildren().add(loadingMask);
        
        // With null, the view starts as an empty column, with no green box.
        setContraIndications(null);
	}

    public void showLoadingMask()
    {
        loadingMask.showMask();
    }

    public void hideLoadingMask()
    {
        loadingMask.hideMask();
    }

    
    
	public void setContraIndications(final Collection<FXContraIndication> contraIndications) {
		
		// The column is cleared first, so every call replaces the old boxes instead of adding to
		// them.
		intolerancesBox.getChildren().clear();
		// Null and empty are treated differently: null means nothing to show, while an empty
		// collection shows the explicit "no contraindications" box.
		if (contraIndications == null) {
			return;
		}
		
		if (CollectionUtils.isEmpty(contraIndications)) {

            // A leading space separates this text from the content label's neighbouring text.
            Function<Language, String> textFunction = language -> {
                if (language == null) {
                    return " " + I18NUtility.getMessage("medication.contraindication.warning.registred");
                } else {
                    return " " + I18NUtility.getMessageForLanguage("medication.contraindication.warning.registred", language);
                }
            };

            FXCIWarningBox warningBox = new FXCIWarningBox(FXCIWarningBox.FXCIColor.GREEN);
            
            warningBox.getTitleLabel().textProperty().bind(I18NControlDecorator.createStringBinding(
            		"medication.contraindication.warning.no", languageProperty()));
    	    warningBox.getContentLabel().textProperty().bind(I18NControlDecorator.createStringBinding(
    	    		textFunction,languageProperty()));
    	    intolerancesBox.getChildren().add(warningBox);
    	    return;
		}
		
		for (FXContraIndication contraIndication : contraIndications) {
		    
		    // The content line has the form "(<severity label>: <severity message>, <reaction
		    // label>: <reaction>)". The reaction is trimmed, and a null reaction becomes an empty
		    // string.
		    Function<Language,String> contentFunction = language -> {
                if (language == null) {
                    return "(" + I18NUtility.getMessage("Medication.Properties.contraindications.severity") + ": " + I18NUtility.getMessage(contraIndication.getSeverity()) + ", " + I18NUtility.getMessage("Medication.Properties.contraindications.reaction") + ": " + StringUtils.trimToEmpty(contraIndication.getReaction()) + ")";
                } else {
                    return "(" + I18NUtility.getMessageForLanguage("Medication.Properties.contraindications.severity",language) + ": " + I18NUtility.getMessageForLanguage(contraIndication.getSeverity(),language) + ", " + I18NUtility.getMessageForLanguage("Medication.Properties.contraindications.reaction",language) + ": " + StringUtils.trimToEmpty(contraIndication.getReaction()) + ")"; 
                }
		    };
		    
            // The tooltip puts the trimmed free text, the severity line and the reaction line on
            // three separate lines.
            Function<Language,String> tooltipFunction = language -> {
                if (language == null) {
                    return StringUtils.trimToEmpty(contraIndication.getFreeTextContent()) + "\n" + I18NUtility.getMessage("Medication.Properties.contraindications.severity") + ": " + I18NUtility.getMessage(contraIndication.getSeverity()) + "\n" + I18NUtility.getMessage("Medication.Properties.contraindications.reaction") + ": " + StringUtils.trimToEmpty(contraIndication.getReaction());
                } else {
                    return StringUtils.trimToEmpty(contraIndication.getFreeTextContent()) + "\n" + I18NUtility.getMessageForLanguage("Medication.Properties.contraindications.severity",language) + ": " + I18NUtility.getMessageForLanguage(contraIndication.getSeverity(),language) + "\n" + I18NUtility.getMessageForLanguage("Medication.Properties.contraindications.reaction",language) + ": " + StringUtils.trimToEmpty(contraIndication.getReaction());
                }
            };

		    FXCIWarningBox.FXCIColor color;
		    
			// HIGH maps to red, MEDIUM to orange and LOW to yellow; any other value, including
			// null, falls through to green.
			if (contraIndication.getSeverity() == ContraIndicationSeverityType.HIGH)
				color = FXCIWarningBox.FXCIColor.RED;
			else if (contraIndication.getSeverity() == ContraIndicationSeverityType.MEDIUM)
				color = FXCIWarningBox.FXCIColor.ORANGE;
			else if (contraIndication.getSeverity() == ContraIndicationSeverityType.LOW)
				color = FXCIWarningBox.FXCIColor.YELLOW;
			else
				color = FXCIWarningBox.FXCIColor.GREEN;
		    
			
    	    FXCIWarningBox warningBox = new FXCIWarningBox(color,contraIndication.getFreeTextContent(), "", null);
    	    // Binding the content label and the tooltip makes them follow the language functions
    	    // from now on, so they no longer keep the text given in the constructor.
    	    warningBox.getContentLabel().textProperty().bind(I18NControlDecorator.createStringBinding(
    	    		contentFunction, languageProperty()));
    	    warningBox.getTooltip().textProperty().bind(I18NControlDecorator.createStringBinding(
    	    		tooltipFunction, languageProperty()));
    	    intolerancesBox.getChildren().add(warningBox);
		}
			
	}
	
    public Language getLanguage()
    {
        return languageProperty.get();
    }

    public void setLanguage(final Language language)
    {
        languageProperty.set(language);
    }

    protected ObjectProperty<Language> languageProperty()
    {
        return this.languageProperty;
    }
}
