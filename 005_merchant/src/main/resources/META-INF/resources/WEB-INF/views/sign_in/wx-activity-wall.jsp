<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${activityName}</title></head>
<body>
<p>${activityName}</p>
<p><a href="${pageContext.request.contextPath}/activity/sign-in/search?activityId=${activityId}">Signed-in users</a></p>
<ul id="msgs"></ul>
<script>
new WebSocket((location.protocol == 'https:' ? 'wss://' : 'ws://') + location.host + '${pageContext.request.contextPath}/activity/webSocketServer')
    .onmessage = function (e) { var li = document.createElement('li'); li.textContent = e.data; document.getElementById('msgs').appendChild(li); };
</script>
</body>
</html>
