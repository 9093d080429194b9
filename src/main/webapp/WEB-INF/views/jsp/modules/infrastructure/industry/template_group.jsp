<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Question group</title></head>
<body>
<h1>Group of ${fn:escapeXml(template.name)}</h1>
<form method="post" action="${ctx}/infrastructure/group/update.json">
	<input type="hidden" name="id" value="${group.id}">
	<c:forEach items="name,displayValue,type,customQuestionType,optionalNumber,chartOneDimnsn,chartMultiDimnsn,chartStore,chartTime,chartTimeDimnsn" var="f">
		<p>${f} <input name="${f}" value="${fn:escapeXml(group[f])}"></p>
	</c:forEach>
	<p><button type="submit">Save group</button>
		<a href="${ctx}/infrastructure/group/${group.id}/delete.json">Delete group</a></p>
</form>
<h2>Questions</h2>
<ol>
	<c:forEach items="${questionList}" var="q">
		<li><a href="${ctx}/infrastructure/industrytemplate/${template.id}/${group.id}/${q.id}.html">${fn:escapeXml(q.name)}</a>
			<a href="${ctx}/infrastructure/industrytemplate/${q.id}/delquestion.json">delete</a></li>
	</c:forEach>
</ol>
<p>New question:
	<c:forEach items="${questionTypes}" var="qt">
		<a href="${ctx}/infrastructure/industrytemplate/${template.id}/${group.id}/question_${fn:replace(qt.key, '.', '_')}.html">${qt.value}</a>
	</c:forEach>
</p>
<form action="${ctx}/infrastructure/industrytemplate/${template.id}/${group.id}/reorderquestion.json">
	Question order <input name="questionIdsStr" size="80"
		value="<c:forEach items="${questionList}" var="q" varStatus="s">${q.id}${s.last ? '' : ','}</c:forEach>">
	<button type="submit">Reorder</button>
</form>
<p><a href="${ctx}/infrastructure/industrytemplate/${template.id}/edittemplate.html">Back to the template</a></p>
</body>
</html>
