/*
 * Controller for the subjective section of a SOEP sub-contact. It passes SUBJECTIVE as its rule
 * type to the shared section base class and listens to its own view only while active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SubjectiveSectionController;
import be.seldetor.emr.client.controller.SubjectiveSectionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SubjectiveSectionView;
import be.seldetor.emr.client.view.SubjectiveSectionViewListener;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SubjectiveSectionControllerImpl extends AbstractSubContactSectionControllerImpl<SubjectiveSectionControllerListener> implements SubjectiveSectionController, SubjectiveSectionViewListener {
    protected final SubjectiveSectionView view;

    @Inject
    public SubjectiveSectionControllerImpl(final Injector injector,
                                           final LocalContext localContext,
                                           final Dialogs dialogs,
                                           final SubjectiveSectionView view) {
        super(injector, localContext, dialogs, view, SOEPRuleType.SUBJECTIVE);
        this.view = view;
    }

    @Override
    public void activate() {
        // The base class is activated before the view is wired, so the view starts sending events
        // to this controller only once the base state is ready.
        super.activate();
        view.addListener(this);
        view.attach();
    }


    @Override
    public void deactivate() {
        // Teardown runs in the reverse order of activate: the view is detached and unhooked before
        // the base class deactivates.
        view.detach();
        view.removeListener(this);
        super.deactivate();
    }
}
