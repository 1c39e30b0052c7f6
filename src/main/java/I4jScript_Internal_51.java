/*
 * Decides whether an uninstall action's condition holds by reading the uninstaller variable
 * requestPrivileges, then wraps that boolean as an object for the script runtime.
 */
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_51 extends Script {
  private static final long serialVersionUID = 1L;

  private boolean eval(UninstallerContext context, UninstallAction action) throws Exception {
    // The condition is true exactly when requestPrivileges reads true.
    if (!context.getBooleanVariable("requestPrivileges")) {
      return false;
    }
    return true;
  }

  protected Object evaluate(Object[] contexts) throws Exception {
    // The casts expect contexts[0] to be an UninstallerContext and contexts[1] an UninstallAction;
    // other types throw ClassCastException.
    return PrimitiveWrapper.wrap(eval((UninstallerContext)contexts[0], (UninstallAction)contexts[1]));
  }
}
