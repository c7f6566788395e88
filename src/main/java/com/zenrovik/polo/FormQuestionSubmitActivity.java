/*
 * Loads one question list from the server, flattens each question and its answers into static
 * parallel lists, and shows them in a vertical RecyclerView through CustomPagerAdapter. onCreate
 * reads the launch extras and starts getDetail, whose callback runs setUpPage to rebuild the lists
 * and attach the adapter, so the lists are filled only after a successful response. Static helpers
 * let other code edit the answer pieces of a question and push the joined result into
 * CustomPagerAdapter's state. A picker dialog, the camera and the gallery return attachments
 * through onActivityResult. There addFile checks the extension and stores the path for the
 * question slot that addImage saved.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.checklist.AdapterListViewAnswers;
import com.zenrovik.polo.adapter.checklist.AdapterListViewMessages;
import com.zenrovik.polo.adapter.checklist.CustomPagerAdapter;
import com.zenrovik.polo.api_model.get_question_list.Answer;
import com.zenrovik.polo.api_model.get_question_list.GetQuestionList;
import com.zenrovik.polo.api_model.get_question_list.Question;
import com.zenrovik.polo.api_model.get_question_list.Question_;
import com.zenrovik.polo.model.Questions;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.CountUpTimer;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Much of the state below is static, so every instance shares it and it outlives the activity;
 * onCreate and setUpPage reset the parts they use before each load.
 */
public class FormQuestionSubmitActivity extends Activity {


    /**
     * Backs messageItems for the first deleteItem/changeItem pair; calling those before this field
     * is assigned throws NullPointerException.
     */
    static AdapterListViewMessages AnswerAdapter;
    /**
     * Notified by the second deleteItem/changeItem pair after modelItemAnswer changes.
     */
    public static AdapterListViewAnswers AnswerAdapterNew;


    /**
     * The listall* lists down to listallcheckboxhistory, except listallEachProgramsQuestionNum,
     * are parallel: setUpPage adds exactly one entry per question, so index j in each refers to
     * the same question of arrayData.
     */
    public static ArrayList<String> listallQuestionsName = new ArrayList<>();
    public static ArrayList<String> listallQuestionsForce = new ArrayList<>();
    public static ArrayList<String> listallQuestionsWebId = new ArrayList<>();
    public static ArrayList<String> listallQuestionsDesc = new ArrayList<>();
    public static ArrayList<String> listallQuestionsMode = new ArrayList<>();
    public static ArrayList<String> listallQuestionsScore = new ArrayList<>();
    public static ArrayList<String> listallQuestionsImages = new ArrayList<>();
    public static ArrayList<String> listallAnswersScore = new ArrayList<>();
    /**
     * Unlike its siblings it starts null and is created in onCreate, so setUpPage must not run
     * before onCreate.
     */
    public static ArrayList<String> listallAnswersName;

    public static ArrayList<String> listallAnswersWebId = new ArrayList<>();
    public static ArrayList<String> listallAnswersImages = new ArrayList<>();
    public static ArrayList<String> listallAnswersIsSelect = new ArrayList<>();
    /**
     * Holds a single entry, the number of questions as text, added after the loop in setUpPage.
     */
    public static ArrayList<String> listallEachProgramsQuestionNum = new ArrayList<>();
    /**
     * Gets one null placeholder per question; setUpPage never stores real connections.
     */
    public static ArrayList<List<Questions>> listallQuestionConnections = new ArrayList<>();
    public static ArrayList<String> listallcheckboxhistory = new ArrayList<>();
    /**
     * Per-question answer text, seeded with "-1", the marker this code uses for an unanswered
     * question.
     */
    public static ArrayList<String> answers = new ArrayList<>();
    public static Integer TitleCount = 0;
    public static String var_id = "", provider_id = "", user_id = "", exam_id = "", date = "", info = "",
            time1 = "", time2 = "", count = "", unit_id = "", date_range = "";
    public static String QuestionBoolean;
    /**
     * Slot index set by addImage; addFile writes the chosen path at this index of
     * CustomPagerAdapter.listallcheckboxhistory.
     */
    public static int imagePos;

    /**
     * Answer pieces of the question being edited; the second helper pair joins them with "@" into
     * CustomPagerAdapter.answers.
     */
    public static ArrayList<String> modelItemAnswer = new ArrayList<>();


    EditText edt_list;
    public EditText edt_list_item;
    public RecyclerView recycler;

    /**
     * Static so onActivityResult can dismiss the picker dialog that AlertFilePicker built, which
     * stays open after the gallery option is chosen.
     */
    private static Dialog dialog;


    /**
     * Items shown through AnswerAdapter; cleared in onCreate because the list is static and would
     * otherwise keep items from an earlier instance.
     */
    static ArrayList<String> messageItems = new ArrayList<>();

    Button mButtonSabt, btn_addItems, btn_attach1, btn_attach2, btn_attach3;
    Context mContext;
    public Boolean isRecording;
    public MediaRecorder mRecorder;
    public MediaPlayer mPlayer;


    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    private Dialog loadDialog;


    ImageView imgRecord, img1, img2, img3, img_showTimer;
    private SwipeRefreshLayout swipeRefreshLayout;


    TextView txtTimer;


    CustomPagerAdapter mAdapter;

    public String scrollState;

    /**
     * The TextView of the slot that asked for an attachment; addFile clears its text and swaps its
     * background when a file is accepted.
     */
    public static TextView imageUpload;
    CheckBox cb;


    /**
     * Request codes handled in onActivityResult: 0 for the camera, 512 video, 768 audio, 1024
     * documents and PICK_IMAGE for the gallery.
     */
    private static final int CAMERA_REQUEST = 0;
    private File attach_file;


    /**
     * addFile accepts a file when its lower-cased extension, dot included, equals an entry in any
     * of these four arrays.
     */
    private final String[] Doc_formats = {".docx", ".doc", ".pdf", ".txt", ".pptx", ".ppt",".xls",".xlsx",".accdb"};
    private final String[] Image_formats = {".jpg", ".gif", ".JPEG", ".jpeg",".png"};
    private final String[] Video_formats = {".mp4",".WMV",".wmv"};
    private final String[] Audio_formats = {".mp3"};


    /**
     * Static handle set in onCreate; the camera and gallery helpers use it for file paths, package
     * data and startActivityForResult, so results reach the instance stored here.
     */
    private static Activity context;


    private static Uri mCapturedImageURI;
    private static Uri mCapturedImageURI2;


    CountUpTimer timer;

    int timer_second;


    private final String pictureImagePath = "";


    Boolean flagJustFirstTime = true;

    private final Boolean flag_permission = false;
    public String pictureImagePath1 = "empty";
    public String pictureImagePath2 = "empty";
    public String pictureImagePath3 = "empty";
    public String reporter = "empty";

    public String voicerecordPath = "empty";

    public int SForm_id = 0;
    public int stitle_id = 0;
    public String LastIndex = "0";

    public Integer NumberOfQuestion = 0, StandardCount = 0;


    ChangeToShamsi changeDate = new ChangeToShamsi();

    public int playTime;
    public int recordTime;
    public double startTime = 0;
    public Boolean flag_firstOrScroll = false;


    public List<Question> arrayData = new ArrayList<>();
    public String sick_name = "";

    ArrayList<String> allDepQuestionIDOfProgram = new ArrayList<>();

    int image_Num = 0;
    /**
     * Timer text toggle: 0 means hidden and 1 shown, so the first tap on img_showTimer shows the
     * timer and the next one hides it.
     */
    int nn = 0;

    Boolean flagPauseRec = false;
    MediaPlayer mediaPlayer;

    /**
     * Absolute path of the newest temp image from createImageFile.
     */
    private String imageFilePath = "";


    public static void deleteItem(int list_position) {

        // Removes by index, so an index outside messageItems throws IndexOutOfBoundsException; the
        // adapter is then told the whole data set changed.
        messageItems.remove(list_position);
        AnswerAdapter.notifyDataSetChanged();

    }

    public static void changeItem(int list_position, String newValue, Context cc) {

        // Replaces the item in place, refreshes the list, then lets CustomPagerAdapter.newChanges
        // react to the edit using the given Context.
        messageItems.set(list_position, newValue);
        AnswerAdapter.notifyDataSetChanged();
        CustomPagerAdapter.newChanges(cc);

    }


    public static void deleteItem(int list_position, int questionPos, Context cc) {

        // Removing the last piece makes the question count as unanswered again: its answer goes
        // back to "-1" and its answered count to 0.
        modelItemAnswer.remove(list_position);

        if (modelItemAnswer.size() == 0) {
            CustomPagerAdapter.answers.set(questionPos, "-1");
            CustomPagerAdapter.listCountOfquestionAnswerd.set(questionPos, 0);

        } else {
            String mAnswers = "";
            // Each piece is followed by "@", so pieces "a" and "b" give "a@b@" with a trailing
            // separator.
            for (int i = 0; i < modelItemAnswer.size(); i++) {
                mAnswers += modelItemAnswer.get(i) + "@";
            }

            CustomPagerAdapter.answers.set(questionPos, mAnswers);
            // Any remaining piece marks the question as answered with count 1.
            CustomPagerAdapter.listCountOfquestionAnswerd.set(questionPos, 1);


        }

        // Both the answer list and CustomPagerAdapter are told about the change only after the
        // joined answer is stored.
        AnswerAdapterNew.notifyDataSetChanged();
        CustomPagerAdapter.newChanges(cc);

    }

    public static void changeItem(int list_position, String newValue, int questionPos, Context cc) {

        // Unlike the delete helper this never resets to "-1": setting a single piece to "" still
        // yields "@", so the question stays marked as answered.
        modelItemAnswer.set(list_position, newValue);

        String mAnswers = "";
        for (int i = 0; i < modelItemAnswer.size(); i++) {
            mAnswers += modelItemAnswer.get(i) + "@";
        }

        CustomPagerAdapter.answers.set(questionPos, mAnswers);
        CustomPagerAdapter.listCountOfquestionAnswerd.set(questionPos, 1);


        AnswerAdapterNew.notifyDataSetChanged();
        CustomPagerAdapter.newChanges(cc);

    }


    public static void addImage(Activity mActivity, Context mContext, TextView img, int pos) {

        // Both values are kept in statics because the result arrives later in onActivityResult,
        // which has only the request code to go on.
        imagePos = pos;
        imageUpload = img;

        AlertFilePicker(mActivity);
    }

    /**
     * Each option closes the dialog and starts a picker for a result, except the gallery option,
     * which leaves the dialog open until the PICK_IMAGE result closes it.
     */
    public static void AlertFilePicker(Activity mActivity) {
        // custom dialog


        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_file_picker);

        // A dim amount of 0.70 together with FLAG_DIM_BEHIND darkens the screen behind the dialog
        // to 70 percent.
        dialog.getWindow().getAttributes().dimAmount = 0.70f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        ImageView uploadImage = (ImageView) dialog.findViewById(R.id.uploadImage);
        ImageView uploadVideo = (ImageView) dialog.findViewById(R.id.uploadVideo);
        ImageView uploadAudio = (ImageView) dialog.findViewById(R.id.uploadAudio);
        ImageView uploadFile = (ImageView) dialog.findViewById(R.id.uploadFile);
        ImageView uploadImageFromGallery = (ImageView) dialog.findViewById(R.id.uploadImageFromGallery);


        dialog.show();


        uploadImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                dialog.dismiss();
                // The camera and gallery helpers are called on a separately constructed instance;
                // they work through the static context, so their results go to the activity stored
                // there.
                FormQuestionSubmitActivity mFormQuestionSubmitActivity = new FormQuestionSubmitActivity();
                mFormQuestionSubmitActivity.openCameraIntent();


            }
        });


        uploadImageFromGallery.setOnClickListener(view -> {


            FormQuestionSubmitActivity mFormQuestionSubmitActivity = new FormQuestionSubmitActivity();
            mFormQuestionSubmitActivity.openGallery();

        });


        uploadVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                dialog.dismiss();


                Intent intent = new Intent(mActivity, VideoPickActivity.class);
                // The picker library reads these extras: at most one file, with an in-picker
                // camera and a folder list.
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                // The result comes back under request code 512 in the onActivityResult of
                // mActivity.
                mActivity.startActivityForResult(intent, 512);

            }



        });


        uploadAudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                dialog.dismiss();

                Intent intent = new Intent(mActivity, AudioPickActivity.class);
                intent.putExtra("IsNeedRecorder", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                // The result comes back under 768; IsNeedRecorder asks the picker to offer
                // recording as well as choosing a file.
                mActivity.startActivityForResult(intent, 768);

            }
        });


        uploadFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                dialog.dismiss();

                Intent intent = new Intent(mActivity, NormalFilePickActivity.class);
                intent.putExtra("MaxNumber", 1);
                // Suffix limits which files the picker lists; addFile checks the extension again
                // against its own arrays.
                intent.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "dOcX", "ppt", ".pptx", "pdf"});
                intent.putExtra("isNeedFolderList", true);
                // The result comes back under 1024.
                mActivity.startActivityForResult(intent, 1024);
            }
        });

    }

    // Decimal 	Arabic 	Eastern Arabic 	Urdu
    // 0			٠	    ۰			۰
    // 1			١	    ۱			۱
    // 2			٢	    ۲			۲
    // 3			٣	    ۳			۳
    // 4			٤	    ۴			۴
    // 5			٥	    ۵			۵
    // 6			٦	    ۶			۶
    // 7			٧	    ۷			۷
    // 8			٨	    ۸			۸
    // 9			٩	    ۹			۹

    private String arabicToDecimal(String arabic) {

        // The output has the same length as the input, since each char maps to exactly one char.
        char[] chars = new char[arabic.length()];

        for (int i = 0; i < arabic.length(); i++) {

            char ch = arabic.charAt(i);

            // Arabic-Indic digits U+0660 to U+0669 move down to '0' to '9' by subtracting 0x0660
            // minus '0'. For example U+0663 becomes 0x0663 - 0x0630 = 0x33, which is '3'. The
            // Eastern Arabic range U+06F0 to U+06F9 is shifted the same way, and every other char
            // is copied unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)

                ch -= 0x0660 - '0';

            else if (ch >= 0x06f0 && ch <= 0x06F9)

                ch -= 0x06f0 - '0';

            chars[i] = ch;

        }

        return new String(chars);

    }


    private void getDetail() {


        // A fresh token and nonce are generated for each request and sent together with var_id
        // from the launching intent.
        Utility.MyTokenParam mModelToken = Utility.newToken(getApplicationContext());

        // The load dialog stays up until one of the callbacks below dismisses it.
        Utility.showLoadDialog(loadDialog, FormQuestionSubmitActivity.this);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        Call<GetQuestionList> call = apiService.getQuestionList(mModelToken.getToken(), mModelToken.getNonce(), var_id);


        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<GetQuestionList>() {
            @Override
            public void onResponse(Call<GetQuestionList> call, Response<GetQuestionList> response) {


                // Stops a pull-to-refresh spinner if one is showing, whatever the result.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }


                if (response.isSuccessful()) {
                    loadDialog.dismiss();


                    // A successful HTTP status can still carry an application error, shown by a
                    // code other than 200 in the body.
                    if (response.body().getCode() == 200) {


                        String mToken = response.body().getToken();
                        // Each reply carries a new token; commit blocks until the "accessToken"
                        // preference is written, unlike apply.
                        mShared.edit().putString("accessToken", mToken).commit();


                        // Only the first element of data is used: its id becomes exam_id and its
                        // questions feed setUpPage. An empty data list makes get(0) throw
                        // IndexOutOfBoundsException.
                        exam_id = response.body().getData().get(0).getId() + "";
                        arrayData = response.body().getData().get(0).getQuestions();


                        setUpPage();


                    } else {

                        String mToken = response.body().getToken();
                        // The token is stored even when the body reports an error, and then the
                        // server's message is shown.
                        mShared.edit().putString("accessToken", mToken).commit();

                        Utility.showToastMessage(response.body().getMessage(), FormQuestionSubmitActivity.this);


                    }


                } else {
                    loadDialog.dismiss();
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.3", FormQuestionSubmitActivity.this);
                }
            }

            @Override
            public void onFailure(Call<GetQuestionList> call, Throwable t) {


                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }


                // Network and parsing failures end up here.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.3", FormQuestionSubmitActivity.this);
                loadDialog.dismiss();


            }
        });


    }


    private void setUpPage() {


        mButtonSabt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // The lists are static and keep entries from earlier loads, so each is cleared before it
        // is rebuilt; otherwise a second load would append after the first.
        listallQuestionsName.clear();
        listallQuestionsForce.clear();
        listallQuestionsWebId.clear();
        listallQuestionsDesc.clear();
        listallQuestionsMode.clear();
        listallQuestionsScore.clear();
        listallQuestionsImages.clear();
        listallAnswersScore.clear();

        listallAnswersName.clear();
        listallAnswersName.removeAll(listallAnswersName);

        listallEachProgramsQuestionNum.clear();
        listallAnswersWebId.clear();
        listallAnswersImages.clear();
        listallAnswersIsSelect.clear();
        listallcheckboxhistory.clear();
        listallQuestionConnections.clear();
        answers.clear();

        // mCount and StandardCount both end up equal to the number of questions.
        Integer mCount = 0;
        StandardCount = 0;

        NumberOfQuestion = 0;
        TitleCount = 0;


        for (int j = 0; j < arrayData.size(); j++) {


            // Per-question answer data, joined with ",;" (titles) or "*" (other fields)
            String mTempAnswers = "";
            String mTempScores = "";

            String mTempAnswersId = "";
            String mTempAnswersImage = "";

            String mTempAnswersIsRight = "";


            Question_ mQuestion = arrayData.get(j).getQuestion();
            List<Answer> mAnswers = mQuestion.getAnswers();


            for (Answer mAnswer : mAnswers) {

                // Worked example: answers "A" with score 2 and "B" with a null score give titles
                // "A,;B,;" and scores "2*0*". A null image id becomes "empty", so each "*"-split
                // string keeps one entry per answer.
                mTempAnswers += mAnswer.getTitle() + ",;";


                if (mAnswer.getScore() != null) {
                    mTempScores += mAnswer.getScore().toString() + "*";


                } else {
                    mTempScores += "0" + "*";

                }

                mTempAnswersId += mAnswer.getId() + "*";


                if (mAnswer.getImageId() != null) {

                    mTempAnswersImage += mAnswer.getImageId().toString() + "*";
                } else {

                    mTempAnswersImage += "empty" + "*";

                }


                mTempAnswersIsRight += mAnswer.getIsRight() + "*";


            }

            // Type "3" questions get one extra entry whose title is the question's own title, with
            // score, id and is-right all set to 0.
            if (mQuestion.getTypeId().equals("3")) {

                mTempAnswers += mQuestion.getTitle() + ",;";
                mTempScores += "0" + "*";

                mTempAnswersId += "0" + "*";


                mTempAnswersIsRight += "0" + "*";


            }


            // Each list below gets exactly one entry per question, which keeps them index-aligned.
            listallQuestionsName.add(mQuestion.getTitle());


            listallQuestionsForce.add(mQuestion.getIs_force());

            if (mQuestion.getScore() != null) {
                listallQuestionsScore.add(mQuestion.getScore().toString());

            } else {
                listallQuestionsScore.add("0");

            }


            if (mQuestion.getImageId() != null) {

                listallQuestionsImages.add(mQuestion.getImageId().toString());


            } else {
                listallQuestionsImages.add("empty");

            }


            listallQuestionsMode.add(mQuestion.getTypeId());
            listallQuestionsWebId.add(mQuestion.getId() + "");
            // String concatenation turns a null description into the text "null" instead of
            // failing.
            listallQuestionsDesc.add(mQuestion.getDescription() + "");
            listallQuestionConnections.add(null);
            listallAnswersScore.add(mTempScores);
            listallAnswersName.add(mTempAnswers);
            listallAnswersWebId.add(mTempAnswersId);
            listallAnswersImages.add(mTempAnswersImage);
            listallAnswersIsSelect.add(mTempAnswersIsRight);
            // Both lists start at the "-1" marker for each question.
            answers.add("-1");
            listallcheckboxhistory.add("-1");


            StandardCount += 1;
            mCount += 1;

        }

        // Only one entry is added for the whole load, and TitleCount ends at 1.
        listallEachProgramsQuestionNum.add(mCount + "");
        TitleCount += 1;


        // The pattern has two spaces between date and time, so the year sits at 0 to 3, the month
        // at 5 to 6 and the day at 8 to 9, while substring(11) yields one space followed by
        // HH:mm:ss. Locale.US keeps the digits ASCII so parseInt works.
        final String input_format = "yyyy_MM_dd  HH:mm:ss";

        final SimpleDateFormat sdf = new SimpleDateFormat(input_format, Locale.US);

        Date date = new Date();
        String mDateTime = sdf.format(date);

        String y = mDateTime.substring(0, 4);
        String m = mDateTime.substring(5, 7);
        String d = mDateTime.substring(8, 10);


        int in_y = Integer.parseInt(y);
        int in_m = Integer.parseInt(m);
        int in_d = Integer.parseInt(d);


        // The Gregorian year, month and day go to ChangeToShamsi, whose toString then supplies the
        // date part of the stamp.
        changeDate.GregorianToPersian(in_y, in_m, in_d);


        String mStringDateTime = changeDate.toString() + mDateTime.substring(11);
        // Any Arabic-Indic or Eastern Arabic digits in the combined stamp become ASCII digits.
        mStringDateTime = arabicToDecimal(mStringDateTime);


        recycler = (RecyclerView) findViewById(R.id.recycler);


        // The adapter is created only after every list has been rebuilt for this load.
        mAdapter = new CustomPagerAdapter(FormQuestionSubmitActivity.this, FormQuestionSubmitActivity.this, sick_name);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        recycler.setLayoutManager(layoutManager);

        recycler.setAdapter(mAdapter);

        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        // Keeps up to 50 off-screen item views for reuse without rebinding them.
        recycler.setItemViewCacheSize(50);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // Records when the page was set up, in milliseconds since the epoch.
        startTime = System.currentTimeMillis();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Stored first because the camera and gallery helpers start activities and create files
        // through this static reference.
        context = this;


        if (Build.VERSION.SDK_INT >= 9) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        // The keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.layout_form_question);


        // Each launch gets a new answer-name list, while the static messageItems is emptied
        // instead, which drops items left by an earlier instance.
        listallAnswersName = new ArrayList<>();
        messageItems.clear();

        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();


        loadDialog = new Dialog(FormQuestionSubmitActivity.this, R.style.CustomDialogTheme);


        // getExtras returns null when the launching intent has no extras, so every launch must
        // pass them; a missing key only gives a null string.
        Bundle bundle = getIntent().getExtras();
        var_id = bundle.getString("variety_id");
        user_id = bundle.getString("user_id");
        provider_id = bundle.getString("provider_id");
        sick_name = bundle.getString("sick_name");

        date = bundle.getString("date");
        info = bundle.getString("info");
        time1 = bundle.getString("time1");
        time2 = bundle.getString("time2");
        count = bundle.getString("count");
        unit_id = bundle.getString("unit_id");
        date_range = bundle.getString("date_range");


        handleBack();

        mContext = this.getApplicationContext();


        imgRecord = (ImageView) findViewById(R.id.img_record);
        txtTimer = (TextView) findViewById(R.id.txt_timer);

        mButtonSabt = (Button) findViewById(R.id.questionSubmit);
        img_showTimer = (ImageView) findViewById(R.id.img_showTimer);


        swipeRefreshLayout = findViewById(R.id.swipe);
        // A pull only hides the spinner; it does not reload the questions.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (swipeRefreshLayout.isRefreshing()) {

                    swipeRefreshLayout.setRefreshing(false);

                }
            }
        });


        img_showTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (nn == 0) {

                    txtTimer.setVisibility(View.VISIBLE);
                    nn = 1;

                } else {


                    txtTimer.setVisibility(View.GONE);
                    nn = 0;
                }
            }
        });

        // Called last, after the views and dialogs used by its callbacks exist.
        getDetail();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once and returns true, so the event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();


            return true;
        }


        return super.onKeyDown(keyCode, event);
    }




    private String secondsToString(int pTime) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3600 gives "60:00".
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    private File createImageFile() throws IOException {
        // createTempFile inserts a unique number between prefix and suffix, so two calls in the
        // same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // This is the app-specific external pictures folder, and writing there needs no storage
        // permission.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        imageFilePath = image.getAbsolutePath();

        // The file is kept so the camera or gallery result can register it as the answer for the
        // current slot once it holds the image. ".jpg" is in Image_formats, so it always passes
        // the format check.
        mCapturedImageURI = Uri.fromFile(image);

        return image;
    }


    private void openCameraIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no camera app can take the intent, and then nothing
        // happens.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//set the image file name
                // start the image capture Intent
                context.startActivityForResult(takePictureIntent, CAMERA_REQUEST);

            }

        }


    }


    private void openGallery(){


        Intent pictureActionIntent = null;

        // ACTION_PICK over the external images collection lets the user choose one stored image,
        // and the chosen URI returns in the result data.
        pictureActionIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);


        if (pictureActionIntent.resolveActivity(context.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            try {
                // The target file is made before picking, so onActivityResult can copy the picked
                // image into it.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {


                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photoFile);


                pictureActionIntent.setType("image/*");
                pictureActionIntent.putExtra("output", uri);//set the image file name

                context.startActivityForResult( pictureActionIntent, PICK_IMAGE );

            }

        }


    }


    /**
     * Request code for the gallery pick, distinct from 0, 512, 768 and 1024.
     */
    public static final int PICK_IMAGE = 3003;


    private void copyToFile(Uri source, File target) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream;
            // try-with-resources closes both streams even when a step fails.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Codes 512, 768 and 1024 come from the picker library and may list several files, each
        // passed to addFile. With MaxNumber 1 only one is expected, and a later accepted file
        // would overwrite the slot.
        switch (requestCode) {


            case 512:
                if (resultCode == RESULT_OK) {
                    //Selected videos
                    StringBuilder sb = new StringBuilder();
                    ArrayList<VideoFile> videoList = data.getParcelableArrayListExtra("ResultPickVideo");
                    for (VideoFile f : videoList) {
                        sb.append(f.getPath() + "\n");

                        addFile(f);
                    }
                }
                break;


            case 768:
                if (resultCode == RESULT_OK) {
                    //Selected audios
                    StringBuilder sb = new StringBuilder();
                    ArrayList<AudioFile> audioList = data.getParcelableArrayListExtra("ResultPickAudio");
                    for (AudioFile f : audioList) {
                        sb.append(f.getPath() + "\n");

                        addFile(f);
                    }
                }
                break;


            case 1024:
                if (resultCode == RESULT_OK) {
                    //Selected files
                    StringBuilder sb = new StringBuilder();
                    ArrayList<NormalFile> docList = data.getParcelableArrayListExtra("ResultPickFILE");
                    for (NormalFile f : docList) {
                        sb.append(f.getPath() + "\n");

                        addFile(f);


                    }
                }
                break;

            case CAMERA_REQUEST:
                if (resultCode == RESULT_OK && mCapturedImageURI != null) {
                    addFile(new File(mCapturedImageURI.getPath()));
                }
                break;

            case PICK_IMAGE:
                if (resultCode == RESULT_OK) {

                    // Closes the picker dialog that the gallery option left open.
                    dialog.dismiss();

                    // The picked image is copied into the temp file made by openGallery, so the
                    // stored path ends in ".jpg" whatever the source format; a failed copy is only
                    // logged and records nothing.
                    if (data != null && data.getData() != null && mCapturedImageURI != null) {
                        try {
                            File picked = new File(mCapturedImageURI.getPath());
                            copyToFile(data.getData(), picked);
                            addFile(picked);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
        }


    }


    public void addFile(File path) {

        // The extension runs from the last '.' and keeps the dot, so it matches entries like
        // ".pdf". The extension is lower-cased first, so the match ignores case. A path with no
        // '.' makes lastIndexOf return -1, and substring(-1) then throws
        // StringIndexOutOfBoundsException.
        String mE = path.getPath().substring(path.getPath().lastIndexOf(".")).toLowerCase(Locale.US);

        // Example: "/x/clip.WMV" gives ".wmv", which is in Video_formats, while "/a.b/file" gives
        // ".b/file" and is rejected with a toast.
        if (Arrays.asList(Doc_formats).contains(mE) || Arrays.asList(Image_formats).contains(mE) || Arrays.asList(Video_formats).contains(mE) || Arrays.asList(Audio_formats).contains(mE)) {


            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);


            // Writes the path at the slot saved by addImage, replacing whatever was stored there.
            CustomPagerAdapter.listallcheckboxhistory.set(imagePos, path.getPath());



        } else {

            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است." , Toast.LENGTH_LONG).show();


        }

    }

    /**
     * Same extension check and the same effect as the File overload, for an audio picker result.
     */
    public void addFile(AudioFile path) {

        // A path with no '.' throws here, as it does in the File overload.
        String mE = path.getPath().substring(path.getPath().lastIndexOf(".")).toLowerCase(Locale.US);

        if (Arrays.asList(Doc_formats).contains(mE) || Arrays.asList(Image_formats).contains(mE) || Arrays.asList(Video_formats).contains(mE) || Arrays.asList(Audio_formats).contains(mE)) {


            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);

            CustomPagerAdapter.listallcheckboxhistory.set(imagePos, path.getPath());



        } else {

            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است." , Toast.LENGTH_LONG).show();


        }

    }

    /**
     * Same check and effect for a document picker result.
     */
    public void addFile(NormalFile path) {

        String mE = path.getPath().substring(path.getPath().lastIndexOf(".")).toLowerCase(Locale.US);

        if (Arrays.asList(Doc_formats).contains(mE) || Arrays.asList(Image_formats).contains(mE) || Arrays.asList(Video_formats).contains(mE) || Arrays.asList(Audio_formats).contains(mE)) {


            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);

            CustomPagerAdapter.listallcheckboxhistory.set(imagePos, path.getPath());



        } else {

            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است." , Toast.LENGTH_LONG).show();


        }

    }

    /**
     * Same check and effect for a video picker result.
     */
    public void addFile(VideoFile path) {

        String mE = path.getPath().substring(path.getPath().lastIndexOf(".")).toLowerCase(Locale.US);

        if (Arrays.asList(Doc_formats).contains(mE) || Arrays.asList(Image_formats).contains(mE) || Arrays.asList(Video_formats).contains(mE) || Arrays.asList(Audio_formats).contains(mE)) {


            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);

            CustomPagerAdapter.listallcheckboxhistory.set(imagePos, path.getPath());



        } else {

            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است." , Toast.LENGTH_LONG).show();


        }

    }


    @Override
    public void onBackPressed() {
    }


    private void handleBack() {
    }


}
