/*
 * Fills the two lists of the substitution overview: the one set through
 * setCurrentPracticeHasAccess and the one set through setPracticesHaveAccessToCurrentPractice.
 * Each list is loaded in the background through SubstitutionService behind its own loading mask,
 * on activate and on refresh. Picking a row in either list loads the users of the tenant on that
 * row. Edit requests are passed on to registered listeners, while deletes are confirmed and
 * carried out here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SubstitutionOverviewController;
import be.seldetor.emr.client.controller.SubstitutionOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.SubstitutionService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SubstitutionOverview;
import be.seldetor.emr.client.view.SubstitutionOverviewListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.LinkedHashSet;
import java.util.Set;

public class SubstitutionOverviewControllerImpl extends ControllerImpl implements SubstitutionOverviewController, SubstitutionOverviewListener {

    /**
     * Insertion-ordered, so listeners are notified in the order they were added, and a listener
     * added twice is notified only once.
     */
    protected final Set<SubstitutionOverviewControllerListener> listeners = new LinkedHashSet<>();
    private final SubstitutionOverview substitutionOverview;

    /**
     * The row picked last in either list. Async user lookups compare against it to drop stale
     * results.
     */
    private FXSubstitutionAccess selectedSubstitution;

    @Inject
    public SubstitutionOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final SubstitutionOverview view) {
        super(injector, context, dialogs, view);
        this.substitutionOverview = view;
        view.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        substitutionOverview.attach();
        loadSubstitutions();
    }

    @Override
    public void deactivate() {
        // Both lists are set to null before detaching, so the view holds no rows while inactive.
        // Activate fills them again.
        substitutionOverview.setCurrentPracticeHasAccess(null);
        substitutionOverview.setPracticesHaveAccessToCurrentPractice(null);
        substitutionOverview.detach();
        super.deactivate();
    }

    @Override
    public void addListener(final SubstitutionOverviewControllerListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final SubstitutionOverviewControllerListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onAccessedBySubstitutionSelected(final FXSubstitutionAccess substitution) {
        this.setSelectedSubstitution(substitution);
        this.doAsync(() -> this.injector.getInstance(SubstitutionService.class).findUsersForTenant(substitution.getAccessedBy()), results -> {
            // This identity check drops late results. If the user picks row A, then row B before
            // A's users arrive, A's results are discarded because B is now selected.
            if (substitution == getSelectedSubstitution()) {
                this.substitutionOverview.setTenantUsers(results);
            }
        });
    }

    @Override
    public void onAccessToSubstitutionSelected(final FXSubstitutionAccess substitution) {
        this.setSelectedSubstitution(substitution);
        // Same guarded lookup as above, but for the tenant returned by getAccessTo.
        this.doAsync(() -> this.injector.getInstance(SubstitutionService.class).findUsersForTenant(substitution.getAccessTo()), results -> {
            if (substitution == getSelectedSubstitution()) {
                this.substitutionOverview.setTenantUsers(results);
            }
        });
    }

    @Override
    public void onEditSubstitution(final FXSubstitutionAccess selectedSubstitution) {
        // Editing is not done here: the owning controller receives the row through its listener.
        this.listeners.forEach(l -> l.onEditSubstitution(selectedSubstitution));
    }

    @Override
    public void onDeleteSubstitution(final FXSubstitutionAccess selectedSubstitution) {
        // Deletion waits for confirmation. On OK, the list set by
        // setPracticesHaveAccessToCurrentPractice is masked and the delete runs in the background.
        // Only that list is then reloaded, and its callback removes the mask. Any other dialog
        // result does nothing.
        dialogs.message(I18NUtility.getMessage("substitution.popup.delete.confirm.msg"), null, true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                substitutionOverview.showPracticesHaveAccessToCurrentPracticeLoadingMask();
                doAsync(() -> {
                    this.injector.getInstance(SubstitutionService.class).delete(selectedSubstitution);
                    return null;
                }, results -> loadPracticesHaveAccessToCurrentPractice());
            }
        });
    }

    @Override
    public void onEditShortcutPressed() {
        // Shortcuts act on the row currently selected in the view, not on the stored
        // selectedSubstitution. They do nothing when no row is selected.
        FXSubstitutionAccess selectedSubstitution = this.substitutionOverview.getSelectedSubstitution();
        if (selectedSubstitution != null) {
            this.onEditSubstitution(selectedSubstitution);
        }
    }

    @Override
    public void refresh() {
        loadSubstitutions();
    }

    @Override
    public void onDeleteShortcutPressed() {
        FXSubstitutionAccess selectedSubstitution = this.substitutionOverview.getSelectedSubstitution();
        if (selectedSubstitution != null) {
            this.onDeleteSubstitution(selectedSubstitution);
        }
    }

    protected FXSubstitutionAccess getSelectedSubstitution() {
        return this.selectedSubstitution;
    }

    protected void setSelectedSubstitution(final FXSubstitutionAccess selectedSubstitution) {
        this.selectedSubstitution = selectedSubstitution;
    }

    private void loadSubstitutions() {
        // The two lists load in parallel. Each background call hides only its own mask, once its
        // results are set.
        substitutionOverview.showPracticesHaveAccessToCurrentPracticeLoadingMask();
        loadPracticesHaveAccessToCurrentPractice();

        substitutionOverview.showCurrentPracticeHasAccessLoadingMask();
        this.doAsync(() -> this.injector.getInstance(SubstitutionService.class).findByAccessedBy(false), results -> {
            substitutionOverview.setCurrentPracticeHasAccess(results);
            substitutionOverview.hideCurrentPracticeHasAccessLoadingMask();
        });
    }

    private void loadPracticesHaveAccessToCurrentPractice() {
        this.doAsync(() -> this.injector.getInstance(SubstitutionService.class).findByAccessTo(), results -> {
            substitutionOverview.setPracticesHaveAccessToCurrentPractice(results);
            substitutionOverview.hidePracticesHaveAccessToCurrentPracticeLoadingMask();
        });
    }
}
