<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${data.activityName}</title></head>
<body>
<p>${data.activityName}</p>
<p>${data.activityDesc}</p>
<p>${data.totalUserNum}</p>
<p>${data.totalMessageNum}</p>
<form method="post" action="${pageContext.request.contextPath}/activity/sign-in/sign">
<input type="hidden" name="activityUserId" value="${data.activityUserId}">
<input type="hidden" name="activityId" value="${data.activityId}">
<button type="submit">Sign in</button>
</form>
</body>
</html>
