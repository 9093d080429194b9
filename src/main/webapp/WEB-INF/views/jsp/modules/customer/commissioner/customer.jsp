<%@ include file="../../common/head.jspf" %>
<html>
<head><title>My customers</title></head>
<body>
<h1>My customers</h1>
<script>var accountsUrl = "${ctx}/customer/listbycommissioner.json";</script>
<%@ include file="../customer.jspf" %>
</body>
</html>
