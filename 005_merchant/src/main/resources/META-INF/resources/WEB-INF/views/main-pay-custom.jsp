<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${QRcodeData.merchant.name}</title></head>
<body>
<p>${QRcodeData.merchant.name}</p>
<p>${QRcodeData.merchantStore.storeName}</p>
<p>${QRcodeData.onlyName}</p>
<p>${QRcodeData.detail}</p>
<form method="post" action="${pageContext.request.contextPath}/wx-pay/${PayType == 0 ? 'create-order' : (PayType == 1 ? 'ali-pay-create-order' : 'create-bestpay-qrcode-order')}">
<input type="hidden" name="id" value="${id}">
<input type="hidden" name="orderId" value="${orderId}">
<input type="number" step="0.01" min="0.01" name="${PayType == 0 ? 'totalFee' : 'totalAmount'}" required>
<input type="text" name="note">
<button type="submit">Pay</button>
</form>
</body>
</html>
