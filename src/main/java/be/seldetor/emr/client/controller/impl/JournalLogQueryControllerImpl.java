/*
 * Turns the journal log query form into search requests for listeners and supplies the form with
 * its choices. activate pushes the cached record language and author list into the view, or starts
 * an asynchronous author load, then registers as view listener and attaches the view; deactivate
 * undoes these steps in reverse order. When the view reports a search, each predicate goes through
 * processPredicate, which widens a date entered with a partial mask into the right bound or range.
 * The combined list then goes to every controller listener. Record language and authors are cached
 * in fields and pushed to the view only while the controller is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.JournalLogQueryController;
import be.seldetor.emr.client.controller.JournalLogQueryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.JournalLogQueryView;
import be.seldetor.emr.client.view.JournalLogQueryViewListener;
import be.seldetor.emr.common.dto.request.SearchUserRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.journal.FilterElementType;
import be.seldetor.emr.common.enums.journal.QueryOperator;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXJournalPredicate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchUserResponse;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class JournalLogQueryControllerImpl extends ControllerWithListenersImpl<JournalLogQueryControllerListener> implements
    JournalLogQueryController, JournalLogQueryViewListener {

    protected final JournalLogQueryView view;
    /**
     * Set from the patient context in setPatient; a null patient leaves it unchanged.
     */
    private Language recordLanguage;
    /**
     * Sorted by triagram once loaded. Null or empty means not loaded, so an empty result from the
     * service leads to a new load on every activation.
     */
    private List<FXUser> authors;

    @Inject
    public JournalLogQueryControllerImpl(final Injector injector,
                                         final LocalContext context,
                                         final Dialogs dialogs,
                                         final JournalLogQueryView view) {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        view.setRecordLanguage(getRecordLanguage());
        // The cached list is reused across activations; the service is called only when none is
        // held.
        List<FXUser> authors = getAuthors();
        if (CollectionUtils.isEmpty(authors)) {
            loadAuthors();
        } else {
            view.setAuthors(authors);
        }
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();
        view.removeListener(this);
        // Only the view's list is cleared; the field keeps its value so the next activate can
        // reuse it without reloading.
        view.setAuthors(null);
        // Leaves the view enabled on exit, whatever isViewDisable returned at activation.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient)
                .getRecordLanguage());
        }
    }

    @Override
    public void onSearch(final List<FXJournalPredicate> predicateList) {
        // One incoming predicate can yield two, so the output may be longer than the input; e.g.
        // three predicates of which one is a masked IS_EQUAL_TO date give four. Every listener
        // receives the same list instance.
        List<FXJournalPredicate> processedPredicateList = new ArrayList<>();
        predicateList.forEach(
            predicate -> processedPredicateList.addAll(processPredicate(predicate)));
        listeners.forEach(listener -> listener.onSearch(processedPredicateList));
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // While inactive the value is only stored; activate pushes it to the view later.
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Expands a date predicate with a partial date mask into predicates
     * covering the whole period described by that mask.
     */
    private List<FXJournalPredicate> processPredicate(final FXJournalPredicate predicate) {
        List<FXJournalPredicate> result = new ArrayList<>();
        // A full day-month-year format passes through unchanged. Any other format on a DATE
        // element is treated as a partial mask whose period runs from the stored value to the date
        // given by getEndDateForMask.
        if (predicate.getElement().getElementType().equals(FilterElementType.DATE)
            && !predicate.getDateFormat().equals("dd/MM/yyyy")) {
            Date date = (Date)predicate.getValue();
            Date endDate = DateTimeUtils.getEndDateForMask(date, predicate.getDateFormat());
            switch (predicate.getOperator()) {
                // Equality on a masked date becomes an inclusive range from the stored start value
                // to the end date, so every entry inside the masked period matches.
                case IS_EQUAL_TO -> {
                    FXJournalPredicate extraPredicateGte = new FXJournalPredicate();
                    extraPredicateGte.setElement(predicate.getElement());
                    extraPredicateGte.setOperator(QueryOperator.IS_GREATER_THAN_EQUAL_TO);
                    extraPredicateGte.setValue(predicate.getValue());
                    result.add(extraPredicateGte);

                    FXJournalPredicate extraPredicateLte = new FXJournalPredicate();
                    extraPredicateLte.setElement(predicate.getElement());
                    extraPredicateLte.setOperator(QueryOperator.IS_LESS_THAN_EQUAL_TO);
                    extraPredicateLte.setValue(endDate);
                    result.add(extraPredicateLte);
                }
                // Both operators must compare against the period's end: "greater than" has to
                // exclude the whole masked period and "less than or equal" has to include it. The
                // operator is kept and only the value is swapped for the end date.
                case IS_GREATER_THAN, IS_LESS_THAN_EQUAL_TO -> {
                    FXJournalPredicate extraPredicateEndDate = new FXJournalPredicate();
                    extraPredicateEndDate.setElement(predicate.getElement());
                    extraPredicateEndDate.setOperator(predicate.getOperator());
                    extraPredicateEndDate.setValue(endDate);
                    result.add(extraPredicateEndDate);
                }
                // IS_GREATER_THAN_EQUAL_TO, IS_LESS_THAN and any other operator already bound
                // correctly on the start value, so the predicate passes as is.
                default -> result.add(predicate);
            }
        }
        else {
            result.add(predicate);
        }
        return result;
    }

    private void loadAuthors() {
        // The first lambda calls the service and returns its user list; the second receives that
        // list and stores it.
        doAsync(
            () -> {
                SearchUserRequest request = new SearchUserRequest();
                request.setFindAll(true);
                FXSearchUserResponse response = injector.getInstance(UserService.class).findUser(request);
                return response.getUsers();
            },
            list -> {
                if (list.size() > 0) {
                    // Case-insensitive on the triagram, so "abd" sorts after "ABC".
                    Collections.sort(list, (first, second) -> first.getTriagram().compareToIgnoreCase(second.getTriagram()));
                }
                setAuthors(list);
            }
        );
    }

    private List<FXUser> getAuthors() {
        return authors;
    }

    private void setAuthors(final List<FXUser> authors) {
        this.authors = authors;
        // The result may arrive after deactivate; it is then only cached for the next activate.
        if (isActive()) {
            view.setAuthors(authors);
        }
    }
}
