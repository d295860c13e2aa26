/*
 * Package-private callback whose onBlock receives a Context and a BlockInfo.
 */
package com.wellatra.hem.core.block;

import android.content.Context;

import com.wellatra.hem.core.block.internal.BlockInfo;

interface BlockInterceptor {
    void onBlock(Context aContext, BlockInfo aBlockInfo);
}
