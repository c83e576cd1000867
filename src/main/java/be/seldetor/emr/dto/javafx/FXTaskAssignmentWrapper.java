/*
 * Describes one entry in a set of task lists: an empty or deliberation entry, the user's own list,
 * another executor's list, or a named task list. The constructor used fixes which of these it is
 * as a TaskListType. That type drives the label, visibility, which tasks belong to the entry and
 * the sort order, while equality looks only at the task list and executor IDs. Each entry also
 * carries per-view state: a dirty flag, a task count, a lazily created paging request and a
 * loading flag.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.enums.TaskListType;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.utils.I18NUtility;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

public class FXTaskAssignmentWrapper implements Comparable<FXTaskAssignmentWrapper> {

	private final FXUser executor;
	private final FXTaskList taskList;
	private final TaskListType taskListType;
    private final boolean isSingleUserPractice;
	private final FXTaskListFavorite taskListFavorite;
    private final SimpleBooleanProperty dirty = new SimpleBooleanProperty(this, "dirty", false);
    private final IntegerProperty countProperty = new SimpleIntegerProperty();
    
    /**
     * getPaginatedRequest creates this on first read and also replaces a null set here, so that
     * getter never returns null.
     */
    private PaginatedRequest paginatedRequest;
    private boolean isLoadingData;
    
	public FXTaskAssignmentWrapper(boolean isDeliberation, boolean isSingleUserPractice) {
		this.executor = null;
		this.taskList = null;
		this.taskListType = isDeliberation ? TaskListType.DELIBERATION : TaskListType.EMPTY;
        this.isSingleUserPractice = isSingleUserPractice;
		this.taskListFavorite = null;
	}
	
	/**
	 * isOwner picks OWN over EXECUTOR. The two behave alike for visibility, isUserList and
	 * ordering by name, and differ in their label.
	 */
	public FXTaskAssignmentWrapper(FXUser executor, boolean isOwner) {
		this.executor = executor;
		this.taskList = null;
		this.taskListType = isOwner ? TaskListType.OWN : TaskListType.EXECUTOR;
		this.isSingleUserPractice = false;
		this.taskListFavorite = null;
	}

	public FXTaskAssignmentWrapper(FXTaskList taskList) {
		this.executor = null;
		this.taskList = taskList;
		this.taskListType = TaskListType.LIST;
		this.isSingleUserPractice = false;
		this.taskListFavorite = null;
	}
	
	/**
	 * An executor wins over a task list, and a task with neither maps to DELIBERATION. This
	 * constructor never yields OWN or EMPTY.
	 */
	public FXTaskAssignmentWrapper(FXTask task, boolean isSingleUserPractice) {
	    this.executor = task.getExecutor();
	    this.taskList = task.getTaskList();
        taskListType = executor != null ? TaskListType.EXECUTOR : taskList != null ? TaskListType.LIST : TaskListType.DELIBERATION;
        this.isSingleUserPractice = isSingleUserPractice;
        this.taskListFavorite = null;
    }

  /**
   * Uses the same precedence as the task-based constructor, except that an executor equal to the
   * favorite's own user becomes OWN. Only this constructor stores a favorite.
   */
  public FXTaskAssignmentWrapper(FXTaskListFavorite favorite) {
    var user = favorite.getUser();
    this.executor = favorite.getExecutor();
    this.taskList = favorite.getTaskList();
    taskListType = executor != null ? executor.equals(user) ? TaskListType.OWN : TaskListType.EXECUTOR : taskList != null ? TaskListType.LIST : TaskListType.DELIBERATION;
    this.isSingleUserPractice = false;
    this.taskListFavorite = favorite;
  }
	
	public FXUser getExecutor() {
		return executor;
	}
	
	public FXTaskList getTaskList() {
		return taskList;
	}

	public TaskListType getTaskListType() {
		return taskListType;
	}

  	/**
  	 * Works only on wrappers built from a favorite. On the others taskListFavorite is null and
  	 * this throws NullPointerException, as getHideList does.
  	 */
  	public Integer getSortOrder() {
    	return taskListFavorite.getSortOrder();
  	}
  
  	public boolean getHideList() {
    	return taskListFavorite.getHideList();
  	}

    public FXTaskListFavorite getTaskListFavorite() {
		return taskListFavorite;
	}

	public boolean isUserList() {
		return (taskListType == TaskListType.EXECUTOR || taskListType == TaskListType.OWN);
	}
	
	@Override
	public String toString() {
		// EXECUTOR text is the last name, then the first name. An executor with no person raises
		// an error instead of showing a blank label.
		switch(taskListType) {
		case EMPTY:
			return "";
		
		case LIST:
			return taskList.getName();

		case EXECUTOR:
			FXPerson executorPerson = executor.getPerson();
			if (executorPerson != null) {
			    return "%s %s".formatted(executorPerson.getLastName(), executorPerson.getFirstName());
			} else {
			    throw new IllegalArgumentException("No person found for user [%d]".formatted(executor.getId()));
			}
			
		case OWN:
			return I18NUtility.getMessage("tasks.lists.mytasks"); 

		case DELIBERATION:
			return isSingleUserPractice
			        ? I18NUtility.getMessage("tasks.lists.deliberation.singleuser")
			        : I18NUtility.getMessage("tasks.lists.deliberation");
			
		default:
			throw new IllegalStateException("Task type %s not supported".formatted(taskListType.name()));
		}
	}

	/**
	 * Combines only the task list and executor IDs, matching equals. For example, with neither set
	 * the result is 31 * (31 * 1 + 0) + 0 = 961, so EMPTY and DELIBERATION entries share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((taskList == null) ? 0 : taskList.getId().hashCode());
		result = prime * result + ((executor == null) ? 0 : executor.getId().hashCode());		
		return result;
	}

	/**
	 * Compares the task list and executor by ID and ignores the type. An OWN and an EXECUTOR entry
	 * for the same user are therefore equal, as are an EMPTY and a DELIBERATION entry.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FXTaskAssignmentWrapper other = (FXTaskAssignmentWrapper) obj;
		if (taskList == null) {
			if (other.taskList != null)
				return false;
		} else if (!taskList.getId().equals(other.taskList != null ? other.taskList.getId() : null))
			return false;
		if (executor == null) {
		    if (other.executor != null)
		        return false;			
		} else if (!executor.getId().equals(other.executor != null ? other.executor.getId() : null))
			return false;
		return true;
	}
	
	/**
	 * A LIST entry is visible to its members, matched by ID. User entries are visible only to
	 * their executor, deliberation to everyone and empty entries to no one.
	 */
	public boolean isVisibleForUser(FXUser user) {
        switch(getTaskListType()) {
        case EMPTY:
        	return false;
        case LIST:
        	for (FXUser member : getTaskList().getMembers()) {
        		if (user.getId().equals(member.getId())) {
        			return true;
        		}
        	}
        	return false;
		case EXECUTOR:
		case OWN:
            return user.getId().equals(getExecutor().getId());
        case DELIBERATION:
        	return true;
    	default:
			return false;
		}		
	}
	
    public boolean isAuthor(FXUser user) {
        return user != null && getTaskListType() == TaskListType.LIST && getTaskList().getAuthor() != null && getTaskList().getAuthor().getId().equals(user.getId());
    }
    
    /**
     * A task with neither link belongs only to the deliberation entry. Otherwise its task list
     * decides before its executor: a task in list 7 with executor 3 matches the list 7 entry and
     * not the entry for user 3.
     */
    public boolean isChild(FXTask task) {
    	FXTaskList childTaskList = task.getTaskList();
    	FXUser childExecutor = task.getExecutor();
    	
    	if (childTaskList == null && childExecutor == null) {
    		return getTaskListType() == TaskListType.DELIBERATION;
    	}
    	
    	if (childTaskList != null) {
    	    return getTaskList() != null && childTaskList.getId().equals(getTaskList().getId());
    	} else {
    		return getExecutor() != null && childExecutor.getId().equals(getExecutor().getId());
    	}
    }
    
    public IntegerProperty countProperty() { return countProperty; }
    public int getCount() { return countProperty.get(); }
    public void setCount(Long count) { countProperty().set(count.intValue()); }
    public IntegerProperty countPropertyProperty() { return countProperty; }

    /**
     * Orders first by the declaration order of TaskListType. Within a type, LIST compares names
     * case-sensitively, while OWN and EXECUTOR compare last name and then first name ignoring
     * case. EMPTY and DELIBERATION entries tie.
     */
    @Override
	public int compareTo(FXTaskAssignmentWrapper o) {
    	TaskListType taskListType = getTaskListType();
		if (taskListType == o.getTaskListType()) {
			switch (taskListType) {
			case EMPTY:
			case DELIBERATION:
				return 0;
			
			case LIST:
				return getTaskList().getName().compareTo(o.getTaskList().getName());
				
			case EXECUTOR:
			case OWN:
				int lastNameResult = getExecutor().getPerson().getLastName().compareToIgnoreCase(o.getExecutor().getPerson().getLastName());
				if (lastNameResult == 0) {
					return getExecutor().getPerson().getFirstName().compareToIgnoreCase(o.getExecutor().getPerson().getFirstName());
				} else {
					return lastNameResult;
				}
			}
			throw new IllegalStateException("Task list type not supported " + taskListType.name());
		} else {
			return taskListType.compareTo(o.getTaskListType());
		}
	}

    public boolean getDirty() { return dirty.get(); }
    public void setDirty(boolean dirty) { this.dirty.set(dirty); }
    public SimpleBooleanProperty dirtyProperty() { return dirty; }
    
    public PaginatedRequest getPaginatedRequest() { 
        if (paginatedRequest == null) {
            paginatedRequest = new PaginatedRequest();
        }
        return paginatedRequest; 
    }
    public void setPaginatedRequest(PaginatedRequest paginatedRequest) { this.paginatedRequest = paginatedRequest; }

    public boolean isLoadingData() { return isLoadingData; }
    public void setLoadingData(boolean isLoadingData) { this.isLoadingData = isLoadingData; }

	/**
	 * Unlike isAuthor, this does not check the type or a missing author, so the task list must
	 * have an author.
	 */
	public boolean isTaskListAuthoredByUser(Long userId) {
		return getTaskList() != null && getTaskList().getAuthor().getId().equals(userId);
	}

	/**
	 * Editing is allowed to the list's author, or to anyone once that author is no longer active.
	 * A wrapper without a task list always returns false.
	 */
	public boolean canEditTaskList(Long userId){
		return getTaskList() != null && (getTaskList().getAuthor().getId().equals(userId) || !getTaskList().getAuthor().getActive());
	}
}
