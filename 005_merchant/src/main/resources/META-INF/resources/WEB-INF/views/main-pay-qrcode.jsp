<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${title}</title></head>
<body>
<p>${title}</p>
<p>${amount}</p>
<form method="post" action="${pageContext.request.contextPath}/qrcode/create-${payType == 0 ? 'wx-pay' : (payType == 1 ? 'ali-pay' : 'bestpay')}-qrcode-order">
<input type="hidden" name="id" value="${id}">
<input type="hidden" name="userId" value="${userId}">
<input type="hidden" name="channel" value="${channel}">
<input type="hidden" name="totalFee" value="${amount}">
<input type="text" name="note">
<button type="submit">Pay</button>
</form>
</body>
</html>
