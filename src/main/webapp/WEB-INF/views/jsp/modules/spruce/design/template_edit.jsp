<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Page template</title></head>
<body>
<h1>${empty st ? 'New page template' : 'Edit page template'}</h1>
<form method="post" action="${ctx}/spruce/design/template/${empty st ? 'new' : st.id.concat('/update')}.json">
	<p>Name <input name="name" value="${fn:escapeXml(st.name)}"></p>
	<p>Theme
		<select name="themeName" id="themeName">
			<c:forEach items="${themes}" var="theme">
				<option value="${theme.name}" ${theme.name == st.themeName ? 'selected' : ''}>${theme.name}</option>
			</c:forEach>
		</select>
	</p>
	<p>Template
		<select name="templateName" id="templateName">
			<c:forEach items="${templates}" var="t">
				<option value="${t}" ${t == st.templateName ? 'selected' : ''}>${t}</option>
			</c:forEach>
		</select>
	</p>
	<p><button type="submit">Save</button></p>
</form>
<p><a href="${ctx}/spruce/design/template/list.json">All templates</a></p>
<script>
// the templates of the chosen theme
var theme = document.getElementById("themeName"), template = document.getElementById("templateName");
function loadTemplates() {
	var xhr = new XMLHttpRequest();
	xhr.open("GET", "${ctx}/spruce/design/template/theme/" + encodeURIComponent(theme.value) + "/template.json");
	xhr.onload = function () {
		var current = template.value;
		template.innerHTML = JSON.parse(xhr.responseText).map(function (t) {
			return "<option" + (t.id == current ? " selected" : "") + ">" + t.id + "</option>";
		}).join("");
	};
	xhr.send();
}
theme.onchange = loadTemplates;
if (theme.value) loadTemplates();
</script>
</body>
</html>
