<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Template groups</title></head>
<body>
<h1>${baseTemplateFlag ? 'Base template' : 'Template'}: ${fn:escapeXml(template.name)}</h1>
<ol>
	<c:forEach items="${groupList}" var="g">
		<li><a href="${ctx}/infrastructure/industrytemplate/${templateId}/group_${g.id}.html">${fn:escapeXml(g.name)}</a></li>
	</c:forEach>
</ol>
<p><a href="${ctx}/infrastructure/industrytemplate/${templateId}/group_add.html">New group</a></p>
<form action="${ctx}/infrastructure/industrytemplate/${templateId}/reordergroup.json">
	Group order <input name="groupIdsStr" size="80"
		value="<c:forEach items="${groupList}" var="g" varStatus="s">${g.id}${s.last ? '' : ','}</c:forEach>">
	<button type="submit">Reorder</button>
</form>
</body>
</html>
