<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Questionnaire template</title></head>
<body>
<h1>Questionnaire template of the industry</h1>
<form method="post" enctype="multipart/form-data" action="${ctx}/infrastructure/industry/${industryId}/updatetemplatename.json">
	<p>Name <input name="name" value="${fn:escapeXml(template.name)}"></p>
	<p>Icon <input type="file" name="_imageFile">
		<input type="hidden" name="_image" value="${template.image}">
		<c:if test="${not empty template.image}"><img src="${ctx}/infrastructure/industry/templateicon/${template.id}"></c:if>
	</p>
	<p><button type="submit">${empty template ? 'Create' : 'Rename'}</button></p>
</form>
<c:if test="${not empty template}">
	<p>Active: ${template.activeFlag}
		<a href="${ctx}/infrastructure/industry/${industryId}/changetemplateflag.json">switch</a></p>
	<p><a href="${ctx}/infrastructure/industrytemplate/${template.id}/edittemplate.html">Groups and questions</a></p>
</c:if>
<p>Question types:
	<c:forEach items="${questionTypes}" var="qt">${qt.name} </c:forEach></p>
</body>
</html>
