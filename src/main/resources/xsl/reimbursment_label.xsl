<?xml version="1.0" encoding="UTF-8"?>
<!-- A reimbursement label (ReimbursmentPrintData) on the label printer's page, sizes in mm: the insurer and the patient -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:template match="/*">
    <fo:root font-family="Helvetica" font-size="7pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="label" page-width="{concat(pageWidth, 'mm')}" page-height="{concat(pageHeight, 'mm')}"
            margin-top="{concat(marginTop, 'mm')}" margin-bottom="{concat(marginBottom, 'mm')}" margin-left="{concat(marginLeft, 'mm')}" margin-right="{concat(marginRight, 'mm')}">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="label">
        <fo:flow flow-name="xsl-region-body">
          <fo:block><xsl:value-of select="concat(viCode, ' ', viName)"/></fo:block>
          <fo:block font-weight="bold"><xsl:value-of select="normalize-space(concat(patientLastName, ' ', patientFirstName, ' ', patientMiddleName))"/></fo:block>
          <fo:block><xsl:value-of select="patientAddress"/></fo:block>
          <fo:block><xsl:value-of select="concat(patientPostalCode, ' ', patientMunicipality)"/></fo:block>
          <fo:block><xsl:value-of select="concat(patientBirthDate, '  ', ct1, '/', ct2, '  ', patientRegistrationCode)"/></fo:block>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
