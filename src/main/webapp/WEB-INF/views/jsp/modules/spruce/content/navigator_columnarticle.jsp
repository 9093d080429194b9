<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Pick an article</title></head>
<body>
<h1>Pick an article</h1>
<p>Copy the id of the article into the navigator's link.</p>
<script>
function articleRow(a) {
	return "<div>" + esc(a.title) + " <code>" + esc(a.id) + "</code></div>";
}
</script>
<form id="search">Title contains <input name="title"> <button type="submit">Search</button></form>
<%@ include file="column_articles.jspf" %>
<script>
document.getElementById("search").onsubmit = function () {
	loadPage("${ctx}/spruce/content/navigator/listcolumnarticle.json?title=" + encodeURIComponent(this.title.value),
		0, 20, document.getElementById("articles"), articleRow);
	return false;
};
</script>
</body>
</html>
