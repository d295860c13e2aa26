/*
 * Holds a map from integer keys to BigDecimal prices; the getter hands back the field's own map
 * instance.
 */
package com.wellatra.businessdistribution.utils;

import java.math.BigDecimal;
import java.util.HashMap;

public class OrderUpdatePriceHelper {

    private HashMap<Integer, BigDecimal> priceMap;

    public HashMap<Integer, BigDecimal> getPriceMap() {
        return priceMap;
    }
}
