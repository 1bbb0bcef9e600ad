/* Stand-in for the B4A runtime's B4AActivity, written for this project from what main.java calls. */
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
