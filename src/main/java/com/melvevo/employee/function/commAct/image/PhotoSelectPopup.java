/*
 * Bottom popup that offers to take a photo with the camera, pick one from the gallery, or cancel.
 * show inflates the menu, wires up its items, plays fade and slide-in animations and displays a
 * full-screen PopupWindow, which is created on first use and reused afterwards. The camera and
 * gallery actions start activities for result with request codes 310 and 320. They start from the
 * fragment when one is set, and otherwise from the context cast to Activity, whose
 * onActivityResult then receives those codes. A camera shot is written to the path passed to
 * show(parent, path), or to a temp_image.jpg file from StorageUtils when no path was given.
 */
package com.melvevo.employee.function.commAct.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevo.util.FormatUtils;
import com.melvevo.util.StorageUtils;
import com.melvevo.employee.R;

import java.io.File;

public class PhotoSelectPopup {
    /**
     * Created lazily in show and kept for later shows; only the content view is replaced each
     * time.
     */
    private PopupWindow popupWindow = null;

    /**
     * Target file for a camera shot; only the two-argument show sets it.
     */
    private String imagePath;
    private Context context = null;
    private Fragment fragment;

    public PhotoSelectPopup(Context context) {
        this.context = context;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_takephoto: {
                    // Each action starts its intent first and then dismisses the popup.
                    takePhoto();
                    popupWindow.dismiss();
                    break;
                }
                case R.id.tv_album: {
                    pickAlbum();
                    popupWindow.dismiss();
                    break;
                }
                case R.id.tv_cancle: {
                    popupWindow.dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 判断SD卡是否存在
    protected void takePhoto() {
        // If external storage is not mounted, a toast is shown and the camera is not launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//选择使用相机
            File f = null;
            if (FormatUtils.isEmpty(imagePath))
                f = StorageUtils.createImageFile(context, "temp_image.jpg");
            else
                f = new File(imagePath);
            // EXTRA_OUTPUT asks the camera app to write the image into this file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            if (fragment != null) fragment.startActivityForResult(intent, 310);
            else
                ((Activity) context).startActivityForResult(intent, 310);
        } else {
            Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    protected void pickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);//选择使用图库
        intent.setType("image/*");
        if (fragment != null) fragment.startActivityForResult(intent, 320);
        else
            ((Activity) context).startActivityForResult(intent, 320);
    }

    public void show(View parent, String imagePath) {
        this.imagePath = imagePath;
        show(parent);
    }

    public void show(View parent) {
        // When no context was given, the fragment's Activity is used, so either a context or a
        // fragment must be set before show.
        if (context == null) context = fragment.getActivity();

        View popupView = View.inflate(context.getApplicationContext(), R.layout.popup_menu_photo, null);

        TextView takePhoto = (TextView) popupView.findViewById(R.id.tv_takephoto);
        TextView pickAlbum = (TextView) popupView.findViewById(R.id.tv_album);
        TextView cancle = (TextView) popupView.findViewById(R.id.tv_cancle);

        takePhoto.setOnClickListener(clickListener);
        pickAlbum.setOnClickListener(clickListener);
        cancle.setOnClickListener(clickListener);
        // A tap on the full-screen content outside the menu items dismisses the popup.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //动画效果fade_in
        popupView.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.fade_in));
        //popup_menu平移动画
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_popup);
        layout.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.push_bottom_in));

        if (popupWindow == null) {
            //1.生产实例
            popupWindow = new PopupWindow(context);
            //2.设置大小
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that outside touches can dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //3.设置焦点
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);
        }

        popupWindow.setContentView(popupView);

        //4.显示
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //5.更新
        popupWindow.update();
    }

}
