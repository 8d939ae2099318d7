/*
 * Declares a single callback, notifyFrag, taking no arguments and returning nothing.
 */
package ma.publique.canelim;

public interface Obeserver {
	public void notifyFrag();
}
