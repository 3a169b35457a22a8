/*
 * Shows an available app upgrade and drives it. onCreate fills in the title and a
 * newline-normalized change log from the UpgradeInfo, then picks a cancellable or a forced layout
 * from the upgrade type. The upgrade button installs a package that is already downloaded.
 * Otherwise, given a network, it either hands type 1 upgrades to UpgradeManager or downloads
 * inside the dialog, disabling the button meanwhile. UpgradeHandler updates that button from
 * posted messages and reaches it through getUpgradeButton, which returns null before onCreate.
 */
package com.obdarex.withu.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdarex.core.upgrade.ApkInstaller;
import com.obdarex.core.upgrade.UpgradeDownloader;
import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

public class UpgradeDialog extends Dialog implements View.OnClickListener {

    /**
     * Upgrade details given at construction; onCreate rewrites the update log on this same object,
     * so the caller's reference also sees the normalized text.
     */
    private UpgradeInfo upgradeInfo;

    private TextView logText;
    private TextView upgradeButton;
    private TextView progressText;
    private TextView titleText;
    private TextView cancelButton;
    private View splitLine;

    /**
     * Simple name of the runtime class, so a subclass gets its own name.
     */
    protected String tag = this.getClass().getSimpleName();
    /**
     * Created while the dialog is constructed, so it is bound to that thread's looper; it changes
     * upgradeButton's text and clickability.
     */
    Handler handler = new UpgradeHandler(this);

    /**
     * Listener that startDownload hands to the downloader; it is built with a reference to this
     * dialog.
     */
    private UpgradeDownloader.DownloadListener downloadListener = new UpgradeDownloadListener(this);


    public UpgradeDialog(Context context, UpgradeInfo info) {
        super(context, R.style.dialogstyle);
        upgradeInfo = info;
    }

    /**
     * UpgradeHandler uses this to update the button; it returns null until onCreate has run.
     */
    public TextView getUpgradeButton() {
        return upgradeButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        titleText = (TextView) findViewById(R.id.dialog_title_hint);
        titleText.setText(upgradeInfo.getTitle());
        progressText = (TextView) findViewById(R.id.progress_download);
        logText = (TextView) findViewById(R.id.text_log);
        upgradeButton = (TextView) findViewById(R.id.btn_upgrade);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        splitLine = findViewById(R.id.split_line);

        // 2: forced upgrade, the dialog cannot be cancelled
        if(2 == upgradeInfo.getUpgradeType()){
            setCancelable(false);
            // Forced mode hides both the cancel button and its divider, so the upgrade button is
            // the only action left.
            cancelButton.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            setCancelable(true);
            cancelButton.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            upgradeButton.setVisibility(View.VISIBLE);
        }

        // Puts each log entry on its own line: literal backslash-n pairs, ASCII semicolons and
        // full-width semicolons all become newlines, so Fix A;Fix B shows as two lines.
        if (!TextUtils.isEmpty(upgradeInfo.getUpdateLog())) {
            upgradeInfo.setUpdateLog(upgradeInfo.getUpdateLog().replace("\\n", "\n"));
            upgradeInfo.setUpdateLog(upgradeInfo.getUpdateLog().replace(";", "\n"));
            upgradeInfo.setUpdateLog(upgradeInfo.getUpdateLog().replace("；", "\n"));
            logText.setText(upgradeInfo.getUpdateLog());
        }

        upgradeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_upgrade: {

                if(null != upgradeInfo) {

                    // A package that is already downloaded skips the network check and goes
                    // straight to install.
                    if (!UpgradeDownloader.of(upgradeInfo).isDownloaded()) {
                        if (!AppUtils.hasUsableNetwork(QinJianApplication.getInstance())) {
                            ToastUtils.showErrorToast(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
                            // Without a network nothing starts, and the button stays clickable.
                            break;
                        }

                        // For type 1 the download is left to UpgradeManager: the dialog closes
                        // first and only shows a start toast.
                        if(1 == upgradeInfo.getUpgradeType()){
                            dismiss();
                            ToastUtils.showToast(AppUtils.getStringRes(R.string.upgrade_start_tips));
                            UpgradeManager.startUpgrade(upgradeInfo);
                            break;
                        }

                        startDownload();
                        // Disabled so repeated taps cannot start another download; UpgradeHandler
                        // re-enables it when a what-1 result message arrives.
                        getUpgradeButton().setClickable(false);
                    }else{
                        // Installs from the absolute path of the downloaded file.
                        ApkInstaller.install(UpgradeDownloader.of(upgradeInfo).getFile().getAbsolutePath());
                    }
                }


            }
            break;
            case R.id.btn_cancel: {
                // Reached only from the cancel button, which forced upgrades hide;
                // UpgradeManager.cancelUpgrade gets this info after the dialog closes.
                dismiss();
                UpgradeManager.cancelUpgrade(upgradeInfo);
            }
            break;
        }
    }

    /**
     * 开始下载安装包
     */
    private void startDownload() {

        if(null != upgradeInfo) {
            // The listener is attached before start so that early download events are not missed.
            UpgradeDownloader downloader = UpgradeDownloader.of(upgradeInfo);
            downloader.setListener(downloadListener);
            downloader.start();
        }
    }
}
