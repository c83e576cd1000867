/*
 * Records one user's favorite entry for a task list: which list, an optional executor user, a sort
 * position and whether the list is hidden. All of these sit in observable properties. The task
 * list is serialized as a whole nested element, while user and executor are XmlTransient and
 * travel only as userID and executorID. buildLinkIDs derives those two IDs and must run before
 * they are read. Cloning copies the nested task list deeply and shares the two users.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ITaskListFavorite;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "TaskListFavorite")
@XmlType(name = "TaskListFavorite")
@JsonTypeName("TaskListFavorite")
public class FXTaskListFavorite extends FXAbstractEntity implements ITaskListFavorite {
    private final SimpleObjectProperty<FXUser> user;
    /**
     * Serialized in full under the element name taskList, which is why buildLinkIDs derives no ID
     * for it.
     */
    private final SimpleObjectProperty<FXTaskList> taskList;
    private final SimpleObjectProperty<FXUser> executor;
    private final SimpleObjectProperty<Integer> sortOrder;
    private final SimpleBooleanProperty hideList;
    /**
     * Derived from user by buildLinkIDs and serialized in place of the user object.
     */
    private Long userID;
    private Long executorID;

    public FXTaskListFavorite() {
        user = new SimpleObjectProperty<>(this, "user");
        taskList = new SimpleObjectProperty<>(this, "taskList");
        executor = new SimpleObjectProperty<>(this, "executor");
        // No initial value, so getSortOrder returns null until one is set. hideList, by contrast,
        // starts false.
        sortOrder = new SimpleObjectProperty<>(this, "sortOrder");
        hideList = new SimpleBooleanProperty(this, "hideList");
    }

    @Override
    @XmlElement
    public Integer getSortOrder() {
        return sortOrder.getValue();
    }

    public void setSortOrder(final Integer sortOrder) {
        this.sortOrder.setValue(sortOrder);
    }

    public SimpleObjectProperty<Integer> sortOrderProperty() {
        return sortOrder;
    }

    @Override
    @XmlElement
    public boolean getHideList() {
        return hideList.get();
    }

    public void setHideList(final boolean hideList) {
        this.hideList.set(hideList);
    }

    public SimpleBooleanProperty hideListProperty() {
        return hideList;
    }

    @XmlTransient
    public FXUser getUser() {
        return user.getValue();
    }

    public void setUser(final FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {
        return user;
    }

    @Override
    @XmlElement(name = "taskList")
    public FXTaskList getTaskList() {
        return taskList.getValue();
    }

    public void setTaskList(final FXTaskList taskList) {
        this.taskList.setValue(taskList);
    }

    public SimpleObjectProperty<FXTaskList> taskListProperty() {
        return taskList;
    }

    @XmlTransient
    public FXUser getExecutor() {
        return executor.getValue();
    }

    public void setExecutor(final FXUser executor) {
        this.executor.setValue(executor);
    }

    public SimpleObjectProperty<FXUser> executorProperty() {
        return executor;
    }

    @XmlElement
    @NoPrint
    @Transient
    @Override
    public Long getUserID() {
        return userID;
    }

    public void setUserID(final Long userID) {
        this.userID = userID;
    }

    @XmlElement
    @NoPrint
    @Transient
    @Override
    public Long getExecutorID() {
        return executorID;
    }

    public void setExecutorID(final Long executorID) {
        this.executorID = executorID;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        // Only sortOrder and hideList are taken from the source. user, taskList and executor stay
        // as they are, and a non-FXTaskListFavorite argument fails on the cast.
        setSortOrder(((FXTaskListFavorite) from).getSortOrder());
        setHideList(((FXTaskListFavorite) from).getHideList());
    }

    @Override
    public FXTaskListFavorite clone() {
        FXTaskListFavorite clone = new FXTaskListFavorite();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXTaskListFavorite typedClone = (FXTaskListFavorite) clone;
        typedClone.setSortOrder(getSortOrder());
        typedClone.setHideList(getHideList());
        typedClone.setUser(getUser());
        // The nested task list is cloned through FXTaskList.clone, so the copy gets its own list
        // with a fresh members set. When it is null, the clone's task list simply stays null. User
        // and executor are shared references.
        FXTaskList taskList = getTaskList();
        if (taskList != null) {
            final be.seldetor.emr.dto.javafx.FXTaskList taskListClone = taskList.clone();
            typedClone.setTaskList(taskListClone);
        }
        typedClone.setExecutor(getExecutor());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitTaskListFavorite(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitTaskListFavorite(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXUser user = getUser();
        // Each ID is reset to null when its user is absent, so stale IDs are never kept.
        setUserID(user == null ? null : user.getId());
        FXUser executor = getExecutor();
        setExecutorID(executor == null ? null : executor.getId());
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
                                                                    final List<LinkReplacementTuple> linkReplacementTuples) {
        // No tuples are contributed for user, executor or taskList beyond what the superclass
        // adds.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        return linkReplacementTuples;
    }

    @Override
    public String toString() {
        // Swaps the superclass's closing ] for a comma and appends the fields, e.g. "...[id=5]"
        // becomes "...[id=5, taskList=..., sortOrder=2, hideList=false]". The nested list appears
        // through its own toString.
        return super.toString().replaceAll("]$", ",")
                + " taskList=" + getTaskList()
                + ", sortOrder=" + getSortOrder()
                + ", hideList=" + getHideList() + "]";
    }

    @Override
    public String toFullString() {
        // Same layout as toString, but the nested task list is rendered through the static
        // toFullString helper.
        return super.toFullString().replaceAll("]$", ",")
                + " taskList=" + FXTaskList.toFullString(getTaskList())
                + ", sortOrder=" + getSortOrder()
                + ", hideList=" + getHideList() + "]";
    }
}
