<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Already signed in</title></head>
<body>
<h1>Already signed in</h1>
<p>This user is signed in in another session.</p>
<form method="post" action="login">
  <button type="submit" name="action" value="force">End the other session and go on</button>
  <button type="submit" name="action" value="cancel">Sign out</button>
</form>
</body>
</html>
