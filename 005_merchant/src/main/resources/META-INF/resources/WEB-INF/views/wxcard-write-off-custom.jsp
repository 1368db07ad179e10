<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${cardTitle}</title></head>
<body>
<p>${merchantName}</p>
<p>${cardTitle}</p>
<p>${cardType}</p>
<p>${discount}</p>
<p>${leastCost}</p>
<p>${reduceCost}</p>
<form id="pay">
<input type="hidden" name="merchantId" value="${merchantId}">
<input type="hidden" name="encryptCode" value="${encryptCode}">
<input type="hidden" name="openId" value="${openid}">
<input type="number" min="1" name="totalFee" required>
<button type="submit">Pay</button>
</form>
<p id="result"></p>
<script>
document.getElementById('pay').onsubmit = function (e) {
    e.preventDefault();
    var f = e.target;
    fetch('${pageContext.request.contextPath}/wx-pay/create-wx-card-order', {method: 'POST', headers: {'Content-Type': 'application/json'},
        body: JSON.stringify({merchantId: f.merchantId.value, encryptCode: f.encryptCode.value, openId: f.openId.value, totalFee: f.totalFee.value})})
        .then(function (r) { return r.text(); })
        .then(function (t) { document.getElementById('result').textContent = t; });
};
</script>
</body>
</html>
