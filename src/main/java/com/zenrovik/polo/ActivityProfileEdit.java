/*
 * Shows a profile form filled from intent extras, lets the user pick a new photo from the camera
 * or the gallery, and sends the edited values to the server through Retrofit. initUI fills the
 * views and wires the listeners. The photo pickers record the chosen file in imageFilePath, which
 * editProfile later reads to choose between a multipart request with a "logo" part and a request
 * without one. When the server answers with code "400", showAlertMobile asks for a verification
 * code and verifyMobile submits it; on success verifyMobile calls editProfile again with the same
 * values. Most parsed replies store the returned token under "accessToken" in the "key"
 * preferences.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.zenrovik.polo.api_model.VerifyMobile;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.MyDeviceId;
import com.zenrovik.polo.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.pushpole.sdk.PushPole;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.zenrovik.polo.utility.Utility.showLoadDialog;
import static com.zenrovik.polo.utility.Utility.showToastMessage;

public class ActivityProfileEdit extends Activity {

    public static final int REQUEST_PERMISSION = 200;
    /**
     * Request code for the gallery pick. It differs from CAMERA_REQUEST, which is 0, so
     * onActivityResult can tell the two results apart.
     */
    public static final int PICK_IMAGE = 3003;

    private final List<String> arrayDataAttrsBimeImage = new ArrayList<>();
    private final List<String> arrayDataAttrsBimeName = new ArrayList<>();
    private Uri mCapturedImageURI2;
    private final Boolean flag_permission = false;
    private TextView txtUserName, txtUserPhone;
    private CircularImageView image_user;
    /**
     * Request code for the camera capture. onActivityResult compares it against PICK_IMAGE.
     */
    private static final int CAMERA_REQUEST = 0;
    /**
     * The value "empty" means no new photo. editProfile compares against this exact string to skip
     * the size check and send the request without a logo part. createImageFile overwrites it
     * before a picker opens, and onActivityResult resets it after a cancel.
     */
    private String imageFilePath = "empty";

    /**
     * loadDialog is the progress dialog shown while a request runs. dialog3 is created lazily by
     * showAlertMobile and reused on every later call.
     */
    private Dialog loadDialog,dialog3,dialog4;
    /**
     * Preferences file "key"; the network callbacks write "accessToken" and "mobile" into it.
     */
    private SharedPreferences mShared;
    private Dialog dialog;
    private Context context;
    private ImageView image_user_dialog;

    /**
     * addFile accepts a path only when its extension, including the dot, equals one of these
     * entries exactly. The match is case-sensitive, so ".JPEG" passes but ".JPG" does not.
     */
    private static final String[] Doc_formats = {".docx", ".doc", ".pdf", ".txt", ".pptx", ".ppt", ".xls", ".xlsx", ".accdb"};
    private static final String[] Image_formats = {".jpg", ".gif", ".JPEG", ".jpeg", ".png"};
    private static final String[] Video_formats = {".mp4", ".WMV", ".wmv"};
    private static final String[] Audio_formats = {".mp3"};
    /**
     * Stays "" until the spinner or the incoming gender sets "1" or "2". It is sent as the gender
     * value.
     */
    String genderType = "";
    /**
     * Birthday as "year/month/day" with no zero padding. The submit handler refuses to proceed
     * while it is empty.
     */
    String txtDate = "";
    private CardView cardView_edit;
    /**
     * Phone number captured at submit time. verifyMobile saves it as "mobile" once the code is
     * accepted.
     */
    private String phone_ = "";
    private String f_name = "";
    private String l_name = "";
    private String phone = "";
    private String email = "";
    private String pic = "";
    private String phone2 = "";
    private String gender = "";
    private String nationalCode = "";
    private String birthday = "";
    private String bloodType = "";
    private String address = "";
    private String baseInsurance = "";
    private String supplementaryInsurance = "";
    private String code_post = "";
    private final String date_select = "";

    /**
     * Sets up the dialog, the preferences and the StrictMode policies before initUI runs, because
     * the listeners that initUI registers use loadDialog and mShared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        context = this;
        // A builder with no detections enabled, so the VM policy that gets installed checks
        // nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        mShared = getSharedPreferences("key", MODE_PRIVATE);

        // permitAll lets the main thread do disk and network work without StrictMode penalties.
        // StrictMode exists only from API 9, so this test holds wherever the class is present.
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                final Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initUI();
    }

    public void initUI() {
        // Every key read here must be present. getString returns null for a missing key, and the
        // equals("") checks below would then throw a NullPointerException.
        Bundle extras = getIntent().getExtras();
        f_name = extras.getString("f_name");
        l_name = extras.getString("l_name");
        phone = extras.getString("phone");
        email = extras.getString("email");
        pic = extras.getString("pic");
        phone2 = extras.getString("phone2");
        gender = extras.getString("gender");
        nationalCode = extras.getString("nationalCode");
        birthday = extras.getString("birthday");
        code_post = extras.getString("code_post");
        bloodType = extras.getString("bloodType");
        address = extras.getString("address");
        baseInsurance = extras.getString("baseInsurance");
        supplementaryInsurance = extras.getString("supplementaryInsurance");

        image_user_dialog = findViewById(R.id.image_user_dialog);

        // Shows the circle-cropped placeholder logo until a photo is chosen.
        Glide.with(this).load(R.drawable.sick_logo).apply(new RequestOptions().circleCrop()).into(image_user_dialog);

        EditText input_name = (EditText) findViewById(R.id.input_name);
        EditText input_lname = (EditText) findViewById(R.id.input_lname);
        EditText input_phone = (EditText) findViewById(R.id.input_phone);
        EditText input_phone2 = (EditText) findViewById(R.id.input_phone2);
        EditText input_email = (EditText) findViewById(R.id.input_email);
        EditText input_nCode = (EditText) findViewById(R.id.input_nCode);
        EditText input_address = (EditText) findViewById(R.id.input_address);
        EditText input_post = (EditText) findViewById(R.id.input_post);
        final TextView txt_date = (TextView) findViewById(R.id.txt_date);
        Spinner spinner_sex = (Spinner) findViewById(R.id.SpinnerSex);

        CardView cardView_edit = (CardView) findViewById(R.id.cardView_edit);
        CardView cardView_cancel = (CardView) findViewById(R.id.cardView_cancel);

        final TextInputLayout input_layout_name = (TextInputLayout) findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = (TextInputLayout) findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = (TextInputLayout) findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_nCode = (TextInputLayout) findViewById(R.id.input_layout_nCode);

        // Hides any keyboard opened for the first fields. The SOFT_INPUT_STATE_HIDDEN mode set
        // further down keeps it hidden when the window opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

        // Only non-empty values are copied into the fields, so an empty extra leaves the field's
        // hint visible.
        if (!phone.equals("")) {
            input_phone.setText(phone);
        }
        if (!f_name.equals("")) {
            input_name.setText(f_name);
        }
        if (!l_name.equals("")) {
            input_lname.setText(l_name);
        }
        if (!email.equals("")) {
            input_email.setText(email);
        }
        if (!phone2.equals("")) {
            input_phone2.setText(phone2);
        }
        if (!nationalCode.equals("")) {
            input_nCode.setText(nationalCode);
        }
        if (!address.equals("")) {
            input_address.setText(address);
        }
        // Copying the birthday into txtDate lets validation pass without opening the date picker
        // again.
        if (!birthday.equals("")) {
            txt_date.setText(birthday);
            txtDate = birthday;
        }
        if (!code_post.equals("")) {
            input_post.setText(code_post);
        }


        // Index 0 is a prompt row. Indexes 1 and 2 map to gender codes "1" and "2".
        List<String> list = new ArrayList<String>();
        list.add("انتخاب کنید");
        list.add("آقا");
        list.add("خانم");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The font is loaded from assets again every time a row is drawn, in both the
                // closed view and the drop-down view.
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(externalFont);
                ((TextView) v).setTextSize(12);
                return v;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(externalFont);
                ((TextView) v).setTextSize(12);
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sex.setAdapter(adapter);
        spinner_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting position 0 leaves genderType unchanged, so going back to the prompt
                // keeps the earlier choice.
                if (position == 1) {
                    genderType = "1";
                } else if (position == 2) {
                    genderType = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // genderType is also set directly because the selection listener only fires later. Any
        // gender other than "1" or "2" leaves the spinner on the prompt and genderType as "".
        if (gender.equals("1")) {
            spinner_sex.setSelection(1);
            genderType = "1";
        } else if (gender.equals("2")) {
            spinner_sex.setSelection(2);
            genderType = "2";
        }

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's Persian date, not on the stored birthday.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1. For example, year 1370,
                                // monthOfYear 5 and day 9 give "1370/6/9".
                                txt_date.setText(year + "/" + ((monthOfYear + 1)) + "/" + dayOfMonth );
                                txtDate = year + "/" + ((monthOfYear + 1)) + "/" + dayOfMonth;
                            }
                        },
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );
                // Limits selectable years to 1300 through 1500 in the Persian calendar.
                datePickerDialog.setYearRange(1300, 1500);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Hides the status bar: below API 16 through a window flag, otherwise through the decor
        // view's UI visibility.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }


        cardView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clears the old errors first, then checks the fields in order and stops at the first
        // failure, so at most one error shows at a time. Email, second phone, address and postal
        // code are not checked.
        cardView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_layout_name.setError(null);
                input_layout_lname.setError(null);
                input_layout_phone.setError(null);
                input_layout_nCode.setError(null);

                if (input_name.getText().toString().length() <= 0) {
                    input_layout_name.setError("وارد کردن نام الزامی است.");
                } else if (input_lname.getText().toString().length() <= 0) {
                    input_layout_lname.setError("وارد کردن نام خانوادگی الزامی است.");
                } else if (input_phone.getText().toString().length() <= 0) {
                    input_layout_phone.setError("وارد کردن شماره همراه الزامی است.");
                } else if (input_phone.getText().toString().length() != 11) {
                    input_layout_phone.setError("شماره همراه اشتباه است.");
                } else if (input_nCode.getText().toString().length() <= 0) {
                    input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");
                } else if (input_nCode.getText().toString().length() != 10) {
                    input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");
                } else if (txtDate.length() <= 0) {
                    Toast.makeText(getApplicationContext(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_LONG)
                            .show();
                } else {
                    String mob = input_phone.getText().toString();
                    phone_ = input_phone.getText().toString();
                    // Both insurance values are sent as empty strings. bloodType goes through
                    // unchanged from the extras, because the form has no field for it.
                    editProfile(input_name.getText().toString(), input_lname.getText().toString(), mob, input_email.getText().toString(), input_phone2.getText().toString(), genderType, input_nCode.getText().toString(), txtDate, bloodType, input_address.getText().toString(), "", "", input_post.getText().toString());
                }
            }
        });

        // Tapping the avatar opens the photo source chooser.
        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertFilePicker();
            }
        });

    }

    public void AlertFilePicker() {

        // dialog is an instance field, so each instance of this activity keeps its own.
        dialog = new Dialog(ActivityProfileEdit.this);
        // Reuses the generic file picker layout but hides the video, audio and file options,
        // leaving only camera and gallery.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_file_picker);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView uploadImage = (ImageView) dialog.findViewById(R.id.uploadImage);
        ImageView uploadVideo = (ImageView) dialog.findViewById(R.id.uploadVideo);
        ImageView uploadAudio = (ImageView) dialog.findViewById(R.id.uploadAudio);
        ImageView uploadFile = (ImageView) dialog.findViewById(R.id.uploadFile);
        ImageView uploadImageFromGallery = (ImageView) dialog.findViewById(R.id.uploadImageFromGallery);
        uploadVideo.setVisibility(View.GONE);
        uploadAudio.setVisibility(View.GONE);
        uploadFile.setVisibility(View.GONE);
        dialog.show();

        // Each option closes the chooser before launching its intent, so the dialog does not stay
        // behind the camera or gallery.
        uploadImage.setOnClickListener(v -> {
            dialog.dismiss();
            openCameraIntent();
        });

        uploadImageFromGallery.setOnClickListener(v -> {
            dialog.dismiss();
            openGallery();
        });
    }

    // method to open camera intent and to save image in a file
    private void openCameraIntent() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing if no installed app handles image capture.
        if (pictureIntent.resolveActivity(getPackageManager()) != null) {
            //Create a file to store the image
            File photoFile = null;
            try {
                // createImageFile records the path in imageFilePath before the camera runs. If it
                // throws, the camera is not launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The authority must equal packageName + ".provider" as declared for the
                // FileProvider, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider",
                        photoFile);
                // The camera writes the full-size image into this file, so onActivityResult loads
                // from imageFilePath rather than from the returned intent.
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoURI);
                startActivityForResult(pictureIntent,
                        CAMERA_REQUEST);
            }
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // A temp file is created and recorded here as well. A successful pick replaces that path
        // with the gallery file's path, and a cancel resets it to "empty".
        if (intent.resolveActivity(getPackageManager()) != null) {
            //Create a file to store the image
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider",
                        photoFile);
                intent.setType("image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Makes the avatar visible before either picker opens.
        image_user_dialog.setVisibility(View.VISIBLE);
        // The name becomes "IMG_" + timestamp + "_" + random digits chosen by createTempFile +
        // ".jpg".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // App-specific external pictures folder. If it is unavailable and null is returned,
        // createTempFile falls back to the default temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imageFilePath = image.getAbsolutePath();
        // The ".jpg" suffix is in Image_formats, so this check passes without a toast.
        addFile(image);
        return image;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result for either request code resets the path, so the empty temp file made
        // before launch is never uploaded.
        if ((requestCode == CAMERA_REQUEST || requestCode == PICK_IMAGE) && resultCode != Activity.RESULT_OK) {
            imageFilePath = "empty";
        }
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Loads the image as an 80x80 circle into the avatar and falls back to the
                // placeholder if loading fails.
                Glide.with(this).load(imageFilePath).apply(new RequestOptions().circleCrop())
                        .apply(new RequestOptions().override(80, 80)).error(R.drawable.sick_logo)
                        .into(image_user_dialog);
            }
        } else if (requestCode == PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri img = data.getData();
                // The upload needs a real file path, so the content URI is resolved through the
                // DATA column. The preview itself still loads from the URI. A provider that gives
                // no path shows the general error and leaves the earlier choice as it was.
                String path = null;
                try {
                    path = getPath(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (path == null) {
                    showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);
                    return;
                }
                imageFilePath = path;
                System.out.println("Image Path : " + imageFilePath);
                Glide.with(this).load(img).apply(new RequestOptions().circleCrop())
                        .apply(new RequestOptions().override(80, 80)).error(R.drawable.sick_logo)
                        .into(image_user_dialog);
            }
        }
    }

    /** Returns the DATA column of the first row for the URI. */
    public String getPath(Uri uri) {
        return Utility.pickedImagePath(this, uri);
    }

    /**
     * Writes the bitmap to path as PNG. Android ignores the quality value 100 for this lossless
     * format. The stream is closed in the finally block even when compress throws.
     */
    private File saveBitmap(Bitmap bitmap, String path) {
        File fileImage = null;
        if (bitmap != null) {
            fileImage = new File(path);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        addFile(fileImage);
        return fileImage;
    }

    public void addFile(File file) {
        // The extension runs from the last '.' in the whole path. A dot inside a folder name such
        // as "/a.b/file" gives ".b/file", and a path with no dot makes substring(-1) throw.
        String extension = file.getPath().substring(file.getPath().lastIndexOf("."));
        if (Arrays.asList(Doc_formats).contains(extension) || Arrays.asList(Image_formats).contains(extension)
                || Arrays.asList(Video_formats).contains(extension) || Arrays.asList(Audio_formats).contains(extension)) {
            File original_file = new File(file.getPath());
            Uri uri = Uri.fromFile(original_file);

        } else {
            // Shows an invalid-format toast; the file itself is left as it is.
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_LONG).show();
        }
    }

    private void editProfile(final String name, final String lname, final String phone, final String email, final String phone2, final String gender, final String nationalCode, final String birthday, final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance, final String code_post) {
        // The size check runs only when a new photo is set. A path whose file is missing has
        // length 0 and passes.
        if(!imageFilePath.equals("empty")) {
            // Integer division turns bytes into whole KB, and the limit is 2048 KB. For example,
            // 2,100,000 bytes gives 2050 and is rejected, while 2,097,152 bytes gives exactly 2048
            // and is allowed.
            if (Integer.parseInt(String.valueOf(new File(imageFilePath).length() / 1024)) > 2 * 1024) {
                showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", ActivityProfileEdit.this);
                return;
            }
        }

        // Initialises the push service each time a submit gets past the size check.
        PushPole.initialize(this, true);
        PushPole.getId(this);
        // Creates a new token and nonce for this request. They are passed as the first two
        // arguments of editUser.
        final Utility.MyTokenParam mtp = Utility.newToken(this);
        // The callbacks below dismiss this dialog on the HTTP error and transport failure paths.
        // On a successful response it is dismissed before the body is parsed.
        showLoadDialog(loadDialog, ActivityProfileEdit.this);

        //RequestBody Param
        RequestBody mobile_ = Utility.createFromString(phone);
        RequestBody email_ = Utility.createFromString(email);
        RequestBody fname_ = Utility.createFromString(name);
        RequestBody lname_ = Utility.createFromString(lname);
        RequestBody mobile2_ = Utility.createFromString(phone2);
        RequestBody gender_ = Utility.createFromString(gender);
        RequestBody nationalCode_ = Utility.createFromString(nationalCode);
        RequestBody birthday_ = Utility.createFromString(birthday);
        RequestBody bloodType_ = Utility.createFromString(bloodType);
        RequestBody address_ = Utility.createFromString(address);
        RequestBody baseInsurance_ = Utility.createFromString(baseInsurance);
        RequestBody supplementaryInsurance_ = Utility.createFromString(supplementaryInsurance);
        RequestBody code_post_ = Utility.createFromString(code_post);

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        Call<JsonObject> call;
        if(!imageFilePath.equals("empty")) {
            File logo_ = new File(imageFilePath);
            // The file part is named "logo" with the file name "profile.jpg" whatever the real
            // extension is. The text parts in this branch are built with RequestBody.create
            // instead of Utility.createFromString.
            MultipartBody.Part logo = MultipartBody.Part.createFormData("logo", "profile.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), logo_));

            RequestBody mobile__ = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody email__ = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody fname__ = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            RequestBody lname__ = RequestBody.create(MediaType.parse("multipart/form-data"), lname);
            RequestBody mobile2__ = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody gender__ = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            RequestBody nationalCode__ = RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
            RequestBody birthday__ = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            RequestBody bloodType__ = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            RequestBody address__ = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody baseInsurance__ = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
            RequestBody supplementaryInsurance__ = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
            RequestBody code_post__ = RequestBody.create(MediaType.parse("multipart/form-data"), code_post);

            // Two editUser overloads are used: this one takes the extra logo part, and the one
            // below sends text fields only.
            call = apiInterface.editUser(mtp.getToken(), mtp.getNonce(), mobile__, email__, fname__, lname__, mobile2__, gender__, nationalCode__, birthday__, bloodType__, address__, baseInsurance__, supplementaryInsurance__, code_post__, logo);
        }else {
            call = apiInterface.editUser(mtp.getToken(), mtp.getNonce(), mobile_, email_, fname_, lname_, mobile2_, gender_, nationalCode_, birthday_, bloodType_, address_, baseInsurance_, supplementaryInsurance_, code_post_);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismisses the progress dialog first so the following toast, screen change or
                // verification dialog is not covered.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The Gson body is turned back into text and reparsed as an org.json
                        // object. A null body or a missing "code" or "token" key throws and is
                        // caught below as the generic error.
                        JsonObject jsonE = new JsonParser().parse("" + response.body().toString()).getAsJsonObject();
                        JSONObject jsonResponses = new JSONObject(jsonE.toString());
                        String code = jsonResponses.getString("code");
                        String accessToken = jsonResponses.getString("token");

                        // getString also turns a numeric code into text, so both 200 and "200" in
                        // the JSON match.
                        if (code.equals("200")) {
                            mShared.edit().putString("accessToken", accessToken).commit();
                            showToastMessage("با موفقیت به روز شد.", ActivityProfileEdit.this);

                            Intent i = new Intent(ActivityProfileEdit.this, MainActivityTabbar.class);
                            // NEW_TASK together with CLEAR_TOP brings up the tabbed main screen.
                            // finish() then removes this screen from the back stack.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ActivityProfileEdit.this.startActivity(i);
                            finish();

                        } else if (code.equals("400")) {
                            mShared.edit().putString("accessToken", accessToken).commit();
                            showAlertMobile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, code_post);
                        }else{
                            mShared.edit().putString("accessToken", accessToken).commit();
                            showToastMessage(jsonResponses.getString("message"), ActivityProfileEdit.this);
                        }

                    }catch (Exception e){
                        // The trailing digit tells the failure paths apart: 1 for a parse error, 2
                        // for an HTTP error status and 3 for a transport failure.
                        showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید1.", ActivityProfileEdit.this);
                    }
                }else{
                    showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید2.", ActivityProfileEdit.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید3.", ActivityProfileEdit.this);
                loadDialog.dismiss();
            }
        });

    }


    /**
     * Sends the verification code together with the phone number. When the server accepts it, the
     * token and mobile number are stored and editProfile repeats the original submission.
     */
    private void verifyMobile(final String name, final String lname, final String phone, final String email, final String phone2, final String gender, final String nationalCode, final String birthday, final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance, final String code_post, String Code) {
        new MyDeviceId(ActivityProfileEdit.this);
        // A new token and nonce are made for this request, separate from the ones the earlier
        // editProfile call used.
        final Utility.MyTokenParam mtp = Utility.newToken(ActivityProfileEdit.this);
        showLoadDialog(loadDialog, ActivityProfileEdit.this);

        //RequestBody Param
        RequestBody code_ = Utility.createFromString(Code);
        RequestBody mobile_ = Utility.createFromString(phone);

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<VerifyMobile> call = apiInterface.verifyMobile(mtp.getToken(), mtp.getNonce(), code_, mobile_);
        call.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The code is compared as a float, so a numeric 200 in any form passes.
                        if (response.body().getCode().floatValue() == 200.0F) {
                            SharedPreferences.Editor editor = mShared.edit();
                            // Both writes go through the same editor, and each commit saves
                            // everything put so far. The stored mobile number is phone_ from the
                            // submit handler, not the phone parameter.
                            editor.putString("accessToken", response.body().getToken()).commit();
                            editor.putString("mobile", phone_).commit();
                            // editProfile runs again in full, including the size check. If the
                            // server answers "400" again, the verification dialog opens again.
                            editProfile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, code_post);
                        } else {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            showToastMessage(response.body().getMessage(), ActivityProfileEdit.this);
                        }

                    } catch (Exception e) {
                        showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);

                    }
                } else {
                    showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {
                showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);
                loadDialog.dismiss();
            }
        });
    }

    public void showAlertMobile(String name,String lname, String phone, String email, String phone2, String gender, String nationalCode, String birthday, String bloodType, String address, String baseInsurance, String supplementaryInsurance, String code_post) {
        // The dialog is built only once. Later calls show the same instance, so text typed in the
        // code field earlier stays there.
        if (dialog3 == null) {
            dialog3 = new Dialog(ActivityProfileEdit.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_verify_mobile);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog3.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // Views are looked up again on every call. The click listeners set below replace the
        // earlier ones, so they always capture the latest submitted values.
        EditText edt_Code = dialog3.findViewById(R.id.edt_Code);
        TextView main_timer_text = dialog3.findViewById(R.id.main_timer_text);
        TextView txtView_yes = dialog3.findViewById(R.id.txtView_yes);
        TextView txtView_no = dialog3.findViewById(R.id.txtView_no);

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);

        // Applies the dialog animation and keeps the keyboard hidden when the dialog opens.
        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog3.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });

        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code shows a toast and keeps the dialog open; nothing is sent.
                if (edt_Code.getText().toString().length() <= 0) {
                    showToastMessage("وارد کردن کد الزامی است.", ActivityProfileEdit.this);
                } else {
                    // Dismisses the dialog before the request so the progress dialog from
                    // verifyMobile is visible.
                    dialog3.dismiss();
                    verifyMobile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, code_post, edt_Code.getText().toString());
                }
            }
        });
    }
}
