<%@ include file="../../common/head.jspf" %>
<%@ include file="template_question.jspf" %>
