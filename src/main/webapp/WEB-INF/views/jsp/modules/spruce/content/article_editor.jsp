<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Article</title></head>
<body>
<h1>${empty article ? 'New article' : 'Edit article'}${empty column ? '' : ' in '.concat(column.label)}</h1>
<form method="post" enctype="multipart/form-data" action="${ctx}/spruce/content/article/${id}.json">
	<input type="hidden" name="columnId" value="${column.id}">
	<p>Title <input name="title" value="${fn:escapeXml(article.title)}"></p>
	<p>Author <input name="author" value="${fn:escapeXml(article.author)}"></p>
	<p>Keywords <input name="keywords" value="${fn:escapeXml(article.keywords)}"></p>
	<p>Summary <textarea name="summary">${fn:escapeXml(article.summary)}</textarea></p>
	<p>Content <textarea name="content" rows="10" cols="80">${fn:escapeXml(article.content)}</textarea></p>
	<p>Status <input name="status" value="${article.status}"></p>
	<p>Issue time <input type="date" name="issueTime" value="<fmt:formatDate value="${article.issueTime}" pattern="yyyy-MM-dd"/>"></p>
	<p>Cover <input type="file" name="coverFile">
		<input type="hidden" name="cover" value="${article.coverPicture}">
		<c:if test="${not empty article.coverPicture}"><img src="${ctx}${coverPath}${article.coverPicture}" height="48"></c:if>
	</p>
	<p><button type="submit">Save</button></p>
</form>
<h2>Image for the content</h2>
<form method="post" enctype="multipart/form-data" action="${ctx}/spruce/content/article/uploadimage.json">
	<input type="file" name="uploadedfile"> <button type="submit">Upload</button>
</form>
<p><a href="${ctx}/spruce/content/article/${id}/attachments.html">Attachments</a>
	<c:if test="${not empty article}"><a href="${ctx}/spruce/content/article/${id}/delete.json">Delete</a></c:if></p>
</body>
</html>
