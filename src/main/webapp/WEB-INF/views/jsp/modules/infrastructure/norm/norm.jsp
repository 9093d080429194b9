<%@ include file="../../common/head.jspf" %>
<html>
<head><title>Norm values</title></head>
<body>
<h1>Norm values</h1>
<p>Industry
	<select id="industry">
		<option value="">(choose)</option>
		<c:forEach items="${industries}" var="ind">
			<option value="${ind.id}">${fn:escapeXml(ind.name)}</option>
		</c:forEach>
	</select>
</p>
<table border="1" id="norms"></table>
<script>
var methods = [<c:forEach items="${normCalcMethods}" var="m" varStatus="s">"${m}"${s.last ? '' : ','}</c:forEach>];
var industry = document.getElementById("industry"), table = document.getElementById("norms");
function get(url, done) {
	var xhr = new XMLHttpRequest();
	xhr.open("GET", url);
	xhr.onload = function () { done(JSON.parse(xhr.responseText)); };
	xhr.send();
}
function send(method, url, body) {
	var xhr = new XMLHttpRequest();
	xhr.open(method, url);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	xhr.send(body);
}
function cell(text) {
	var td = document.createElement("td");
	td.textContent = text == null ? "" : text;
	return td;
}
// one row a norm: name, input value, up to three calculated values with their times, and a question's method
function row(n, after) {
	var tr = document.createElement("tr");
	tr.appendChild(cell((n.type == "question" ? "\u2003" : "") + n.name));
	var input = document.createElement("input");
	input.value = n.normInputValue == null ? "" : n.normInputValue;
	input.onchange = function () {
		send("GET", "${ctx}/infrastructure/norm/updatenorm.json?id=" + n.id + "&type=" + n.type + "&value=" + encodeURIComponent(input.value));
	};
	tr.appendChild(document.createElement("td")).appendChild(input);
	[1, 2, 3].forEach(function (i) {
		var dt = n["normCalcValue" + i + "DT"];
		tr.appendChild(cell(n["normCalcValue" + i] == null ? "" : n["normCalcValue" + i] + (dt ? " (" + new Date(dt).toLocaleString() + ")" : "")));
	});
	var td = tr.appendChild(document.createElement("td"));
	if (n.type == "question") {
		var select = document.createElement("select");
		select.innerHTML = "<option value='0'>(none)</option>" + methods.map(function (m) {
			return "<option" + (m == n.calcMethod ? " selected" : "") + ">" + m + "</option>";
		}).join("");
		select.onchange = function () {
			send("POST", "${ctx}/infrastructure/norm/updatecalcmethods.json", "questionId=" + n.id + "&calcMethod=" + select.value);
		};
		td.appendChild(select);
	} else if (n.hasChildren) {
		var open = document.createElement("a");
		open.href = "#";
		open.textContent = "questions";
		open.onclick = function () {
			get("${ctx}/infrastructure/norm/listnorm.json?industryId=" + industry.value + "&parent=" + n.id, function (qs) {
				qs.reverse().forEach(function (q) { row(q, tr); });
			});
			open.remove();
			return false;
		};
		td.appendChild(open);
	}
	if (after) after.after(tr); else table.appendChild(tr);
}
industry.onchange = function () {
	table.innerHTML = "<tr><th>Norm</th><th>Input value</th><th>Calculated 1</th><th>Calculated 2</th><th>Calculated 3</th><th>Method</th></tr>";
	get("${ctx}/infrastructure/norm/listnorm.json?industryId=" + industry.value, function (norms) {
		norms.forEach(function (n) { row(n); });
	});
};
</script>
</body>
</html>
