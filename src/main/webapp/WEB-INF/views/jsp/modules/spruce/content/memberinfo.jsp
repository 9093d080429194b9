<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Member</title></head>
<body>
<h1>${empty mem ? 'New member' : 'Edit member'}</h1>
<form method="post" action="${ctx}/spruce/content/member/${empty mem ? 'new' : mem.id.concat('/update')}.json">
	<c:forEach items="name,loginName,loginPassword,contactName,contactPhone,contactEmail,website,address,addressLevelOne,addressLevelTwo,memberLevel,status" var="f">
		<p>${f} <input name="${f}" value="${fn:escapeXml(mem[f])}"></p>
	</c:forEach>
	<p>description <textarea name="description">${fn:escapeXml(mem.description)}</textarea></p>
	<p>member type
		<select name="memberTypeId">
			<option value="">(none)</option>
			<c:forEach items="${memberTypes}" var="mt">
				<option value="${mt.id}" ${mt.id == mem.memberTypeId ? 'selected' : ''}>${fn:escapeXml(mt.name)}</option>
			</c:forEach>
		</select>
	</p>
	<p><button type="submit">Save</button></p>
</form>
<c:if test="${not empty mem}">
	<p><a href="${ctx}/spruce/content/member/${mem.id}/delete.json">Delete</a></p>
</c:if>
</body>
</html>
