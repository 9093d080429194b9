<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Industry</title></head>
<body>
<h1>${empty ind ? 'New industry' : 'Edit industry'}</h1>
<form method="post" enctype="multipart/form-data"
		action="${ctx}/infrastructure/industry/${empty ind ? 'new' : ind.id.concat('/update')}.json">
	<p>Name <input name="name" value="${fn:escapeXml(ind.name)}"></p>
	<p>Description <textarea name="description">${fn:escapeXml(ind.description)}</textarea></p>
	<p>Active <select name="activeFlag">
		<option value="1">yes</option>
		<option value="0" ${ind.activeFlag == 0 ? 'selected' : ''}>no</option>
	</select></p>
	<p>Parent id <input name="parent" value="${empty ind ? parent : ind.parent}"> (empty for a root industry)</p>
	<p>Image <input type="file" name="_imageFile">
		<input type="hidden" name="_image" value="${ind.image}">
		<c:if test="${not empty ind.image}"><img src="${ctx}/upload/img/${ind.image}" height="48"></c:if>
	</p>
	<p><button type="submit">Save</button></p>
</form>
<c:if test="${not empty ind}">
	<p><a href="${ctx}/infrastructure/industry/${ind.id}/edittemplate.html">Questionnaire template</a>
		<a href="${ctx}/infrastructure/industry/new.html?parentId=${ind.id}">New sub-industry</a>
		<a href="${ctx}/infrastructure/industry/list.json?parent=${ind.id}">Sub-industries</a>
		<a href="${ctx}/infrastructure/industry/${ind.id}/delete.json">Delete</a></p>
</c:if>
</body>
</html>
