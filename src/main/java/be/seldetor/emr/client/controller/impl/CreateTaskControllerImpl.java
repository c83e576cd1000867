/*
 * Creates a task from an entity the user hands to the popup. setTaskContext turns that entity into
 * a prefilled FXTask through an inner visitor, off the UI thread, then copies the chosen task list
 * and executor onto it. Activation attaches the view and loads the task-list favourites as sorted
 * assignees. The task is held in model and mirrored into the view by setModel, and cancel and
 * save, successful or not, all end with onTaskCreationDone.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateTaskController;
import be.seldetor.emr.client.controller.CreateTaskControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.TaskListFavoriteService;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.client.view.CreateTaskPopupView;
import be.seldetor.emr.client.view.CreateTaskPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.management.TaskType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMessage;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.emr.dto.javafx.FXTaskListFavorite;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class CreateTaskControllerImpl extends ControllerWithListenersImpl<CreateTaskControllerListener> implements CreateTaskController, CreateTaskPopupViewListener {

    private final CreateTaskPopupView view;
    private FXTask model;

    @Inject
    public CreateTaskControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final CreateTaskPopupView view) {
        super(injector, context, dialogs, view);

        this.view = view;
        // The listener is added once here, so repeated activations do not register it again.
        view.addListener(this);
    }

    @Override
    public void activate() {
        // Activation neither clears nor replaces an earlier model; a task is set only through
        // setTaskContext.
        view.attach();
        fetchAssignmentWrappers();
    }

    @Override
    public void setTaskContext(final FXTaskAssignmentWrapper assignee, final Object context) {
        // The assert runs only with assertions enabled; a context that is not an FXAbstractEntity
        // is silently ignored and the view stays enabled.
        assert context != null;
        if (context instanceof FXAbstractEntity fxAbstractEntity) {
            // The view stays disabled until the model is set and done() is called; on failure the
            // error is reported and the controller deactivates.
            view.disable();
            doAsync(() -> {
                // Building the task runs in the background because visiting a message calls
                // LetterService and LabResultService.
                FXTask task = fxAbstractEntity.accept(new TaskCreationVisitor());

                task.setTaskList(assignee.getTaskList());
                task.setExecutor(assignee.getExecutor());
                return task;
            }, model -> {
                setModel(model);
                view.done();
            }, exception -> {
                onFailure.response(exception);
                deactivate();
            });
        }
    }

    @Override
    public void deactivate() {
        view.detach();
    }

    @Override
    public void onCancel() {
        listeners.forEach(CreateTaskControllerListener::onTaskCreationDone);
    }

    @Override
    public void onSave() {
        FXTask taskToSave = getModel();
        setViewDisable(true);
        // A failed save also notifies onTaskCreationDone, so the popup closes either way; the view
        // is re-enabled only on success.
        doAsync(() -> injector.getInstance(TaskService.class).create(taskToSave), task -> {
            setViewDisable(false);
            listeners.forEach(CreateTaskControllerListener::onTaskCreationDone);
        }, exception -> {
            onFailure.response(exception);
            listeners.forEach(CreateTaskControllerListener::onTaskCreationDone);
        });
    }

    @Override
    public void selectTaskAssignmentWrapper(final FXTaskAssignmentWrapper taskAssignmentWrapper) {
        view.selectTaskAssignmentWrapper(taskAssignmentWrapper);
    }

    private void fetchAssignmentWrappers() {
        doAsync(() -> injector.getInstance(TaskListFavoriteService.class).findAll(), (List<FXTaskListFavorite> taskListFavorites) -> {
            List<FXTaskAssignmentWrapper> assignees = new ArrayList<>();
            for (FXTaskListFavorite taskListFavorite : taskListFavorites) {
                assignees.add(new FXTaskAssignmentWrapper(taskListFavorite));
            }
            // Assignees are ordered by the natural ordering of FXTaskAssignmentWrapper.
            setAssignees(assignees.stream().sorted().collect(Collectors.toList()));
        });
    }

    private FXTask getModel() {
        return model;
    }

    protected void setModel(final FXTask model) {
        this.model = model;
        view.setModel(model);
    }

    private void setAssignees(final List<FXTaskAssignmentWrapper> assignees) {
        view.setAssignees(assignees);
    }

    /**
     * Every visit gives the task its patient, the current date, a type and a title that starts
     * with a localized label for that type.
     */
    private class TaskCreationVisitor extends Visitor<FXTask> {
        @Override
        public FXTask visitPatient(final IPatient patient) {
            FXTask task = new FXTask();

            task.setPatient((FXPatient) patient);
            task.setDate(new Date());
            task.setType(TaskType.PATIENT);

            // The title is the label followed by the patient's last name and then first name.
            String title = "%s %s %s".formatted(I18NUtility.getMessage("Tasks.overview.typeoftask.PatientRecord"), patient.getPerson().getLastName(), patient.getPerson().getFirstName());
            task.setTitle(title);

            return task;
        }

        @Override
        public FXTask visitContact(final IContact contact) {
            FXTask task = new FXTask();
            FXContact fxContact = (FXContact) contact;

            task.setContact(fxContact);
            task.setPatient(fxContact.getPatient());
            task.setDate(new Date());
            task.setType(TaskType.CONTACT);

            StringBuilder title = new StringBuilder();
            // The title is the label, the action date in DDMMYYYY form, then the distinct
            // sub-contact titles joined with ", "; being collected into a set, duplicates appear
            // once and no order is set.
            title.append(I18NUtility.getMessage("Tasks.overview.typeoftask.Contact")).append(" ").append(DateTimeUtils.formatDate(contact.getActionDate(), DateMaskEnum.DDMMYYYY)).append(" ");
            title.append(StringUtils.join(fxContact.getSubContacts().stream().map(FXSubContact::getTitle).collect(Collectors.toSet()), ", "));
            // Only the first 200 characters are kept, so a 250-character title is cut to 200.
            task.setTitle(title.substring(0, title.length() > 200 ? 200 : title.length()));

            return task;
        }

        @Override
        public FXTask visitLetter(final ILetter letter) {
            FXTask task = new FXTask();
            FXLetter fxLetter = (FXLetter) letter;

            task.setPatient(fxLetter.getPatient());
            task.setDate(new Date());
            task.setType(TaskType.LETTER);
            task.setLetter(fxLetter);

            String title = "%s %s %s".formatted(I18NUtility.getMessage("Tasks.overview.typeoftask.Document"), DateTimeUtils.formatDate(letter.getActionDate(), DateMaskEnum.DDMMYYYY), letter.getFreeTextContent());
            task.setTitle(title);

            return task;
        }

        @Override
        public FXTask visitLabResult(final ILabResult labResult) {
            FXTask task = new FXTask();
            FXLabResult fxLabResult = (FXLabResult) labResult;

            task.setPatient(fxLabResult.getPatient());
            task.setDate(new Date());
            task.setType(TaskType.LAB_RESULT);
            task.setLabResult(fxLabResult);

            // The conclusion is read back from the lab result just stored on the task.
            String title = "%s %s %s".formatted(I18NUtility.getMessage("Tasks.overview.typeoftask.labresult"), DateTimeUtils.formatDate(labResult.getActionDate(), DateMaskEnum.DDMMYYYY), task.getLabResult().getConclusion());
            task.setTitle(title);

            return task;
        }

        @Override
        public FXTask visitMessage(final IMessage message) {
            FXMessage fxMessage = (FXMessage) message;
            FXLetter letter = fxMessage.getLetter();
            FXPatient patient = letter.getPatient();

            // A message is resolved to the patient's current version of its letter; lab-result
            // letters become LAB_RESULT tasks through a lookup of that lab result, and all others
            // become LETTER tasks.
            FXLetter currentLetter = injector.getInstance(LetterService.class).findCurrent(patient, letter);

            if (currentLetter.getType() == LetterType.LAB_RESULT) {
                FXLabResult labResult = injector.getInstance(LabResultService.class).findByLetter(patient, currentLetter);
                return visitLabResult(labResult);
            } else {
                return visitLetter(currentLetter);
            }
        }

        @Override
        public FXTask visitAbstractEntity(final IAbstractEntity abstractEntity) {
            // Any other entity type is logged and thrown; inside setTaskContext the exception
            // reaches the failure handler, which reports it and deactivates the controller.
            var exception = new IllegalArgumentException("drag payload is of wrong type: " + abstractEntity.toString());
            LOG.log(Level.WARNING, "drag payload is of wrong type", exception);
            throw exception;
        }
    }
}
