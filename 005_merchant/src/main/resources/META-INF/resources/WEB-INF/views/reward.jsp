<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${agentStoreUser.realname}</title></head>
<body>
<img src="${agentStoreUser.portrait}" alt="${agentStoreUser.realname}">
<p>${agentStoreUser.realname}</p>
<p>${bigDecimals}</p>
<form method="post" action="${pageContext.request.contextPath}/wx-pay/${PayType == 0 ? 'create-order' : 'ali-pay-create-order'}">
<input type="hidden" name="storeUserId" value="${storeUserId}">
<input type="number" step="0.01" min="0.01" name="${PayType == 0 ? 'totalFee' : 'totalAmount'}" required>
<button type="submit">Pay</button>
</form>
</body>
</html>
