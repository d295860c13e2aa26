package com.hs.wellatra.database;

/**
 * Common base of the program's table classes. Each subclass opens its own database file
 * (wellatra.db or wellatra_push.db) and creates its tables itself.
 */
public class WellatraDatabaseHelper {
	public WellatraDatabaseHelper() {
	}
}
