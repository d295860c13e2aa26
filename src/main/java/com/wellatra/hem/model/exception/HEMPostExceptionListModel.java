/*
 * Wraps a list of HEMPostExceptionModel entries in one public field that the constructor sets.
 */
package com.wellatra.hem.model.exception;

import java.util.List;

public class HEMPostExceptionListModel {
    public List<HEMPostExceptionModel> exceptionList;

    public HEMPostExceptionListModel(List<HEMPostExceptionModel> exceptionList) {
        this.exceptionList = exceptionList;
    }
}
