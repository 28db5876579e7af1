/*
 * Holds one process-wide flag that MainMenu checks before opening restricted screens.
 */
package jallator;

public class AccessControl
{
	static boolean isAdmin = false;
}
