/*
 * Decides whether an install action's condition holds by reading the installer variable
 * requestPrivileges, then wraps that boolean as an object for the script runtime.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_35 extends Script {
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, InstallAction action) throws Exception {
    // The condition is true exactly when requestPrivileges reads true.
    if (!context.getBooleanVariable("requestPrivileges")) {
      return false;
    }
    return true;
  }

  protected Object evaluate(Object[] contexts) throws Exception {
    // The casts expect contexts[0] to be an InstallerContext and contexts[1] an InstallAction;
    // other types throw ClassCastException.
    return PrimitiveWrapper.wrap(eval((InstallerContext)contexts[0], (InstallAction)contexts[1]));
  }
}
