/*
 * Process-wide singleton that polls whether the game server is in maintenance and shows a
 * full-screen notice. checkServerTime fetches server time; on success it starts MaintainService,
 * and on failure it retries at once up to three attempts, then once more after fifteen minutes
 * through message 1100. requestMaintainStatus fetches the notice; with data it shows the overlay
 * as PopupHelper type 10, stops MaintainService and notifies the ServerStatusListener, and
 * otherwise it falls back to checkServerTime. The network callbacks share mActivity, both counters
 * and mShowAfterRetry.
 */
package com.meta.android.mpg.common.api.overlay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meta.android.mpg.common.api.ActivityTracker;
import com.meta.android.mpg.common.api.MaintainService;
import com.meta.android.mpg.common.api.ServerStatusListener;
import com.meta.android.mpg.common.api.bean.MaintainBean;
import com.meta.android.mpg.common.api.bean.ServerTimeBean;
import com.meta.android.mpg.common.support.FlagUtil;
import com.meta.android.mpg.common.support.ResourceUtil;
import com.meta.android.mpg.common.callback.ResultCallback;
import com.meta.android.mpg.common.util.MetaLog;

import java.util.Map;

public final class MaintainManager {
    private TextView mMaintainTitleTv;
    private TextView mMaintainContentTv;
    private Button mConfirmBtn;
    private View mMaintainView;

    private Activity mActivity;
    private ServerStatusListener mServerStatusListener;

    /**
     * Only stored and returned by the accessors below; nothing else here reads it.
     */
    private boolean mForceShow = false;
    /**
     * retryCount counts server-time failures toward the fifteen-minute pause; mFailCount counts
     * maintenance-request failures in a row.
     */
    private int retryCount = 0;
    private int mFailCount = 0;
    private boolean mShowAfterRetry = false;
    /**
     * Message 1100 resumes polling. If mShowAfterRetry is set it re-checks server time; otherwise
     * it re-requests maintenance status with autoRetry on.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1100) {
                if (mShowAfterRetry) {
                    checkServerTime(mActivity);
                } else {
                    requestMaintainStatus(true);
                }

            }
        }
    };

    private MaintainManager() {

    }

    private static class MaintainInstanceHolder {
        private static final MaintainManager instance = new MaintainManager();
    }

    public static MaintainManager getInstance() {
        return MaintainInstanceHolder.instance;
    }

    /**
     * The overlay is inflated once per activity and reused there. Child lookups and the click
     * listener are redone on every call, and each new listener replaces the previous one.
     */
    private void initViews(Activity activity) {
        if (mMaintainView == null || mMaintainView.getContext() != activity) {
            mMaintainView = ResourceUtil.inflate(activity, "mpg_view_maintain");
        }

        mMaintainTitleTv = mMaintainView.findViewById(ResourceUtil.getId(activity, "maintainTitleTv"));
        mMaintainContentTv = mMaintainView.findViewById(ResourceUtil.getId(activity, "maintainContentTv"));
        mConfirmBtn = mMaintainView.findViewById(ResourceUtil.getId(activity, "maintainBtn"));
        mMaintainContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag enabled, confirming reports a server stop only when ServerState
                // says the server is not active; with the flag off, every click reports one.
                if (FlagUtil.isEnabled()) {
                    if (!ServerState.getInstance().isActive()) {
                        if (mServerStatusListener != null) mServerStatusListener.onConfirmServerStop();
                    }
                } else {
                    if (mServerStatusListener != null) mServerStatusListener.onConfirmServerStop();
                }
            }
        });
    }


    // After three failed attempts, wait 15 minutes before trying again
    private void scheduleRetry() {
        // Attempts one and two fail straight into a new fetch. The third resets the count and
        // queues a single delayed message, removing any pending one first, so at most one is ever
        // queued.
        if (++retryCount >= 3) {
            retryCount = 0;
            uiHandler.removeMessages(1100);
            uiHandler.sendEmptyMessageDelayed(1100, 1000 * 60 * 15);
        } else {
            checkServerTime(mActivity);
        }
    }

    public ServerStatusListener getServerStatusListener() {
        return mServerStatusListener;
    }

    public void checkServerTime(Activity activity) {
        mActivity = activity;
        // The activity ActivityTracker reports as current, when there is one, replaces the
        // argument.
        if (ActivityTracker.getInstance().getCurrentActivity() != null) {
            mActivity = ActivityTracker.getInstance().getCurrentActivity();
        }

        ServerTimeFetcher.fetch(new ResultCallback<ServerTimeBean>() {
            @Override
            public void onSuccess(ServerTimeBean result) {
                // Success needs a non-null result with return code 200. It clears the retry count
                // and any pending delayed retry before MaintainService starts with the server
                // data.
                if (result != null && result.getReturn_code() == 200) {
                    retryCount = 0;
                    uiHandler.removeMessages(1100);
                    MaintainService.start(mActivity, result.getData());
                } else {
                    scheduleRetry();
                }

            }

            @Override
            public void onFailure(String error) {
                MetaLog.log(new Object[]{"getServerTime fail ", error});
                scheduleRetry();
            }
        });
    }

    public void showMaintainView(Activity activity, Map<String, String> data) {
        mActivity = activity;
        initViews(mActivity);

        mMaintainTitleTv.setText(data.get("title"));
        // The content is rendered as HTML, and its links are clickable through the movement method
        // set in initViews.
        mMaintainContentTv.setText(Html.fromHtml(data.get("content")));

        // Type 10 gives a full-window, non-focusable overlay; the window add runs later on the
        // main thread.
        PopupHelper.getInstance().displayPopupAsync(activity, mMaintainView, 10);
    }

    public void setServerStatusListener(ServerStatusListener serverStatusListener) {
        mServerStatusListener = serverStatusListener;
    }

    public void requestMaintainStatus(final boolean autoRetry) {
        if (ActivityTracker.getInstance().getCurrentActivity() != null) {
            mActivity = ActivityTracker.getInstance().getCurrentActivity();
        }

        MaintainRequester.request(new ResultCallback<MaintainBean>() {
            @Override
            public void onSuccess(MaintainBean data) {
                // A 200 reply with data means maintenance is on. mFailCount is reset only on this
                // path.
                if (data != null && data.getReturn_code() == 200 && data.getData() != null) {
                    mFailCount = 0;
                    showMaintainView(mActivity, data.getData());
                    MaintainService.stop(mActivity);
                    if (mServerStatusListener != null) {
                        mServerStatusListener.onReceiveServerStop();
                    }
                } else {
                    // Any other reply means no notice. With autoRetry, the server-time loop
                    // resumes one second later, and its later delayed message re-checks time
                    // rather than re-requesting status.
                    if (autoRetry) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mShowAfterRetry = true;
                                checkServerTime(mActivity);
                            }
                        }, 1000);
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                MetaLog.log(new Object[]{"maintainType fail", error});
                // Failures one to three each recurse into a new request at once (mFailCount
                // 0→1→2→3). The fourth resets the count, clears mShowAfterRetry and, with
                // autoRetry, falls back to server-time polling after one second, so the next
                // delayed message re-requests status.
                if (mFailCount >= 3) {
                    mShowAfterRetry = false;
                    mFailCount = 0;
                    if (autoRetry) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkServerTime(mActivity);
                            }
                        }, 1000);
                    }
                } else {
                    ++mFailCount;
                    requestMaintainStatus(autoRetry);
                }

            }
        });
    }

    public void setForceShow(boolean isForceShow) {
        mForceShow = isForceShow;
    }

    public boolean isForceShow() {
        return mForceShow;
    }
}
