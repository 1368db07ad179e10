<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Rewards</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/product/reward/refund">
<input type="text" name="rewardOrderCommon.rewardOrderId">
<input type="text" name="rewardOrderCommon.refundAmount">
<input type="password" name="rewardOrderCommon.password">
<button type="submit">Refund</button>
</form>
<p><a href="${pageContext.request.contextPath}/product/reward/statistics/info/export">Export</a></p>
</body>
</html>
