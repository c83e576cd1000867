/*
 * Drives a board of favorite task lists. It loads the active coworkers once, then fetches pages of
 * visible task-list favorites, wraps each one in an FXTaskAssignmentWrapper, and fetches pages of
 * tasks for each wrapper from the task service according to the list type. Loaded tasks go into
 * linksToFetchQueue, which is drained one task at a time in the background to resolve each task's
 * linked contact, letter or lab result before the view shows its link button. View callbacks
 * (drops, completion, edits, deletion, member selection) call the services through doAsync, with
 * setViewDisable(true) until the reply arrives. The model survives deactivate, so a later activate
 * only rebinds it and reloads the tasks.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TaskListFavoritesController;
import be.seldetor.emr.client.controller.TaskListFavoritesControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.TaskListFavoriteService;
import be.seldetor.emr.client.service.TaskListService;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TaskListFavoritesView;
import be.seldetor.emr.client.view.TaskListFavoritesViewListener;
import be.seldetor.emr.client.view.TaskListViewListener;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXTaskListFavorite;
import be.seldetor.emr.dto.javafx.FXTaskListFavoritesModel;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class TaskListFavoritesControllerImpl extends ControllerWithListenersImpl<TaskListFavoritesControllerListener>
        implements TaskListFavoritesController, TaskListViewListener, TaskListFavoritesViewListener {

    /**
     * Wrappers with the lowest sort order should be rendered at the top of the view.
     * Should the sort order match, the wrapper with the lowest TaskListFavorite id wins.
     */
    private static final Comparator<FXTaskAssignmentWrapper> WRAPPER_COMPARATOR = Comparator
            .comparingInt(FXTaskAssignmentWrapper::getSortOrder)
            .thenComparingLong(o -> o.getTaskListFavorite().getId());

    /**
     * Orders users by lowercase last name, then by lowercase first name. For example, "Dupont,
     * Anne" and "dupont, Bob" tie on last name, so the first name decides and Anne comes first.
     * Users without a person are placed after those with one.
     */
    private static final Comparator<FXUser> USER_COMPARATOR = (o1, o2) -> {
        if (o1.getPerson() != null && o2.getPerson() != null) {
            int lastNameCompare = o1.getPerson().getLastName().toLowerCase()
                    .compareTo(o2.getPerson().getLastName().toLowerCase());
            if (lastNameCompare == 0) {
                return o1.getPerson().getFirstName().toLowerCase().compareTo(o2.getPerson().getFirstName().toLowerCase());
            } else {
                return lastNameCompare;
            }
        } else {
            return Boolean.compare(o1.getPerson() == null, o2.getPerson() == null);
        }
    };

    private final TaskListFavoritesView view;
    private final Injector injector;
    private final TaskBehaviourHelper taskBehaviourHelper;
    /**
     * Tasks whose linked items are still to be resolved. The listener registered in the
     * constructor calls fetchLinks on every change, and fetchLinks always works on the head of the
     * queue.
     */
    private final ObservableList<FXTask> linksToFetchQueue = FXCollections.observableArrayList();

    private FXTaskListFavoritesModel model;
    /**
     * True while one link fetch is in flight, so fetchLinks never runs two background fetches at
     * once.
     */
    private boolean isLoadingLinks;
    /**
     * Paging state for the favorites themselves, separate from each wrapper's task paging. It is
     * replaced on every reloadTaskLists and created lazily by getPaginatedRequest.
     */
    private PaginatedRequest paginatedRequest;
    /**
     * Blocks reloadTaskLists and onRequestMoreTaskLists from starting overlapping page loads. It
     * is cleared only at the end of loadTaskLists's callback.
     */
    private boolean isLoadingData;

    @Inject
    public TaskListFavoritesControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final TaskListFavoritesView view, final TaskBehaviourHelper taskBehaviourHelper) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.view.addListener(this);
        this.injector = injector;
        this.taskBehaviourHelper = taskBehaviourHelper;

        // Every change to the queue triggers this listener, including clear and the removal after
        // each fetch. The guards in fetchLinks turn the extra calls into no-ops while a fetch runs
        // or the queue is empty.
        linksToFetchQueue.addListener((InvalidationListener) observable -> fetchLinks());
    }

    /**
     * On the first activation the model is built through reloadTaskLists. Later activations reuse
     * the kept model: they rebind it to the view, reselect members and reload every list's tasks
     * from page one.
     */
    @Override
    public void activate() {
        super.activate();
        // deactivate pushes false to the view, so the stored disable flag is reapplied here.
        updateViewDisable(isViewDisable());

        view.attach();

        if (getModel() == null) {
            reloadTaskLists();
        } else {
            view.setModel(getModel());
            getTaskLists().forEach(this::selectMembers);
            reloadTasks();
        }
    }

    @Override
    public void deactivate() {
        // Only the view is unbound. The model field stays set, so activate can reuse it.
        view.setModel(null);
        view.detach();
        updateViewDisable(false);
        super.deactivate();
    }

    /**
     * Builds a fresh model. Dragging is enabled only in the main local context. The queue is
     * cleared so that tasks of the discarded model are not resolved, although a fetch already in
     * flight still completes. isLoadingData stays true from here until loadTaskLists's callback.
     */
    @Override
    public void reloadTaskLists() {
        if (isLoadingData()) {
            return;
        }

        setLoadingData(true);
        model = new FXTaskListFavoritesModel();
        model.setListener(this);
        model.setDragEnabled(context.isMainLocalContext());
        model.setUserId(context.getUser().getId());

        linksToFetchQueue.clear();

        // Coworkers are requested only once upon model instantiation.
        doAsync(() -> injector.getInstance(UserService.class).findCoworkers(),
                users -> {
                    // Only active coworkers are kept, sorted by USER_COMPARATOR. A new paginated
                    // request then restarts the favorite paging at the first page before the first
                    // page is loaded and bound to the view.
                    model.setUsers(users.stream()
                            .filter(FXUser::getActive)
                            .sorted(USER_COMPARATOR)
                            .collect(Collectors.toList()));
                    setPaginatedRequest(new PaginatedRequest());
                    loadTaskLists(true);
                });
    }

    @Override
    public void onHideTaskList(final FXTaskAssignmentWrapper wrapper) {
        // Listeners are told first. The wrapper then leaves the model, the paging skip ids and the
        // view.
        listeners.forEach(l -> l.onHideList(wrapper));
        removeTaskList(wrapper);
    }

    @Override
    public void setHideListEditModus(final boolean editMode) {
        // Dragging lists is turned off while hide edit mode is on.
        getModel().setDragEnabled(!editMode);
        view.setHideListEditModus(editMode);
    }

    @Override
    public void reloadTasks() {
        // Pending link fetches are dropped because each list is reloaded from page one and its
        // tasks are queued again.
        linksToFetchQueue.clear();
        getTaskLists().forEach(this::reloadTasks);
    }

    @Override
    public void onTaskLinkClicked(final FXTask task) {
        listeners.forEach(l -> l.onPatientRecordOpen(task));
    }

    @Override
    public void onCreateTaskContact(final FXTask task) {
        listeners.forEach(l -> l.onOpenOrCreateDeliberationContact(task));
    }

    /**
     * The task is marked completed on the client before the server call. Inside the background
     * job, a task without a contact first gets a new deliberation contact from
     * taskBehaviourHelper, so the update sends both. The row leaves the view only after the server
     * replies, and listeners receive the server's copy.
     */
    @Override
    public void onTaskCompleted(final FXTaskAssignmentWrapper wrapper, final FXTask task) {
        setViewDisable(true);
        task.setCompleted(true);
        task.setCompletedDate(new Date());

        doAsync(() -> {
                    // If no associated contact is present, a new deliberation contact is assigned
                    if (task.getTaskContact() == null) {
                        FXContact taskContact = taskBehaviourHelper.newDeliberationContact(task);
                        task.setContact(taskContact);
                    }

                    return injector.getInstance(TaskService.class).update(task);
                },
                updatedTask -> {
                    setViewDisable(false);
                    view.removeTask(wrapper, task);
                    listeners.forEach(l -> l.onTaskCompleted(updatedTask));
                });
    }

    @Override
    public void onTaskUpdated(final FXTask task) {
        setViewDisable(true);

        doAsync(() -> injector.getInstance(TaskService.class).update(task),
                updatedTask -> setViewDisable(false));
    }

    /**
     * The payload must be an FXTask; any other type fails the cast with ClassCastException. A
     * clone receives the target list and executor, so the dragged object keeps its old list and
     * executor until the reply. Afterwards, every list that contains the updated task reloads,
     * every list that contained the original loses that row, and listeners recount unhandled
     * tasks.
     */
    @Override
    public void onDropTask(final FXTaskAssignmentWrapper assignmentWrapper) {
        Object payLoad = context.dragPayloadProperty().get();
        if (payLoad == null) {
            throw new IllegalArgumentException("drag payload may not be null");
        }
        FXTask task = (FXTask) payLoad;
        FXTask clonedTask = task.clone();

        clonedTask.setTaskList(assignmentWrapper.getTaskList());
        clonedTask.setExecutor(assignmentWrapper.getExecutor());

        // Captured at drop time. The callback walks these wrappers even if the model is replaced
        // in the meantime.
        List<FXTaskAssignmentWrapper> taskLists = getTaskLists();
        doAsync(() -> {
                    return injector.getInstance(TaskService.class).update(clonedTask);
                },
                updatedTask -> {
                    taskLists.forEach(wrapper -> {
                        if (wrapper.isChild(updatedTask)) {
                            reloadTasks(wrapper);
                        }
                        if (wrapper.isChild(task)) {
                            view.removeTask(wrapper, task);
                        }
                    });
                    listeners.forEach(l -> l.loadUnhandledTaskCount());
                });
    }

    /**
     * Dropping a list onto itself changes nothing. Otherwise updateSortOrder reorders the model's
     * list and renumbers every favorite, and all favorites are then saved in one updateAll call.
     */
    @Override
    public void onDropTaskList(final FXTaskAssignmentWrapper dropLocation, final boolean isLastList) {
        Object payLoad = context.dragPayloadProperty().get();
        if (payLoad == null) {
            throw new IllegalArgumentException("drag payload may not be null");
        }
        FXTaskAssignmentWrapper toDrop = (FXTaskAssignmentWrapper) payLoad;
        if (toDrop.equals(dropLocation)) {
            return;
        }

        setViewDisable(true);
        updateSortOrder(toDrop, dropLocation, isLastList);
        // Captured so the reply updates the model that existed at drop time.
        FXTaskListFavoritesModel model = getModel();

        List<FXTaskListFavorite> toUpdate = getTaskLists().stream()
                .map(FXTaskAssignmentWrapper::getTaskListFavorite)
                .collect(Collectors.toList());

        doAsync(() -> injector.getInstance(TaskListFavoriteService.class).updateAll(toUpdate),
                updated -> {
                    setViewDisable(false);

                    List<FXTaskAssignmentWrapper> sortedWrappers = updated.stream()
                            .map(FXTaskAssignmentWrapper::new)
                            .sorted(WRAPPER_COMPARATOR)
                            .collect(Collectors.toList());

                    // The reply yields new wrappers. Each one that equals an existing wrapper
                    // takes over that wrapper's task paging and loading flag, so continued paging
                    // and in-flight loads keep their position. The model and the view then adopt
                    // the new order.
                    for (FXTaskAssignmentWrapper wrapper : model.getTaskLists()) {
                        if (sortedWrappers.contains(wrapper)) {
                            FXTaskAssignmentWrapper newWrapper = sortedWrappers.get(sortedWrappers.indexOf(wrapper));
                            newWrapper.setPaginatedRequest(wrapper.getPaginatedRequest());
                            newWrapper.setLoadingData(wrapper.isLoadingData());
                        }
                    }

                    model.setTaskLists(sortedWrappers);
                    view.reorderTaskLists(sortedWrappers, model);
                });
    }

    @Override
    public void onRequestMoreTasks(final FXTaskAssignmentWrapper wrapper) {
        // Appends the next page of tasks. loadTasks ignores the request while this wrapper is
        // already loading or the controller is inactive.
        loadTasks(wrapper, false);
    }

    @Override
    public void onRequestMoreTaskLists() {
        // Uses the same guard as reloadTaskLists. The existing paginated request continues from
        // where the last page ended.
        if (isLoadingData()) {
            return;
        }

        setLoadingData(true);
        loadTaskLists(false);
    }

    @Override
    public void moreTaskListsAvailable() {
        view.moreTaskListsAvailable();
    }

    @Override
    public void onPrintOverview() {

    }

    @Override
    public void onEditShortcutPressed() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onUserSelected(final FXTaskAssignmentWrapper wrapper, final FXUser user, final boolean selected) {
        // Only the task list's in-memory member set changes here, with no service call.
        // selectMembers then rebuilds the view's selection from that set.
        if (selected) {
            wrapper.getTaskList().getMembers().add(user);
        } else {
            wrapper.getTaskList().getMembers().remove(user);
        }
        selectMembers(wrapper);
    }

    @Override
    public void onEditDone(final FXTaskAssignmentWrapper wrapper) {
        FXTaskList taskList = wrapper.getTaskList();
        // A blank name saves nothing and gives no feedback. The server's returned list replaces
        // the favorite's task list, so the view shows the saved state.
        if (StringUtils.isNotBlank(taskList.getName())) {
            setViewDisable(true);
            doAsync(() -> injector.getInstance(TaskListService.class).update(taskList),
                    updated -> {
                        setViewDisable(false);
                        wrapper.getTaskListFavorite().setTaskList(updated);
                        view.updateTaskList(wrapper);
                        listeners.forEach(l -> l.loadUnhandledTaskCount());
                    });
        }
    }

    /**
     * A task list that still contains tasks is not deleted; an error message is shown instead.
     */
    @Override
    public void onDeleteTaskList(final FXTaskAssignmentWrapper wrapper, final List<FXTask> tasks) {
        // Here the dialog is a plain message without a confirmation, and no callback is passed.
        if (CollectionUtils.isNotEmpty(tasks)) {
            dialogs.message(I18NUtility.getMessage("application.popup.delete.tasklist.confirm.error"),
                    I18NUtility.getMessage("application.popup.delete.tasklist.confirm"),
                    false,
                    null
            );
        } else {
            // On OK the list is deleted on the server and removed locally only after the call
            // returns. Any other answer leaves everything unchanged.
            dialogs.message(I18NUtility.getMessage("application.popup.delete.tasklist.confirm.message"),
                    I18NUtility.getMessage("application.popup.delete.tasklist.confirm"),
                    true,
                    confirmationResponse -> {
                        if (confirmationResponse == Dialogs.DialogResult.OK) {
                            setViewDisable(true);
                            doAsync(() -> {
                                        injector.getInstance(TaskListService.class).delete(List.of(wrapper.getTaskList()));
                                        return null;
                                    },
                                    nothing -> {
                                        setViewDisable(false);
                                        removeTaskList(wrapper);
                                    });
                        }
                    });
        }
    }

    @Override
    public void onSaveShortCutPressed() {

    }

    @Override
    public void onDeleteShortcutPressed() {

    }

    protected FXTaskListFavoritesModel getModel() {
        return model;
    }

    /**
     * Returns the model's live list, so updateSortOrder and removeTaskList change the model
     * directly. Without a model, a throwaway empty list is returned.
     */
    private List<FXTaskAssignmentWrapper> getTaskLists() {
        if (getModel() != null) {
            return getModel().getTaskLists();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Fetches the next page of visible favorites. The reply advances the paginated request, and
     * the page is sorted and appended. Sorting applies within each page only, so page two is
     * appended after page one whatever its sort orders are. If the controller is inactive, the
     * wrappers still enter the model but the view is not touched; activate shows them later.
     */
    private void loadTaskLists(final boolean isReload) {
        setViewDisable(true);

        final PaginatedRequest paginatedRequest = getPaginatedRequest();
        // Captured so a late reply appends to the model the request was made for, not to one
        // created by a later reload.
        final FXTaskListFavoritesModel model = getModel();
        doAsync(() -> injector.getInstance(TaskListFavoriteService.class).findVisible(paginatedRequest),
                visibleTaskLists -> {
                    paginatedRequest.updateWithResults(visibleTaskLists);
                    setViewDisable(false);

                    List<FXTaskAssignmentWrapper> sortedWrappers = visibleTaskLists.stream()
                            .map(FXTaskAssignmentWrapper::new)
                            .sorted(WRAPPER_COMPARATOR)
                            .collect(Collectors.toList());
                    model.getTaskLists().addAll(sortedWrappers);

                    if (isActive()) {
                        if (isReload) {
                            // A reload binds the whole model. Later pages add only the new
                            // wrappers to the view.
                            view.setModel(model);
                        } else {
                            view.addTaskLists(sortedWrappers);
                        }
                        sortedWrappers.forEach(this::selectMembers);
                        sortedWrappers.forEach(this::reloadTasks);
                    }
                    setLoadingData(false);

                });
    }

    private void removeTaskList(final FXTaskAssignmentWrapper wrapper) {
        getTaskLists().remove(wrapper);
        // Removes the favorite's id from the paging skip ids, so the model, the favorite paging
        // and the view stay consistent after a hide or delete.
        getPaginatedRequest().getSkipIds().remove(wrapper.getTaskListFavorite().getId());
        view.removeTaskList(wrapper);
    }

    /**
     * Select task list members
     */
    private void selectMembers(final FXTaskAssignmentWrapper wrapper) {
        // Acts only on lists authored by the current user. Members are matched to coworkers by id,
        // so the view receives the model's own user objects. When either collection is empty, the
        // view is not called at all.
        if (wrapper.isTaskListAuthoredByUser(context.getUser().getId())) {
            FXTaskList taskList = wrapper.getTaskList();
            Set<FXUser> members = taskList == null ? Collections.emptySet() : taskList.getMembers();
            List<FXUser> users = getModel().getUsers();
            if (CollectionUtils.isNotEmpty(users) && CollectionUtils.isNotEmpty(members)) {
                List<Long> memberIds = members.stream().map(FXUser::getId).collect(Collectors.toList());
                List<FXUser> selectedMembers = users.stream().filter(user -> memberIds.contains(user.getId())).collect(Collectors.toList());
                view.selectUsers(wrapper, selectedMembers);
            }
        }
    }

    /**
     * Resets the pagination of the given task list and reloads its tasks.
     */
    private void reloadTasks(final FXTaskAssignmentWrapper wrapper) {
        // Each reload starts a fresh paginated request, so paging begins again at page one.
        wrapper.setPaginatedRequest(new PaginatedRequest());
        loadTasks(wrapper, true);
    }

    private void loadTasks(final FXTaskAssignmentWrapper wrapper, final boolean isReload) {
        // Skipping while the wrapper is loading keeps repeated scroll requests from fetching the
        // same page twice.
        if (!isActive() || wrapper.isLoadingData()) {
            return;
        }

        wrapper.setLoadingData(true);
        view.showLoadingMask(wrapper);

        PaginatedRequest paginatedRequest = wrapper.getPaginatedRequest();
        final FXTaskListFavoritesModel model = getModel();
        doAsync(() -> retrieveTasksForTaskList(wrapper, paginatedRequest),
                tasks -> {
                    // The request is advanced before rows are shown, so the next
                    // onRequestMoreTasks asks for the following page.
                    paginatedRequest.updateWithResults(tasks);
                    wrapper.setLoadingData(false);
                    model.getTaskLists().stream().filter(wrapper::equals).forEach(w -> w.setLoadingData(false));
                    if (isReload) {
                        view.setTasks(wrapper, tasks);
                    } else {
                        view.addTasks(wrapper, tasks);
                    }
                    linksToFetchQueue.addAll(tasks);
                    // The queue listener has already called fetchLinks, so this call returns at
                    // once if a fetch is running.
                    fetchLinks();
                });
    }

    /**
     * Called inside doAsync's background job. DELIBERATION lists fetch all deliberation tasks, OWN
     * and EXECUTOR fetch by the wrapper's executor id, and LIST fetches by the task list. Any
     * other type throws IllegalStateException.
     */
    private List<FXTask> retrieveTasksForTaskList(final FXTaskAssignmentWrapper wrapper, final PaginatedRequest paginatedRequest) {
        List<FXTask> tasks;
        switch (wrapper.getTaskListType()) {
            case DELIBERATION:
                tasks = injector.getInstance(TaskService.class).findDeliberationTasks(paginatedRequest);
                break;
            case OWN:
            case EXECUTOR:
                tasks = injector.getInstance(TaskService.class).findByExecutor(wrapper.getExecutor().getId(), paginatedRequest);
                break;
            case LIST:
                tasks = injector.getInstance(TaskService.class).findByTaskList(wrapper.getTaskList(), paginatedRequest);
                break;
            default:
                throw new IllegalStateException("TaskListType %s not supported".formatted(wrapper.getTaskListType().name()));
        }
        // Each task costs one address-service call. The address book entries are loaded into a
        // clone, and only the clone's addresses are copied onto the original patient's person, so
        // the rest of the original patient stays as the task service returned it.
        tasks.forEach(task -> {
            FXPatient clone = task.getPatient().clone();
            injector.getInstance(AddressService.class).getPatientAddressBookEntries(clone);
            task.getPatient().getPerson().setAddresses(clone.getPerson().getAddresses());
        });

        return tasks;
    }

    /**
     * Resolves the head of the queue in the background by task type. Contacts, lab results and
     * letters are looked up; other types do nothing. The list of wrappers is captured now, so the
     * callback shows link buttons on the wrappers that existed when the fetch began.
     */
    private void fetchLinks() {
        if (isLoadingLinks) {
            return;
        }
        if (linksToFetchQueue.isEmpty()) {
            return;
        }

        isLoadingLinks = true;
        FXTask task = linksToFetchQueue.get(0);
        List<FXTaskAssignmentWrapper> taskLists = getTaskLists();
        doAsync(() -> {
                    switch (task.getType()) {
                        case CONTACT:
                            processContact(task);
                            break;
                        case LAB_RESULT:
                            processLabResult(task);
                            break;
                        case LETTER:
                            processLetter(task);
                            break;
                        default:
                            // do nothing
                            break;
                    }
                    return null;
                },
                nothing -> {
                    // The removal fires the queue listener while isLoadingLinks is still true, so
                    // that call returns. The explicit fetchLinks call at the end then starts the
                    // next task. If the queue was cleared meanwhile, this removal has no effect.
                    linksToFetchQueue.remove(task);
                    isLoadingLinks = false;
                    taskLists.forEach(wrapper -> {
                        if (wrapper.isChild(task)) {
                            view.showLinkBtn(wrapper, task);
                        }
                    });
                    fetchLinks();
                });
    }

    /**
     * Loads the cached contact, then asks the service for its current version. On access denial or
     * an HTTP error the id is cleared, so the task counts as having no contact link; HTTP errors
     * are also logged.
     */
    private void processContact(final FXTask task) {
        if (task.getContactID() == null) {
            return;
        }
        try {
            ContactService contactService = injector.getInstance(ContactService.class);
            FXContact contact = contactService.findCachedById(task.getPatient(), task.getContactID());
            task.setContact(contactService.findCurrent(contact));
        } catch (AccessDeniedException ex) {
            task.setContactID(null);
        } catch (HTTPClientException e) {
            // The id is logged before it is cleared below.
            LOG.log(Level.SEVERE, "Could not retrieve contact with id " + task.getContactID(), e);
            task.setContactID(null);
        }
    }

    /**
     * Works like processContact: the cached letter is loaded, then its current version for the
     * patient. On failure the letter id is cleared.
     */
    private void processLetter(final FXTask task) {
        if (task.getLetterID() == null) {
            return;
        }
        try {
            LetterService letterService = injector.getInstance(LetterService.class);
            FXLetter letter = letterService.findCachedById(task.getPatient(), task.getLetterID());
            task.setLetter(letterService.findCurrent(task.getPatient(), letter));
        } catch (AccessDeniedException ex) {
            task.setLetterID(null);
        } catch (HTTPClientException e) {
            LOG.log(Level.SEVERE, "Could not retrieve letter with id " + task.getLetterID(), e);
            task.setLetterID(null);
        }
    }

    /**
     * Works like processLetter for lab results. The lab result id is cleared on access denial or
     * HTTP error.
     */
    private void processLabResult(final FXTask task) {
        if (task.getLabResultID() == null) {
            return;
        }
        try {
            LabResultService labResultService = injector.getInstance(LabResultService.class);
            FXLabResult labResult = labResultService.findCachedById(task.getPatient(), task.getLabResultID());
            task.setLabResult(labResultService.findCurrent(task.getPatient(), labResult));
        } catch (AccessDeniedException ex) {
            task.setLabResultID(null);
        } catch (HTTPClientException e) {
            LOG.log(Level.SEVERE, "Could not retrieve lab result with id " + task.getLabResultID(), e);
            task.setLabResultID(null);
        }
    }

    /**
     * Moves the dragged wrapper in the model's list, then renumbers all favorites from 0. Example
     * with A,B,C,D: dropping A on C gives indices 0 < 2, so the new index is 1; removing A leaves
     * B,C,D, and inserting at 1 gives B,A,C,D, which places A just before C. Dropping D on B gives
     * 3 > 1, so the index stays 1, resulting in A,D,B,C. isLastList appends the wrapper at the end
     * instead.
     */
    private void updateSortOrder(final FXTaskAssignmentWrapper toDrop, final FXTaskAssignmentWrapper dropLocation, final boolean isLastList) {
        List<FXTaskAssignmentWrapper> taskLists = getTaskLists();
        int currentListIndex = taskLists.indexOf(toDrop);
        int dropIndex = taskLists.indexOf(dropLocation);

        if (isLastList) {
            taskLists.remove(toDrop);
            taskLists.add(toDrop);
        } else {
            int newDropIndex;
            if (currentListIndex < dropIndex) {
                newDropIndex = dropIndex - 1;
            } else {
                newDropIndex = dropIndex;
            }
            taskLists.remove(toDrop);
            taskLists.add(newDropIndex, toDrop);
        }

        int sortOrder = 0;
        for (FXTaskAssignmentWrapper wrapper : taskLists) {
            wrapper.getTaskListFavorite().setSortOrder(sortOrder++);
        }
    }

    private PaginatedRequest getPaginatedRequest() {
        // Lazy creation lets removeTaskList run before any favorite page has been requested.
        if (paginatedRequest == null) {
            paginatedRequest = new PaginatedRequest();
        }
        return paginatedRequest;
    }

    private void setPaginatedRequest(final PaginatedRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    private boolean isLoadingData() {
        return isLoadingData;
    }

    private void setLoadingData(final boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }
}
