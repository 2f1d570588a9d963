/*
 * Stand-in for the APICloud engine (the host program that loads this module), not the engine
 * itself: the application description the engine hands to a delegate.
 */
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
