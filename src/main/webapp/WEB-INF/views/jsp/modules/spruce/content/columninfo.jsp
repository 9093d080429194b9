<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Column</title></head>
<body>
<h1>${empty sc ? 'New column' : 'Edit column'}</h1>
<c:set var="parentId" value="${empty sc ? parent : sc.parent}"/>
<form method="post" enctype="multipart/form-data"
		action="${ctx}/spruce/content/column/${empty sc ? 'new' : sc.id.concat('/update')}.json">
	<p>Short name <input name="shortName" value="${fn:escapeXml(sc.shortName)}"></p>
	<p>Label <input name="label" value="${fn:escapeXml(sc.label)}"></p>
	<p>Member level <input name="memberLevel" value="${sc.memberLevel}"></p>
	<p>Active <select name="isActive">
		<option value="true">yes</option>
		<option value="false" ${sc.isActive == false ? 'selected' : ''}>no</option>
	</select></p>
	<p>Description <textarea name="description">${fn:escapeXml(sc.description)}</textarea></p>
	<p>Parent
		<select name="parent">
			<option value="">(root)</option>
			<c:forEach items="${columns}" var="col">
				<option value="${col.id}" ${col.id == parentId ? 'selected' : ''}>${fn:escapeXml(col.label)}</option>
			</c:forEach>
		</select>
	</p>
	<p>Template
		<select name="templateId">
			<option value="">(none)</option>
			<c:forEach items="${templates}" var="t">
				<option value="${t.id}" ${t.id == sc.spruceTemplate.id ? 'selected' : ''}>${fn:escapeXml(t.name)}</option>
			</c:forEach>
		</select>
	</p>
	<p>Image <input type="file" name="_imageFile">
		<input type="hidden" name="_image" value="${sc.image}">
		<c:if test="${not empty sc.image}"><img src="${ctx}/upload/img/${sc.image}" height="48"></c:if>
	</p>
	<p><button type="submit">Save</button></p>
</form>
<c:if test="${not empty sc}">
	<p><a href="${ctx}/spruce/content/column/${sc.id}/delete.json">Delete</a></p>
</c:if>
<p><a href="${ctx}/spruce/content/column/tree.html">Column tree</a></p>
</body>
</html>
