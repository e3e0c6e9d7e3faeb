/*
 * Runs as a JSF phase listener for every phase and brackets each request with a request bean found
 * by JNDI lookup. At RESTORE_VIEW it renders the session-expired view for a postback without an
 * established session, then starts the bean for .seam URLs or drops the session's object manager
 * otherwise. Before RENDER_RESPONSE it reissues the session cookie and signals rendering; after
 * RENDER_RESPONSE it stops the request and drops the object manager. Logging context comes from
 * the HTTP session when one exists.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.DefaultWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;

import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WintellPhaseListener implements PhaseListener {
   
    private static final long serialVersionUID = 3699080672353005624L;
      
    private static final WintellLogger log = WintellLogger.getLogger(WintellPhaseListener.class);
  

    /**
     * getSession(false) creates no session, so requests without one get a default context for the
     * AGS subproject.
     */
    public WintellActionContext getCtx(PhaseEvent e) {
        FacesContext facesContext = e.getFacesContext();
        Object sessionObject = facesContext.getExternalContext().getSession(false);
        if (sessionObject instanceof HttpSession) {
            return new HttpSessionContext((HttpSession)sessionObject);
        }
        return new DefaultWintellActionContext(WintellSubprojectEnum.AGS);
    }

    /*
     * Make Jsession cookie persistent - survive browser restart
     */
    public void setJsessionIdPersistent(PhaseEvent e) {
        // Reissues the container's session id as a JSESSIONID cookie with a max age, so the
        // browser stores it beyond its own session; without an existing session or a servlet
        // response nothing is sent.
        FacesContext facesContext = e.getFacesContext();
        Object sessionObject = facesContext.getExternalContext().getSession(false);
        if (sessionObject instanceof HttpSession) {
            String sessionId = ((HttpSession)sessionObject).getId();
            Object responseObject = facesContext.getExternalContext().getResponse();
            if( responseObject instanceof HttpServletResponse ) {
                HttpServletResponse resp = (HttpServletResponse)responseObject;
                // setting info about old sessionId to cookie
                Cookie userCookie = new Cookie("JSESSIONID",sessionId);
                // set max age to 1 hour
                userCookie.setMaxAge(3600);
                userCookie.setHttpOnly(true);
                Object requestObject = facesContext.getExternalContext().getRequest();
                if( requestObject instanceof HttpServletRequest ) {
                    // The Secure flag follows the current request, so over plain HTTP the cookie
                    // is still returned.
                    userCookie.setSecure(((HttpServletRequest)requestObject).isSecure());
                }
                // adding cookie to response, and browser's cookies
                resp.addCookie(userCookie);
            }
        }
    }

    /**
     * Detaches the object manager from the session before calling its remove(); a missing
     * attribute is tolerated.
     */
    public void removeOm(PhaseEvent e) {
        FacesContext facesContext = e.getFacesContext();
        Object sessionObject = facesContext.getExternalContext().getSession(false);
        if (sessionObject instanceof HttpSession) {
            IWintellObjectManager om = (IWintellObjectManager)((HttpSession)sessionObject).getAttribute("wintellObjectManager");
            ((HttpSession)sessionObject).removeAttribute("wintellObjectManager");
            if( om != null )
                om.remove();
        }
    }
    
    
    
    /**
     * Looks the bean up on every call; a NamingException is logged and becomes null, which every
     * caller checks before use.
     */
    public IRequestBean getRB(PhaseEvent e) {
        WintellActionContext ctx = getCtx(e);
        try {
            InitialContext c = new InitialContext();
            IRequestBean rb = (IRequestBean) c.lookup("java:app/wintell.jar/requestBean");
            return rb;
        } catch(NamingException e1) {
            log.error(ctx,"cannot find RequestBean",e1);
            return null;
        }
    }
    
    public void beforePhase(PhaseEvent e) {
        WintellActionContext ctx = getCtx(e);
        if( log.isDebugEnabled()) log.debug(ctx,"BEFORE "+e.getPhaseId());
        Object requestObject = e.getFacesContext().getExternalContext().getRequest();
        if (e.getPhaseId().equals(PhaseId.RESTORE_VIEW) && requestObject instanceof HttpServletRequest ) {
            HttpServletRequest request = (HttpServletRequest) requestObject;
            // A ViewState parameter marks a postback of an earlier page.
            if( request.getParameter("javax.faces.ViewState") != null ) {
                HttpSession session   = request.getSession();
                String viewId = request.getRequestURI();
                // getSession() creates a session when none exists, and such a session reports
                // isNew(), so a postback after the old session expired ends up here.
                if( session == null || session.isNew() ) {
                    log.warn(ctx,"javax.faces.ViewState exists but no session in ("+viewId+") -> redirection to timeout page");
                    FacesContext context      = e.getFacesContext(); 
                    Application app           = context.getApplication();
                    ViewHandler viewHandler   = app.getViewHandler();
                    UIViewRoot view = viewHandler.createView(context,"/session-expired.seam");
                    context.setViewRoot(view);
                    // Tells JSF to skip the remaining lifecycle because the expired page is
                    // written right here; a render failure is rethrown as a FacesException.
                    context.renderResponse();
                    try { 
                        viewHandler.renderView(context, view); 
                        context.responseComplete(); 
                    } catch (Throwable t) {
                        throw new FacesException("Session timed out", t ); 
                    }
                }
            }
            IRequestBean rb = getRB(e);
            String url = request.getRequestURI();
            // Only .seam requests start request tracking; any other URI, including a null one,
            // drops the object manager instead.
            if( url != null && url.endsWith(".seam")) {
                if( log.isDebugEnabled()) log.debug(ctx,"BEFORE rb.startRequest("+url+") "+e.getPhaseId());
                if( rb != null )
                    rb.startRequest(url,ctx);
            } else
                removeOm(e);

        }
        if (e.getPhaseId().equals(PhaseId.RENDER_RESPONSE) ) {
            setJsessionIdPersistent(e);
            IRequestBean rb = getRB(e);
            if( rb != null) {
                rb.startRendering();
                if( log.isDebugEnabled()) log.debug(ctx,"AFTER rb.startRendering() "+e.getPhaseId());
            }
        }
    }

    public void afterPhase(PhaseEvent e) {
        WintellActionContext ctx = getCtx(e);
        if( log.isDebugEnabled()) log.debug(ctx,"AFTER "+e.getPhaseId());
        if (e.getPhaseId().equals(PhaseId.RENDER_RESPONSE)) {
            IRequestBean rb = getRB(e);
            if(rb != null ) {
                // Stopping and clearing happen only when the bean was found, so a failed lookup
                // leaves the object manager in the session.
                rb.stopRequest();
                removeOm(e);
                if( log.isDebugEnabled()) log.debug(ctx,"AFTER rb.stopRequest() "+e.getPhaseId());
            }
        }
    }

    public PhaseId getPhaseId() {
        // ANY_PHASE makes JSF call both methods for every phase, which is why each method checks
        // the phase id itself.
        return PhaseId.ANY_PHASE;
    }

}
