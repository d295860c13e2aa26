/*
 * Carries a single public commonId string and no behaviour of its own.
 */
package com.wellatra.hem.model.config;

public class HEMConfigModel {
    public String commonId;

}
