<?xml version="1.0" encoding="UTF-8"?>
<!-- The contact persons (ContactPersonOverviewPrintData): a row a contact person -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="cols" select="'lastName=lastNameLabel firstName=firstNameLabel relationship=relationshipLabel'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
