/*
 * Builds and shows modal dialogs, from inflated layouts or from views made in code, and wires most
 * buttons to dismiss the dialog and then call an optional callback from the interfaces declared
 * near the end of the class. Most public methods are thin wrappers that fill in a title, button
 * labels and the cancelable or system-window flag, then forward to showSureDialog,
 * showConfigurableDialog or showCloseOrderDialog, which inflate the layout, size the window and
 * call show(). The text and input builders return null without touching the UI when the context is
 * null. Otherwise they return the dialog they showed, so the caller can dismiss it later. Centered
 * dialogs are sized from the application instance's screen width, and list dialogs take their
 * width from the caller and open at the bottom.
 */
package com.wellatra.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.base.vo.multiplestore.LoginStoreVo;
import com.wellatra.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DialogUtils {

    /**
     * Shows a cancelable, untitled dialog with one button labelled from R.string.sure and no
     * callback. The label lookup runs before the callee's null check, so context must be non-null
     * here.
     */
    public static void showNotice(Context context, String notice) {
        showCancelableSureDialog(context, null, notice, context.getString(R.string.sure), null);
    }

    /**
     * Single-button dialog built from dialog_only_txt. The one cancel flag controls both
     * touch-outside and back-key dismissal, so passing false forces the user to tap the sure
     * button. Returns null and shows nothing when context is null.
     */
    public static Dialog showSureDialog(Context context, String title, String notice, String sureTxt, boolean cancel, final OnDialogSureClickListener
            sureListener) {
        Dialog dialog;
        if (context == null) {
            dialog = null;
        } else {
            dialog = new Dialog(context, R.style.CustomDialogWhiteBg);
            final LayoutInflater mInflater = LayoutInflater.from(context);
            View dialogView = mInflater.inflate(R.layout.dialog_only_txt, null);
            final TextView tv_title = (TextView) dialogView.findViewById(R.id.tvTitle);
            final TextView tvNotice = (TextView) dialogView.findViewById(R.id.tvNotice);
            final TextView tvSure = (TextView) dialogView.findViewById(R.id.tvSure);
            tv_title.setText(title);
            // An empty or null title hides the title view with GONE, so the notice moves up
            // instead of leaving a blank row.
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }
            tvNotice.setText(notice);
            // When sureTxt is empty the button keeps whatever label the layout defines.
            if (!TextUtils.isEmpty(sureTxt)) {
                tvSure.setText(sureTxt);
            }

            // The listener needs an effectively final reference, and dialog itself is assigned in
            // two branches.
            final Dialog finalDialog = dialog;
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means a listener that opens another dialog
                    // does so after this one has closed.
                    finalDialog.dismiss();
                    if (sureListener != null) {
                        sureListener.onSureClick();
                    }
                }
            });

            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(cancel);
            dialog.setCancelable(cancel);
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same as showSureDialog with cancel set to true, so touching outside or pressing back also
     * closes the dialog, and in that case the sure listener is not called.
     */
    public static Dialog showCancelableSureDialog(Context context, String title, String notice, String sureTxt, final OnDialogSureClickListener
            sureListener) {
        return showSureDialog(context, title, notice, sureTxt, true, sureListener);
    }

    /**
     * Two-button dialog with no title and no system-window flag. If cancelTxt is empty, the cancel
     * button is hidden and the dialog becomes non-cancelable (see showConfigurableDialog), leaving
     * only the sure button.
     */
    public static Dialog showSureCancelDialog(Context context, String notice, String sureTxt, String cancelTxt, final OnDialogSureClickListener
            sureListener, final OnDialogCancelClickListener cancelListener) {
        return showConfigurableDialog(context, null, notice, sureTxt, cancelTxt, false, sureListener, null, cancelListener);
    }

    /**
     * Fixed cancel label and no sure label, so the sure button keeps its layout text and tapping
     * cancel only dismisses, with no callback.
     */
    public static Dialog showNoticeWithSure(Context context, String notice, final OnDialogSureClickListener sureListener) {
        return showDismissableDialog(context, null, notice, null, "取消", false, sureListener, null);
    }

    /**
     * Fixed title literal and a null cancel label. The cancel button is therefore hidden and back
     * is disabled, so the sure button is the only way out.
     */
    public static Dialog showTipDialog(Context context, String notice, String sure, final OnDialogSureClickListener sureListener) {
        return showDismissableDialog(context, "提示消息", notice, sure, null, false, sureListener, null);
    }

    /**
     * Forwards title in the notice position and notice in the sure-label position, so the first
     * string is the body and the second labels the sure button. The five-argument overload below
     * behaves differently.
     */
    public static Dialog showTitledNoticeDialog(Context context, String title, String notice, final OnDialogSureClickListener sureListener) {
        return showDismissableDialog(context, null, title, notice, "取消", false, sureListener, null);
    }

    public static Dialog showTitledSureDialog(Context context, String title, String notice, String sureTxt, final OnDialogSureClickListener
            sureListener) {
        // The cancel label comes from R.string.text_cancel through context.getResources(), which
        // runs before the null check in the callee, so context must be non-null.
        return showDismissableDialog(context, title, notice, sureTxt, context.getResources().getString(R.string.text_cancel), false, sureListener, null);
    }

    /**
     * Same as showConfigurableDialog without a cancel callback, so tapping cancel only dismisses
     * and then fires onDismissListener if one was given.
     */
    public static Dialog showDismissableDialog(Context context, String title, String notice, String sureTxt, String cancelTxt,
                                               boolean isSystemDialog, final OnDialogSureClickListener sureListener,
                                               final DialogInterface.OnDismissListener onDismissListener) {
        return showConfigurableDialog(context, title, notice, sureTxt, cancelTxt, isSystemDialog, sureListener, onDismissListener, null);
    }

    /**
     * Core builder for the title, notice and two-button dialog. Whether cancelTxt is empty decides
     * three things at once: whether the cancel button shows, whether back can close the dialog,
     * and whether isSystemDialog has any effect.
     */
    public static Dialog showConfigurableDialog(Context context, String title, String notice, String sureTxt, String cancelTxt,
                                                boolean isSystemDialog, final OnDialogSureClickListener sureListener,
                                                final DialogInterface.OnDismissListener onDismissListener,
                                                final OnDialogCancelClickListener onDialogCancelClickListener) {
        Dialog dialog;
        if (context == null) {
            dialog = null;
        } else {
            dialog = new Dialog(context, R.style.CustomDialogWhiteBg);
            LayoutInflater mInflater = LayoutInflater.from(context);
            View dialogView = mInflater.inflate(R.layout.dialog_only_txt_with_btn, null);
            TextView tvNotice = (TextView) dialogView.findViewById(R.id.tvNotice);
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
            TextView tvSure = (TextView) dialogView.findViewById(R.id.tvSure);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);

            tvNotice.setText(notice);
            if (!TextUtils.isEmpty(sureTxt)) {
                tvSure.setText(sureTxt);
            }
            // With no cancel label the user must use the sure button. Back is disabled with
            // setCancelable(false), and only in this branch can BaseInfoUtils change the window
            // type for a system dialog, so isSystemDialog is ignored whenever a cancel label is
            // given.
            if (TextUtils.isEmpty(cancelTxt)) {
                tvCancel.setVisibility(View.GONE);
                dialog.setCancelable(false);
                if (isSystemDialog) {
                    BaseInfoUtils.applyDialogWindowType(dialog);
                }
            } else {
                tvCancel.setText(cancelTxt);
                tvCancel.setVisibility(View.VISIBLE);

                // This reference is separate from the one declared below because it is scoped to
                // this else block.
                final Dialog finalDialog = dialog;
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                        if (onDialogCancelClickListener != null) {
                            onDialogCancelClickListener.onCancelClick();
                        }
                    }
                });
            }
            // The dismiss listener fires on every dismissal path, including the dismiss() calls
            // made by both button handlers, so it also runs after a sure or cancel tap.
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            // Unlike showSureDialog, a non-empty title only sets the text and leaves the
            // visibility the layout defines.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }

            final Dialog finalDialog = dialog;
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();

                    if (sureListener != null) {
                        sureListener.onSureClick();
                    }
                }
            });

            dialog.setContentView(dialogView);
            // The window attributes are adjusted after setContentView so they apply to the window
            // that holds the inflated view.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Width is the screen width minus 120 dp, leaving margins on both sides. For example,
            // a 1080-pixel-wide screen where 120 dp converts to 360 pixels gives a 720-pixel
            // dialog.
            lp.width = DisplayUtils.getScreenWidth(MCSApplication.getInstance()) - DisplayUtils.dp2px(MCSApplication.getInstance(), 120); //设置宽度
            dialogWindow.setAttributes(lp);
            // Any exception from show() is printed instead of thrown, and the dialog object is
            // still returned even though it may not be on screen.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return dialog;
    }
    
    /**
     * Dialog with a single-line text field whose sure button passes the typed text to sureListener
     * but does not dismiss the dialog, so the caller must close it through the returned Dialog or
     * another path. The cancel-label rules match showConfigurableDialog.
     */
    public static Dialog showEditDialog(final Context context, final EditText information, String title, String notice, String sureTxt, String cancelTxt, boolean isSystemDialog, final DialogUtils.OnDialogSureClickListener2 sureListener,
    		final DialogInterface.OnDismissListener onDismissListener,
            final OnDialogCancelClickListener onDialogCancelClickListener) {
    	Dialog dialog;
        if (context == null) {
            dialog = null;
        } else {
            dialog = new Dialog(context, R.style.CustomDialogWhiteBgText);
            LayoutInflater mInflater = LayoutInflater.from(context);
            View dialogView = mInflater.inflate(R.layout.dialog_editview, null);
            TextView tvNotice = (TextView) dialogView.findViewById(R.id.tvNotice);
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
            // Focus is requested on the field before the keyboard toggle so the keyboard attaches
            // to this field when it opens.
            final EditText edit = (EditText) dialogView.findViewById(R.id.edit_password);
            //调用输入法
            edit.setFocusable(true);   
            edit.setFocusableInTouchMode(true);  
            edit.requestFocus();     
            // The keyboard toggle runs 50 ms later on the Timer's background thread, after the
            // dialog has shown. toggleSoftInput flips the current state, so this call opens the
            // keyboard if it is closed.
            Timer timer = new Timer();
            timer.schedule(new TimerTask()
            {
               @Override
               public void run()
               {
                   InputMethodManager inputManager =
                       (InputMethodManager)context.getSystemService(
                       Context.INPUT_METHOD_SERVICE);
                   inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
               }
            }, 50);
            TextView tvSure = (TextView) dialogView.findViewById(R.id.tvSure);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);

            tvNotice.setText(notice);
            if (!TextUtils.isEmpty(sureTxt)) {
                tvSure.setText(sureTxt);
            } 
            if (TextUtils.isEmpty(cancelTxt)) {
                tvCancel.setVisibility(View.GONE);
                dialog.setCancelable(false);
                if (isSystemDialog) {
                    BaseInfoUtils.applyDialogWindowType(dialog);
                }
            } else {
                tvCancel.setText(cancelTxt);
                tvCancel.setVisibility(View.VISIBLE);

                final Dialog finalDialog = dialog;
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                        if (onDialogCancelClickListener != null) {
                            onDialogCancelClickListener.onCancelClick();
                        }
                    }
                });
            }
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }

            // With a null sureListener the sure button does nothing at all: it neither dismisses
            // the dialog nor toggles the keyboard.
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if (sureListener != null) {
                		// A second toggle, again 50 ms later, flips the keyboard back. Because it
                		// toggles instead of hiding, the keyboard reopens if it was already closed
                		// when sure was tapped.
                		Timer timer = new Timer();
                        timer.schedule(new TimerTask()
                        {
                           @Override
                           public void run()
                           {
                               InputMethodManager inputManager =
                                   (InputMethodManager)context.getSystemService(
                                   Context.INPUT_METHOD_SERVICE);
                               inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                           }
                        }, 50);
                        // The text is read at tap time, before the delayed toggle runs, so the
                        // callback gets exactly what was typed.
                        sureListener.onSureWithText(edit.getText().toString());
                    }
                }
            });

            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = DisplayUtils.getScreenWidth(MCSApplication.getInstance()) - DisplayUtils.dp2px(MCSApplication.getInstance(), 120); //设置宽度
            dialogWindow.setAttributes(lp);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }
    
    /**
     * Same flow as showEditDialog, plus an optional hint on the field. An empty hint leaves the
     * field's input type, hint and text size as the layout defines them.
     */
    public static Dialog showEditDialogWithHint(final Context context, final EditText information, String title, String notice, String sureTxt, String cancelTxt, String hint, boolean isSystemDialog, final DialogUtils.OnDialogSureClickListener2 sureListener,
    		final DialogInterface.OnDismissListener onDismissListener,
            final OnDialogCancelClickListener onDialogCancelClickListener) {
    	Dialog dialog;
        if (context == null) {
            dialog = null;
        } else {
            dialog = new Dialog(context, R.style.CustomDialogWhiteBgText);
            LayoutInflater mInflater = LayoutInflater.from(context);
            View dialogView = mInflater.inflate(R.layout.dialog_editview, null);
            TextView tvNotice = (TextView) dialogView.findViewById(R.id.tvNotice);
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
            final EditText edit = (EditText) dialogView.findViewById(R.id.edit_password);
            if (!TextUtils.isEmpty(hint)) {
            	// Only a hint exactly equal to this literal switches the field to plain text
            	// input. Any other hint keeps the layout's input type.
            	if ("请输入优惠码".equals(hint)) {
            		edit.setInputType(InputType.TYPE_CLASS_TEXT);
            	}
            	edit.setHint(hint);
            	// A non-empty hint also shrinks the field's text to 12 sp, which affects both the
            	// hint and the typed text.
            	edit.setTextSize(12);
            }
            //调用输入法
            edit.setFocusable(true);   
            edit.setFocusableInTouchMode(true);  
            edit.requestFocus();     
            // Opens the keyboard 50 ms after setup by toggling it from a Timer thread, as in
            // showEditDialog.
            Timer timer = new Timer();
            timer.schedule(new TimerTask()
            {
               @Override
               public void run()
               {
                   InputMethodManager inputManager =
                       (InputMethodManager)context.getSystemService(
                       Context.INPUT_METHOD_SERVICE);
                   inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
               }
            }, 50);
            TextView tvSure = (TextView) dialogView.findViewById(R.id.tvSure);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);

            tvNotice.setText(notice);
            if (!TextUtils.isEmpty(sureTxt)) {
                tvSure.setText(sureTxt);
            } 
            if (TextUtils.isEmpty(cancelTxt)) {
                tvCancel.setVisibility(View.GONE);
                dialog.setCancelable(false);
                if (isSystemDialog) {
                    BaseInfoUtils.applyDialogWindowType(dialog);
                }
            } else {
                tvCancel.setText(cancelTxt);
                tvCancel.setVisibility(View.VISIBLE);

                final Dialog finalDialog = dialog;
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                        if (onDialogCancelClickListener != null) {
                            onDialogCancelClickListener.onCancelClick();
                        }
                    }
                });
            }
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }

            // The sure button leaves the dialog open and only forwards the text, and it does
            // nothing when sureListener is null.
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if (sureListener != null) {
                		// A delayed toggle to flip the keyboard back after the text is handed to
                		// the listener.
                		Timer timer = new Timer();
                        timer.schedule(new TimerTask()
                        {
                           @Override
                           public void run()
                           {
                               InputMethodManager inputManager =
                                   (InputMethodManager)context.getSystemService(
                                   Context.INPUT_METHOD_SERVICE);
                               inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                           }
                        }, 50);
                        sureListener.onSureWithText(edit.getText().toString());
                    }
                }
            });

            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = DisplayUtils.getScreenWidth(MCSApplication.getInstance()) - DisplayUtils.dp2px(MCSApplication.getInstance(), 120); //设置宽度
            dialogWindow.setAttributes(lp);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }
    
    /**
     * Untitled two-button dialog whose single listener gets both taps. It never calls
     * setCancelable, so back and touching outside can still close it, and in that case neither
     * listener method is called.
     */
    public static Dialog showCloseOrderDialog(Context context, String notice, String cancelTxt, String sureTxt, int cancelColor,
			final OnCloseOrderDialogClickListener listener) {
        Dialog dialog;
        if (context == null) {
            dialog = null;
        } else {
            dialog = new Dialog(context, R.style.CustomDialogWhiteBg);
            LayoutInflater mInflater = LayoutInflater.from(context);
            View dialogView = mInflater.inflate(R.layout.dialog_only_txt_with_btn, null);
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
            tvTitle.setVisibility(View.GONE);
            TextView tvNotice = (TextView) dialogView.findViewById(R.id.tvNotice);
            TextView tvSure = (TextView) dialogView.findViewById(R.id.tvSure);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
            if (!TextUtils.isEmpty(sureTxt)) {
            	tvSure.setText(sureTxt);
            }
            // The cancel color is applied only together with a non-empty cancel label. With an
            // empty label the layout's text and color stay in place.
            if (!TextUtils.isEmpty(cancelTxt)) {
            	tvCancel.setText(cancelTxt);
            	tvCancel.setTextColor(cancelColor);
            }
            // An empty notice hides the notice view, leaving only the two buttons.
            if (TextUtils.isEmpty(notice)) {
            	tvNotice.setVisibility(View.GONE);
            } else {
            	tvNotice.setText(notice);
            }

            final Dialog finalDialog = dialog;
            
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                    if (listener != null) {
                    	listener.onCancelClick();
                    }
                }
            });
            
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                    if (listener != null) {
                    	listener.onSureClick();
                    }
                }
            });

            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = DisplayUtils.getScreenWidth(MCSApplication.getInstance()) - DisplayUtils.dp2px(MCSApplication.getInstance(), 120); //设置宽度
            dialogWindow.setAttributes(lp);
            // Unlike showConfigurableDialog, show() is not wrapped in a try block here, so an
            // exception from it reaches the caller.
            dialog.show();
        } 
        return dialog;   
	}

    /**
     * Delegates entirely to IntentUtils.openUpdateDialog with the context and update data.
     */
    public static void showUpdate(Context context, Service service, UpdateVO vo) {   	
        IntentUtils.openUpdateDialog(context, vo);
    }

    /**
     * Every label comes from string resources, which requires a non-null context before the
     * callee's null check. Passing -1 as titleId means the title view is never hidden (see
     * showFullInputDialog).
     */
    public static Dialog showInputDialog(Context context, String title, final onDialogInputSureClickListener sureListener) {
        return showFullInputDialog(context, title, -1, context.getResources().getString(R.string.change_client_server), context
                .getResources().getString(R.string.change_message), null, context.getResources().getString(R.string.change_out), sureListener);
    }

    /**
     * Input dialog whose sure button dismisses and then passes the field's text to the listener.
     * Cancel only dismisses. The dialog is never made non-cancelable, so back also closes it
     * without a callback.
     */
    public static Dialog showFullInputDialog(Context context, String title, int titleId, String titleDes, String inputHint, String notice,
                                             String sureTxt, final onDialogInputSureClickListener sureListener) {
        Dialog dialog;
        if (context == null) {
            dialog = null;
        } else {
            dialog = new Dialog(context, R.style.CustomDialogWhiteBg);
            LayoutInflater mInflater = LayoutInflater.from(context);
            View dialogView = mInflater.inflate(R.layout.dialog_input, null);
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
            TextView tvDesTitle = (TextView) dialogView.findViewById(R.id.tvTitleDes);
            TextView tvNotice = (TextView) dialogView.findViewById(R.id.tvNotice);
            TextView tvSure = (TextView) dialogView.findViewById(R.id.tvSure);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
            final EditText etInput = (EditText) dialogView.findViewById(R.id.etInput);
            etInput.setHint(inputHint);
            // The title is hidden only when it is empty and titleId is positive. With titleId -1
            // the condition is false, so an empty title is set as empty text and its view stays
            // visible.
            if (TextUtils.isEmpty(title) && titleId > 0) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }

            tvDesTitle.setText(titleDes);

            if (!TextUtils.isEmpty(sureTxt)) {
                tvSure.setText(sureTxt);
            }

            final Dialog finalDialog = dialog;
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                    if (sureListener != null) {
                        sureListener.onInputSure(etInput.getText().toString());
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                }
            });
            
            // A notice gets a 30 dp row. Without one, the row keeps 15 dp of blank height as
            // spacing. The cast assumes tvNotice sits inside a LinearLayout in dialog_input.
            if (!TextUtils.isEmpty(notice)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
                params.height = DisplayUtils.dp2px(context, 30);
                tvNotice.setText(notice);
                tvNotice.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
                params.height = DisplayUtils.dp2px(context, 15);
                tvNotice.setText(null);
                tvNotice.setLayoutParams(params);
            }

            dialog.setContentView(dialogView);

            dialog.show();
        }
        return dialog;
    }
    
    /**
     * Menu of string resource ids, with a check mark and blue text on the row at checkIndex. An
     * index outside 0 to names.length - 1, such as -1, checks no row. The listener has no null
     * check, so l must be non-null.
     */
    public static void showContextMenu(final Activity context, int[] names, int checkIndex, final OnDialogItemClickListener l) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() runs before the window content is replaced, so the custom rows set below take the
		// place of the AlertDialog's own layout, which is installed during show().
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < names.length; i++) {
			View v = View.inflate(context, R.layout.item_dialog_context_menu, null);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			ImageView ivCheck = (ImageView) v.findViewById(R.id.ivCheck);
			if(checkIndex == i) {
				ivCheck.setVisibility(View.VISIBLE);
				tv.setTextColor(context.getResources().getColor(R.color.font_blue));
			} else {
				ivCheck.setVisibility(View.INVISIBLE);
				tv.setTextColor(context.getResources().getColor(R.color.font_black));
			}
			View vDivide = v.findViewById(R.id.vDivide);
			tv.setText(context.getResources().getString(names[i]));
			// A copy of i is captured for each row, so each click reports its own position.
			final int postion = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					l.onItemClick(postion);
				}
			});
			// The last row's divider is made INVISIBLE rather than GONE, so the row keeps its
			// height with no line under it.
			if(i == names.length - 1) {
				vDivide.setVisibility(View.INVISIBLE);
			}
			contentView.addView(v);
		}
		contentView.setBackgroundResource(R.drawable.shape_white_round);
        dialogWindow.setContentView(contentView);
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
	}
    
    /**
     * Store picker built like showContextMenu. A row is checked when its shopName equals
     * currentStoreName, so a null name checks none and duplicate names check every match. The
     * position passed to l indexes storeVos.
     */
    public static void showStoreListDialog(final Activity context, ArrayList<LoginStoreVo> storeVos, String currentStoreName, final OnDialogItemClickListener l) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < storeVos.size(); i++) {
			View v = View.inflate(context, R.layout.item_dialog_context_menu, null);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			ImageView ivCheck = (ImageView) v.findViewById(R.id.ivCheck);
			if(currentStoreName != null && currentStoreName.equals(storeVos.get(i).shopName)) {
				ivCheck.setVisibility(View.VISIBLE);
				tv.setTextColor(context.getResources().getColor(R.color.font_blue));
			} else {
				ivCheck.setVisibility(View.INVISIBLE);
				tv.setTextColor(context.getResources().getColor(R.color.font_black));
			}
			View vDivide = v.findViewById(R.id.vDivide);
			tv.setText(storeVos.get(i).shopName);
			final int postion = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					l.onItemClick(postion);
				}
			});
			if(i == storeVos.size() - 1) {
				vDivide.setVisibility(View.INVISIBLE);
			}
			contentView.addView(v);
		}
		contentView.setBackgroundResource(R.drawable.shape_white_round);
        dialogWindow.setContentView(contentView);
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
	}
    
    /**
     * Year and month picker with no day. Years run from 2010 to DateUtils.currentYear() and start
     * at the latest year, and months run from 1 to 12 and start at the current month. For example,
     * a current year of 2024 gives 15 selectable years.
     */
    public static void showDatePicker(Context ctx, final OnDateSetListener listener) {
    	View dateView = View.inflate(ctx, R.layout.dialog_datepicker, null);
    	final NumberPicker np_year = (NumberPicker)dateView.findViewById(R.id.np_year);
    	final NumberPicker np_month = (NumberPicker)dateView.findViewById(R.id.np_month);
    	// Blocking descendant focus stops the pickers' inner edit fields from taking focus, so
    	// values change only by scrolling and no keyboard opens.
    	np_year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    	np_year.setMinValue(2010);
    	np_year.setMaxValue(DateUtils.currentYear());
    	np_year.setValue(np_year.getMaxValue());
    	np_month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    	np_month.setMinValue(1);
    	np_month.setMaxValue(12);
    	np_month.setValue(DateUtils.currentMonth());
    	// The positive button reads both picker values at tap time and reports month as 1 to 12.
    	// AlertDialog closes itself after either button, so the negative button's explicit dismiss
    	// only repeats that.
    	AlertDialog alertDialog = new AlertDialog.Builder(ctx).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(listener != null) {
					listener.onDateSet(np_year.getValue(), np_month.getValue());
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    	alertDialog.setView(dateView);
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = DisplayUtils.dp2px(ctx, 270);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
    }
    
    /**
     * Bottom list dialog built in code. Each title becomes a 45 dp centered row followed by a 0.5
     * dp divider, so the last row also has a divider. dialogWidth is used as raw pixels for the
     * window width.
     */
    public static Dialog showListDialog(final BaseActivity context, int dialogWidth, String[] titles,
            final OnDialogItemClickListener onDialogItemClickListener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogWhiteBg);
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        int len = titles.length;
        for (int i = 0; i < len; i++) {

            LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px
                    (context, 45));
            TextView textview = new TextView(context);
            textview.setLayoutParams(lpTv);
            textview.setTextSize(15);
            textview.setGravity(Gravity.CENTER);
            textview.setText(titles[i]);
            // The tag stores the index as a string, and the click handler uses the captured index
            // instead of reading this tag.
            textview.setTag(i + "");
            textview.setTextColor(context.getResources().getColor(R.color.font_black));
            textview.setBackgroundResource(R.drawable.state_list_item);

            final int index = i;
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() rather than dismiss() also fires any cancel listener before
                    // closing, and the item callback runs afterwards.
                    dialog.cancel();
                    if (onDialogItemClickListener != null) {
                        onDialogItemClickListener.onItemClick(index);
                    }
                }
            });

            rootView.addView(textview);

            View view = new View(context);
            LinearLayout.LayoutParams view_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px
                    (context, 0.5));
            view.setLayoutParams(view_layoutParams);
            view.setBackgroundColor(context.getResources().getColor(R.color.color_dd));

            rootView.addView(view);
        }

        LinearLayout.LayoutParams rootView_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(rootView_layoutParams);

        dialog.setContentView(rootView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = dialogWidth; // 设置宽度

        // The window animation style is applied for the slide from the bottom set by
        // Gravity.BOTTOM above.
        dialogWindow.setWindowAnimations(R.style.CustomDialog_animal);
        dialogWindow.setAttributes(lp);

        // Nothing is shown once the activity is finishing, but the unshown dialog is still
        // returned, so callers may get a dialog that never appeared.
        if (!context.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }
    
    /**
     * Like showSureDialog, but each string in contents becomes its own 16 sp text row inside
     * ll_mutilText. A null or empty array adds no rows.
     */
    public static Dialog showMultiTextDialog(Context context, String title, String[] contents, String sureTxt, boolean cancel, final OnDialogSureClickListener
            sureListener) {
        Dialog dialog;
        if (context == null) {
            dialog = null;
        } else {
            dialog = new Dialog(context, R.style.CustomDialogWhiteBg);
            final LayoutInflater mInflater = LayoutInflater.from(context);
            View dialogView = mInflater.inflate(R.layout.dialog_mutil_only_txt, null);
            final TextView tv_title = (TextView) dialogView.findViewById(R.id.tvTitle);
            final LinearLayout ll_mutilText = (LinearLayout) dialogView.findViewById(R.id.ll_mutilText);
            final TextView tvSure = (TextView) dialogView.findViewById(R.id.tvSure);
            tv_title.setText(title);
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }
            if (contents != null && contents.length != 0) {
                for (int i = 0; i < contents.length; i++) {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the width and
                    // wraps its text height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    TextView tv = new TextView(context);
                    tv.setTextSize(16);
                    tv.setTextColor(Color.parseColor("#1a1a1a"));
                    tv.setText(contents[i]);
                    // Only rows after the first get a 16 dp top margin. Three strings give two
                    // gaps, with no space above the first row.
                    if (i > 0) {
                        params.topMargin = DisplayUtils.dp2px(context, 16);
                    }
                    ll_mutilText.addView(tv, params);
                }
            }

            if (!TextUtils.isEmpty(sureTxt)) {
                tvSure.setText(sureTxt);
            }

            final Dialog finalDialog = dialog;
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                    if (sureListener != null) {
                        sureListener.onSureClick();
                    }
                }
            });

            dialog.setContentView(dialogView);
            // As in showSureDialog, one flag controls both touch-outside and back dismissal.
            dialog.setCanceledOnTouchOutside(cancel);
            dialog.setCancelable(cancel);
            dialog.show();
        }
        return dialog;
    }
    
    /**
     * Receives the zero-based index of the tapped row.
     */
    public interface OnDialogItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDialogSureClickListener {
        void onSureClick();
    }
    
    /**
     * Receives the field's text when the sure button of an edit dialog is tapped, while the dialog
     * stays open.
     */
    public interface OnDialogSureClickListener2 {
        void onSureWithText(String content);
    }
    
    /**
     * Receives the input text after the input dialog has been dismissed.
     */
    public interface onDialogInputSureClickListener {
        void onInputSure(String inputText);
    }
    
    /**
     * Receives the selected year and a month from 1 to 12.
     */
    public interface OnDateSetListener {
        void onDateSet(int year, int month);
    }

    public interface OnDialogCancelClickListener {
        void onCancelClick();
    }
    
    /**
     * Used by showCloseOrderDialog, where one object handles both buttons. Each method runs after
     * the dialog is dismissed.
     */
    public interface OnCloseOrderDialogClickListener{
    	void onSureClick();
    	void onCancelClick();
    }

    /** 带确定、取消按钮的确认框, 同 showNoticeWithSure */
    public static Dialog showConfirmDialog(Context context, String notice, final OnDialogSureClickListener sureListener) {
        return showNoticeWithSure(context, notice, sureListener);
    }

    /**
     * Same arguments and behaviour as showCloseOrderDialog, passed through unchanged.
     */
    public static Dialog showChoiceDialog(Context context, String notice, String cancelTxt, String sureTxt, int cancelColor,
            final OnCloseOrderDialogClickListener listener) {
        return showCloseOrderDialog(context, notice, cancelTxt, sureTxt, cancelColor, listener);
    }

    /** 确认框, 取消文字可着色, 同 showCloseOrderDialog */
    public static Dialog showConfirmDialog(Context context, String notice, String cancelTxt, String sureTxt, int cancelColor,
            final OnCloseOrderDialogClickListener listener) {
        return showCloseOrderDialog(context, notice, cancelTxt, sureTxt, cancelColor, listener);
    }

    /** 带标题、确定文字和取消按钮的提示框, 同 showTitledSureDialog */
    public static Dialog showTitledNoticeDialog(Context context, String title, String notice, String sureTxt,
            final OnDialogSureClickListener sureListener) {
        // Unlike the four-argument overload above, this one passes title and notice in their own
        // positions and adds a cancel button from resources.
        return showTitledSureDialog(context, title, notice, sureTxt, sureListener);
    }

    /** 可用返回键或点外面关闭的确定框, 同 showCancelableSureDialog */
    public static Dialog showSureDialog(Context context, String title, String notice, String sureTxt,
            final OnDialogSureClickListener sureListener) {
        return showCancelableSureDialog(context, title, notice, sureTxt, sureListener);
    }

    /** 只有一个按钮的提示框, 同 showTipDialog */
    public static Dialog showSingleButtonDialog(Context context, String notice, String sureTxt, final OnDialogSureClickListener sureListener) {
        return showTipDialog(context, notice, sureTxt, sureListener);
    }

    /** 确定、取消两个按钮的提示框, 同 showSureCancelDialog */
    public static Dialog showTwoButtonDialog(Context context, String notice, String sureTxt, String cancelTxt,
            final OnDialogSureClickListener sureListener, final OnDialogCancelClickListener cancelListener) {
        return showSureCancelDialog(context, notice, sureTxt, cancelTxt, sureListener, cancelListener);
    }
}
