<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Columns</title></head>
<body>
<h1>Columns</h1>
<c:if test="${not empty currentColumn}">
	<p>Current column: <b>${fn:escapeXml(currentColumn.label)}</b>
		<a href="${ctx}/spruce/content/article/<%= java.util.UUID.randomUUID() %>.html?cid=${currentColumn.id}">new article here</a></p>
</c:if>
<table border="1">
	<tr><th>Column</th><th>Short name</th><th>Parent</th><th></th></tr>
	<c:forEach items="${treeData}" var="col">
		<tr ${col.id == currentColumn.id ? 'style="font-weight:bold"' : ''}>
			<td><a href="${ctx}/spruce/content/column/tree.html?cid=${col.id}">${fn:escapeXml(col.label)}</a></td>
			<td>${fn:escapeXml(col.shortName)}</td>
			<td>${fn:escapeXml(col.parentLabel)}</td>
			<td><a href="${ctx}/spruce/content/column/${col.id}/update.html">edit</a>
				<a href="${ctx}/spruce/content/column/new.html?parentId=${col.id}">new child</a>
				<a href="${ctx}/spruce/content/column/${col.id}/delete.json">delete</a></td>
		</tr>
	</c:forEach>
</table>
<p><a href="${ctx}/spruce/content/column/new.html">New root column</a>
	<a href="${ctx}/spruce/content/column/columnarticle.html">Articles by column</a></p>
</body>
</html>
