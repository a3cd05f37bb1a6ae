package oracle.adfinternal.businesseditor.http;

import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import oracle.adf.share.ADFContext;
import oracle.adf.share.http.ServletADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.SandboxNamespaceConfig;
import oracle.adfinternal.businesseditor.session.UserScopeMap;

public class ADFSandboxFilter implements Filter

{
 
  public static final String SBOX_SESSION_KEY = "sboxname";

  public static final String USER_CONTEXT_SCOPE = "UserContext";

  public void init(FilterConfig filterConfig)
  {
    _filterConfig = filterConfig;
  }

  /**
   * The thread ADF context must be set up first, because the user scope and session lookups below
   * read it.
   */
  public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
  {
    _LOG.entering("ADFSandboxFilter", "doFilter");

    // The context bound to this thread before the request, restored when it ends.
    ADFContext originalADFContext = ADFContext.findCurrent();
     //  Initialize the ADF Context.
    ServletADFContext.initThreadContext(_filterConfig.getServletContext(), servletRequest, servletResponse);

    //  Set up UserMap for the sandbox
    UserScopeMap userScope = setupScopeMapForUser();
    
    // if sandbox name is part of the user scope lets stash that name in  
    // session scope for current thread, so the sandbox name is available
    // to all threads that will be working on this request
    Object sandBoxName = userScope == null ? null : userScope.get(SBOX_SESSION_KEY);
    // Without a sandbox name the session entry is left as it was, not cleared.
    if(null!=sandBoxName)
    {
      ADFContext.getCurrent().getSessionScope().put(SBOX_SESSION_KEY,
            sandBoxName);
    }
    
    //  Register the sandbox factory
    SandboxNamespaceConfig.setSandboxFactory();

    try
    {
      filterChain.doFilter(servletRequest, servletResponse);
    }
    catch (Exception ex)
    {
      // doFilter declares no checked exceptions, so anything the chain throws, including runtime
      // exceptions, is rethrown wrapped in a RuntimeException.
      throw new RuntimeException(ex);
    }
    finally
    {
      // This runs even when the chain fails, so user scope changes are saved, the scope is
      // removed and the thread's original ADF context is restored on every exit.
      applyScopeMapChanges();
      ADFContext.resetADFContext(originalADFContext);
    }
    
    _LOG.exiting("ADFSandboxFilter", "doFilter");
  }

  public void destroy()
  {
    _filterConfig = null;
  }

  /**
   * Returns null and pushes no scope when the security context has no user name.
   */
  protected UserScopeMap setupScopeMapForUser()
  {
    //  Get the username from the security Context.
    String sUserName = ADFContext.getCurrent().getSecurityContext().getUserName();

    //  If there is no username, then we can't setup a session map.
    if (sUserName == null)
      return null;

    //  Create and push the scope.
    UserScopeMap map = new UserScopeMap(sUserName);
    ADFContext.getCurrent().putScope(USER_CONTEXT_SCOPE, map);
    
    return map;
  }

  protected void applyScopeMapChanges()
  {
    Map<String, Object> scope = ADFContext.getCurrent().findScope(USER_CONTEXT_SCOPE);
    
    //  Scope will be null if the UserScopeMap was not setup.
    if(scope == null)
      return;
    
    ((UserScopeMap) scope).saveChanges();
    
    ADFContext.getCurrent().removeScope(USER_CONTEXT_SCOPE);
  }
  
  private FilterConfig _filterConfig = null;

  private static ADFLogger _LOG = ADFLogger.createADFLogger(ADFSandboxFilter.class);

}
