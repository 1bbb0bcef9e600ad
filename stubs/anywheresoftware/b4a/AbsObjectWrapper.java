/* Stand-in for the B4A runtime's AbsObjectWrapper, written for this project: the wrapped Android object
   behind getObject() and IsInitialized(). */
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}
}
