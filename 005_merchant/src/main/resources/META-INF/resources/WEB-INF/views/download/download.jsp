<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Download</title></head>
<body>
<p>${download.id}</p>
<p>${download.version}</p>
<p><a href="${download.downloadUrl}">Android</a></p>
<p><a href="${iosDownload}">iOS</a></p>
<p><a href="${pcDownload}">PC</a></p>
<p><a href="${downloadPage}">Download page</a></p>
</body>
</html>
