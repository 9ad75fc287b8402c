/*
 * Shows an upgrade prompt, downloads a new APK into an app-specific folder when the user confirms,
 * and hands the file to the system installer once the download reports 100% and its signatures
 * match the installed app. onCreate works out the target folder and file path, then reads from the
 * intent whether the upgrade is forced and which tip text to show. Clicking OK starts a worker
 * thread that calls Http.downloadWithProgress. Each progress percentage is posted to handler as
 * the message's what value, and handler redraws the text on the main thread. At 100, handler
 * checks the file and starts the install intent. The shared force flag decides whether the back
 * key is swallowed.
 */
package com.briretix.tiantong.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.utils.ToastUtil;
import com.briretix.util.Http;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class UpdateActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    TextView ok;
    TextView cancel;
    Logger logger = Logger.getLogger(UpdateActivity.class);
    /**
     * Starts from the intent extra and is set to true once a download begins, so back presses are
     * consumed from then on.
     */
    boolean force = false;
    public static final String UPGRADE_LABEL = "upgrade_label";
    String dirPath;
    String filePath;
    public static final String UPGRADE_TIPS = "upgrade_tips";
    /**
     * Read once when the class loads. The base comes from the "tiantong.server" system property,
     * with a built-in host if the property is unset, and "/app.apk" is appended.
     */
    private static final String DOWNLOAD_PATH = System.getProperty("tiantong.server", "http://downloads.example") + "/app.apk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);

        File localApkDir = getLocalApkDir();
        // The file name never changes, so each download overwrites the APK from the previous
        // attempt.
        filePath = localApkDir.getAbsolutePath() + "/new.apk";
        dirPath = localApkDir.toString();

        ok = findViewById(R.id.u_ok);
        cancel = findViewById(R.id.u_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        ok.setOnTouchListener(this);
        cancel.setOnTouchListener(this);

        force = getIntent().getBooleanExtra(UPGRADE_LABEL, false);

        // A forced upgrade hides both the cancel button and its divider, which leaves OK as the
        // only way out of the prompt.
        if (force) {
            findViewById(R.id.u_cancel).setVisibility(View.GONE);
            findViewById(R.id.u_divider_c).setVisibility(View.GONE);
        }

        // A missing extra gives null, which the TextView shows as empty text.
        String upgradeTips = getIntent().getStringExtra(UPGRADE_TIPS);
        ((TextView) findViewById(R.id.u_content)).setText(upgradeTips);
    }

    /**
     * Prefers the app-specific external "Download" folder when storage is mounted.
     * getExternalFilesDir can still return null, and in that case it falls back to a "Download"
     * subfolder of internal storage. The folder is created if it is absent, and the result of
     * mkdirs is not checked.
     */
    private File getLocalApkDir() {
        File apkDir = null;
        String state = Environment.getExternalStorageState();
        if (TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            apkDir = getExternalFilesDir("Download");
        }

        if (apkDir == null) {
            apkDir = new File(getFilesDir(), "Download");
        }

        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }

        return apkDir;
    }

    /**
     * The APK passes only if it parses, carries at least one signature, declares this app's own
     * package name, and has a signer set equal to the installed app's. Building both sides as
     * HashSets makes the comparison ignore order and duplicates. A missing installed package also
     * yields false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * msg.what carries the download percentage, 0 to 100. Only the value 100 triggers the
     * check-and-install path, so the installer is never started by the empty success() callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ((TextView) findViewById(R.id.u_content)).setText("正在下载，请稍候..." + msg.what + "%");
            if (msg.what == 100) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                final File file = new File(filePath);
                // A file that fails the signature check is deleted before the prompt closes, so it
                // cannot be installed later from the same path.
                if (!isSignedLikeThisApp(file)) {
                    file.delete();
                    ToastUtil.show("升级失败，请重试");
                    finish();
                    return;
                }
                // From API 24 (N), file URIs cannot be passed to another app, so a FileProvider
                // content URI is built whose authority equals the package name. Older versions use
                // a plain file URI.
                final Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(UpdateActivity.this, "com.briretix.tiantong.student", file)
                        : Uri.fromFile(file);

                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer read the content URI. Without this grant it cannot open the
                // file on API 24 and later.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With force true the back press is reported as consumed. Otherwise the method returns
        // false without passing the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return force;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.u_cancel) {
            finish();
        } else if (v.getId() == R.id.u_ok) {

            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The download runs off the main thread, and its callbacks arrive on that worker
            // thread. That is why progress goes through handler and the error toast goes through
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Http.downloadWithProgress(DOWNLOAD_PATH, filePath, new Http.DownloadProgress() {
                        @Override
                        public void progress(int percent) {
                            handler.sendEmptyMessage(percent);
                        }

                        @Override
                        public void success() {

                        }

                        @Override
                        public void error() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("升级失败，请重试");
                                }
                            });
                            finish();
                        }
                    });
                }
            }).start();

            ((TextView) findViewById(R.id.u_content)).setText("正在下载，请稍候...");
            // After the download starts, force blocks the back key and the button row is hidden,
            // so OK cannot start a second parallel download into the same file.
            force = true;
            findViewById(R.id.ll_bt).setVisibility(View.GONE);

        }
    }


    /**
     * Gives both buttons a pressed look. Every action other than ACTION_UP, including ACTION_MOVE,
     * shows the highlight colors, and ACTION_UP restores white with dark text. Returning false
     * lets the click listener still receive the tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.u_ok) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                ok.setBackgroundColor(Color.parseColor("#02c8f2"));
                ok.setTextColor(Color.parseColor("#ffffff"));
            } else {
                ok.setBackgroundColor(Color.parseColor("#ffffff"));
                ok.setTextColor(Color.parseColor("#333333"));
            }
        } else if (v.getId() == R.id.u_cancel) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                cancel.setBackgroundColor(Color.parseColor("#02c8f2"));
                cancel.setTextColor(Color.parseColor("#ffffff"));
            } else {
                cancel.setBackgroundColor(Color.parseColor("#ffffff"));
                cancel.setTextColor(Color.parseColor("#333333"));
            }
        }
        return false;
    }
}
