/*
 * Holds an image path and a link target string for one entry of the link list in
 * FXNormalMedicationPrintData.
 */
package be.seldetor.emr.dto.javafx;

public class FXNormalMedicationLinkEpisodePrintData {

	private String imagePath;
	private String linkTo;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getLinkTo() {
		return linkTo;
	}

	public void setLinkTo(String linkTo) {
		this.linkTo = linkTo;
	}

}
