/*
 * Holds one task as a JavaFX-bindable entity. Scalar fields such as title, deadline and completion
 * live in observable properties that are written to XML. Links to the author, executor, patient,
 * lab result, letter and contacts are kept out of XML and travel instead as Long IDs. buildLinkIDs
 * copies each linked object's id into its matching ID field, so it must run after the links are
 * set and before the ID getters are read. map copies only the scalar fields from another task, and
 * clone duplicates every property but deep-copies only the task list.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.management.TaskType;
import be.seldetor.emr.common.validation.constraints.FutureDate;
import be.seldetor.emr.dto.ITask;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "Task")
@XmlType(name = "Task")
@JsonTypeName("Task")
public class FXTask extends FXAbstractEntity implements ITask {

    /**
     * Each property is created with this bean and its own name, so listeners and bindings can tell
     * which field of which task fired. The string properties start as empty text and the booleans
     * as false.
     */
    private final SimpleObjectProperty<Date> date = new SimpleObjectProperty<>(this, "date");
    private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>(this, "author");
    private final SimpleObjectProperty<FXTaskList> taskList = new SimpleObjectProperty<>(this, "taskList");
    private final SimpleObjectProperty<FXUser> executor = new SimpleObjectProperty<>(this, "executor");
    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");
    private final SimpleObjectProperty<TaskType> type = new SimpleObjectProperty<>(this, "type");
    private final SimpleBooleanProperty urgent = new SimpleBooleanProperty(this, "urgent");
    private final SimpleStringProperty question = new SimpleStringProperty(this, "question", "");
    private final SimpleStringProperty conclusion = new SimpleStringProperty(this, "conclusion", "");
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");
    private final SimpleObjectProperty<FXLabResult> labResult = new SimpleObjectProperty<>(this, "labResult");
    private final SimpleObjectProperty<FXLetter> letter = new SimpleObjectProperty<>(this, "letter");
    private final SimpleObjectProperty<FXContact> contact = new SimpleObjectProperty<>(this, "contact");
    private final SimpleObjectProperty<FXContact> taskContact = new SimpleObjectProperty<>(this, "taskContact");
    private final SimpleObjectProperty<Date> deadline = new SimpleObjectProperty<>(this, "deadline");
    private final SimpleBooleanProperty completed = new SimpleBooleanProperty(this, "completed");
    private final SimpleObjectProperty<Date> completedDate = new SimpleObjectProperty<>(this, "completedDate");
    
    /**
     * These IDs are what XML carries for the linked objects. They do not follow the linked
     * properties on their own and change only through their setters or buildLinkIDs.
     */
    private Long authorID;
    private Long executorID;
    private Long patientID;
    private Long labResultID;
    private Long letterID;
    private Long contactID;      
    private Long taskContactID;      
  
  @Override
  @XmlElement 
  public Date getDate() { return date.getValue(); }
  public void setDate(Date date) { this.date.setValue(date); }
  public SimpleObjectProperty<Date> dateProperty() { return date; }

  /**
   * The 255-character limit applies in both the view and view-user validation groups. Because the
   * property starts as empty text, an untouched task yields an empty title rather than null.
   */
  @Override
  @Size(groups = {ViewGroup.class, ViewUserGroup.class}, max = 255, message="validation.error.fieldlength")
  @XmlElement 
  public String getTitle() { return title.getValue(); }
  public void setTitle(String title) { this.title.setValue(title); }
  public SimpleStringProperty titleProperty() { return title; }
  
  @Override
  @XmlElement 
  public TaskType getType() { return type.getValue(); }
  public void setType(TaskType type) { this.type.setValue(type); }
  public SimpleObjectProperty<TaskType> typeProperty() { return type; }
  
  @Override
  @XmlElement 
  public boolean getUrgent() { return urgent.get(); }
  public void setUrgent(boolean urgent) { this.urgent.set(urgent); }
  public SimpleBooleanProperty urgentProperty() { return urgent; }

  @Override
  @XmlElement 
  public String getQuestion() { return question.getValue(); }
  public void setQuestion(String question) { this.question.setValue(question); }
  public SimpleStringProperty questionProperty() { return question; }

  @Override
  @XmlElement 
  public String getConclusion() { return conclusion.getValue(); }
  public void setConclusion(String conclusion) { this.conclusion.setValue(conclusion); }
  public SimpleStringProperty conclusionProperty() { return conclusion; }

  /**
   * The future-date rule is checked only in the view group, so validation under the view-user
   * group accepts a past deadline.
   */
  @Override
  @FutureDate(groups = {ViewGroup.class}, message="validation.error.pastdate.invalid")
  @XmlElement 
  public Date getDeadline() { return deadline.getValue(); }
  public void setDeadline(Date deadline) { this.deadline.setValue(deadline); }
  public SimpleObjectProperty<Date> deadlineProperty() { return deadline; }

  @Override
  @XmlElement 
  public boolean getCompleted() { return completed.get(); }
  public void setCompleted(boolean completed) { this.completed.set(completed); }
  public SimpleBooleanProperty completedProperty() { return completed; }

  @Override
  @XmlElement 
  public Date getCompletedDate() { return completedDate.getValue(); }
  public void setCompletedDate(Date completedDate) { this.completedDate.setValue(completedDate); }
  public SimpleObjectProperty<Date> completedDateProperty() { return completedDate; }

  /**
   * XML binding skips the linked objects from here on; their identity is written through the
   * matching ID getters once buildLinkIDs has run.
   */
  @XmlTransient
  public FXUser getAuthor() { return author.getValue(); }
  public void setAuthor(FXUser author) { this.author.setValue(author); }
  public SimpleObjectProperty<FXUser> authorProperty() { return author; }
  
  /**
   * Unlike the other links, the task list is written to XML as a whole element and has no separate
   * ID field.
   */
  @Override
  @XmlElement(name="taskList")
  public FXTaskList getTaskList() { return taskList.getValue(); }
  public void setTaskList(FXTaskList taskList) { this.taskList.setValue(taskList); }
  public SimpleObjectProperty<FXTaskList> taskListProperty() { return taskList; }

  @XmlTransient
  public FXUser getExecutor() { return executor.getValue(); }
  public void setExecutor(FXUser executor) { this.executor.setValue(executor); }
  public SimpleObjectProperty<FXUser> executorProperty() { return executor; }
  
  @XmlTransient
  public FXPatient getPatient() { return patient.getValue(); }
  public void setPatient(FXPatient patient) { this.patient.setValue(patient); }
  public SimpleObjectProperty<FXPatient> patientProperty() { return patient; }

  @XmlTransient
  public FXLabResult getLabResult() { return labResult.getValue(); }
  public void setLabResult(FXLabResult labResult) { this.labResult.setValue(labResult); }
  public SimpleObjectProperty<FXLabResult> labResultProperty() { return labResult; }

  @XmlTransient
  public FXLetter getLetter() { return letter.getValue(); }
  public void setLetter(FXLetter letter) { this.letter.setValue(letter); }
  public SimpleObjectProperty<FXLetter> letterProperty() { return letter; }
  
  @XmlTransient
  public FXContact getContact() { return contact.getValue(); }
  public void setContact(FXContact contact) { this.contact.setValue(contact); }
  public SimpleObjectProperty<FXContact> contactProperty() { return contact; }
  
  @XmlTransient
  public FXContact getTaskContact() { return taskContact.getValue(); }
  public void setTaskContact(FXContact taskContact) { this.taskContact.setValue(taskContact); }
  public SimpleObjectProperty<FXContact> taskContactProperty() { return taskContact; }
  
  /**
   * These IDs are marked transient for persistence and excluded from printing, yet they are still
   * written to XML.
   */
  @Override
  @Transient
  @XmlElement 
  @NoPrint
  public Long getAuthorID() { return authorID; }
  public void setAuthorID(Long authorID) { this.authorID = authorID; }

  @Override
  @Transient
  @XmlElement 
  @NoPrint
  public Long getExecutorID() { return executorID; }
  public void setExecutorID(Long executorID) { this.executorID = executorID; }

  @Override
  @Transient
  @XmlElement 
  @NoPrint
  public Long getPatientID() { return patientID; }
  public void setPatientID(Long patientID) { this.patientID = patientID; }

  @Override
  @Transient
  @XmlElement 
  @NoPrint
  public Long getLabResultID() { return labResultID; }
  public void setLabResultID(Long labResultID) { this.labResultID = labResultID; }

  @Override
  @Transient
  @XmlElement 
  @NoPrint
  public Long getLetterID() { return letterID; }
  public void setLetterID(Long letterID) { this.letterID = letterID; }

  @Override
  @Transient
  @XmlElement 
  @NoPrint
  public Long getContactID() { return contactID; }
  public void setContactID(Long contactID) { this.contactID = contactID; }

  @Override
  @Transient
  @XmlElement 
  @NoPrint
  public Long getTaskContactID() { return taskContactID; }
  public void setTaskContactID(Long taskContactID) { this.taskContactID = taskContactID; }
  
  /**
   * Copies only the scalar values and keeps this object's links and IDs. from must be an FXTask,
   * or the first cast throws ClassCastException. super.map runs first, so the inherited fields are
   * copied before these.
   */
  @Override
  public void map(Object from) {
    super.map(from);
    
    setDate(((FXTask) from).getDate());
    setTitle(((FXTask) from).getTitle());
    setType(((FXTask) from).getType());
    setUrgent(((FXTask) from).getUrgent());
    setQuestion(((FXTask) from).getQuestion());
    setConclusion(((FXTask) from).getConclusion());
    setDeadline(((FXTask) from).getDeadline());
    setCompleted(((FXTask) from).getCompleted());
    setCompletedDate(((FXTask) from).getCompletedDate());    
  }
  
  /**
   * Creates an empty task and fills it through cloneNested, which also runs the inherited copy.
   */
  @Override
  public FXTask clone() {
    FXTask clone = new FXTask();
    cloneNested(clone);
    return clone;
  }

  @Override
  protected void cloneNested(Object clone) {
    super.cloneNested(clone);
    FXTask typedClone = (FXTask)clone;
    
    // Shallow copies
    typedClone.setDate(getDate());
    typedClone.setTitle(getTitle());
    typedClone.setType(getType());
    typedClone.setUrgent(getUrgent());
    typedClone.setQuestion(getQuestion());
    typedClone.setConclusion(getConclusion());
    typedClone.setDeadline(getDeadline());
    typedClone.setCompleted(getCompleted());
    typedClone.setCompletedDate(getCompletedDate());
    typedClone.setAuthor(getAuthor());

    // Deep copies
    if (getTaskList() != null) {
        // The task list is the only link cloned, so edits to the clone's list do not reach the
        // original. Author, executor, patient and the other links stay shared with it.
        FXTaskList taskListClone = getTaskList().clone();
        typedClone.setTaskList(taskListClone);
    }

    // Shallow copies
    typedClone.setExecutor(getExecutor());
    typedClone.setPatient(getPatient());
    typedClone.setLabResult(getLabResult());
    typedClone.setLetter(getLetter());
    typedClone.setContact(getContact());
    typedClone.setTaskContact(getTaskContact());
  }  
  
  @Override
  public <T> T accept(Visitor<T> visitor) {
      return visitor.visitTask(this);
  }  

  /**
   * Descends into nested content only when the visitor returns a non-null result for this task, so
   * a visitor can return null to stop the walk here. The result for this task is returned either
   * way.
   */
  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
      T result = visitor.visitTask(this);
      if (result != null) {
          acceptNestedInternal(visitor);
      }
      return result;
  }

  /**
   * Adds no children of its own beyond what the inherited walk visits.
   */
  @Override
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
      super.acceptNestedInternal(visitor);
  } 

  @Override
  public void buildLinkIDs() {
    // Runs the inherited link building first, then copies each link's id into its ID field. A
    // missing link writes null, so an ID left over from an earlier link is cleared.
    super.buildLinkIDs();
    
    // Update IDs
    FXUser author = getAuthor();
    setAuthorID(author == null ? null : author.getId());
    FXUser executor = getExecutor();
    setExecutorID(executor == null ? null : executor.getId());
    FXPatient patient = getPatient();
    setPatientID(patient == null ? null : patient.getId());
    FXLabResult labResult = getLabResult();
    setLabResultID(labResult == null ? null : labResult.getId());
    FXLetter letter = getLetter();
    setLetterID(letter == null ? null : letter.getId());
    FXContact contact = getContact();
    setContactID(contact == null ? null : contact.getId());
    FXContact taskContact = getTaskContact();
    setTaskContactID(taskContact == null ? null : taskContact.getId());
  }
  
  @Override
  protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples){
    super.buildLinkIDs(path, linkReplacementTuples);
  }

  /**
   * Hands back the caller's own list, with whatever the inherited call put into it, rather than
   * the value the inherited call returns.
   */
  @Override
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples){
    super.buildLinkReplacementTuples(path, linkReplacementTuples);
    return linkReplacementTuples;
  }

  /**
   * Swaps the closing bracket of the inherited text for a comma, appends the task fields and
   * closes again. For example, "X[a=1]" becomes "X[a=1, date=..., completedDate=...]". If the
   * inherited text does not end with a bracket, nothing is replaced and the fields follow it
   * directly. The free-text title, question and conclusion are left out here.
   */
  @Override
  public String toString() {
    return super.toString().replaceAll("]$", ",") + " date=" + getDate() + ", taskList=" + getTaskList() + ", type=" + getType() + ", urgent=" + getUrgent() + ", deadline=" + getDeadline() + ", completed=" + getCompleted() + ", completedDate=" + getCompletedDate() + "]";
  } 
  
  /**
   * Uses the same bracket splice as toString, but also adds title, question and conclusion and
   * renders the task list through FXTaskList.toFullString.
   */
  @Override
  public String toFullString() {
    return super.toFullString().replaceAll("]$", ",") + " date=" + getDate() + ", taskList=" + FXTaskList.toFullString(getTaskList()) + ", title=" + getTitle() + ", type=" + getType() + ", urgent=" + getUrgent() + ", question=" + getQuestion() + ", conclusion=" + getConclusion() + ", deadline=" + getDeadline() + ", completed=" + getCompleted() + ", completedDate=" + getCompletedDate() + "]";
  }  
}
