/*
 * Settings screen that shows the app version and the size of the storage root, and lets the user
 * clear that storage. The size is computed on a background thread and sent to the UI thread
 * through myHandler as message 1. Clearing deletes the files on another background thread and then
 * starts a new size computation. The user-info, address and feedback rows go through LoginClick;
 * the cache and about rows do not.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.common.storage.ExternalStorage;
import com.talnevan.adventurecountries.utils.LoginClick;
import com.talnevan.adventurecountries.utils.file.FileSizeUtil;
import com.talnevan.adventurecountries.utils.file.FileUtil;
import com.talnevan.adventurecountries.utils.update.AppUpdateUtil;

public class SetActivity extends BaseActivity {


    private TextView cache_tv, version_tv;
    private LinearLayout userinfo_ll, my_address_ll, clear_cache_ll, about_ll, feedback_ll;
    private Handler myHandler;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_set;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.set);

        cache_tv = (TextView) findViewById(R.id.cache_tv);
        version_tv = (TextView) findViewById(R.id.version_tv);
        userinfo_ll = (LinearLayout) findViewById(R.id.userinfo_ll);
        my_address_ll = (LinearLayout) findViewById(R.id.my_address_ll);
        clear_cache_ll = (LinearLayout) findViewById(R.id.clear_cache_ll);
        about_ll = (LinearLayout) findViewById(R.id.about_ll);
        feedback_ll = (LinearLayout) findViewById(R.id.feedback_ll);

        version_tv.setText("v" + AppUpdateUtil.getVersionName(context));
        // The handler is created in initView, on the UI thread, so handleMessage runs there and
        // may touch cache_tv. It is created before calculateSize, so the worker thread never sees
        // a null myHandler.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // What 1 is the only message kind; its obj is the size text produced by
                    // CaculateThread.
                    case 1:
                        cache_tv.setText((String) msg.obj);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        calculateSize();
        setListener();
    }

    private void calculateSize() {
        CaculateThread caculateThread = new CaculateThread();
        caculateThread.start();
    }

    private void setListener() {
        userinfo_ll.setOnClickListener(new LoginClick(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterActivity.start(context);
            }
        }));

        my_address_ll.setOnClickListener(new LoginClick(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiveAddressActivity.start(context);
            }
        }));

        clear_cache_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new thread, so repeated taps can run deletions and
                // recalculations at the same time.
                DeleteThread deleteThread = new DeleteThread();
                deleteThread.start();
            }
        });
        about_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about page in the shared web screen, titled with the about_us string.
                BaseWebActivity.start(context, context.getResources().getString(R.string.about_us), "http://mall.example/api.php/h5/index/access/at20180418/newsid/19",false);
            }
        });
        feedback_ll.setOnClickListener(new LoginClick(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.start(context);
            }
        }));
    }

    /**
     * Walking the storage tree runs off the UI thread; the result goes back through myHandler
     * because only the UI thread may update cache_tv.
     */
    class CaculateThread extends Thread {
        @Override
        public void run() {

            String auto = FileSizeUtil.getAutoFileOrFilesSize(ExternalStorage.getInstance().getSdkStorageRoot());
            Message message = new Message();
            message.obj = auto;
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }

    class DeleteThread extends Thread {
        @Override
        public void run() {
            FileUtil.deleteAllFile(ExternalStorage.getInstance().getSdkStorageRoot());
            // Called from the worker thread, this starts another CaculateThread, so the size shown
            // changes only after that second thread posts its result.
            calculateSize();
        }
    }

}
