/*
 * Declares an empty class with no fields or methods.
 */
package com.hs.wellatra.database;

public class SettingDBManager {
}
