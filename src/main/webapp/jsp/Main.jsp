<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Key server</title></head>
<body>
<h1>Key server</h1>
<p>Signed in as <%= request.getUserPrincipal().getName() %>.
<a href="../ibm_security_logout?logoutExitPage=/login.jsp">Sign out</a></p>
</body>
</html>
