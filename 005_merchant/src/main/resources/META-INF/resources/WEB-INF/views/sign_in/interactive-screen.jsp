<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${activityName}</title></head>
<body>
<p>${activityName}</p>
<form method="post" action="${pageContext.request.contextPath}/activity/sign-in/play-start">
<input type="hidden" name="activityId" value="${activityId}">
<input type="hidden" name="interactiveId" value="${interactiveId}">
<button type="submit">Start</button>
</form>
<p><a href="${pageContext.request.contextPath}/activity/sign-in/shake-ranking?activityId=${activityId}&interactiveId=${interactiveId}&num=10">Ranking</a></p>
</body>
</html>
