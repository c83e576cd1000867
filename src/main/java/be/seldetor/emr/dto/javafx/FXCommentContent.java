/*
 * Abstract base for comment content entities, holding a code string, a large value text and a
 * required link to the owning comment module, each kept in a JavaFX property that views can bind
 * to. Each entity hook calls the parent first and then handles code and value: map, cloneNested,
 * hasChanged, the visitor methods and toFullString. clone itself always throws, so every concrete
 * subclass must build its own instance and pass it to cloneNested.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.ICommentContent;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * With joined inheritance, code, value and the module link sit in the CommentContent table and
 * each subclass adds its own table. The four listed subclasses are the types JAXB and Jackson can
 * read and write in place of this abstract base.
 */
@Entity
@Table(name = "CommentContent")
@Inheritance(strategy = InheritanceType.JOINED)
@XmlRootElement(name="CommentContent")
@XmlType(name="CommentContent")
@XmlSeeAlso({FXAntibiotCommentContent.class, FXEigenTstCommentContent.class,
    FXNormalCommentContent.class, FXRefWaardeCommentContent.class})
@JsonSubTypes({@Type(FXAntibiotCommentContent.class),@Type(FXEigenTstCommentContent.
                    class),@Type(FXNormalCommentContent.class),@Type(FXRefWaardeCommentContent.class)})
@JsonTypeName("CommentContent")
public abstract class FXCommentContent extends FXAbstractEntity implements ICommentContent {

	private final SimpleStringProperty code = new SimpleStringProperty(this, "code", "");
	private final SimpleStringProperty value = new SimpleStringProperty(this, "value", "");
	private final SimpleObjectProperty<FXCommentModule> commentModule = new SimpleObjectProperty<>(this, "commentModule");

	// The 255-character limit is checked only when validating the ViewGroup group. The value field
	// has no such limit and is mapped as a LOB.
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

	// Required back-reference, loaded lazily and left out of XML. map and hasChanged ignore it,
	// while cloneNested copies the same module object.
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXCommentModule getCommentModule() {
		return commentModule.getValue();
	}

	public void setCommentModule(final FXCommentModule commentModule) {
		this.commentModule.setValue(commentModule);
	}

	public SimpleObjectProperty<FXCommentModule> commentModuleProperty() {
		return commentModule;
	}

	@Override
	public void map(final Object from) {
		super.map(from);

		// Copies only code and value and keeps the current module. The cast throws
		// ClassCastException if from is not a comment content.
		setCode(((FXCommentContent) from).getCode());
		setValue(((FXCommentContent) from).getValue());
	}

	@Override
	public FXCommentContent clone() {
		// FXCommentModule.cloneNested calls clone on every content, so each concrete subclass has
		// to override this method.
		throw new UnsupportedOperationException();
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);

		FXCommentContent typedClone = (FXCommentContent) clone;
		typedClone.setCode(getCode());
		typedClone.setValue(getValue());
		// The clone shares the original's module rather than a copy of it;
		// FXCommentModule.cloneNested then repoints it at the cloned module.
		typedClone.setCommentModule(getCommentModule());
	}

	@Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCommentContent(this);
    }
    
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result stops the walk below this node. Here the nested part adds nothing
        // beyond what the parent class visits.
        T result = visitor.visitCommentContent(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        
        return result;
    }
    
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

	@Override
	public boolean hasChanged(final Object object) {
		if (super.hasChanged(object)) {
			return true;
		}

		boolean changed = false;
		FXCommentContent typedObject = (FXCommentContent) object;
		// Null-safe comparison: null against null is unchanged, null against "x" is a change. Both
		// fields are always compared, and the module link never is.
		changed |= getCode() == null ? typedObject.getCode() != null : !getCode().equals(typedObject.getCode());
		changed |= getValue() == null ? typedObject.getValue() != null : !getValue().equals(typedObject.getValue());

		return changed;
	}

	@Override
	public String toFullString() {
		// Replaces the parent's closing bracket with a comma so both fields sit inside it, e.g.
		// "...id=5]" becomes "...id=5, code=A, value=B]".
		return super.toFullString().replaceAll("]$", ",")
				+ " code=" + getCode()
				+ ", value=" + getValue()
				+ "]";
	}
}
