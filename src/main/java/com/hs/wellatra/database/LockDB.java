package com.hs.wellatra.database;

/**
 * Declares no members of its own; it has only what WellatraDatabaseHelper provides.
 */
public class LockDB extends WellatraDatabaseHelper {
}
