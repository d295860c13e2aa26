/*
 * Builds the dialog for adding a flag to a contact by reusing the full input dialog from
 * DialogUtils with the unread dot icon.
 */
package com.wellatra.chat.utils;

import android.app.Dialog;
import android.content.Context;

import com.easemob.easeui.R;
import com.wellatra.base.utils.DialogUtils;

public class ChatDialogUtils extends DialogUtils {
    public static Dialog createFlagDialog(Context context, String nickname, onDialogInputSureClickListener sureListener) {
        // The title is the localized flag label followed directly by the nickname, with no
        // separator.
        return showFullInputDialog(context, null, R.drawable.ease_unread_dot
                , context.getResources().getString(R.string.flag) + nickname, context.getResources().getString(R.string.input_flag_content), null
                , context.getResources().getString(R.string.sure_flag), sureListener);
    }
}
