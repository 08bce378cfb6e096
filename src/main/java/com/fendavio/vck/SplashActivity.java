/*
 * At start-up the activity shows nothing of its own: when doBusiness runs, it launches
 * LoginActivity and closes itself, so the screen only forwards to the login screen. The rest of
 * the class is a single click handler. It switches on the clicked view's id and builds one of five
 * dialogs through chained builder calls on ActionSheetDialog or AlertDialog, then shows it. Sheet
 * dialogs list labelled rows, each with its own row listener, while alert dialogs carry a message
 * and one or two buttons. No state is kept between clicks, so each click creates a new dialog
 * object.
 */
package com.fendavio.vck;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fendavio.vck.app.login.LoginActivity;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.view.dialog.ActionSheetDialog;
import com.fendavio.vck.view.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.fendavio.vck.view.dialog.ActionSheetDialog.SheetItemColor;
import com.fendavio.vck.view.dialog.AlertDialog;

/**
 * The activity is its own View.OnClickListener, so one onClick method serves every button and
 * tells them apart by view id.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private Button btn1, btn2, btn3, btn4, btn5;

    @Override
    public int getViewRes() {
        // The screen uses the layout resource named activity_main rather than a layout of its own.
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void doBusiness(Context mContext) {
        // The activity hands off straight to LoginActivity, then finish() removes it from the back
        // stack, so pressing back on the login screen does not return here.
        startActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each case builds a fresh dialog and calls show() at the end of its chain. A view whose
        // id is not one of the five listed reaches default and does nothing.
        switch (v.getId()) {
            case R.id.btn1:
                // This is a titled sheet with one red row. builder() comes right after the
                // constructor, and each later call is made on the object the previous call
                // returned, which is why the chain can end in show().
                new ActionSheetDialog(this)
                        .builder()
                        .setTitle("\u00c7\u00e5\u00bf\u00d5\u00cf\u00fb\u00cf\u00a2\u00c1\u00d0\u00b1\u00ed\u00ba\u00f3\u00a3\u00ac\u00c1\u00c4\u00cc\u00ec\u00bc\u00c7\u00c2\u00bc\u00d2\u00c0\u00c8\u00bb\u00b1\u00a3\u00c1\u00f4\u00a3\u00ac\u00c8\u00b7\u00b6\u00a8\u00d2\u00aa\u00c7\u00e5\u00bf\u00d5\u00cf\u00fb\u00cf\u00a2\u00c1\u00d0\u00b1\u00ed\u00a3\u00bf")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("\u00c7\u00e5\u00bf\u00d5\u00cf\u00fb\u00cf\u00a2\u00c1\u00d0\u00b1\u00ed", SheetItemColor.Red,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                    }
                                }).show();
                break;
            case R.id.btn2:
                // This sheet has no setTitle call, so it has no title line. It adds six blue rows,
                // each with its own listener object.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("\u00b7\u00a2\u00cb\u00cd\u00b8\u00f8\u00ba\u00c3\u00d3\u00d1", SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                    }
                                })
                        .addSheetItem("\u00d7\u00aa\u00d4\u00d8\u00b5\u00bd\u00bf\u00d5\u00bc\u00e4\u00cf\u00e0\u00b2\u00e1", SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                    }
                                })
                        .addSheetItem("\u00c9\u00cf\u00b4\u00ab\u00b5\u00bd\u00c8\u00ba\u00cf\u00e0\u00b2\u00e1", SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                    }
                                })
                        .addSheetItem("\u00b1\u00a3\u00b4\u00e6\u00b5\u00bd\u00ca\u00d6\u00bb\u00fa", SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                    }
                                })
                        .addSheetItem("\u00ca\u00d5\u00b2\u00d8", SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                    }
                                })
                        .addSheetItem("\u00b2\u00e9\u00bf\u00b4\u00c1\u00c4\u00cc\u00ec\u00cd\u00bc\u00c6\u00ac", SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                    }
                                }).show();
                break;
            case R.id.btn3:
                // This titled sheet has ten blue rows. Every row gets a listener with the same
                // body, so a tap on any row produces the same kind of toast and differs only in
                // the number the dialog passes in.
                new ActionSheetDialog(this).builder().setTitle("\u00c7\u00eb\u00d1\u00a1\u00d4\u00f1\u00b2\u00d9\u00d7\u00f7")
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00d2\u00bb", SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // which is the int the sheet dialog passes to the tapped
                                        // row's listener, and string concatenation turns it into
                                        // text, so which = 3 shows "item3". SplashActivity.this is
                                        // needed because inside the anonymous listener a plain
                                        // this refers to the listener, which is not a Context.
                                        Toast.makeText(SplashActivity.this,
                                                "item" + which, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }).addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00b6\u00fe", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Toast.makeText(SplashActivity.this,
                                        "item" + which, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00c8\u00fd", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Toast.makeText(SplashActivity.this,
                                        "item" + which, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00cb\u00c4", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Toast.makeText(SplashActivity.this,
                                        "item" + which, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00ce\u00e5", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Toast.makeText(SplashActivity.this,
                                        "item" + which, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00c1\u00f9", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Toast.makeText(SplashActivity.this,
                                        "item" + which, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00c6\u00df", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Toast.makeText(SplashActivity.this,
                                        "item" + which, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00b0\u00cb", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Toast.makeText(SplashActivity.this,
                                        "item" + which, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00be\u00c5", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Toast.makeText(SplashActivity.this,
                                        "item" + which, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).addSheetItem("\u00cc\u00f5\u00c4\u00bf\u00ca\u00ae", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Toast.makeText(SplashActivity.this,
                                        "item" + which, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).show();
                // The breaks keep each case from falling through into the next one and building a
                // second dialog.
                break;
            case R.id.btn4:
                // This alert has a title, a message and two buttons. Its button listeners are
                // plain View.OnClickListener objects that receive the clicked View, unlike the
                // sheet rows, whose listener receives an int.
                new AlertDialog(this).builder().setTitle("\u00cd\u00cb\u00b3\u00f6\u00b5\u00b1\u00c7\u00b0\u00d5\u00cb\u00ba\u00c5")
                        .setMsg("\u00d4\u00d9\u00c1\u00ac\u00d0\u00f8\u00b5\u00c7\u00c2\u00bd15\u00cc\u00ec\u00a3\u00ac\u00be\u00cd\u00bf\u00c9\u00b1\u00e4\u00c9\u00ed\u00ce\u00aaQQ\u00b4\u00ef\u00c8\u00cb\u00a1\u00a3\u00cd\u00cb\u00b3\u00f6QQ\u00bf\u00c9\u00c4\u00dc\u00bb\u00e1\u00ca\u00b9\u00c4\u00e3\u00cf\u00d6\u00d3\u00d0\u00bc\u00c7\u00c2\u00bc\u00b9\u00e9\u00c1\u00e3\u00a3\u00ac\u00c8\u00b7\u00b6\u00a8\u00cd\u00cb\u00b3\u00f6\u00a3\u00bf")
                        .setPositiveButton("\u00c8\u00b7\u00c8\u00cf\u00cd\u00cb\u00b3\u00f6", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("\u00c8\u00a1\u00cf\u00fb", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.btn5:
                // This alert shows only a message and a single button set through
                // setNegativeButton. It has no title and no positive button.
                new AlertDialog(this).builder()
                        .setMsg("\u00c4\u00e3\u00cf\u00d6\u00d4\u00da\u00ce\u00de\u00b7\u00a8\u00bd\u00d3\u00ca\u00d5\u00b5\u00bd\u00d0\u00c2\u00cf\u00fb\u00cf\u00a2\u00cc\u00e1\u00d0\u00d1\u00a1\u00a3\u00c7\u00eb\u00b5\u00bd\u00cf\u00b5\u00cd\u00b3-\u00c9\u00e8\u00d6\u00c3-\u00cd\u00a8\u00d6\u00aa\u00d6\u00d0\u00bf\u00aa\u00c6\u00f4\u00cf\u00fb\u00cf\u00a2\u00cc\u00e1\u00d0\u00d1")
                        .setNegativeButton("\u00c8\u00b7\u00b6\u00a8", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

}
