<?xml version="1.0" encoding="UTF-8"?>
<!-- The period overview (PeriodOverviewPrintData): the legend and a row a period -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="legend" select="'disability instituteStay other'"/>
      <xsl:with-param name="cols" select="'periodType=- reason=reasonLabel*6 startDate=startDateLabel*2 endDate=endDateLabel*2'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
