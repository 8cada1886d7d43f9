/*
 * Shows an image from a URL in a dialog, with a save button that appears only after the image has
 * loaded. After the views are bound, loading is posted to a Handler. Tapping save downloads the
 * same URL again, writes the bitmap as a JPEG under DCIM/Camera and asks the media scanner to
 * index the file. Tapping the image or the surrounding layout dismisses the dialog, except while a
 * save download is running.
 */
package com.lanlevio.topsdk.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.okhttp.OkHttpUtils;
import com.lanlevio.topsdk.ui.okhttp.callback.BitmapCallback;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

public class TopImgDialog extends TopBaseDialog implements View.OnClickListener{
    private ImageView imageView;
    private RelativeLayout relativeLayout;
    private TextView textView;
    private View mView = null;
    private String mUrl="";
    /**
     * Bound to the looper of the thread that constructs the dialog; it is used only to defer the
     * first load.
     */
    private Handler mHandler=new Handler();
    public TopImgDialog(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView =inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yzx_top_img"),container);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageView=(ImageView)mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_img"));
        textView=(TextView)mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_img_save"));
        relativeLayout=(RelativeLayout)mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_img_p"));
        // The save button stays hidden until a bitmap has been loaded, so saving cannot start
        // before there is an image.
        textView.setVisibility(View.GONE);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        // Posting defers the download until after onActivityCreated has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadImage();
            }
        });
    }

    private void loadImage() {
        // With no URL set, nothing is fetched and the save button stays hidden.
        if(TextUtils.isEmpty(mUrl)){
            return;
        }
        OkHttpUtils
                .get()
                .url(mUrl)
                .build()
                .execute(new BitmapCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure a default drawable is shown and the save button stays hidden.
                        imageView.setImageResource(ResourceUtil.getDrawableId(mContext,"icon_yzx_top_default"));
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        imageView.setImageBitmap(response);
                        textView.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void showDownloadimg(){
        if(TextUtils.isEmpty(mUrl)){
            return;
        }
        // Both dismiss targets are disabled so the dialog cannot close mid-save; both callbacks
        // turn them back on.
        imageView.setEnabled(false);
        relativeLayout.setEnabled(false);
        // Saving downloads the image again instead of reusing the bitmap already on screen.
        OkHttpUtils
                .get()
                .url(mUrl)
                .build()
                .execute(new BitmapCallback() {

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        imageView.setEnabled(true);
                        relativeLayout.setEnabled(true);
                        ToastUtils.showToast(getActivity(),"保存失败："+e.getMessage());
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        imageView.setImageBitmap(response);
                        textView.setVisibility(View.VISIBLE);
                        try {
                            // An I/O error while writing only shows a toast; the dialog stays open
                            // and usable.
                            saveFile(response);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(getActivity(),"保存失败："+e.getMessage());
                        }
                        imageView.setEnabled(true);
                        relativeLayout.setEnabled(true);
                    }
                });
    }

    public void saveFile(Bitmap bm) throws IOException {
        // Files go under DCIM/Camera on external storage, and the folder is created if it is
        // absent.
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        // The current time in milliseconds keeps names distinct between saves, for example "mf_"
        // followed by the millisecond count and ".jpg".
        String fileName = "mf_" + System.currentTimeMillis() + ".jpg";
        File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/" + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // JPEG quality 80; the stream is closed in finally even if compress or flush throws.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        //发送广播通知更新图库
        Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        getActivity().sendBroadcast(intent);
        ToastUtils.showToast(getActivity(),"保存成功："+myCaptureFile.getPath());
        imageView.setEnabled(true);
        relativeLayout.setEnabled(true);
    }

    public void setUrl(String url){
        this.mUrl=url;
    }

    /**
     * Tapping the image or its surrounding layout closes the dialog; tapping the save text starts
     * a download and save.
     */
    @Override
    public void onClick(View v) {
        int mid=v.getId();
        if(mid== ResourceUtil.getId(mContext,"yzx_top_img")){
            dismiss();
        }else if(mid== ResourceUtil.getId(mContext,"yzx_top_img_save")){
            showDownloadimg();
        }else if(mid== ResourceUtil.getId(mContext,"yzx_top_img_p")){
            dismiss();
        }
    }
}
