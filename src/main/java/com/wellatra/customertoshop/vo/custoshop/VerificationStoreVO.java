/*
 * Holds a store id, store name and branch name, and builds a display label from the names using an
 * Android string resource.
 */
package com.wellatra.customertoshop.vo.custoshop;

import android.content.Context;

import com.wellatra.base.utils.StringUtils;
import com.wellatra.customertoshop.R;

import java.io.Serializable;

public class VerificationStoreVO implements Serializable {
    private long storeId;
    private String storeName;
    private String branchName;

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return StringUtils.nullToEmpty(storeName).toString();
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    /**
     * Returns "" without a context and just the store name when the branch name is empty.
     * Otherwise both names are formatted into text_store_branch_name, store name first, with the
     * branch name also passed through nullToEmpty.
     */
    public String getStoreBranchName(Context context) {
        if (context == null) {
            return "";
        }

        if (StringUtils.isEmpty(branchName)) {
            return getStoreName();
        } else {
            return context.getResources().getString(R.string.text_store_branch_name,
                    getStoreName(), StringUtils.nullToEmpty(branchName).toString());
        }
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
