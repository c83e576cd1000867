<?xml version="1.0" encoding="UTF-8"?>
<!-- The child vaccination scheme (VaccinationSchemeChildPrintData): a row a disease with its doses by age, then
     the vaccinations given outside the scheme -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="body">
        <xsl:call-template name="line"><xsl:with-param name="value" select="concat(authorLbl, ' ', author, ' - ', printingDate)"/></xsl:call-template>
        <fo:table table-layout="fixed" width="100%" space-before="2mm" space-after="5mm">
          <fo:table-column column-width="proportional-column-width(1)"/>
          <fo:table-column column-width="proportional-column-width(3)"/>
          <fo:table-header font-weight="bold">
            <fo:table-row border-bottom="0.5pt solid black">
              <fo:table-cell padding="0.8mm"><fo:block><xsl:value-of select="indicationColumnsHeader"/></fo:block></fo:table-cell>
              <fo:table-cell padding="0.8mm"><fo:block><xsl:value-of select="concat(ageInMonthsColumnsHeader, ' / ', ageInYearsColumnsHeader)"/></fo:block></fo:table-cell>
            </fo:table-row>
          </fo:table-header>
          <fo:table-body>
            <xsl:for-each select="rows">
              <fo:table-row border-bottom="0.2pt solid silver">
                <fo:table-cell padding="0.8mm"><fo:block><xsl:value-of select="disease"/></fo:block></fo:table-cell>
                <fo:table-cell padding="0.8mm">
                  <fo:block>
                    <!-- an age once, with the doses of its column (the influenza row has two at 6 months) -->
                    <xsl:for-each select="cells[dummyCell != 'true' and normalize-space(age)]">
                      <xsl:variable name="cell" select="."/>
                      <xsl:if test="not(preceding-sibling::cells[dummyCell != 'true' and age = $cell/age and months = $cell/months])">
                        <fo:inline padding-end="3mm">
                          <xsl:value-of select="age"/>
                          <xsl:choose><xsl:when test="months = 'true'"><xsl:value-of select="concat(' ', /*/ageInMonthsColumnsHeader)"/></xsl:when><xsl:otherwise><xsl:value-of select="concat(' ', /*/ageInYearsColumnsHeader)"/></xsl:otherwise></xsl:choose>
                          <xsl:text>: </xsl:text>
                          <xsl:for-each select="../cells[dummyCell != 'true' and age = $cell/age and months = $cell/months]">
                            <xsl:if test="position() &gt; 1">, </xsl:if>
                            <xsl:value-of select="vaccinationDate"/>
                            <xsl:if test="not(normalize-space(vaccinationDate))">-</xsl:if>
                          </xsl:for-each>
                        </fo:inline>
                      </xsl:if>
                    </xsl:for-each>
                  </fo:block>
                </fo:table-cell>
              </fo:table-row>
            </xsl:for-each>
            <xsl:if test="not(rows)"><fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row></xsl:if>
          </fo:table-body>
        </fo:table>
        <xsl:if test="extraVaccinationScheme/values">
          <xsl:call-template name="table">
            <xsl:with-param name="rows" select="extraVaccinationScheme/values"/>
            <xsl:with-param name="labels" select="extraVaccinationScheme"/>
            <xsl:with-param name="cols" select="'vaccinationName=vaccinColumnsHeader*4 indications=indicationColumnsHeader*4 date=dateColumnsHeader*2 nextPlannedIntakeDate=nextVaccinationHeader*2'"/>
          </xsl:call-template>
        </xsl:if>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
