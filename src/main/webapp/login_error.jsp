<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Sign in failed</title></head>
<body>
<h1>Sign in failed</h1>
<p>The user or password is wrong, or the user is locked out. <a href="login.jsp">Sign in</a></p>
</body>
</html>
