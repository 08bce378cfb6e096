/*
 * Static helpers that build the app's dialogs. The message and confirm dialogs are chained through
 * the AlertDialog builder and returned without being shown, so the caller decides when to show
 * them. The loading dialog is a plain Dialog inflated from the loading layout. The two share
 * helpers fill a list of share items and show a ShareDialog at once. No state is kept between
 * calls, and each call creates a new dialog.
 */
package com.fendavio.vck.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.view.ShareDialog;
import com.fendavio.vck.view.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class IOSDialog {

    /**
     * The listener goes to the negative button, which is the only button this method sets.
     */
    public static AlertDialog showMsgDialog(Context context, String msg, View.OnClickListener onClickListener){
        return new AlertDialog(context).builder().setMsg(msg).setNegativeButton("知道了", onClickListener);

    }

    public static AlertDialog showMsgDialog(Context context, String title,String msg, View.OnClickListener onClickListener){
        return new AlertDialog(context).builder().setTitle(title).setMsg(msg).setNegativeButton("知道了", onClickListener);

    }


    /**
     * ok is attached to the positive button and no to the negative one. The title and message are
     * set before the buttons.
     */
    public static AlertDialog showSelectDialog(Context context, String title,String msg, View.OnClickListener ok, View.OnClickListener no){
        return new AlertDialog(context).builder().setTitle(title).setMsg(msg).setPositiveButton("确定",ok).setNegativeButton("取消", no);
    }

    /**
     * Returned unshown. msg is written into waiting_msg before the view becomes the dialog's
     * content. The view is inflated with a null parent, so it is not attached to anything until
     * setContentView.
     */
    public static Dialog showLoadingDialog(Context context,String msg){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading,null);
        TextView textView = (TextView)view.findViewById(R.id.waiting_msg);
        textView.setText(msg);

        Dialog dialog = new Dialog(context,R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * The list holds five items, and ShareDialog gets them in the order they are added. The dialog
     * is shown here rather than returned.
     */
    public static  void showShareDialog(Activity context, View parent, final SharePopupWindow.OnShareClickListener onShareClickListener){
        List<SharePopupWindow.ShareItemModel> list = new ArrayList<>();
        list.add(new SharePopupWindow.ShareItemModel(R.drawable.ic_social_wx, "微信"));
        list.add(new SharePopupWindow.ShareItemModel(R.drawable.ic_social_timeline, "朋友圈"));
        list.add(new SharePopupWindow.ShareItemModel(R.drawable.ic_social_qq, "QQ"));
        list.add(new SharePopupWindow.ShareItemModel(R.drawable.ic_social_qzong, "QQ空间"));
        list.add(new SharePopupWindow.ShareItemModel(R.drawable.ic_socail_star, "关注发布者"));
        ShareDialog dialog = new ShareDialog(context, list, onShareClickListener);
        dialog.show();
    }

    /**
     * Builds the same first four items as showShareDialog, in the same order, without the fifth,
     * and shows the dialog immediately.
     */
    public static  void showShareInviteDialog(Activity context, View parent, final SharePopupWindow.OnShareClickListener onShareClickListener){
        List<SharePopupWindow.ShareItemModel> list = new ArrayList<>();
        list.add(new SharePopupWindow.ShareItemModel(R.drawable.ic_social_wx, "微信"));
        list.add(new SharePopupWindow.ShareItemModel(R.drawable.ic_social_timeline, "朋友圈"));
        list.add(new SharePopupWindow.ShareItemModel(R.drawable.ic_social_qq, "QQ"));
        list.add(new SharePopupWindow.ShareItemModel(R.drawable.ic_social_qzong, "QQ空间"));

        ShareDialog dialog = new ShareDialog(context, list, onShareClickListener);
        dialog.show();
    }

}
