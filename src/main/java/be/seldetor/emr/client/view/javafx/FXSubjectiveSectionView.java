/*
 * A singleton JavaFX section view that shows a sub-contact's subjective SOEP lines in one row: a
 * label, a vertical box of editable lines, and an add-line button. The constructor builds the
 * button against the line box and the SUBJECTIVE rule type. attach lays the row out once and then
 * attaches the view at SUBJECTIVE_SECTION. When a sub-contact's items are bound, each SUBJECTIVE
 * rule becomes a text-area line in the box, and unbinding empties the box before the base class
 * runs its own unbinding.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SubjectiveSectionView;
import be.seldetor.emr.client.view.SubjectiveSectionViewListener;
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
public class FXSubjectiveSectionView extends FXAbstractSubContactSectionView implements SubjectiveSectionView {

    /**
     * Holds one line node per subjective rule; the same box is returned by getItemLines and handed
     * to the add-line button.
     */
    private final VBox subjectiveLines = new VBox();

    private final TransparentButton addNewSubjectiveLineButton;

    @Inject
    public FXSubjectiveSectionView(@Root final Stage root,
                                   final Context context,
                                   final ViewManager viewManager,
                                   final AccessManager accessManager) {
        super(root, context, viewManager, accessManager);
        // Built once per singleton, after super() has set up the base state, and given the line
        // box together with the SUBJECTIVE type.
        this.addNewSubjectiveLineButton = buildAddNewLineButton(this.subjectiveLines, SOEPRuleType.SUBJECTIVE);
        this.subjectiveLines.setId("subjectiveLines");
    }

    @Override
    public void attach() {
        // The row must be laid out before the view manager attaches the view; init skips
        // rebuilding when children already exist.
        init();
        this.viewManager.attach(this, ViewLocation.SUBJECTIVE_SECTION);
    }

    @Override
    public void detach() {
        // This class undoes its own attachment first and only then lets the base class detach.
        this.viewManager.detach(this, ViewLocation.SUBJECTIVE_SECTION);
        super.detach();
    }

    public TransparentButton getAddNewSubjectiveLineButton() {
        return this.addNewSubjectiveLineButton;
    }

    @Override
    public void addListener(final SubjectiveSectionViewListener subjectiveSectionViewListener) {
        // Narrows the listener type to SubjectiveSectionViewListener and delegates storage to the
        // base class.
        super.addListener(subjectiveSectionViewListener);
    }

    @Override
    public void removeListener(final SubjectiveSectionViewListener subjectiveSectionViewListener) {
        super.removeListener(subjectiveSectionViewListener);
    }

    @Override
    protected void init() {
        // An empty child list marks the first call; this guard also keeps super.init from running
        // twice.
        if (getChildren().isEmpty()) {
            super.init();
            add(buildSOEPLabel("Medical.Subcontact.new.subjective"), 0, 0);
            // Going by the add arguments, the label sits at column 0, the lines span columns 1 and
            // 2, and the button sits at column 3, all in row 0.
            add(this.subjectiveLines, 1, 0, 2, 1);
            add(buildAddNewLineButtonContainer(this.getAddNewSubjectiveLineButton()), 3, 0);
        }
    }

    @Override
    protected void bindProperties(final Collection<FXSubContactItem> subContactItems) {
        for (final FXSubContactItem subContactItem : subContactItems) {
            // Items that are not SOEP rules are skipped, and the switch has no default, so rules
            // of any other type add nothing here.
            if (subContactItem instanceof FXSOEPRule) {
                final FXSOEPRule soepRule = (FXSOEPRule) subContactItem;
                switch (soepRule.getType()) {
                    case SUBJECTIVE -> {
                        // The text area is tied to the rule's free-text property under the name
                        // "freeTextContent", with null passed as the last argument.
                        Node subjectiveLine = buildTextAreaLine(soepRule, soepRule.freeTextContentProperty(), "freeTextContent", null);
                        addSOEPRule(soepRule, this.subjectiveLines, subjectiveLine);
                    }
                }
            }
        }
    }

    @Override
    protected void unbindProperties(FXSubContact subContact) {
        // The box is emptied first, so lines from the previous sub-contact do not remain when the
        // next one is bound.
        this.subjectiveLines.getChildren().clear();
        super.unbindProperties(subContact);
    }

    @Override
    protected VBox getItemLines() {
        // Exposes the same box that bindProperties fills and unbindProperties clears.
        return this.subjectiveLines;
    }

}
