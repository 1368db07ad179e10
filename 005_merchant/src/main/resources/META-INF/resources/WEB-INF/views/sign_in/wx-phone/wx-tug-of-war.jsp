<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Tug of war</title></head>
<body>
<p>Tug of war</p>
</body>
</html>
