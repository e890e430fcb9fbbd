/*
 * Part of the sign-in host stand-in: the form sign-in and sign-out of the web host, so that the
 * application's own filter sees j_security_check as it does on its usual host.
 *
 * The login page posts to /login_check, which forwards to /j_security_check; a forward passes the
 * host's authenticator by, so the request goes through the filters to this servlet, which signs
 * the user in with the host's login service (HttpServletRequest.login) and redirects to the
 * landing page, or to the error page when the sign-in fails. /ibm_security_logout signs out and
 * goes to the page logoutExitPage names. Until the sign-in, the forwarded request has no user, as
 * on the usual host (Jetty's form authenticator would try to sign in on the filter's question).
 */
package keyserver.host;

import java.io.IOException;
import java.security.Principal;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.ibm.tklm.common.server.LoginTracker;

public class FormLoginServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	static final String LANDING_PAGE = "/login";
	static final String ERROR_PAGE = "/login_error.jsp";

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String path = request.getServletPath();
		if (path.equals("/login_check")) {
			request.getRequestDispatcher("/j_security_check").forward(new SignInRequest(request), response);
		} else if (path.equals("/j_security_check")) {
			String user = request.getParameter("j_username");
			try {
				request.login(user, request.getParameter("j_password"));
				LoginTracker.usersLoggedIn.put(user.toLowerCase(), new Date());
				response.sendRedirect(request.getContextPath() + LANDING_PAGE);
			} catch (ServletException e) {
				response.sendRedirect(request.getContextPath() + ERROR_PAGE);
			}
		} else {
			doGet(request, response);
		}
	}

	static class SignInRequest extends HttpServletRequestWrapper {

		private boolean signedIn;

		SignInRequest(HttpServletRequest request) {
			super(request);
		}

		@Override
		public Principal getUserPrincipal() {
			return signedIn ? super.getUserPrincipal() : null;
		}

		@Override
		public void login(String user, String password) throws ServletException {
			super.login(user, password);
			signedIn = true;
		}
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		if (!request.getServletPath().equals("/ibm_security_logout")) {
			response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
			return;
		}
		if (request.getUserPrincipal() != null) {
			LoginTracker.usersLoggedIn.remove(request.getUserPrincipal().getName().toLowerCase());
		}
		request.logout();
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.invalidate();
		}
		String exitPage = request.getParameter("logoutExitPage");
		response.sendRedirect(request.getContextPath() + (exitPage == null ? "/login.jsp" : exitPage));
	}
}
