/*
 * Mutable JAXB root request naming a chapter and a paragraph, with a version, a start date and a
 * list of verse numbers, on top of what CivicsBaseRequest carries. The fields are protected, so
 * subclasses can read them directly, and every accessor stores or returns the reference as given,
 * with no checks.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;

@XmlRootElement(name = "ParagraphAndVersesRequest")
public class ParagraphAndVersesRequest extends CivicsBaseRequest {
    protected String chapterName;

    protected String paragraphName;

    protected BigInteger version;

    protected Calendar startDate;

    /**
     * Starts null, and the setter keeps the caller's list without copying it, so later changes the
     * caller makes to that list show through here.
     */
    protected List<BigInteger> verseNumList;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getParagraphName() {
        return paragraphName;
    }

    public void setParagraphName(String paragraphName) {
        this.paragraphName = paragraphName;
    }

    public BigInteger getVersion() {
        return version;
    }

    public void setVersion(BigInteger version) {
        this.version = version;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public List<BigInteger> getVerseNumList() {
        return verseNumList;
    }

    public void setVerseNumList(List<BigInteger> verseNumList) {
        this.verseNumList = verseNumList;
    }
}
