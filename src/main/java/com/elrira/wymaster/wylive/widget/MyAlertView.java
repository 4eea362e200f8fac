/*
 * Builder makes the dialogs on the shared alert layout through alert(), which sets the title; each
 * dialog then turns on the parts it uses and wires its buttons. Every captcha entry point ends in
 * showCaptchaDialog, where the older listener types are wrapped in an OnCaptchaListener that
 * forwards confirm, cancel and the view handover to them. Cancel always dismisses here, while
 * confirm on the captcha and tip dialogs leaves closing to the caller. The anchor sheet borrows
 * ActionSheetDialog's layout and row maker.
 */
package com.elrira.wymaster.wylive.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.common.SimpleTextWatcher;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;

/**
 * The app's alert dialogs, made by {@link Builder}: the image-captcha dialog (three listener
 * forms), the tip dialogs for a phone number that is or is not registered, the add-manager input
 * and the anchor "more" sheet. All but the sheet show themselves when made.
 */
public class MyAlertView extends Dialog {

    /**
     * Uses the Dialog style; the content view is set afterwards by Builder.
     */
    public MyAlertView(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Captcha dialog listener. The views are handed over as (input area, confirm button, captcha
     * image, edit box). Screens implement either the onCaptchaVerified/bindAlertViews pair or the
     * onCaptchaInput/onCaptchaViewsReady pair; the dialog calls the first, which defaults to the
     * second.
     */
    public interface OnCaptchaListener {
        default void onCaptchaVerified(String token) {
            onCaptchaInput(token);
        }

        default void onCaptchaInput(String code) {
        }

        /**
         * The only abstract method, so every listener must handle cancel; the dialog is already
         * dismissed when it runs.
         */
        void onCaptchaCancel();

        default void bindAlertViews(View area, View confirm, View image, View edit) {
            onCaptchaViewsReady(area, confirm, image, edit);
        }

        default void onCaptchaViewsReady(View area, View confirm, View image, View edit) {
        }
    }

    /**
     * Listener of showVerifyCodeDialog: bindViews, onConfirm and onCancel take the places of
     * bindAlertViews, onCaptchaVerified and onCaptchaCancel.
     */
    public interface CodeDialogListener {
        void bindViews(View area, View confirm, View image, View edit);

        void onConfirm(String code);

        void onCancel();
    }

    /**
     * Listener of creatImgVerificationCode, mapped the same way: changeView gets the views,
     * doPositive gets the typed text and doNegative follows cancel.
     */
    public interface VerificationCodeDialogAction {
        void doPositive(String code);

        void doNegative();

        void changeView(View area, View confirm, View image, View edit);
    }

    /**
     * Listener of showAccountExistsDialog, called from the confirm button only.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Listener of createTipDialog: onCancel runs after the dialog is dismissed, and onSubmit runs
     * with the dialog still open.
     */
    public interface OnTipListener {
        void onCancel();

        void onSubmit();
    }

    /**
     * Listener of creatAddManage: doPositive gets a non-empty trimmed id, and doNegative follows
     * cancel.
     */
    public interface AddManageDialogAction {
        void doPositive(String id);

        void doNegative();
    }

    /**
     * Listener of the creatAnchorMore rows. Each method runs after the sheet is dismissed, and
     * cancelTheAttention only when that row was added.
     */
    public interface AnchorMoreDialogAction {
        void cancelTheAttention();

        void reportAnchor();
    }

    /**
     * Holds only the context; each method builds a new dialog, so one Builder can make several.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Every alert-layout dialog starts here with its title set and nothing shown yet.
         */
        private MyAlertView alert(String title) {
            MyAlertView dialog = new MyAlertView(context);
            dialog.setContentView(R.layout.widget_dialog_alert);
            ((TextView) dialog.findViewById(R.id.tvAlertTitle)).setText(title);
            return dialog;
        }

        /**
         * Image captcha for the phone (image from checkCode?phone=…&type=…, a tap loads a new one).
         * Confirm passes the typed text and keeps the dialog open: the screen closes it once the
         * SMS is sent, or shakes the views it was handed when the captcha was wrong.
         */
        public MyAlertView showCaptchaDialog(final String phone, final OnCaptchaListener listener, final int type) {
            final MyAlertView dialog = alert(context.getString(R.string.widget_captcha_title));
            final View area = dialog.findViewById(R.id.llAlertInput);
            final EditText edit = (EditText) dialog.findViewById(R.id.etAlertInput);
            final ImageView image = (ImageView) dialog.findViewById(R.id.ivAlertCaptcha);
            final TextView confirm = (TextView) dialog.findViewById(R.id.tvAlertConfirm);
            // The input area and captcha image are switched on explicitly for this dialog.
            area.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            edit.setHint(R.string.widget_captcha_hint);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap requests a new image for the same phone and type; loadYZM turns
                    // caching off, so the same URL still yields a fresh captcha.
                    AsyncImage.loadYZM(API.HOST + "checkCode?phone=" + phone + "&type=" + type, image);
                }
            });
            // performClick runs the listener above once, so the first captcha loads with the
            // dialog instead of waiting for a tap.
            image.performClick();
            // A screen disables confirm after a wrong captcha; typing again enables it.
            edit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Only a disabled button is reset to the enabled state, a clear background and
                    // the normal text colour; typing while it is enabled changes nothing.
                    if (!confirm.isEnabled()) {
                        confirm.setEnabled(true);
                        confirm.setBackgroundColor(Color.TRANSPARENT);
                        confirm.setTextColor(context.getResources().getColor(R.color.widget_button_text));
                    }
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed and may be empty; onCaptchaVerified receives it and by
                    // default forwards it to onCaptchaInput.
                    listener.onCaptchaVerified(edit.getText().toString().trim());
                }
            });
            dialog.findViewById(R.id.tvAlertCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so onCaptchaCancel runs with the dialog already closed.
                    dialog.dismiss();
                    listener.onCaptchaCancel();
                }
            });
            // Shown before the views are handed over, so the listener gets views already on screen
            // and can disable or animate them at once.
            dialog.show();
            listener.bindAlertViews(area, confirm, image, edit);
            return dialog;
        }

        public MyAlertView createCaptchaDialog(String phone, OnCaptchaListener listener, int type) {
            // The same dialog under another name; the returned dialog is already showing.
            return showCaptchaDialog(phone, listener, type);
        }

        public MyAlertView showVerifyCodeDialog(String phone, final CodeDialogListener listener, int type) {
            // Adapter: the caller's onConfirm, onCancel and bindViews stand in for the
            // OnCaptchaListener methods.
            return showCaptchaDialog(phone, new OnCaptchaListener() {
                @Override
                public void onCaptchaVerified(String token) {
                    listener.onConfirm(token);
                }

                @Override
                public void onCaptchaCancel() {
                    listener.onCancel();
                }

                @Override
                public void bindAlertViews(View area, View confirm, View image, View edit) {
                    listener.bindViews(area, confirm, image, edit);
                }
            }, type);
        }

        public MyAlertView creatImgVerificationCode(String phone, final VerificationCodeDialogAction action) {
            // The same adapter for VerificationCodeDialogAction, with the captcha type always 3.
            return showCaptchaDialog(phone, new OnCaptchaListener() {
                @Override
                public void onCaptchaVerified(String token) {
                    action.doPositive(token);
                }

                @Override
                public void onCaptchaCancel() {
                    action.doNegative();
                }

                @Override
                public void bindAlertViews(View area, View confirm, View image, View edit) {
                    action.changeView(area, confirm, image, edit);
                }
            }, 3);
        }

        /** Tip about the phone: kind 0 "already registered", otherwise "not registered". */
        public MyAlertView createTipDialog(final OnTipListener listener, int kind, String phone) {
            // Kind 0 picks the registered text and any other value the unregistered one; the phone
            // is passed as the string's format argument.
            final MyAlertView dialog = alert(context.getString(kind == 0
                    ? R.string.widget_phone_registered : R.string.widget_phone_unregistered, phone));
            dialog.findViewById(R.id.tvAlertCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            });
            dialog.findViewById(R.id.tvAlertConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm leaves the dialog open; the listener can close it through the
                    // returned dialog.
                    listener.onSubmit();
                }
            });
            dialog.show();
            return dialog;
        }

        /**
         * Cancel only closes the dialog here, since the wrapped onCancel is empty; confirm reaches
         * the listener's onConfirm with the dialog still showing.
         */
        public MyAlertView showAccountExistsDialog(final OnConfirmListener listener, int kind, String phone) {
            return createTipDialog(new OnTipListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSubmit() {
                    listener.onConfirm();
                }
            }, kind, phone);
        }

        /** Input of a user id; confirm with an id closes the dialog and passes the id on. */
        public MyAlertView creatAddManage(final AddManageDialogAction action) {
            final MyAlertView dialog = alert(context.getString(R.string.widget_add_manage_title));
            final EditText edit = (EditText) dialog.findViewById(R.id.etAlertInput);
            dialog.findViewById(R.id.llAlertInput).setVisibility(View.VISIBLE);
            edit.setHint(R.string.widget_add_manage_hint);
            dialog.findViewById(R.id.tvAlertCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    action.doNegative();
                }
            });
            dialog.findViewById(R.id.tvAlertConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = edit.getText().toString().trim();
                    // An empty or blank entry does nothing and keeps the dialog open; otherwise
                    // the dialog closes before doPositive gets the trimmed id.
                    if (!TextUtils.isEmpty(id)) {
                        dialog.dismiss();
                        action.doPositive(id);
                    }
                }
            });
            dialog.show();
            return dialog;
        }

        /** Bottom sheet: "取消关注" while subscribed (isSubscribe 1), "举报", cancel. Not shown yet. */
        public MyAlertView creatAnchorMore(final AnchorMoreDialogAction action, int isSubscribe) {
            // Built directly on the sheet layout with white ActionSheetDialog.sheetItem rows, not
            // through alert().
            final MyAlertView dialog = new MyAlertView(context);
            dialog.setContentView(R.layout.widget_dialog_sheet);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout items = (LinearLayout) dialog.findViewById(R.id.llSheetItems);
            // Only the value 1 adds the cancelTheAttention row. It is added first, so it sits
            // above the report row; with any other value, report is the only item.
            if (isSubscribe == 1) {
                TextView cancelAttention = ActionSheetDialog.sheetItem(context, context.getString(R.string.widget_cancel_attention), Color.WHITE);
                cancelAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        action.cancelTheAttention();
                    }
                });
                items.addView(cancelAttention);
            }
            TextView report = ActionSheetDialog.sheetItem(context, context.getString(R.string.widget_report), Color.WHITE);
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    action.reportAnchor();
                }
            });
            items.addView(report);
            // Cancel only dismisses; neither action callback runs.
            dialog.findViewById(R.id.tvSheetCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
