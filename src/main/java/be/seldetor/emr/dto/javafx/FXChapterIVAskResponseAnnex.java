/*
 * Extends the ask response with a single annex string and keeps every inherited mapping and
 * behaviour. Each override calls the parent first and then handles annex, and the visitor dispatch
 * goes to the annex-specific visit method. hasChanged also compares annex, while toString is
 * inherited, so annex appears only in toFullString.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IChapterIVAskResponseAnnex;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "ChapterIVAskResponseAnnex")
@XmlType(name = "ChapterIVAskResponseAnnex")
@JsonTypeName(value = "ChapterIVAskResponseAnnex")
public class FXChapterIVAskResponseAnnex extends FXChapterIVAskResponse implements IChapterIVAskResponseAnnex {



	/**
	 * Like the parent's strings, annex starts as "" rather than null.
	 */
	private final SimpleStringProperty annex = new SimpleStringProperty(this, "annex", "");

	public FXChapterIVAskResponseAnnex() {
	}

	@Override
	@XmlElement
	public String getAnnex() {
		return annex.getValue();
	}

	public void setAnnex(String annex) {
		this.annex.setValue(annex);
	}

	public SimpleStringProperty annexProperty() {
		return annex;
	}

	@Override
	public void map(Object from) {
		super.map(from);
		// The source must be an FXChapterIVAskResponseAnnex, so mapping from a plain ask response
		// throws ClassCastException after the inherited fields have been copied.
		setAnnex(((FXChapterIVAskResponseAnnex)from).getAnnex());
	}

	@Override
	public FXChapterIVAskResponseAnnex clone() {
		// The clone is created as the subtype so that the cast in cloneNested succeeds.
		FXChapterIVAskResponseAnnex clone = new FXChapterIVAskResponseAnnex();
		cloneNested(clone);
		return clone;
	}


	@Override
	protected void cloneNested(Object clone) {
		super.cloneNested(clone);
		FXChapterIVAskResponseAnnex typedClone = (FXChapterIVAskResponseAnnex)clone;
		typedClone.setAnnex(getAnnex());

	}



	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitChapterIVAskResponseAnnex(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null visitor result skips the inherited nested walk, verses included.
		T result = visitor.visitChapterIVAskResponseAnnex(this);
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
	public boolean hasChanged(Object object) {
		if (super.hasChanged(object)) {
			return true;
		}
		FXChapterIVAskResponseAnnex typedObject = (FXChapterIVAskResponseAnnex)object;
		return getAnnex() == null ? typedObject.getAnnex() != null : !getAnnex().equals(typedObject.getAnnex());
	}

	@Override
	public String toFullString() {
		// Reopens the parent's closing bracket, as the parent does, to append annex.
		return super.toFullString().replaceAll("]$", ",") +
				" annex=" + getAnnex() + "]";
	}
}
