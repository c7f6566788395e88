/*
 * Decides at launch, after a two-second delay, whether to open MainActivityTabbar directly or to
 * register this device with the server first. Registration sends a newly generated 20-character
 * device id, the stored language id and the push id. A token in the reply is saved together with
 * the id and a register flag, so later launches skip the request. If reading the token from a
 * successful register reply throws, the same id is stored and loginRequest fetches a token for it
 * instead. Other register and login failures show a retry panel whose button reruns the same
 * delayed check. All state lives in the private "key" preferences file.
 */
package com.zenrovik.polo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovik.polo.api_model.login.Login;
import com.zenrovik.polo.api_model.register.Register;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {

    /**
     * Preferences file "key": read for the register flag, language id and device id, and written
     * with the access token by both request callbacks.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Delay in milliseconds before the registration check runs, both at start and after a retry
     * tap.
     */
    private int SPLASH_TIME_OUT = 2000;
    /**
     * Set to true in checkPermission once the storage permissions are granted.
     */
    private Boolean flag_permission = false;
    private LinearLayout parentSplashNetwork, parentSplashError;
    private TextView btn_refreshSplash;
    /**
     * Main-thread handler for the delayed checks; onDestroy empties its queue so a pending check
     * cannot start an activity or a request after the splash is gone.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // Overwrites the language settings on every launch, so registerRequest and loginRequest
        // always read lang_id "1" and the stored name is always "fa"; each commit writes
        // synchronously.
        mEditor.putString("lang_id", "1").commit();
        mEditor.putString("lang_title", "فارسی").commit();
        mEditor.putString("lang_name", "fa").commit();

        initView();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable posted through mHandler, including one
        // queued by the retry button.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {

        parentSplashNetwork = (LinearLayout) findViewById(R.id.parentSplashNetwork);
        parentSplashError = (LinearLayout) findViewById(R.id.parentSplashError);
        btn_refreshSplash = (TextView) findViewById(R.id.btn_refreshSplash);

        // After SPLASH_TIME_OUT ms, a stored register flag of true goes straight to the tab
        // screen; otherwise a registration request starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Boolean isRegister = mShared.getBoolean("register", false);

                if (isRegister == true) {
                    Intent i = new Intent(SplashActivity.this, MainActivityTabbar.class);
                    // The string "0" is the value every launch path in this activity passes to
                    // MainActivityTabbar.
                    i.putExtra("fromNotification", "0");
                    startActivity(i);
                    // Finishing removes the splash from the back stack, so Back from the tab
                    // screen does not return here.
                    SplashActivity.this.finish();
                } else {
                    registerRequest();
                }

            }
        }, SPLASH_TIME_OUT);

        btn_refreshSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the retry panel before queuing the same delayed check again; the request
                // callbacks show it again if the next attempt also fails.
                parentSplashNetwork.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Boolean isRegister = mShared.getBoolean("register", false);

                        if (isRegister == true) {
                            Intent i = new Intent(SplashActivity.this, MainActivityTabbar.class);
                            i.putExtra("fromNotification", "0");
                            startActivity(i);
                            SplashActivity.this.finish();
                        } else {
                            registerRequest();
                        }

                    }
                }, SPLASH_TIME_OUT);
            }
        });
    }

    public void registerRequest() {

        // Initialises the push SDK so that getId can supply the value sent as push_id.
        PushPole.initialize(this, true);
        String push_key = PushPole.getId(this);

        // A new id is generated on each call, so a retry sends a different device id; the id is
        // persisted only once a response arrives.
        String new_device_id = randomString(20);
        RequestBody device_id = Utility.createFromString(new_device_id);
        RequestBody lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        RequestBody push_id = Utility.createFromString(push_key);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<Register> call = service.register(device_id, lang_id, push_id);
        // Retrofit runs the call off the main thread and delivers both callbacks on it, so they
        // can change views directly.
        call.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                if (response.isSuccessful()) {
                    try {

                        // A null body or token throws here, which routes to the catch branch that
                        // falls back to login.
                        String token = response.body().getToken().toString();

                        SharedPreferences.Editor editor = mShared.edit();
                        editor.putString("accessToken", token).commit();
                        editor.putString("device_id", new_device_id).commit();
                        // Once register is true, the next launch skips both requests and relies on
                        // the stored token.
                        editor.putBoolean("register", true).commit();

                        Intent i = new Intent(SplashActivity.this, MainActivityTabbar.class);
                        i.putExtra("fromNotification", "0");
                        startActivity(i);
                        SplashActivity.this.finish();

                    } catch (Exception e) {
                        // The id must be committed before loginRequest runs, because that method
                        // reads device_id back from preferences; commit writes synchronously.
                        mShared.edit().putString("device_id", new_device_id).commit();
                        loginRequest();
                    }
                } else {
                    // A non-2xx status ends on the retry panel, as does a transport failure in
                    // onFailure.
                    parentSplashNetwork.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                parentSplashNetwork.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Alphabet of 36 symbols that randomString draws from.
     */
    public final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public Random RANDOM = new SecureRandom();

    /**
     * Appends len symbols, each chosen by nextInt(36) over DATA; with len 20 there are 36^20
     * possible ids, and len 0 returns an empty string.
     */
    public String randomString(int len) {
        final StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        return sb.toString();
    }

    /**
     * Fetches a token for the device id already stored in preferences and leaves the register flag
     * unchanged.
     */
    public void loginRequest() {

        PushPole.initialize(this, true);
        String push_key = PushPole.getId(this);

        // Sends an empty device id if none is stored; in this activity it is called only after
        // registerRequest has stored one.
        RequestBody device_id = Utility.createFromString(mShared.getString("device_id", ""));
        RequestBody lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        RequestBody push_id = Utility.createFromString(push_key);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<Login> call = service.login(device_id, lang_id, push_id);
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.isSuccessful()) {
                    try {

                        String token = response.body().getToken().toString();


                        SharedPreferences.Editor editor = mShared.edit();
                        // Only the token is updated; register stays false, so the next launch goes
                        // through registerRequest again.
                        editor.putString("accessToken", token).commit();

                        Intent i = new Intent(SplashActivity.this, MainActivityTabbar.class);
                        i.putExtra("fromNotification", "0");
                        startActivity(i);
                        SplashActivity.this.finish();

                    } catch (Exception e) {
                        // Unlike registerRequest, a failed token read here makes no further call
                        // and just shows the retry panel.
                        parentSplashNetwork.setVisibility(View.VISIBLE);
                    }
                } else {
                    parentSplashNetwork.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                parentSplashNetwork.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Requests external storage read and write through the permissions library, with no rationale
     * or options; log capture starts only when the permissions are granted and storage is mounted
     * read-write.
     */
    private void checkPermission() {
        final String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        final String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        Permissions.check(this/*context*/, new String[]{read, write}, null/*rationale*/, null/*options*/, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                if (isExternalStorageWritable()) {
                    writeLog();
                }
            }
        });
    }

    /**
     * Builds Polo/logs on external storage, then clears logcat and starts a logcat process that
     * writes to logcat_polo.txt in that folder.
     */
    private void writeLog() {
        File logDirectory = new File(Environment.getExternalStorageDirectory() + "/Polo");
        File logFile = new File(logDirectory + "/logs", "logcat_" + "polo" + ".txt");

        if (!logDirectory.exists()) {
            logDirectory.mkdir();
        }
        // mkdir creates a single level, so Polo has to exist before logs can be made inside it.
        if (!new File(logDirectory, "/logs").exists()) {
            new File(logDirectory, "/logs").mkdir();
        }

        try {
            // Clearing the buffer first keeps earlier entries out of the file; the second process
            // keeps writing after this method returns.
            Runtime.getRuntime().exec("logcat -c");
            Runtime.getRuntime().exec("logcat -f " + logFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when storage is mounted read-write.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Also accepts a read-only mount, because reading needs no write access.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

}
