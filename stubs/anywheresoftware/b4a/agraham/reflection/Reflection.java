/* Stand-in for the Reflection library, written for this project from what main.java calls:
   calls a method of Target with one argument converted to the named type. */
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
	public Object Target;

	/**
	 * Only the boolean primitive is converted here. Any other type is loaded by name and handed
	 * the string unchanged, unlike the Reflection library, which also converts arguments to the
	 * other primitive types.
	 */
	public Object RunMethod2(String method, String arg, String type) throws Exception {
		if (type.equals("java.lang.boolean"))
			return Target.getClass().getMethod(method, boolean.class).invoke(Target, Boolean.parseBoolean(arg));
		return Target.getClass().getMethod(method, Class.forName(type)).invoke(Target, arg);
	}
}
