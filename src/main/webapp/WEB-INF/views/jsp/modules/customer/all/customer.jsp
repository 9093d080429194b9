<%@ include file="../../common/head.jspf" %>
<html>
<head><title>All customers</title></head>
<body>
<h1>All customers</h1>
<script>var accountsUrl = "${ctx}/customer/list.json";</script>
<%@ include file="../customer.jspf" %>
</body>
</html>
