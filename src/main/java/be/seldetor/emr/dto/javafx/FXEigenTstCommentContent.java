/*
 * Stores a comment content that carries an EigenStLocalizationCode, extending FXCommentContent
 * with one property kept in its own column and read and written as XML and JSON. Every operation
 * first runs the parent's version and then handles the localization code. map and cloneNested copy
 * the code after the inherited attributes. hasChanged compares the code only when the parent found
 * no difference, and the string forms append it inside the parent's brackets.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.EigenStLocalizationCode;
import be.seldetor.emr.dto.IEigenTstCommentContent;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "EigenTstCommentContent")
@XmlRootElement(name = "EigenTstCommentContent")
@XmlType(name = "EigenTstCommentContent")
@JsonTypeName("EigenTstCommentContent")
@NamedQueries({
		// These queries look entities up by one id, by a collection of ids, or by a collection of
		// localId values. The distinct keyword drops duplicate rows.
		@NamedQuery(name = "FXEigenTstCommentContent.findById", query = "select distinct e from FXEigenTstCommentContent e where e.id = :id"),
		@NamedQuery(name = "FXEigenTstCommentContent.findByIds", query = "select distinct e from FXEigenTstCommentContent e where e.id in (:ids)"),
		@NamedQuery(name = "FXEigenTstCommentContent.findByLocalIds", query = "select distinct e from FXEigenTstCommentContent e where e.localId in (:localIds)"), })
public class FXEigenTstCommentContent extends FXCommentContent implements IEigenTstCommentContent {
	private final SimpleObjectProperty<EigenStLocalizationCode> localizationCode = new SimpleObjectProperty<>(this, "localizationCode");

	@Column()
	@XmlElement()
	@Override
	public EigenStLocalizationCode getLocalizationCode() {
		return localizationCode.getValue();
	}

	public void setLocalizationCode(final EigenStLocalizationCode localizationCode) {
		this.localizationCode.setValue(localizationCode);
	}

	public SimpleObjectProperty<EigenStLocalizationCode> localizationCodeProperty() {
		return localizationCode;
	}

	@Override
	public void map(final Object from) {
		// Inherited attributes are copied first. The cast then throws ClassCastException when from
		// is not an FXEigenTstCommentContent.
		super.map(from);
		setLocalizationCode(((FXEigenTstCommentContent) from).getLocalizationCode());
	}

	@Override
	public FXEigenTstCommentContent clone() {
		FXEigenTstCommentContent clone = new FXEigenTstCommentContent();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		// The parent fills the inherited attributes before the localization code is set. The code
		// value is shared with the source, not copied.
		super.cloneNested(clone);
		final FXEigenTstCommentContent typedClone = (FXEigenTstCommentContent) clone;
		typedClone.setLocalizationCode(getLocalizationCode());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitEigenTstCommentContent(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The visitor sees this object through visitEigenTstCommentContent, not the parent's visit
		// method. A non-null result then walks the parent's nested content.
		final T result = visitor.visitEigenTstCommentContent(this);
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
	public boolean hasChanged(final Object object) {
		// A difference found by the parent returns true at once, without comparing the
		// localization code. The parent also checks that the classes match.
		if (super.hasChanged(object)) {
			return true;
		}
		boolean changed = false;
		final FXEigenTstCommentContent typedObject = (FXEigenTstCommentContent) object;
		// The comparison is null-safe. A null code here against a set one counts as changed; two
		// nulls do not; otherwise equals decides.
		changed |= getLocalizationCode() == null ? typedObject.getLocalizationCode() != null : !getLocalizationCode().equals(typedObject.getLocalizationCode());
		return changed;
	}

	// Reopens the parent's closing bracket to append this class's attributes
	@Override
	public String toString() {
		//@formatter:off
		return super.toString().replaceAll("]$", ",") 
		 +" localizationCode="+ getLocalizationCode()
		 +"]";
		//@formatter:on
	}

	// replaceAll treats "]$" as a regex for a final bracket. For example, "X [a=1]" becomes "X
	// [a=1," and then "X [a=1, localizationCode=C]". If the parent string does not end in "]",
	// nothing is replaced and the text is simply appended.
	@Override
	public String toFullString() {
		//@formatter:off
		return super.toFullString().replaceAll("]$", ",") 
		 +" localizationCode="+ getLocalizationCode()
		 +"]";
		//@formatter:on
	}
}
