/*
 * A full-screen dialog fragment that shows an app update notice and can download and install the
 * new APK. setVersion must be called before onActivityCreated, because initView reads that JSON
 * string only once, to fill the title, the content and the download URL. Pressing submit starts an
 * OkHttp file download into the app's external files directory, under the same name that
 * installAPK later opens. The download callbacks drive the progress panel. Pressing the close icon
 * clears the shared update flag in UserLoginHelper and hands off to the notice, the float window
 * or the login flow.
 */
package com.lanlevio.topsdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.okhttp.OkHttpUtils;
import com.lanlevio.topsdk.ui.okhttp.callback.FileCallBack;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc :版本更新界面
 */
public class TopUpdateDialog extends TopBaseDialog implements View.OnClickListener {
    /**
     * Inflated root view. initView finds every child widget through it, so onCreateView must have
     * run before onActivityCreated.
     */
    private View mView = null;
    private Context mContext;
    /**
     * Download URL taken from the "url" key. It stays empty when the version JSON is empty, is an
     * empty object, or fails to parse before reaching that key.
     */
    private String mURL = "";
    private TextView txt_content, txt_submit, txt_progress, txt_title;
    private ImageView imageView;
    private ProgressBar progressBar;
    private LinearLayout layout_content, layout_pb;
    /**
     * File name shared by the download target and installAPK, so both refer to the same file.
     */
    private String apkName;
    /**
     * JSON text supplied through setVersion. It stays empty by default, in which case initView
     * skips parsing and the dialog shows the layout's own text.
     */
    private String version = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Translucent black background, so the screen behind the dialog shows through dimmed.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        // The layout is resolved by name at runtime through ResourceUtil, not through generated R
        // constants.
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_update"), container);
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
        // With back and outside touches disabled, the only ways to leave are the close icon in
        // onClick or installing.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        mContext = getActivity();
        // For example, package com.example.game gives com.example.game.apk.
        apkName = mContext.getPackageName() + ".apk";
        initView();
    }


    private void initView() {
        txt_content = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_update_content"));
        imageView = (ImageView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_update_diss"));
        txt_submit = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_update_submit"));
        progressBar = (ProgressBar) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_update_pb"));
        layout_content = (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_updat_layout"));
        layout_pb = (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_updat_pb_layout"));
        txt_progress = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_update_progress"));
        txt_title = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_update_title"));
        txt_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        layout_content.setVisibility(View.VISIBLE);
        // The progress panel stays hidden until the first download progress callback swaps the
        // panels.
        layout_pb.setVisibility(View.GONE);
        imageView.setOnClickListener(this);
        txt_submit.setOnClickListener(this);
        txt_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Parses only a non-empty string. An empty JSON object returns early and leaves the
        // layout's defaults and an empty mURL.
        if (!TextUtils.isEmpty(version) && version.length() > 0) {
            try {
                JSONObject obj = new JSONObject(version);
                if (obj.length() == 0) {
                    return;
                }
                txt_content.setText(obj.optString("content"));
                mURL = obj.optString("url");
                // Status 2 hides the close icon. Because the dialog is also non-cancelable, the
                // user can then only update. INVISIBLE keeps the icon's layout space.
                if (obj.optInt("status") == 2) {
                    imageView.setVisibility(View.INVISIBLE);
                }
                txt_title.setText(obj.optString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Receives the download percentage in msg.what and applies it to the progress bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setProgress(msg.what);
        }
    };

    /**
     * Runs the GET request on a new thread and saves the body as apkName in the external files
     * directory. On error it reports the failure and re-enables submit. On completion it
     * re-enables submit and starts installAPK.
     */
    public void showDownloadAPK(String url) {
        final DecimalFormat format = new DecimalFormat("#0.00");
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url(url).build().execute(new FileCallBack(mContext.getExternalFilesDir(null).getAbsolutePath(), apkName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Re-enabling submit after the toast lets the user retry the download.
                        Toast.makeText(getActivity(), "下载失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                        txt_submit.setEnabled(true);

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Each progress callback swaps the content panel out for the progress
                        // panel.
                        layout_content.setVisibility(View.GONE);
                        layout_pb.setVisibility(View.VISIBLE);
                        // progress is a fraction from 0 to 1. For example, 0.375 times 100 is
                        // 37.5, and the cast truncates it to 37.
                        handler.sendEmptyMessage((int) (progress * 100));
                        // Sizes are shown in megabytes with two decimals. For example, total
                        // 10485760 bytes at progress 0.5 gives "5.00MB/10.00MB".
                        txt_progress.setText(format.format(progress * (total * 1.0 / 1024 / 1024)) + "MB" + "/" + format.format(total * 1.0 / 1024 / 1024) + "MB");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Re-enables submit so the user can download again if the installer is
                        // closed without installing.
                        txt_submit.setEnabled(true);
                        installAPK();
                    }

                });
            }
        }).start();

    }


    /**
     * Joins versionCode and versionName with a dot. For example, code 12 and name "1.3" give
     * "12.1.3". Any exception returns an empty string.
     */
    public static final String getVersion(Activity activity) {
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode + "." + info.versionName;
        } catch (Exception e) {
        }
        return "";
    }

    private void installAPK() {
        // Rebuilds the exact path that the download callback wrote to.
        File apkFile = new File(mContext.getExternalFilesDir(null).getAbsolutePath(), apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, the APK is shared as a content URI through a FileProvider with
            // authority packageName + ".provider". getUriForFile throws if no provider is
            // configured for that authority.
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", apkFile);
            // The installer needs read permission on the content URI to open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } else {
            String path = apkFile.getAbsolutePath();
            Uri downloadFileUri = Uri.parse("file://" + path);
            intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

    }



    @Override
    public void onClick(View v) {
        int mId = v.getId();
        // View ids are compared against runtime lookups by name, the same way initView found the
        // views.
        if (mId == ResourceUtil.getId(mContext,"yzx_top_update_diss")) {
            UserLoginHelper.getInstance().setUpdate(false);
            // A pending notice takes priority. Otherwise a logged-in user gets the float window
            // and a logged-out user is sent to login.
            if(UserLoginHelper.getInstance().isNotici()){
                ShowViewUtils.getInstance().showNotic(getActivity());
            } else {
                if(UserLoginHelper.getInstance().isLogin()){
                    FloatWindowHelper.getInstance().showFloatWindow();
                } else {
                    TopBrigHelper.getInstances().login(getActivity());
                }
            }
            dismiss();
        } else if (mId == ResourceUtil.getId(mContext,"yzx_top_update_submit")) {
            // Disabled until the download callback reports an error or completion, so repeated
            // taps do not start parallel downloads.
            txt_submit.setEnabled(false);
            showDownloadAPK(mURL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the float window while this dialog is in the foreground.
        FloatWindowHelper.getInstance().hideFloatWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog whenever its view is torn down while a dialog still exists.
        if (getDialog() != null) {
            dismiss();
        }
    }



    public void setVersion(String version) {
        this.version = version;
    }
}
