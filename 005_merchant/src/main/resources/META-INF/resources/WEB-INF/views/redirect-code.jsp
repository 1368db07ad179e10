<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Card</title></head>
<body>
<p>${chooseAddCard.cardId}</p>
<script src="https://res.wx.qq.com/open/js/jweixin-1.2.0.js"></script>
<script>
wx.config({appId: '${configCard.appid}', timestamp: '${configCard.timestamp}', nonceStr: '${configCard.noncestr}',
    signature: '${configCard.signature}', jsApiList: ['addCard']});
wx.ready(function () {
    wx.addCard({cardList: [{cardId: '${chooseAddCard.cardId}', cardExt: '${chooseAddCard.addCardJson}'}]});
});
</script>
</body>
</html>
