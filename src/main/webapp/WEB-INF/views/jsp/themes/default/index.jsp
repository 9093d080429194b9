<%@ page contentType="text/html;charset=UTF-8" %>
<%-- The plainest theme template: a page with the title and content it is given. --%>
<html>
<head><title>${title}</title></head>
<body>
<h1>${title}</h1>
${content}
</body>
</html>
