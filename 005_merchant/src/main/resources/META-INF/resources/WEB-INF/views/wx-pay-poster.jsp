<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Paid</title></head>
<body>
<p><a href="${posterUrl}"><img src="${posterOssUrl}" alt="poster"></a></p>
</body>
</html>
