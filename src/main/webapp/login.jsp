<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Sign in</title></head>
<body>
<h1>Sign in</h1>
<form method="post" action="login_check">
  <p><label>User <input type="text" name="j_username"></label></p>
  <p><label>Password <input type="password" name="j_password"></label></p>
  <p><button type="submit">Sign in</button></p>
</form>
</body>
</html>
