/*
 * Persistent comment module that owns an ordered list of comment contents as well as its own code
 * and value, all exposed as JavaFX properties for binding. The list is the inverse side of each
 * content's commentModule link and cascades with orphan removal, so persisting or deleting a
 * module also persists or deletes its contents. Cloning, server-id mapping, visiting and link-id
 * building all walk the contents in list order. Each content's index is part of the path used for
 * link ids, so the list order must not change between those calls.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ICommentContent;
import be.seldetor.emr.dto.ICommentModule;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@Entity
@Table(name = "CommentModule")
@XmlRootElement(name="CommentModule")
@XmlType(name="CommentModule")
@JsonTypeName("CommentModule")
@NamedQueries({
	// Each query finds modules by one server id, a set of server ids or a set of local ids;
	// distinct drops duplicate rows.
	@NamedQuery(name = "FXCommentModule.findById", query = "select distinct e from FXCommentModule e where e.id = :id"),
	@NamedQuery(name = "FXCommentModule.findByIds", query = "select distinct e from FXCommentModule e where e.id in (:ids)"),
	@NamedQuery(name = "FXCommentModule.findByLocalIds", query = "select distinct e from FXCommentModule e where e.localId in (:localIds)")
})
public class FXCommentModule extends FXAbstractEntity implements ICommentModule {

	private final SimpleStringProperty code = new SimpleStringProperty(this, "code", "");
	private final SimpleStringProperty value = new SimpleStringProperty(this, "value", "");
    // The observable wrapper is backed by contentsValue, so both see the same elements. Only
    // changes made through the property fire list change events.
    private List<FXCommentContent> contentsValue = new ArrayList<>();
    private final SimpleListProperty<FXCommentContent> contents = new SimpleListProperty<>(this, "contents",
            FXCollections.observableList(contentsValue));

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getCode() {
		return code.getValue();
	}

	public void setCode(final String code) {
		this.code.setValue(code);
	}

	public SimpleStringProperty codeProperty() {
		return code;
	}

	@Override
	@Lob
	@Column
	@XmlElement
	public String getValue() {
		return value.getValue();
	}

	public void setValue(final String value) {
		this.value.setValue(value);
	}

	public SimpleStringProperty valueProperty() {
		return value;
	}

	// Returns the raw backing list rather than the observable one, so adding to it does not notify
	// listeners of contentsProperty. Each content's commentModule owns the relation, so a new
	// content also needs that field set.
	@Override
	@OneToMany(mappedBy = "commentModule", cascade = CascadeType.ALL, orphanRemoval = true)
	@XmlElement(name = "contents")
    public List<FXCommentContent> getContents() {
        return contentsValue;
    }

    public void setContents(final List<FXCommentContent> contents) {
        // Both fields are replaced together so the getter and the property keep referring to one
        // list. The list passed in is wrapped, not copied.
        this.contentsValue = contents;
        this.contents.setValue(FXCollections.observableList(contents));
    }

	public SimpleListProperty<FXCommentContent> contentsProperty() {
		return contents;
	}

	@Override
	public void map(final Object from) {
		super.map(from);

		// Only code and value are copied; the contents list is left as it is.
		setCode(((FXCommentModule) from).getCode());
		setValue(((FXCommentModule) from).getValue());
	}

	@Override
	public FXCommentModule clone() {
		FXCommentModule clone = new FXCommentModule();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);

		FXCommentModule typedClone = (FXCommentModule) clone;
		typedClone.setCode(getCode());
		typedClone.setValue(getValue());
        List<FXCommentContent> contents = getContents();
        // Each content is cloned through its own clone and repointed at the new module, so the
        // clone owns a separate list. An empty list gives the clone an empty list.
        List<FXCommentContent> contentsClone = new ArrayList<>(contents.size());
        for (FXCommentContent value : contents){
            FXCommentContent valueClone = value.clone();
            valueClone.setCommentModule((FXCommentModule) clone);
            contentsClone.add(valueClone);
        }
        typedClone.setContents(contentsClone);
	}

	@Override
	public void mapServerGeneratedNested(final Object from) {
		super.mapServerGeneratedNested(from);

        List<? extends ICommentContent> contentsFrom = ((ICommentModule)from).getContents();
        List<FXCommentContent> contents = getContents();
        // Contents are paired by position with the server copy, so both lists must match in length
        // and order. The assert runs only when assertions are enabled; otherwise a shorter server
        // list throws IndexOutOfBoundsException, and extra server entries are ignored.
        assert contentsFrom.size() == contents.size();
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i)
            .mapServerGeneratedNested(contentsFrom.get(i));
        }
	}

	@Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCommentModule(this);
    }
    
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitCommentModule(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        
        return result;
    }
    
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // The parent part is visited first, then each content in order. A content whose visitor
        // result is null skips its own nested part, but the loop still goes on to the next one.
        super.acceptNestedInternal(visitor);
        List<? extends ICommentContent> contents = getContents();
        for(ICommentContent value : contents) {
            value.acceptNested(visitor);
        }
    }

	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();
		
		for(FXCommentContent value : getContents()) {
            value.buildLinkIDs();
        }
	}

	@Override
	protected void buildLinkIDs(final String path,
			final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);

		// Child paths append ".contents" and the index. With path "p" the second content gets
		// "p.contents#1"; with a null path the first gets "contents#0".
		String contentsPath = (path == null) ? "contents" : (path + ".contents");
		List<FXCommentContent> contents = getContents();
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).buildLinkIDs(contentsPath + "#" + i, linkReplacementTuples);
        }
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);

		String contentsPath = (path == null) ? "contents" : (path + ".contents");
		List<FXCommentContent> contents = getContents();
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).buildLinkReplacementTuples(contentsPath + "#" + i, linkReplacementTuples);
        }

        // Returns the same list passed in, which the calls above were given to fill.
        return linkReplacementTuples;
	}

	@Override
	public boolean hasChanged(final Object object) {
		if (super.hasChanged(object)) {
			return true;
		}

		boolean changed = false;
		FXCommentModule typedObject = (FXCommentModule) object;
		// Contents are not compared, so a change made only inside the list does not count here.
		changed |= getCode() == null ? typedObject.getCode() != null : !getCode().equals(typedObject.getCode());
		changed |= getValue() == null ? typedObject.getValue() != null : !getValue().equals(typedObject.getValue());

		return changed;
	}

	@Override
	public String toString() {
		// The short form prints the contents list with each element's own toString.
		return super.toString().replaceAll("]$", ",")
				+ " contents=" + getContents()
				+ "]";
	}

	@Override
	public String toFullString() {
		return super.toFullString().replaceAll("]$", ",")
				+ " code=" + getCode()
				+ ", value=" + getValue()
				+ ", contents=" + FXCommentContent.toFullString(getContents())
				+ "]";
	}
}
