package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A form that takes over values from the same form of another declaration (previous year). Each
 * form names its taking-over method on its own; importFromModule finds it by its parameters.
 */
public interface CaseFormCallbacks
{
	/**
	 * Runs the form's public method taking (FormModule, FormViewListener).
	 * @return false when the form has no such method
	 */
	default boolean importFromModule(FormModule source, FormViewListener options)
	{
		return dispatch(this, source, options);
	}

	/**
	 * Invokes the first public two-argument method of the target, other than the interface
	 * defaults, whose parameters accept both arguments.
	 */
	static boolean dispatch(Object target, Object first, Object second)
	{
		for (Method m : target.getClass().getMethods())
		{
			Class<?>[] p = m.getParameterTypes();
			if (p.length != 2 || m.isDefault() || m.isBridge() || p[0] == Object.class
					|| !p[0].isInstance(first) || !p[1].isInstance(second))
				continue;
			try
			{
				m.invoke(target, first, second);
				return true;
			}
			catch (InvocationTargetException e)
			{
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException)
					throw (RuntimeException) cause;
				throw new ModuleException("import failed in " + target + ": " + cause);
			}
			catch (IllegalAccessException e)
			{
				throw new ModuleException("import method not accessible in " + target + ": " + e);
			}
		}
		return false;
	}
}
