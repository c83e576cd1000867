<?xml version="1.0" encoding="UTF-8"?>
<!-- The users (UserOverviewPrintData): the count of active caregivers and a row a user -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="rows" select="users"/>
      <xsl:with-param name="title" select="activeUsersMsgLabel"/>
      <xsl:with-param name="cols" select="'active=activeLbl userName=userNameLbl*2 familyName=familyNameLbl*2 firstName=firstNameLbl*2 role=rolesLbl*4'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
