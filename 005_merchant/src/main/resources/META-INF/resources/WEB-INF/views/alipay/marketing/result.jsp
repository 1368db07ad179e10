<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Red packet</title></head>
<body>
<p>${result}</p>
<p>${displayName}</p>
<p>${prizeAmount}</p>
</body>
</html>
