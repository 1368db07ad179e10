<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Paid</title></head>
<body>
<p>${storeName}</p>
<p>${payOrder.payOrderNumber.orderNumber}</p>
<p>${payOrder.payment.amount.value}</p>
<p>${cardName}</p>
<p>${cardId}</p>
<p><a href="${redirectUrl}">${redirectUrl}</a></p>
</body>
</html>
