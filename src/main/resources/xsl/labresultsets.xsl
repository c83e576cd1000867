<?xml version="1.0" encoding="UTF-8"?>
<!-- The lab results side by side (LabResultSetsPrintData): a table a page, the analyses in rows and the results
     in columns under their header; with expanded, the reference values too -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="width" select="'297mm'"/>
      <xsl:with-param name="height" select="'210mm'"/>
      <xsl:with-param name="body">
        <xsl:call-template name="line"><xsl:with-param name="value" select="concat(author, ' - ', printingDate)"/></xsl:call-template>
        <xsl:for-each select="pages">
          <fo:block space-after="2mm" font-size="8pt"><xsl:value-of select="normalize-space(concat(patientLastname, ' ', patientFirstname))"/></fo:block>
          <fo:table table-layout="fixed" width="100%" space-after="5mm">
            <fo:table-column column-width="proportional-column-width(3)"/>
            <xsl:for-each select="headers/cells[position() &gt; 1]"><fo:table-column column-width="proportional-column-width(2)"/></xsl:for-each>
            <fo:table-header font-weight="bold">
              <fo:table-row border-bottom="0.5pt solid black">
                <xsl:for-each select="headers/cells"><fo:table-cell padding="0.8mm"><fo:block linefeed-treatment="preserve"><xsl:value-of select="value"/></fo:block></fo:table-cell></xsl:for-each>
              </fo:table-row>
            </fo:table-header>
            <fo:table-body>
              <xsl:for-each select="rows">
                <fo:table-row border-bottom="0.2pt solid silver">
                  <xsl:for-each select="cells">
                    <fo:table-cell padding="0.8mm">
                      <fo:block><xsl:value-of select="normalize-space(concat(value, ' ', unit, ' ', aberrant))"/></fo:block>
                      <xsl:if test="/*/expanded = 'true' and normalize-space(referenceValues)"><fo:block font-size="7pt"><xsl:value-of select="referenceValues"/></fo:block></xsl:if>
                    </fo:table-cell>
                  </xsl:for-each>
                </fo:table-row>
              </xsl:for-each>
              <xsl:if test="not(rows)"><fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row></xsl:if>
            </fo:table-body>
          </fo:table>
        </xsl:for-each>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
