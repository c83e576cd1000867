/*
 * The two page numbers of one diabetes pass sheet (front and back), as text.
 */
package be.seldetor.emr.client.service.impl.printing;

public class DiabetesPasPageNoData {

  private String frontPageNo;
  private String backPageNo;

  /**
   * JAXB requires a no-argument constructor.
   */
  public DiabetesPasPageNoData() {
  }

  public DiabetesPasPageNoData(final String frontPageNo, final String backPageNo) {
    this.frontPageNo = frontPageNo;
    this.backPageNo = backPageNo;
  }

  public String getFrontPageNo() {
    return frontPageNo;
  }

  public void setFrontPageNo(final String frontPageNo) {
    this.frontPageNo = frontPageNo;
  }

  public String getBackPageNo() {
    return backPageNo;
  }

  public void setBackPageNo(final String backPageNo) {
    this.backPageNo = backPageNo;
  }
}
