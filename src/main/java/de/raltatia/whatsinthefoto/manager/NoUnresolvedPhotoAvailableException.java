/*
 * Checked exception thrown by GameStateManager.getPhoto when no unsolved photo can be found.
 */
package de.raltatia.whatsinthefoto.manager;

public class NoUnresolvedPhotoAvailableException extends Exception {

	private static final long serialVersionUID = -1238139841202708191L;

	public NoUnresolvedPhotoAvailableException() {
		super("There is no unresolved photo.");
	}
}
