/*
 * Page sizes that documents are printed on, in millimetres, portrait, with the margins kept on
 * them: A4, A5 and DL (a third of an A4 sheet).
 */
package be.seldetor.emr.common.dto;

public enum PrinterPageConstraints {
    A4(210, 297, 10, 10, 10, 10),
    A5(148, 210, 10, 10, 10, 10),
    DL(99, 210, 10, 10, 10, 10);

    private final int pageWidth;
    private final int pageHeight;
    private final int marginTop;
    private final int marginBottom;
    private final int marginLeft;
    private final int marginRight;

    PrinterPageConstraints(final int pageWidth, final int pageHeight, final int marginTop, final int marginBottom, final int marginLeft,
            final int marginRight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }
}
