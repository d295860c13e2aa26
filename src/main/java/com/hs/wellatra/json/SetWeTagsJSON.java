/*
 * An empty subclass of BaseJSON with no fields or methods added.
 */
package com.hs.wellatra.json;

public class SetWeTagsJSON extends BaseJSON {
}
