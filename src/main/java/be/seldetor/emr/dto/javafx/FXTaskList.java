/*
 * Holds a named task list for a JavaFX client: the name, member users and author live in
 * observable properties for binding, while membersIDs and authorID carry the same links as plain
 * IDs for serialization. buildLinkIDs derives those IDs from the current members and author, so
 * call it before the IDs are read. The visitor and link-tuple overrides delegate to the superclass
 * and add nothing for members or author. clone makes a new instance and fills it through
 * cloneNested.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.validation.constraints.NotBlankIf;
import be.seldetor.emr.dto.ITaskList;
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

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@NotBlankIf(field = "name", groups = ViewGroup.class, message = "validation.error.notnull")
@XmlRootElement(name = "TaskList")
@XmlType(name = "TaskList")
@JsonTypeName("TaskList")
public class FXTaskList extends FXAbstractEntity implements ITaskList {
    private final SimpleStringProperty name;
    /**
     * Backing set that the members property wraps through an observable view. getMembers hands out
     * this raw set, so edits made through it change what the property holds but are not reported
     * to the property's listeners.
     */
    private Set<FXUser> membersValue;
    private final SimpleSetProperty<FXUser> members;
    private final SimpleObjectProperty<FXUser> author;
    /**
     * Filled only by buildLinkIDs from the members' ids. It is the serialized form of the members,
     * which are themselves XmlTransient.
     */
    private Set<Long> membersIDs;
    private Long authorID;

    public FXTaskList() {
        // Name starts as an empty string, so a fresh list returns "" rather than null from
        // getName.
        name = new SimpleStringProperty(this, "name", "");
        membersValue = new LinkedHashSet<>();
        members = new SimpleSetProperty<>(this, "members", FXCollections.observableSet(membersValue));
        author = new SimpleObjectProperty<>(this, "author");
        membersIDs = new HashSet<>();
    }

    @Override
    @Size(groups = {ViewGroup.class, ViewUserGroup.class}, max = 255, message = "validation.error.fieldlength")
    @XmlElement
    public String getName() {
        return name.getValue();
    }

    public void setName(final String name) {
        this.name.setValue(name);
    }

    public SimpleStringProperty nameProperty() {
        return name;
    }

    @XmlTransient
    public Set<FXUser> getMembers() {
        return membersValue;
    }

    /**
     * Replaces both the backing set and the property's value so the two refer to the same
     * elements. The given set is wrapped, not copied, so later changes by the caller show up here.
     */
    public void setMembers(final Set<FXUser> members) {
        this.membersValue = members;
        this.members.setValue(FXCollections.observableSet(members));
    }

    public SimpleSetProperty<FXUser> membersProperty() {
        return members;
    }

    @XmlTransient
    public FXUser getAuthor() {
        return author.getValue();
    }

    public void setAuthor(final FXUser author) {
        this.author.setValue(author);
    }

    public SimpleObjectProperty<FXUser> authorProperty() {
        return author;
    }

    @XmlElement
    @NoPrint
    @Transient
    @Override
    public Set<Long> getMembersIDs() {
        return membersIDs;
    }

    public void setMembersIDs(final Set<Long> membersIDs) {
        this.membersIDs = membersIDs;
    }

    @XmlElement
    @NoPrint
    @Transient
    @Override
    public Long getAuthorID() {
        return authorID;
    }

    public void setAuthorID(final Long authorID) {
        this.authorID = authorID;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        // Only the name is taken from the source, on top of what the superclass maps. Members,
        // author and the ID fields keep their current values, and the cast throws
        // ClassCastException if from is not an FXTaskList.
        setName(((FXTaskList) from).getName());
    }

    @Override
    public FXTaskList clone() {
        FXTaskList clone = new FXTaskList();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXTaskList typedClone = (FXTaskList) clone;
        typedClone.setName(getName());
        // The clone gets a new LinkedHashSet in the same order, but it shares the same FXUser
        // objects and author with this instance. membersIDs and authorID are not copied, so run
        // buildLinkIDs on the clone if they are needed.
        Set<FXUser> members = getMembers();
        Set<FXUser> membersClone = new LinkedHashSet<>(members.size());
        for (FXUser value : members) {
            membersClone.add(value);
        }
        typedClone.setMembers(membersClone);
        typedClone.setAuthor(getAuthor());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitTaskList(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitTaskList(this);
        // A null visitor result stops the descent into nested entities.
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
        Set<Long> membersIDs = getMembersIDs();
        // The existing ID set is cleared in place rather than replaced, so a reference obtained
        // earlier from getMembersIDs sees the new contents. For example, members with ids 3 and 7
        // leave exactly {3, 7}.
        membersIDs.clear();
        for (FXUser value : getMembers()) {
            membersIDs.add(value.getId());
        }
        FXUser author = getAuthor();
        // With no author the ID becomes null, so a previous value is never left behind.
        setAuthorID(author == null ? null : author.getId());
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
                                                                    final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        return linkReplacementTuples;
    }

    @Override
    public String toFullString() {
        // The trailing ] of the superclass text becomes a comma so the name can be appended before
        // closing. For example, "...[id=5]" turns into "...[id=5, name=Inbox]". If the text does
        // not end in ], nothing is replaced and the name is simply appended.
        return super.toFullString().replaceAll("]$", ",")
                + " name=" + getName() + "]";
    }
}
