/*
 * One part of a journal overview print: an image url, a title, a date and extra text.
 */
package be.seldetor.emr.client.service.impl.printing;

public class JournalOverviewPart {

    private String image;
    private String title;
    private String date;
    private String extra;

    public String getImage() {
        return image;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(final String extra) {
        this.extra = extra;
    }
}
