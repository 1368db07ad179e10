<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Payment failed</title></head>
<body>
<p>Payment failed</p>
</body>
</html>
