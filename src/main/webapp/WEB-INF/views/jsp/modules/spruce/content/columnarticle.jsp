<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Column articles</title></head>
<body>
<h1>Column articles</h1>
<script>
function articleRow(a) {
	return "<div><a href='${ctx}/spruce/content/article/" + esc(a.id) + ".html'>" + esc(a.title) + "</a> "
		+ "<a href='${ctx}/spruce/content/column/" + esc(a.id) + "/default.json'>make default</a> "
		+ "<a href='${ctx}/spruce/content/article/" + esc(a.id) + "/delete.json'>delete</a></div>";
}
</script>
<%@ include file="column_articles.jspf" %>
</body>
</html>
