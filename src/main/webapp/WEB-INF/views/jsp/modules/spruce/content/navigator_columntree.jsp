<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Pick a column</title></head>
<body>
<h1>Pick a column</h1>
<p>Copy the id of the column into the navigator's link.</p>
<table border="1">
	<tr><th>Column</th><th>Parent</th><th>Id</th></tr>
	<c:forEach items="${columns}" var="col">
		<tr><td>${fn:escapeXml(col.label)}</td><td>${fn:escapeXml(col.parentLabel)}</td><td>${col.id}</td></tr>
	</c:forEach>
</table>
</body>
</html>
