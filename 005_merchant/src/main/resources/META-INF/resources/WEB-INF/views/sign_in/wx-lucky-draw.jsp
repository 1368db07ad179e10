<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Lucky draw</title></head>
<body>
<p>Lucky draw</p>
</body>
</html>
