/*
 * Keeps the shared USER_SESSION_MAP registry in step with the container's session lifecycle. A new
 * session is registered under its uname attribute when that is set, and a destroyed session is
 * removed both by id and by session object. Both callbacks run under the listener's own lock,
 * which also guards the session counter.
 */
package com.ibm.tklm.ui.servlets;

import com.ibm.tklm.ui.util.UserConflictContext;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {
    /**
     * Count of live sessions seen by this listener, changed only inside the synchronized blocks.
     */
    private int sessionCount;
    
    public void sessionCreated(HttpSessionEvent event)
    {
        synchronized (this) {
            sessionCount++;
            HttpSession httpSession = event.getSession();        
            String userName=(String)httpSession.getAttribute("uname");
            addSession(httpSession,userName);
        }
    }
    
    public void sessionDestroyed(HttpSessionEvent event)
    {
        synchronized (this) {
            sessionCount--;
            HttpSession httpSession = event.getSession();        
            removeSession(httpSession);            
        }        
    }
    
    /**
     * Creates the registry if absent and stores it back in the context every time, even when there
     * is no name to register.
     */
    private void addSession(HttpSession httpSession, String userName) {
        
        ServletContext context =httpSession.getServletContext();
        UserConflictContext sessionReg = (UserConflictContext) context.getAttribute("USER_SESSION_MAP");
        
        if (sessionReg == null)
            sessionReg = new UserConflictContext();
        if (null != userName)               
         sessionReg.addUserSession(httpSession, userName);
        context.setAttribute("USER_SESSION_MAP", sessionReg);          
    }
    
    /**
     * Does nothing when no registry has been created yet.
     */
    private void removeSession(HttpSession httpSession) {               
        ServletContext context = httpSession.getServletContext();
        UserConflictContext sessionReg = (UserConflictContext) context.getAttribute("USER_SESSION_MAP");
                
        if (sessionReg != null){                       
            sessionReg.removeUserSession(httpSession.getId());  
            sessionReg.removeUserSessionById(httpSession);
        }
        
    }

}
