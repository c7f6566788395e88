/*
 * Static helpers shared across the app: index-aligned lists of insurer names and drawable ids,
 * small UI helpers (custom toast, load dialog, animation, soft keyboard), a connectivity check, an
 * ID checksum, and request and identity helpers. loginRequest and registerRequest write the access
 * token into the "key" SharedPreferences file, and newToken later reads it back and encrypts it
 * with a key taken from the current timestamp. loginRequest sends the stored device_id and lang_id
 * with the PushPole id. When the server answers 400 about the device id, it calls registerRequest,
 * which stores a fresh randomString device id only after the server accepts it.
 */
package com.zenrovik.polo.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.login.Login;
import com.zenrovik.polo.api_model.register.Register;
import com.zenrovik.polo.encrypt.AESHelperToken;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.pushpole.sdk.PushPole;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, and the lists are mutable ArrayLists, so a change made by one caller is
 * seen by every other caller.
 */
public class Utility {


    /**
     * Shared by randomString; SecureRandom gives each picked character an unpredictable index into
     * DATA.
     */
    public static Random RANDOM = new SecureRandom();
    /**
     * The 36-symbol alphabet randomString draws from: ten digits, then 26 upper-case letters.
     */
    public static final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";


    /**
     * Index-aligned with arrayDataAttrsBimeImage: both hold 48 entries, so position i in one list
     * matches position i in the other. Entry 0 is a selection prompt, not an insurer.
     */
    public static List<String> arrayDataAttrsBimeName = new ArrayList<>(
            Arrays.asList(
                    "انتخاب کنید",
                    "بیمه بانک مرکزی",
                    "بیمه بانک ملت",
                    "بیمه بانک تجارت",
                    "بیمه بانک سپه",
                    "بیمه بانک ملی",
                    "بیمه بانک صادرات",
                    "بیمه بانک صنعت و معدن",
                    "بیمه بانک کشاورزی",
                    "بیمه بانک رفاه",
                    "بیمه بانک توسعه صادرات",
                    "بیمه بانک مسکن",
                    "بیمه بانک قرض الحسنه مهر",
                    "بیمه صندوق بازنشستگی شرکت نفت",
                    "بیمه کانون سر دفتران و دفتران یاران",
                    "بیمه شهرداری تهران (شرکت شهرسالم)",
                    "بیمه دانشگاه آزاد",
                    "بیمه صداو سیما",
                    "بیمه صندوق بازنشستگی هنرمندان",
                    "بیمه صندوق حمایت از قهرمانان و پیشکسوتان",
                    "بیمه ایران",
                    "بیمه دانا",
                    "بیمه البرز",
                    "بیمه آسیا",
                    "بیمه پارسیان",
                    "بیمه ملت",
                    "بیمه رازی",
                    "بیمه سینا",
                    "بیمه سامان",
                    "بیمه معلم",
                    "بیمه ما",
                    "بیمه کوثر",
                    "بیمه کارآفرین",
                    "بیمه سرمد",
                    "بیمه دی",
                    "بیمه پاسارگاد",
                    "بیمه تجارت نو",
                    "بیمه تعاون",
                    "بیمه آرمان",
                    "بیمه امید",
                    "بیمه توسعه",
                    "بیمه خاور میانه",
                    "بیمه اتکایی ایرانیان",
                    "بیمه ایرانمعین",
                    "بیمه حافظ",
                    "بیمه میهن",
                    "بیمه باران",
                    "بیمه نوین"
            ));

    /**
     * Entry 0 pairs with the prompt in arrayDataAttrsBimeName, which is why pic1 appears twice;
     * from index 1 on, index i holds pic(i-1).
     */
    public static List<Integer> arrayDataAttrsBimeImage = new ArrayList<>(
            Arrays.asList(
                    R.drawable.pic1,
                    R.drawable.pic1,
                    R.drawable.pic2,
                    R.drawable.pic3,
                    R.drawable.pic4,
                    R.drawable.pic5,
                    R.drawable.pic6,
                    R.drawable.pic7,
                    R.drawable.pic8,
                    R.drawable.pic9,
                    R.drawable.pic10,
                    R.drawable.pic11,
                    R.drawable.pic12,
                    R.drawable.pic13,
                    R.drawable.pic14,
                    R.drawable.pic15,
                    R.drawable.pic16,
                    R.drawable.pic17,
                    R.drawable.pic18,
                    R.drawable.pic19,
                    R.drawable.pic20,
                    R.drawable.pic21,
                    R.drawable.pic22,
                    R.drawable.pic23,
                    R.drawable.pic24,
                    R.drawable.pic25,
                    R.drawable.pic26,
                    R.drawable.pic27,
                    R.drawable.pic28,
                    R.drawable.pic29,
                    R.drawable.pic30,
                    R.drawable.pic31,
                    R.drawable.pic32,
                    R.drawable.pic33,
                    R.drawable.pic34,
                    R.drawable.pic35,
                    R.drawable.pic36,
                    R.drawable.pic37,
                    R.drawable.pic38,
                    R.drawable.pic39,
                    R.drawable.pic40,
                    R.drawable.pic41,
                    R.drawable.pic42,
                    R.drawable.pic43,
                    R.drawable.pic44,
                    R.drawable.pic45,
                    R.drawable.pic46,
                    R.drawable.pic47
            ));



    /**
     * Index-aligned with arrayDataAttrsBimeImage2. Each list has six entries, and entry 0 is the
     * selection prompt.
     */
    public static List<String> arrayDatab = new ArrayList<>(
            Arrays.asList(
                    "انتخاب کنید",
                    "بیمه تامین اجتماعی",
                    "بیمه خدمات درمانی",
                    "بیمه خدمات درمانی نیروهای مسلح",
                    "بیمه عشایر روستایی",
                    "بیمه سلامت ایران"
            ));

    /**
     * As in the larger list, pic_1 is repeated so that index 0 (the prompt) and index 1 both have
     * an image.
     */
    public static List<Integer> arrayDataAttrsBimeImage2 = new ArrayList<>(
            Arrays.asList(
                    R.drawable.pic_1,
                    R.drawable.pic_1,
                    R.drawable.pic_2,
                    R.drawable.pic_3,
                    R.drawable.pic_4,
                    R.drawable.pic_5
            )
    );




    /**
     * Immutable pair that newToken returns, so the encrypted token and its nonce travel together.
     */
    public static class MyTokenParam {
        private final String token;
        private final String nonce;

        public MyTokenParam(String token, String nonce) {

            this.token = token;
            this.nonce = nonce;
        }

        public String getToken() {
            return token;
        }

        public String getNonce() {
            return nonce;
        }
    }

    /**
     * Loads the animation resource with the given id from the activity's resources; a missing id
     * makes AnimationUtils throw instead of returning null.
     */
    public static Animation setAnim(Activity activity, int id) {
        Animation animation = AnimationUtils.loadAnimation(activity, id);
        return animation;

    }


    // Pads the device id with leading zeros or truncates it to exactly 16 characters.
    public static String getDeviceIMEI(Context mContext) {
        // The value comes from MyDeviceId; only its length decides which branch below runs.
        String deviceUniqueIdentifier;
        MyDeviceId myDeviceId;
        myDeviceId = new MyDeviceId(mContext);
        deviceUniqueIdentifier = myDeviceId.getDeviceId();

        if (deviceUniqueIdentifier.length() == 16) {
            return deviceUniqueIdentifier;
        } else if (deviceUniqueIdentifier.length() < 16) {
            String zeros = "";
            // Adds 16 - length zeros, so a 3-character id becomes 13 zeros followed by those 3
            // characters.
            for (int i = deviceUniqueIdentifier.length(); i < 16; i++) {
                zeros += "0";
            }
            return zeros + deviceUniqueIdentifier;

        } else if (deviceUniqueIdentifier.length() > 16) {
            return deviceUniqueIdentifier.substring(0, 16);
        }

        return deviceUniqueIdentifier;
    }


    /**
     * Shows the message in the custom toast_dialog layout instead of the default toast view,
     * placed at the bottom, 50 pixels up, for the long duration.
     */
    public static void showToastMessage(String message, Activity activity) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // The parent is looked up in the current activity and may be null when that activity has
        // no toastLayoutDialog view; it only supplies layout parameters.
        View layout = inflater.inflate(R.layout.toast_dialog, (ViewGroup) activity.findViewById(R.id.toastLayoutDialog));
        TextView text = layout.findViewById(R.id.txtToast);
        text.setText(message);

        final Toast toast2 = new Toast(activity);
        toast2.setGravity(Gravity.BOTTOM, 0, 50);
        toast2.setDuration(Toast.LENGTH_LONG);
        toast2.setView(layout);
        toast2.show();
    }

    // The access token is encrypted with a key built from the current timestamp,
    // and the timestamp itself is sent encrypted as the nonce.
    public static MyTokenParam newToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("key", Context.MODE_PRIVATE);
        // A missing token gives the empty string, and that empty value still goes through
        // encryption below.
        String accessToken = preferences.getString("accessToken", "");

        String pattern = "yyyyMMddHHmmss";
        // The 14-character pattern uses four year digits, then month, day, hour, minute and
        // second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String paramAesKey = simpleDateFormat.format(new Date());
        // The default locale may format the date with Arabic-Indic or Persian digits, so they are
        // turned into ASCII digits before the fixed positions below are cut out.
        String converETIN = arabicToDecimal(paramAesKey);
        String first = converETIN.substring(0, 4);
        String second = converETIN.substring(10, 14);
        // The 8-character key is the four year digits followed by the minute and second digits, so
        // for YYYYMMDDhhmmss it is YYYYmmss.
        String enkey = first + second;
        String key = "0123456789abcdef";

        String encToken = AESHelperToken.encryption(accessToken, enkey);
        // The nonce is the full 14-digit timestamp, encrypted with the fixed key instead of the
        // timestamp key.
        String encNonce = AESHelperToken.encryption(converETIN, key);
        // Line breaks in the encrypted text are removed, so each value is a single line.
        String token = encToken.replace("\n", "").replace("\r", "");
        String nonce = encNonce.replace("\n", "").replace("\r", "");

        return new MyTokenParam(token, nonce);
    }

    // Converts Arabic-Indic and Persian digits to ASCII digits.
    public static String arabicToDecimal(String converETIN) {

        // The output has exactly the input's length, because each character maps to one character.
        char[] chars = new char[converETIN.length()];
        for (int i = 0; i < converETIN.length(); i++) {
            char ch = converETIN.charAt(i);
            // Arabic-Indic digits start at 0x0660, so subtracting 0x0630 maps U+0663 to 0x33, the
            // ASCII digit 3. The Persian range below uses 0x06C0 in the same way. Any other
            // character is copied unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - 0x0030;
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - 0x0030;
            chars[i] = ch;
        }
        return new String(chars);
    }


    // The file path of a picked image: the MediaStore DATA column of its content URI. A missing
    // cursor, row or column throws; the cursor is closed either way.
    public static String pickedImagePath(Context context, Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from, so the method
        // does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Wraps a value as a text/plain body; the login and register calls send every field this way.
     */
    public static RequestBody createFromString(String string) {
        return RequestBody.create(MediaType.parse("text/plain"), string);
    }


    public static boolean isNetworkConnectionAvailable(Activity activity) {

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // When no network is active this returns null, which is treated as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return false;
        } else {
            return networkInfo.isConnected();
        }

    }


    /**
     * Sets the load_dialog layout, shows the dialog and then makes it non-cancelable, so the user
     * cannot dismiss it; the caller keeps the Dialog and must dismiss it.
     */
    public static void showLoadDialog(Dialog dialog, final Activity activity) {
        dialog.setContentView(R.layout.load_dialog);

        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * Does the same steps as showLoadDialog but takes an AppCompatActivity.
     */
    public static void showLoadDialog2(Dialog dialog, final AppCompatActivity activity) {
        dialog.setContentView(R.layout.load_dialog);

        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
    }


    /**
     * Encodes with UTF-8 whatever the platform default charset is.
     */
    public static byte[] encodeUTF8(String string) {
        return string.getBytes(Charset.forName("UTF-8"));
    }

    public static boolean validateMelliCode(String melliCode) {
        String[] invalidCodes = new String[]{"0000000000", "1111111111", "2222222222", "3333333333", "4444444444", "5555555555", "6666666666", "7777777777", "8888888888", "9999999999"};
        int sum = 0;

        // The length is checked before the digit checks, so the loop and charAt(9) below always
        // have ten characters to read.
        if (melliCode.length() != 10) {
            return false;
        } else if (Arrays.asList(invalidCodes).contains(melliCode)) {
            return false;
        } else {
            // Digit i is weighted by 10 - i, so the first digit counts 10 times and the ninth
            // counts twice.
            for (int i = 0; i < 9; i++)
                sum += Character.getNumericValue(melliCode.charAt(i)) * (10 - i);
            int rest = sum % 11;
            // For example, a sum of 210 leaves 1, so the last digit must be 1. A sum of 215 leaves
            // 6, so the last digit must be 11 - 6 = 5.
            if (rest >= 2)
                rest = 11 - rest;
            return Character.getNumericValue(melliCode.charAt(9)) == rest;
        }
    }

    public static void loginRequest(Context mContext) {
        SharedPreferences mShared = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = mShared.edit();


        // Initialises PushPole so that getId can return this install's id; that id is sent as the
        // token field.
        PushPole.initialize(mContext, true);
        String id = PushPole.getId(mContext);

        // Uses the device_id saved by an earlier registerRequest, or the empty string if none was
        // saved.
        final RequestBody device_id = Utility.createFromString(mShared.getString("device_id", ""));
        final RequestBody lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        final RequestBody token = Utility.createFromString(id);
        RetrofitClientInstance.getClient().create(ApiInterfaceService.class).login(device_id, lang_id, token).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.isSuccessful()) {
                    try {
                        int code = response.body().getCode();
                        // A 400 code whose data mentions device_id starts a registration.
                        // Execution still continues to the token line below, and registration
                        // later overwrites that token if it succeeds.
                        if (code == 400 && response.body().getData().toString().contains("device_id")) {

                            registerRequest(mContext);
                        }
                        // A null body or null token throws here; the catch below logs it, and the
                        // stored token stays unchanged.
                        String accessToken = response.body().getToken().toString();
                        mEditor.putString("accessToken", accessToken).commit();
                    } catch (Exception e) {
                        Log.e("Utility", "Login response could not be processed", e);
                    }
                }
            }

            // A transport failure is ignored: nothing is stored and no retry is made.
            @Override
            public void onFailure(Call<Login> call, Throwable t) {

            }
        });
    }

    public static void registerRequest(Context mContext) {
        SharedPreferences mShared = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
        mShared.edit();

        PushPole.initialize(mContext, true);
        String id = PushPole.getId(mContext);

        // A new 20-character id from DATA; it is saved only in the success branch below, so a
        // failed call leaves the old device_id in place.
        final String new_device_id = Utility.randomString(20);
        final RequestBody device_id = Utility.createFromString(new_device_id);
        final RequestBody lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        final RequestBody token = Utility.createFromString(id);
        RetrofitClientInstance.getClient().create(ApiInterfaceService.class).register(device_id, lang_id, token).enqueue(new Callback<Register>() {
            @Override
            public void onResponse(@NonNull Call<Register> call, @NonNull Response<Register> response) {
                if (response.isSuccessful()) {
                    try {
                        String accessToken = response.body().getToken().toString();
                        // Each put is committed on its own, so the four values are written one
                        // after another, not all at once.
                        SharedPreferences.Editor editor = mShared.edit();

                        editor
                                .putString("accessToken", accessToken).commit();

                        editor
                                .putString("device_id", new_device_id).commit();

                        editor
                                .putBoolean("register", true).commit();

                        editor
                                .putBoolean("login", false).commit();

                        // Opens the main tab screen with fromNotification set to "0" once
                        // registration has been stored.
                        Intent toStart = new Intent(mContext, MainActivityTabbar.class);
                        toStart.putExtra("fromNotification", "0");
                        mContext.startActivity(toStart);

                    } catch (Exception e) {
                        // A null body or null token lands here, and nothing has been written to
                        // preferences at that point.
                        Log.e("Utility", "Register response could not be processed", e);
                    }
                }
            }

            // A transport failure leaves the preferences untouched and does not open the main
            // screen.
            @Override
            public void onFailure(@NonNull Call<Register> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Each of the len characters is chosen independently and uniformly from the 36 symbols in
     * DATA; a len of 0 gives the empty string.
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        return sb.toString();
    }




}
