<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Navigator</title></head>
<body>
<h1>${empty sn ? 'New navigator' : 'Edit navigator'}</h1>
<c:set var="parentId" value="${empty sn ? parent : sn.parent}"/>
<form method="post" action="${ctx}/spruce/content/navigator/${empty sn ? 'new' : sn.id.concat('/update')}.json">
	<p>Label <input name="label" value="${fn:escapeXml(sn.label)}"></p>
	<p>Type
		<select name="type">
			<option value="">(plain link)</option>
			<option ${sn.type == 'COLUMN' ? 'selected' : ''}>COLUMN</option>
			<option ${sn.type == 'ARTICLE' ? 'selected' : ''}>ARTICLE</option>
		</select>
	</p>
	<p>Link <input name="link" value="${fn:escapeXml(sn.link)}">
		${fn:escapeXml(columnLabel)}${fn:escapeXml(articleTitle)}
		(pick a <a href="${ctx}/spruce/content/navigator/selectcolumn.html" target="_blank">column</a>
		or an <a href="${ctx}/spruce/content/navigator/selectarticle.html" target="_blank">article</a> id)</p>
	<p>Active <select name="activeFlag">
		<option value="1">yes</option>
		<option value="0" ${sn.activeFlag == 0 ? 'selected' : ''}>no</option>
	</select></p>
	<p>Parent
		<select name="parent">
			<option value="">(root)</option>
			<c:forEach items="${navigators}" var="n">
				<option value="${n.id}" ${n.id == parentId ? 'selected' : ''}>${fn:escapeXml(n.label)}</option>
			</c:forEach>
		</select>
	</p>
	<p><button type="submit">Save</button></p>
</form>
<c:if test="${not empty sn}">
	<p><a href="${ctx}/spruce/content/navigator/${sn.id}/delete.json">Delete</a></p>
</c:if>
<p><a href="${ctx}/spruce/content/navigator/list.json">Root navigators</a></p>
</body>
</html>
