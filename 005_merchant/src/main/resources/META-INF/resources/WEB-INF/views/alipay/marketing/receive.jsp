<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Red packet</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/ali-marketing/receive">
<input type="hidden" name="campId" value="${activityId}">
<input type="hidden" name="appId" value="${appId}">
<input type="text" name="bindMobile">
<button type="submit">Receive</button>
</form>
</body>
</html>
