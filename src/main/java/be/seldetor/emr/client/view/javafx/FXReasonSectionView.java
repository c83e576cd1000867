/*
 * Shows the reason lines of a subcontact's SOEP form, with one ICPC-2 code line per REASON rule
 * and a button that adds another line. attach builds the layout once and registers the view at
 * REASON_SECTION; detach reverses that. The base class drives binding: bindProperties fills
 * reasonLines from the subcontact's items, and unbindProperties empties it before the base
 * unbinding runs.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.ReasonSectionView;
import be.seldetor.emr.client.view.ReasonSectionViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.javafx.controls.TransparentButton;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;

import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXReasonSectionView extends FXAbstractSubContactSectionView implements ReasonSectionView
{
	private final VBox reasonLines = new VBox();
	private final TransparentButton addNewReasonLineButton;

	@Inject
	public FXReasonSectionView(@Root final Stage root, final Context context, final ViewManager viewManager, final AccessManager accessManager)
	{
		super(root, context, viewManager, accessManager);
		// The button is tied to reasonLines and the REASON rule type, so the lines it adds land in
		// this section's container.
		this.addNewReasonLineButton = buildAddNewICPC2CodeLineButton(this.reasonLines, SOEPRuleType.REASON);
		this.reasonLines.setId("reasonLines");
	}
	
	@Override
	public void attach()
	{
		// The layout must exist before the view manager places the view.
		init();
		viewManager.attach(this, ViewLocation.REASON_SECTION);
	}
	
	@Override
	public void detach()
	{
		viewManager.detach(this, ViewLocation.REASON_SECTION);
		super.detach();
	}

	public TransparentButton getAddNewReasonLineButton()
	{
		return this.addNewReasonLineButton;
	}

	@Override
	public void addListener(final ReasonSectionViewListener reasonSectionViewListener)
	{
		super.addListener(reasonSectionViewListener);
	}

	@Override
	public void removeListener(final ReasonSectionViewListener reasonSectionViewListener)
	{
		super.removeListener(reasonSectionViewListener);
	}
	
	@Override
	protected void init()
	{
		// The guard makes repeated attach calls harmless; without it each attach would add the
		// label, lines and button a second time.
		if(this.getChildren().isEmpty())
		{
			super.init();
			add(buildSOEPLabel("Medical.Subcontact.new.reason"), 0, 0);
			// The reason lines span two cells, which leaves the add button in the cell after them.
			add(this.reasonLines, 1, 0, 2, 1);
			add(buildAddNewLineButtonContainer(this.getAddNewReasonLineButton()), 3, 0);
		}
	}

	@Override
	protected void bindProperties(final Collection<FXSubContactItem> subContactItems)
	{
		for(FXSubContactItem subContactItem : subContactItems)
		{
			if(subContactItem instanceof FXSOEPRule soepRule)
			{
				// Items that are not SOEP rules, and SOEP rules of any other type, get no line in
				// this section.
				switch(soepRule.getType())
				{
					case REASON:
						//reason rule
						final Node reasonLine = buildICPC2CodeLine(soepRule, soepRule.freeTextContentProperty(),"freeTextContent");
						addSOEPRule(soepRule, this.reasonLines, reasonLine);
						break;
				}
			}
		}
	}
	
	@Override
	protected void unbindProperties(FXSubContact subContact)
	{
		// Clearing the lines first keeps them from piling up when the next subcontact is bound.
		this.reasonLines.getChildren().clear();
		super.unbindProperties(subContact);
	}

	@Override
	protected VBox getItemLines() {
		// Gives the base class this section's line container, the same one that init and
		// bindProperties fill.
		return this.reasonLines;
	}
}
