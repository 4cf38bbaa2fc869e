/*
 * Uploads a batch of local image files, one request each, and hands back their server domain and
 * url pairs once every upload has succeeded. The single shared instance keeps the result list and
 * a success counter. Both are reset at the start of each batch, so a batch must finish before the
 * next one starts. A loading dialog covers the batch and is dismissed on a failure or after the
 * last success.
 */
package com.melvevo.employee.function.commAct.upgrade;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.melvevo.employee.comm.bean.BaseFileLoadBean;
import com.melvevo.employee.comm.bean.NObj_ProductPic;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.StorageUtils;
import com.melvevo.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class ImageUploader
{
    private ArrayList<NObj_ProductPic> pics = new ArrayList<>();
    private int uploadedCount = 0;
    private static ImageUploader instance;

    private ImageUploader()
    {
    }

    public static ImageUploader getInstance()
    {
        if (instance == null)
        {
            instance = new ImageUploader();
        }

        return instance;
    }

    /**
     * mContext must be a FragmentActivity, because its fragment manager hosts the dialog.
     */
    public void uploadImages(Context mContext, final ArrayList<String> paths, final UploadCallback callback)
    {
        final LoadingDialog dialog = LoadingDialog.getInstance();
        pics.clear();
        uploadedCount = 0;
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction(), "LoadingDialog");

        for (int i = 0; i < paths.size(); i++)
        {
            // Each plain path is turned into a file URI and resolved back to a path through
            // StorageUtils before it is posted.
            DJ_API.instance().postImage(mContext, 3, "file/upload", StorageUtils.getPathFromUri(mContext, Uri.parse("file://" + paths.get(i))), BaseFileLoadBean.class, new VolleyFactory.BaseRequest()
            {
                @Override
                public void requestSucceed(int actionType, Object resObj)
                {
                    onFileUploaded(actionType, (BaseFileLoadBean) resObj);
                }

                @Override
                public void requestFailed(int actionType, String message)
                {
                    dialog.dismissAllowingStateLoss();
                }

                public void onFileUploaded(int actionType, BaseFileLoadBean loadBean)
                {
                    uploadedCount++;
                    NObj_ProductPic pic = new NObj_ProductPic();
                    pic.pic_domain = loadBean.domain;
                    pic.pic_url = loadBean.url;
                    pics.add(pic);

                    // Completions are counted, not matched to paths, so pics follows response
                    // order. After any failure the count never reaches the size, and the callback
                    // is not called.
                    if (uploadedCount == paths.size())
                    {
                        dialog.dismissAllowingStateLoss();
                        callback.onUploaded(pics);
                    }
                }
            }, true);
        }
    }

    public interface UploadCallback
    {
        void onUploaded(ArrayList<NObj_ProductPic> picList);
    }
}
