<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${activityName}</title></head>
<body>
<p>${activityName}</p>
<p>${data.agentActivityGamesRecord.times}</p>
<form method="post" action="${pageContext.request.contextPath}/activity/sign-in/save-shake-times">
<input type="hidden" name="signInId" value="${data.agentActivityGamesRecord.activityUserId}">
<input type="hidden" name="activityId" value="${data.agentActivityGamesRecord.activityId}">
<input type="hidden" name="interactiveId" value="${data.agentActivityGamesRecord.activityInteractiveId}">
<input type="number" name="times">
<button type="submit">Send</button>
</form>
</body>
</html>
