/*
 * Shows medication monitoring warnings for one episode, in one of two modes. By default setEpisode
 * hands the episode's monitoring response to the inherited layout builder, and the overridden
 * build methods supply the episode-specific labels and the no-warnings text. After useInlineCard,
 * the pane's children are replaced by an inline card. From then on, evaluations and the loading
 * indicator go to that card and episode updates are ignored. Visibility of the whole pane is
 * switched by showOrHideMedicationMonitoringBox, which the card also calls when it reports itself
 * unavailable.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.MedicationMonitoringEpisodePane;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteractionDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringTrigger;
import be.seldetor.javafx.controls.PermanentTooltipLabel;

import com.fasterxml.jackson.databind.JsonNode;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;

public class FXMedicationMonitoringEpisodePane extends FXMedicationMonitoringAbstractPane implements MedicationMonitoringEpisodePane
{
    private FXEpisode episode;
    private FXInlineMedicationMonitoringPane inlineCard;

    public FXEpisode getEpisode()
    {
        return episode;
    }

    /**
     * The episode is always stored, but the layout is rebuilt only when it carries a monitoring
     * response. With a null episode or a null response, this method leaves the existing children
     * as they are.
     */
    public void setEpisode( final FXEpisode episode )
    {
        this.episode = episode;

        if( episode != null && episode.getMedicationMonitoringResponse() != null )
        {
            buildMonitoringLayout( episode.getMedicationMonitoringResponse() );
        }
    }

    /**
     * A second call returns at once. The card reads the language through a supplier, the
     * warning-box style class is removed, and all existing children are replaced by the card.
     */
    public void useInlineCard( final Context context )
    {
        if( inlineCard != null )
        {
            return;
        }

        inlineCard = new FXInlineMedicationMonitoringCardPane( context, this::getLanguage );
        inlineCard.setOnUnavailable( () -> showOrHideMedicationMonitoringBox( false ) );
        getStyleClass().remove( "medication-warning-box" );
        getChildren().setAll( inlineCard );
    }

    @Override
    public void updateMedicationMonitoringEvaluation( final JsonNode evaluation )
    {
        if( inlineCard != null )
        {
            inlineCard.showEvaluation( evaluation );
        }
    }

    @Override
    public void setMedicationMonitoringLoadingMask( final Boolean show )
    {
        // show is unboxed, so it must not be null. With the card, only true is forwarded, as
        // showLoading, and false makes no call. Without the card, the pane's own mask is shown or
        // hidden.
        if( inlineCard != null )
        {
            if( show )
            {
                inlineCard.showLoading();
            }
        }
        else
        {
            if( show )
            {
                showLoadingMask();
            }
            else
            {
                hideLoadingMask();
            }
        }
    }

    @Override
    public void updateMedicationMonitoringBox( final FXEpisode episode )
    {
        // In inline-card mode episode updates are dropped; results arrive through
        // updateMedicationMonitoringEvaluation instead.
        if( inlineCard != null )
        {
            return;
        }

        setEpisode( episode );
    }

    @Override
    public void showOrHideMedicationMonitoringBox( final boolean show )
    {
        // Managed follows visibility so a hidden pane takes no room in its parent layout.
        setVisible( show );
        setManaged( show );
    }

    @Override
    FXMedicationMonitoringInteractionDrug getInteractingDrug( final FXMedicationMonitoringInteraction interaction )
    {
        // Uses the first drug of the interaction, or null when the list is empty.
        return interaction.getMedicationMonitoringInteractionDrugs().stream()
            .findFirst()
            .orElse( null );
    }

    @Override
    TextFlow buildNoWarningsText()
    {
        // The text is bound through I18N to the language property so it follows language changes,
        // and the flow's height is capped at PIXELS_60.
        final Text text = I18N( new Text(), "TheramidI.episode.nowarnings", languageProperty() );
        text.getStyleClass().add( "text" );
        final TextFlow textFlow = new TextFlow( text );
        textFlow.getStyleClass().add( "medication-warning-box-no-warnings" );
        textFlow.setMaxHeight( PIXELS_60 );
        return textFlow;
    }

    @Override
    protected PermanentTooltipLabel buildContraIndicationLabel( final FXMedicationMonitoringContraIndication contraIndication )
    {
        // Only the first trigger counts. A drug described X whose first trigger has group G gives
        // "X (G)"; with no triggers the label is just "X". The tooltip carries the same text.
        final FXMedicationMonitoringTrigger trigger = contraIndication.getTriggers().stream()
            .findFirst()
            .orElse( null );
        final String trigerName = trigger != null ? " (" + trigger.getGroup() + ")" : "";
        final String drugName = contraIndication.getMonitoredDrug().getDescription();
        final String labelText = drugName + trigerName;
        final PermanentTooltipLabel label = new PermanentTooltipLabel();
        label.setText( labelText );
        label.setPermanentTooltip( new Tooltip( labelText ) );
        return label;
    }

    @Override
    protected void alignDescriptionLabel( final Node descriptionLabel )
    {
        // Only HBox descriptions are aligned top-left; other node types are left untouched.
        if( descriptionLabel instanceof HBox box )
        {
            box.setAlignment( Pos.TOP_LEFT );
        }
    }

    @Override
    protected PermanentTooltipLabel buildPregnancyLabel( final FXMedicationMonitoringPregnancy pregnancy )
    {
        final FXMedicationMonitoringDrug drug = pregnancy.getMonitoredDrug();
        // A missing drug gives an empty start. With drug X and first trigger description T the
        // label is "X (T)"; with no drug it is " (T)", and with neither it is empty.
        final StringBuilder labelStringBuilder = new StringBuilder( drug != null ? drug.getDescription() : "" );
        pregnancy.getTriggers().stream().findFirst().ifPresent( trigger ->
                labelStringBuilder.append( " " ).append( "(" ).append( trigger.getDescription() ).append( ")" )
        );
        final String labelText = labelStringBuilder.toString();
        final PermanentTooltipLabel label = new PermanentTooltipLabel( labelText );
        label.setPermanentTooltip( new Tooltip( labelText ) );
        return label;
    }

    @Override
    protected PermanentTooltipLabel buildBreastFeedingLabel( final FXMedicationMonitoringBreastFeeding breastFeeding )
    {
        final FXMedicationMonitoringDrug drug = breastFeeding.getMonitoredDrug();
        // Same rule as the pregnancy label, using the description of the first breast-feeding
        // trigger.
        final StringBuilder labelStringBuilder = new StringBuilder( drug != null ? drug.getDescription() : "" );
        breastFeeding.getTriggers().stream().findFirst().ifPresent( trigger ->
                labelStringBuilder.append( " " ).append( "(" ).append( trigger.getDescription() ).append( ")" )
        );
        final String labelText = labelStringBuilder.toString();
        final PermanentTooltipLabel label = new PermanentTooltipLabel( labelText );
        label.setPermanentTooltip( new Tooltip( labelText ) );
        return label;
    }
}
