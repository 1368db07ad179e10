<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Cards</title></head>
<body>
<div id="shelves"></div>
<script>
var shelves = ${cardShelves};
var box = document.getElementById('shelves');
function line(text, href) {
    var p = document.createElement('p'), e = document.createElement(href ? 'a' : 'span');
    e.textContent = text == null ? '' : text;
    if (href) e.href = href;
    p.appendChild(e);
    box.appendChild(p);
}
line(shelves.publicName);
line(shelves.announcement);
(shelves.cardShelvesList || []).forEach(function (card) {
    line(card.title, '${pageContext.request.contextPath}/card/redirect-code?discountCardId=' + card.id);
});
</script>
</body>
</html>
