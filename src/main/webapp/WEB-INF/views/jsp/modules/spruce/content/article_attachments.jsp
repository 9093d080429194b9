<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Attachments</title></head>
<body>
<h1>Attachments</h1>
<form method="post" enctype="multipart/form-data" action="${ctx}/spruce/content/article/${id}/attachment/upload.json">
	<input type="file" name="attachmentfiles" multiple> <button type="submit">Upload</button>
</form>
<ul id="attachments"></ul>
<p><a href="${ctx}/spruce/content/article/${id}.html">Back to the article</a></p>
<script>
var xhr = new XMLHttpRequest();
xhr.open("GET", "${ctx}/spruce/content/article/${id}/attachments.json");
xhr.onload = function () {
	document.getElementById("attachments").innerHTML = JSON.parse(xhr.responseText).map(function (a) {
		return "<li><a href='${ctx}/upload/attachment/" + a.filename + "'>" + a.name.replace(/</g, "&lt;") + "</a> "
			+ "<a href='${ctx}/spruce/content/article/attachment/" + a.id + "/delete.json'>delete</a></li>";
	}).join("");
};
xhr.send();
</script>
</body>
</html>
