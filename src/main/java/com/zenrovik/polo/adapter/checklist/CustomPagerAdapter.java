/*
 * Renders one page per form question in a RecyclerView, builds the answer widget that each
 * question's mode calls for, and records every answer in lists shared with
 * FormQuestionSubmitActivity. The per-question lists are parallel and indexed by adapter position.
 * Answer strings packed with '*' (ids, scores, images, selection flags) or with ',' and ';'
 * (names) are split with StringTokenizer. Widget listeners write each choice into two shared
 * lists: listallcheckboxhistory holds the raw answer or "-1", and answers holds a score or value.
 * The submit button on the last page checks those lists, builds a multipart map from them and
 * posts it through Retrofit. On a 200 code the activity is finished and the address screen is
 * opened with the returned cart id.
 */
package com.zenrovik.polo.adapter.checklist;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.FormQuestionSubmitActivity;
import com.zenrovik.polo.ActivityAddress;
import com.zenrovik.polo.R;
import com.zenrovik.polo.adapter.SpinnerAnswerAdapter;
import com.zenrovik.polo.api_model.post_question.PostQuestion;
import com.zenrovik.polo.model.Questions;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.MyCheckBox;
import com.zenrovik.polo.view.MyEditText;
import com.zenrovik.polo.view.MyTextView;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomPagerAdapter extends RecyclerView.Adapter<CustomPagerAdapter.PhoneHolder> {

    /**
     * Index of the first unanswered question, written as a string by the submit listener each time
     * it finds one; nothing resets it.
     */
    static String last = "";
    /**
     * These static fields take the list objects the activity's fields held when this class was
     * first loaded, so changes made in place are seen on both sides, but a list the activity
     * assigns later is not seen here.
     */
    public static ArrayList<String> listallcheckboxhistory = FormQuestionSubmitActivity.listallcheckboxhistory;
    public static ArrayList<List<Questions>> listallQuestionConnections = FormQuestionSubmitActivity.listallQuestionConnections;
    public static ArrayList<String> answers = FormQuestionSubmitActivity.answers;
    public static Integer q_answed_count = 0;
    public static Integer depQuestionIndex;
    /**
     * Holds 1 for a question counted as answered and 0 otherwise, set by the spinner and checkbox
     * listeners at the question's position.
     */
    public static ArrayList<Integer> listCountOfquestionAnswerd = new ArrayList<>();
    String currentQuestionID;
    Dialog dialog;
    Context mContext;
    Activity mActivity;
    String Sick_name = "";
    LayoutInflater inflater;
    ArrayList<String> allQuestionIDOfProgram = new ArrayList<>();
    ArrayList<String> ansArray = new ArrayList<>();
    ChangeToShamsi changeDate = new ChangeToShamsi();
    /**
     * Instance copies of the activity's list references, taken when the adapter is constructed;
     * every list is indexed by adapter position and must be at least getItemCount() long.
     */
    public ArrayList<String> listallQuestionsName = FormQuestionSubmitActivity.listallQuestionsName;
    public ArrayList<String> listallQuestionsMode = FormQuestionSubmitActivity.listallQuestionsMode;
    public ArrayList<String> listallQuestionsScore = FormQuestionSubmitActivity.listallQuestionsScore;
    public ArrayList<String> listallQuestionsImages = FormQuestionSubmitActivity.listallQuestionsImages;
    public ArrayList<String> listallQuestionsDesc = FormQuestionSubmitActivity.listallQuestionsDesc;
    public ArrayList<String> listallQuestionsForce = FormQuestionSubmitActivity.listallQuestionsForce;
    public ArrayList<String> listallAnswersScore = FormQuestionSubmitActivity.listallAnswersScore;
    public ArrayList<String> listallAnswersName = FormQuestionSubmitActivity.listallAnswersName;
    public ArrayList<String> listallAnswersWebId = FormQuestionSubmitActivity.listallAnswersWebId;
    public ArrayList<String> listallAnswersImages = FormQuestionSubmitActivity.listallAnswersImages;
    public ArrayList<String> listallAnswersIsSelect = FormQuestionSubmitActivity.listallAnswersIsSelect;
    public ArrayList<String> listallEachProgramsQuestionNum = FormQuestionSubmitActivity.listallEachProgramsQuestionNum;
    public ArrayList<Integer> listallFormSTitlesIDS = new ArrayList<>();
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    public String EstandardBoolean = FormQuestionSubmitActivity.QuestionBoolean;
    public ArrayList<String> listallHistoryWEBID = new ArrayList<>();
    public Integer TitleCount = FormQuestionSubmitActivity.TitleCount;
    public ArrayList<String> answersID = new ArrayList<>();
    /**
     * Maps an adapter position to the holder last bound there; getViewByPosition reads it so one
     * item's listener can reach the next item's views.
     */
    HashMap<Integer, PhoneHolder> holderlist;
    /**
     * Becomes "1" once every question has an answer and is never set back to "0" in this class.
     */
    String flag_completOrNot = "0";
    Double notImportantAnswer = 0.0;
    String type = "";
    String sendNewPlaceOrNot = "0";
    protected ViewPager viewPager;
    private Dialog dialog2;
    private Picasso questionPicasso;
    /**
     * Submit handler: counts answered questions (history entry not "-1"), then either warns or
     * calls getTrackingCode. With 5 questions of which 3 are answered and one starred question
     * still "-1", validFlag is true and the starred-question toast is shown instead of submitting.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Boolean checkErrorIfQuestionsAreEmpty = false;
                q_answed_count = 0;
                // Both counts come from one pass: the first "-1" index goes into last, and every
                // other entry adds to the answered count.
                for (int i = 0; i < listallcheckboxhistory.size(); i++) {
                    if (listallcheckboxhistory.get(i).equals("-1") && !checkErrorIfQuestionsAreEmpty) {
                        checkErrorIfQuestionsAreEmpty = true;
                        last = String.valueOf(i);
                    }
                    if (!listallcheckboxhistory.get(i).equals("-1")) {
                        q_answed_count++;
                    }
                }

                // Caps the count at the number of question web ids and marks the form complete.
                if (q_answed_count >= FormQuestionSubmitActivity.listallQuestionsWebId.size()) {
                    flag_completOrNot = "1";
                    q_answed_count = FormQuestionSubmitActivity.listallQuestionsWebId.size();
                }

                Boolean validFlag = false;
                // listallQuestionsForce is read at history indexes, so the two lists must be the
                // same length; a forced question ("1") still at "-1" blocks submission.
                for (int i = 0; i < listallcheckboxhistory.size(); i++) {
                    if (listallQuestionsForce.get(i).equals("1")) {
                        if (listallcheckboxhistory.get(i).equals("-1")) {
                            validFlag = true;
                        }
                    }
                }
                // The no-answer warning wins over the starred-question warning; submission only
                // happens when at least one answer exists and no forced question is empty.
                if (flag_completOrNot.equals("0") && q_answed_count == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.answerAtLeastOne), Toast.LENGTH_LONG).show();
                } else if (validFlag) {
                    Toast.makeText(mContext, "لطفا تمامی سوالات ستاره دار را پر نمایید", Toast.LENGTH_LONG).show();
                } else {

                    getTrackingCode();
                }

            } catch (Exception ex) {
                System.out.println("Error " + ex.getMessage());
            }
        }
    };
    private Dialog loadDialog;

    /**
     * Needs a live Activity: the loading dialog, the info dialog and the final navigation all use
     * it.
     */
    public CustomPagerAdapter(Context context, Activity activity, String Sick_name) {

        this.Sick_name = Sick_name;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mActivity = activity;
        loadDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
        mShared = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // The stored "type" value picks which of three other preferences fills type; any other
        // value, including the "" default, leaves type empty.
        String typ = mShared.getString("type", "");
        switch (typ) {
            case "org":
                type = mShared.getString("org_type", "");
                break;
            case "home":
                type = mShared.getString("home_type", "");
                break;
            case "city":
                type = mShared.getString("city_type", "");
                break;
        }


        holderlist = new HashMap<>();
    }

    @Override
    public CustomPagerAdapter.PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView can attach the view
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_form_question_item, parent, false);
        return new PhoneHolder(v);
    }


    @Override
    public int getItemCount() {
        // The question-name list sets the page count; every other per-question list is read at
        // these same positions.
        return listallQuestionsName.size();
    }

    /**
     * Returns null for a position that has not been bound yet.
     */
    public PhoneHolder getViewByPosition(int pos) {
        return holderlist.get(pos);
    }

    @Override
    public void onBindViewHolder(PhoneHolder holder, final int position) {
        // The holder bound last at a position is stored, and any older entry for that same holder
        // is dropped.
        if (holderlist.get(position) != holder) {
            holderlist.values().remove(holder);
            holderlist.put(position, holder);
        }

        // This item view comes from the stored holder, which is the holder passed in.
        // The text watcher below searches this view.
        final View itemView1 = getViewByPosition(position).itemView;

        try {
            // An image value containing "empty" hides the image view; anything else is loaded as
            // an image URL.
            if (!listallQuestionsImages.get(position).contains("empty")) {
                holder.imageQuestion.setVisibility(View.VISIBLE);

                // A builder is made on every bind, but only the first build is kept in
                // questionPicasso and reused afterwards.
                Picasso.Builder builder = new Picasso.Builder(mContext);
                builder.listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    }
                });
                if (questionPicasso == null) {
                    questionPicasso = builder.build();
                }
                // The placeholder drawable shows during loading and also stays if the load fails.
                questionPicasso.load(listallQuestionsImages.get(position)).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.imageQuestion);
            } else {
                holder.imageQuestion.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            System.out.println("Error " + ex.getMessage());
        }

        // The submit button appears only on the final page, for example position 9 of 10.
        if (position == listallQuestionsName.size() - 1)
            holder.mButtonSubmit.setVisibility(View.VISIBLE);
        else
            holder.mButtonSubmit.setVisibility(View.GONE);


        // Appends one zero per question on every bind, so the list is always long enough for
        // set(position, ...) calls.
        for (int i = 0; i < listallQuestionsName.size(); i++)
            listCountOfquestionAnswerd.add(0);


        holder.mTextViewQuestionTitle.setVisibility(View.GONE);
        holder.mTextViewQuestionStandard.setVisibility(View.GONE);
        // Shows a one-based counter such as "3/10" for position 2 of 10 questions.
        holder.mTextViewPageNumber.setText(String.valueOf(position + 1) + "/" + listallQuestionsName.size());
        // This instance field is overwritten by each bind, so only code run during the bind reads
        // the id belonging to this position.
        currentQuestionID = FormQuestionSubmitActivity.listallQuestionsWebId.get(position);

        holder.mTextViewQuestionMethod.setVisibility(View.GONE);
        LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater1.inflate(R.layout.customtext, null);
        MyTextView textviewQuestion = view1.findViewById(R.id.customtext);
        // Mode "7" shows the bare HTML title; other modes are numbered from one and forced
        // questions get " *", so position 0 reads "1. title *".
        if (listallQuestionsMode.get(position).equals("7")) {
            textviewQuestion.setText(Html.fromHtml(listallQuestionsName.get(position)));
        } else {
            if (listallQuestionsForce.get(position).equals("1")) {
                textviewQuestion.setText(Html.fromHtml(String.valueOf((position + 1) + ". " + listallQuestionsName.get(position)) + " *"));
            } else {
                textviewQuestion.setText(Html.fromHtml(String.valueOf((position + 1) + ". " + listallQuestionsName.get(position))));
            }
        }
        textviewQuestion.setTextSize(12);

        // The question views go into this holder's own layout, first cleared of earlier binds'
        // views.
        LinearLayout questionLayout = (LinearLayout) holder.itemView.findViewById(R.id.ll);
        questionLayout.removeAllViews();
        questionLayout.addView(textviewQuestion);

        // Mode "5" questions with a non-empty description get a link line that opens the
        // description in the full-screen info dialog.
        if (listallQuestionsMode.get(position).equals("5") && listallQuestionsDesc.get(position).length() > 0) {
            LayoutInflater inflater11 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view11 = inflater11.inflate(R.layout.customtext, null);
            MyTextView textviewQuestion11 = view11.findViewById(R.id.customtext);
            textviewQuestion11.setText(Html.fromHtml("<font color='#0000FF'><u>مشاهده توضیحات</u></font>"));
            textviewQuestion11.setTextSize(13);
            textviewQuestion11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert(listallQuestionsName.get(position), listallQuestionsDesc.get(position));

                }
            });
            questionLayout.addView(textviewQuestion11);
        }


        // Mode "2" is a single-choice spinner whose first entry is a "-1" placeholder.
        if (listallQuestionsMode.get(position).equals("2")) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.customspinner, null);

            final Spinner spinner1 = (Spinner) view.findViewById(R.id.Spinner);
            // The "<questionId>**" tag lets another item's listener find this spinner with
            // findViewWithTag.
            spinner1.setTag(currentQuestionID + "**");

            // The id tokens set the loop count, so the name and image strings must hold at least
            // as many tokens or nextToken throws.
            StringTokenizer mTokenizerWebID = new StringTokenizer(listallAnswersWebId.get(position), "*");
            StringTokenizer mTokenizerName = new StringTokenizer(listallAnswersName.get(position), ",;");
            StringTokenizer mTokenizerImages = new StringTokenizer(listallAnswersImages.get(position), "*");
            int countTokens = mTokenizerWebID.countTokens();

            final List<String> arrayDataTitle = new ArrayList<>();
            final List<String> arrayDataId = new ArrayList<>();
            final List<String> arrayDataScore = new ArrayList<>();
            final List<String> arrayDataImages = new ArrayList<>();
            arrayDataTitle.clear();
            arrayDataId.clear();
            arrayDataScore.clear();
            arrayDataImages.clear();

            // Index 0 is the placeholder with id "-1", score "0" and no image, so choice indexes
            // start at 1.
            arrayDataTitle.add("انتخاب کنید");
            arrayDataId.add("-1");
            arrayDataScore.add("0");
            arrayDataImages.add("empty");

            // The spinner for question id "75" gets only the placeholder here; its real entries
            // are filled when question "74" is answered.
            if (!currentQuestionID.equals("75")) {
                for (int i = 0; i < countTokens; i++) {
                    arrayDataTitle.add(mTokenizerName.nextToken());
                    arrayDataImages.add(mTokenizerImages.nextToken());
                    arrayDataId.add(mTokenizerWebID.nextToken());
                    arrayDataScore.add("0");
                }
            }


            SpinnerAnswerAdapter spinnerArrayAdapter = new SpinnerAnswerAdapter(mContext, R.layout.spinner_layout, arrayDataImages, arrayDataTitle);
            spinner1.setAdapter(spinnerArrayAdapter);

            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int i, long l) {
                    {
                        // Choosing the placeholder records nothing. Any real choice marks the
                        // question answered, stores score "0" in answers and the chosen id in the
                        // history.
                        if (!arrayDataId.get(i).equals("-1")) {

                            listCountOfquestionAnswerd.set(position, 1);
                            answers.set(position, arrayDataScore.get(i));
                            listallcheckboxhistory.set(position, arrayDataId.get(i));
                            // Selecting in question "74" fills the spinner of the item right after
                            // it, found by its "75**" tag. That item must have been bound already;
                            // otherwise nothing is filled in.
                            if (FormQuestionSubmitActivity.listallQuestionsWebId.get(position).equals("74")
                                    && getViewByPosition(position + 1) != null
                                    && getViewByPosition(position + 1).itemView.findViewWithTag("75**") != null) {
                                Spinner s = (Spinner) getViewByPosition(position + 1).itemView.findViewWithTag("75**");

                                // Child entries come from the next position's answer strings: ids
                                // split on '*', names on ',' or ';'.
                                StringTokenizer idTokens = new StringTokenizer(listallAnswersWebId.get(position + 1), "*");
                                StringTokenizer nameTokens = new StringTokenizer(listallAnswersName.get(position + 1), ",;");
                                int countIdTokens = idTokens.countTokens();

                                final List<String> childNames = new ArrayList<>();
                                final List<String> childIds = new ArrayList<>();
                                final List<String> childScores = new ArrayList<>();
                                childNames.clear();
                                childIds.clear();
                                childScores.clear();

                                childNames.add("انتخاب کنید");
                                childIds.add("-1");
                                childScores.add("0");


                                for (int x = 0; x < countIdTokens; x++) {
                                    String name = nameTokens.nextToken();
                                    String nameId = idTokens.nextToken();
                                    // Keeps only names containing the chosen parent title and
                                    // strips its "title-" prefix, so with parent "A" the name
                                    // "A-north" is listed as "north".
                                    if (name.contains(arrayDataTitle.get(i))) {
                                        childNames.add(name.replace(arrayDataTitle.get(i) + "-", ""));
                                        childIds.add(nameId);
                                        childScores.add("0");
                                    }

                                }

                                // Plain text adapter that sets the bundled font and 12sp size on
                                // both the closed view and each dropdown row; the font is loaded
                                // from assets on each call.
                                ArrayAdapter adapter1 = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, childNames) {
                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                                        TextView tv = (TextView) super.getView(position, convertView, parent);
                                        tv.setTypeface(myFont);
                                        tv.setTextSize(12);

                                        return tv;
                                    }

                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                                        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                                        tv.setTypeface(myFont);
                                        tv.setTextSize(12);
                                        return tv;
                                    }
                                };

                                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                s.setAdapter(adapter1);

                                s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View view, int i, long l) {
                                        {
                                            // Writes to position + 1, the child question's own
                                            // slots, not to the parent's.
                                            if (!childIds.get(i).equals("-1")) {

                                                listCountOfquestionAnswerd.set(position + 1, 1);
                                                answers.set(position + 1, childScores.get(i));
                                                listallcheckboxhistory.set(position + 1, childIds.get(i));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            }

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            // PhoneHolder.ll is static and points into the holder constructed most recently, which
            // is where this spinner is added.
            PhoneHolder.ll.addView(spinner1);
        }


        // Mode "1" renders one checkbox per answer; several can be ticked, and their ids are
        // joined with commas in the history.
        if (listallQuestionsMode.get(position).equals("1")) {
            final StringTokenizer mTokenizerName = new StringTokenizer(listallAnswersName.get(position), ",;");
            final StringTokenizer mTokenizerScore = new StringTokenizer(listallAnswersScore.get(position), "*");
            final StringTokenizer mTokenizerWebID = new StringTokenizer(listallAnswersWebId.get(position), "*");
            final StringTokenizer mTokenizerImages = new StringTokenizer(listallAnswersImages.get(position), "*");
            final StringTokenizer mTokenizerIsSelect = new StringTokenizer(listallAnswersIsSelect.get(position), "*");
            // The name count sets the loop; each pass reads one token from each of the five
            // strings in turn (id, selection flag, image, score, name), so all must hold that many
            // tokens.
            int countTokens = mTokenizerName.countTokens();
            for (int i = 0; i < countTokens; i++) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.customcheckbox, null);
                final MyCheckBox check = view.findViewById(R.id.MyCheckBox);
                // Turns off framework state saving so a recycled or reinflated checkbox does not
                // get a checked state restored under the same id.
                check.setSaveEnabled(false);
                // The view id is the answer's web id, so each id token must parse as an int; the
                // click handler reads it back with getId().
                check.setId(Integer.parseInt(mTokenizerWebID.nextToken()));
                check.setOnClickListener(getOnClickDoSomething(check, position));
                System.out.println(check.getId());
                check.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT));

                int currentAnswerID = Integer.valueOf(check.getId());
                String mshare = mTokenizerIsSelect.nextToken();
                String mStringImage = mTokenizerImages.nextToken();
                String s = mTokenizerScore.nextToken();
                // The score goes in brackets at the end of the label, as in "Yes (3)", because the
                // click handler reads it from there.
                check.setText(Html.fromHtml("<font color='#787878'>" + mTokenizerName.nextToken() + " </font>" + "(" + s + ")"));

                try {
                    if (!mStringImage.contains("empty")) {
                        // A loaded image is placed above the checkbox text. A failed load only
                        // logs, so the box stays as text only. The checkbox holds the target
                        // while the image loads.
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                check.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), bitmap), null, null);
                            }

                            @Override
                            public void onBitmapFailed(final Drawable errorDrawable) {
                                Log.d("TAG", "FAILED");
                            }

                            @Override
                            public void onPrepareLoad(final Drawable placeHolderDrawable) {
                                Log.d("TAG", "Prepare Load");
                            }
                        };
                        check.setTag(target);
                        Picasso.with(mContext).load(mStringImage).into(target);
                        // With an image, the layout params are replaced by ones that add a 10px
                        // bottom margin.
                        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, 10);

                        check.setLayoutParams(layoutParams);
                    }
                } catch (Exception ex) {
                    System.out.println("Error " + ex.getMessage());
                }

                PhoneHolder.ll.addView(check);

            }

        } else if (listallQuestionsMode.get(position).equals("5")) {

            // Mode "5" builds checkboxes with the same parsing, click handling and image loading
            // as mode "1"; it differs only in the description link added above.
            final StringTokenizer mTokenizerName = new StringTokenizer(listallAnswersName.get(position), ",;");
            final StringTokenizer mTokenizerScore = new StringTokenizer(listallAnswersScore.get(position), "*");
            final StringTokenizer mTokenizerWebID = new StringTokenizer(listallAnswersWebId.get(position), "*");
            final StringTokenizer mTokenizerImages = new StringTokenizer(listallAnswersImages.get(position), "*");
            final StringTokenizer mTokenizerIsSelect = new StringTokenizer(listallAnswersIsSelect.get(position), "*");
            int countTokens = mTokenizerName.countTokens();

            for (int i = 0; i < countTokens; i++) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.customcheckbox, null);
                final MyCheckBox check = view.findViewById(R.id.MyCheckBox);
                check.setSaveEnabled(false);
                check.setId(Integer.parseInt(mTokenizerWebID.nextToken()));
                check.setOnClickListener(getOnClickDoSomething(check, position));
                System.out.println(check.getId());
                check.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT));

                int currentAnswerID = Integer.valueOf(check.getId());
                String mshare = mTokenizerIsSelect.nextToken();
                String mStringImage = mTokenizerImages.nextToken();
                String s = mTokenizerScore.nextToken();
                check.setText(Html.fromHtml("<font color='#787878'>" + mTokenizerName.nextToken() + " </font>" + "(" + s + ")"));

                try {
                    if (!mStringImage.contains("empty")) {
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                check.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), bitmap), null, null);
                            }

                            @Override
                            public void onBitmapFailed(final Drawable errorDrawable) {
                                Log.d("TAG", "FAILED");
                            }

                            @Override
                            public void onPrepareLoad(final Drawable placeHolderDrawable) {
                                Log.d("TAG", "Prepare Load");
                            }
                        };
                        // Stored as the tag so the checkbox keeps the Target reachable while
                        // Picasso loads the image.
                        check.setTag(target);
                        Picasso.with(mContext).load(mStringImage).into(target);
                        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, 10);

                        check.setLayoutParams(layoutParams);
                    }
                } catch (Exception ex) {
                    System.out.println("Error " + ex.getMessage());
                }

                PhoneHolder.ll.addView(check);

            }

        } else if (listallQuestionsMode.get(position).equals("3")) {
            // Mode "3" is free text; its field goes into this holder's own answer container, which
            // is shown here.
            holder.ll_answer_int.setVisibility(View.VISIBLE);

            // The "@@" delimiter is taken as a set of characters, so the saved value is split on
            // every '@'.
            String answers_state = answers.get(position);

            StringTokenizer m = null;

            if (!answers_state.equals("-1")) {
                m = new StringTokenizer(answers_state, "@@");
            }

            LayoutInflater inflater4 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view4 = inflater4.inflate(R.layout.customedittext, null);
            TextView edt = (MyEditText) view4.findViewById(R.id.customedittext);
            edt.setSaveEnabled(false);
            // The field's id is the question web id parsed as an int, so mode "3" question ids
            // must be numeric.
            edt.setId(Integer.parseInt(currentQuestionID));
            // The watcher receives the position and this item's root view so that it can write the
            // text into the shared lists.
            edt.addTextChangedListener(new addListenerOnTextChange(mContext, (MyEditText) edt, position, itemView1));
            edt.setTextSize(12);
            holder.ll_answer_int.addView(edt);

        } else if (listallQuestionsMode.get(position).equals("4")) {
            // Mode "4" lets the user pick an image; the activity's addImage receives the label and
            // the position so it can record the result for that question.
            LayoutInflater inflater14 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view14 = inflater14.inflate(R.layout.custoimageupload, null);
            final TextView txt_img = view14.findViewById(R.id.custumImage);
            // Fixed 300px width, height wrapped to content.
            txt_img.setLayoutParams(new FrameLayout.LayoutParams(300,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            txt_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FormQuestionSubmitActivity.addImage(mActivity, mContext, txt_img, position);
                }
            });

            PhoneHolder.ll.addView(txt_img);
        } else if (listallQuestionsMode.get(position).equals("6")) {

            // Mode "6" opens a Persian-calendar date picker that starts on today's Persian date.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.customedittext_date, null);
            final MyTextView edt_datePicker = (MyTextView) view.findViewById(R.id.customtextDate);
            edt_datePicker.setSaveEnabled(false);
            edt_datePicker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {

                    PersianCalendar persianCalendar = new PersianCalendar();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                    // The pre-increment changes monthOfYear before the next two
                                    // lines use it, so all three strings carry the same one-based
                                    // month.
                                    edt_datePicker.setText(year + "/" + ++monthOfYear + "/" + dayOfMonth);
                                    answers.set(position, year + "/" + monthOfYear + "/" + dayOfMonth);
                                    listallcheckboxhistory.set(position, year + "/" + monthOfYear + "/" + dayOfMonth);
                                }
                            },
                            persianCalendar.getPersianYear(),
                            persianCalendar.getPersianMonth(),
                            persianCalendar.getPersianDay()
                    );

                    // Limits the selectable years to 1300-1500 in the Persian calendar.
                    datePickerDialog.setYearRange(1300, 1500);
                    datePickerDialog.show(mActivity.getFragmentManager(), "tpd");
                }
            });


            PhoneHolder.ll.addView(edt_datePicker);
        } else if (listallQuestionsMode.get(position).equals("7")) {
            LayoutInflater inflater41 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view4 = inflater41.inflate(R.layout.custom_webview, null);
            WebView webview = (WebView) view4.findViewById(R.id.webView);
            webview.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // An empty base URL, and the description is loaded as UTF-8 HTML.
            webview.loadDataWithBaseURL("", listallQuestionsDesc.get(position), "text/html", "UTF-8", "");
            PhoneHolder.ll.addView(webview);
        }

        // Every page gets the shared submit listener, but only the last page shows the button.
        holder.mButtonSubmit.setOnClickListener(listener);
        PhoneHolder.shenavarLayout.setVisibility(View.GONE);

    }

    /**
     * Builds the click handler for one checkbox of a mode "1" or "5" question. A click that
     * unticks removes this id from the comma list and takes away its score; a click that ticks
     * adds both. Any exception is printed and shown as a toast.
     */
    View.OnClickListener getOnClickDoSomething(final MyCheckBox check, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String stringCheckbox = check.getText().toString();
                    Integer intCurrentID = check.getId();
                    // match whole ids only, so that e.g. 5 is not found inside 15
                    if (Arrays.asList(listallcheckboxhistory.get(position).split(",")).contains(intCurrentID + "")) {
                        // Removes the id from a multi-id list, e.g. "12,15,7" with id 15 becomes
                        // "12,7,", and the trailing comma is then trimmed; a lone id returns the
                        // entry to "-1".
                        String mCurrent = listallcheckboxhistory.get(position);
                        if (mCurrent.contains(",")) {

                            String[] m = mCurrent.split(",");
                            String newHistory = "";
                            for (int i = 0; i < m.length; i++) {
                                if (!m[i].equals(intCurrentID + "")) {
                                    newHistory += m[i] + ",";
                                }
                            }

                            if (newHistory.substring(newHistory.length() - 1).equals(",")) {
                                newHistory = newHistory.substring(0, newHistory.length() - 1);
                            }

                            listallcheckboxhistory.set(position, newHistory);

                        } else {
                            listallcheckboxhistory.set(position, "-1");
                        }
                    }

                    // Reads the score from the text after the last '(' with spaces and brackets
                    // removed, so "Yes (3)" gives "3"; a non-numeric score makes parseDouble
                    // throw.
                    String getScore = stringCheckbox.substring(stringCheckbox.lastIndexOf("(") + 1).replace(" ","").replace("(","").replace(")","");

                    // The click has already toggled the box, so isChecked() shows the new state.
                    if (check.isChecked()) {
                        String formerValue = answers.get(position);
                        // An unanswered "-1" counts as 0 before adding, so the first tick with
                        // score 3 stores "3.0".
                        if (formerValue.equals("-1")) {
                            formerValue = "0";
                        }

                        answers.set(position, String.valueOf(Double.parseDouble(getScore) + Double.parseDouble(formerValue)));
                        listCountOfquestionAnswerd.set(position, 1);
                        // Strips the "-1" marker before appending, so "-1" becomes "15" and "12"
                        // becomes "12,15".
                        String a = listallcheckboxhistory.get(position).replace("-1", "");
                        if (a.length() == 0) {
                            listallcheckboxhistory.set(position, a + check.getId());
                        } else {
                            listallcheckboxhistory.set(position, a + "," + check.getId());
                        }


                    } else {
                        // Subtracts the score; when the sum falls to exactly "0.0", as with 3.0
                        // minus 3, the question goes back to "-1".
                        answers.set(position, String.valueOf(Double.parseDouble(answers.get(position)) - Double.parseDouble(getScore)));

                        if (answers.get(position).equals("0.0")) {
                            answers.set(position, "-1");
                        }

                        // Marks the question unanswered even if other boxes at this position are
                        // still ticked.
                        listCountOfquestionAnswerd.set(position, 0);
                    }
                    newChanges(mContext);
                    System.out.println(answers.get(position));
                } catch (Exception ex) {
                    System.out.println("Error " + ex.getMessage());
                    Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    public static void newChanges(Context mContext) {


    }

    /**
     * Builds the multipart submission from the shared lists and posts it, with a loading dialog
     * shown until a response or failure arrives.
     */
    private void getTrackingCode() {

        String imgList = "";
        for (int i = 0; i < listallcheckboxhistory.size(); i++) {
            imgList += listallcheckboxhistory.get(i) + "#";
        }

        // A fresh token and nonce are produced for each request and sent with the call.
        Utility.MyTokenParam param = Utility.newToken(mActivity);
        Utility.showLoadDialog(loadDialog, mActivity);

        Map<String, RequestBody> map = new HashMap<>();

        map.put("variety_id", toRequestBody(FormQuestionSubmitActivity.var_id));
        map.put("exam_id", toRequestBody(FormQuestionSubmitActivity.exam_id));

        // Only answered questions are sent, keyed by position, so with positions 0 and 2 answered
        // the map has answers[0] and answers[2] and no answers[1].
        for (int i = 0; i < listallQuestionsName.size(); i++) {

            if (!listallcheckboxhistory.get(i).equals("-1")) {
                map.put("answers[" + i + "][question_id]", toRequestBody(FormQuestionSubmitActivity.listallQuestionsWebId.get(i)));
                map.put("answers[" + i + "][type]", toRequestBody(listallQuestionsMode.get(i)));

                // For these modes the history string is sent as-is: comma-joined ids, a spinner
                // id, a date or typed text.
                if (listallQuestionsMode.get(i).equals("1") || listallQuestionsMode.get(i).equals("2") || listallQuestionsMode.get(i).equals("5") || listallQuestionsMode.get(i).equals("6") || listallQuestionsMode.get(i).equals("3")) {
                    map.put("answers[" + i + "][value]", toRequestBody(listallcheckboxhistory.get(i)));

                } else if (listallQuestionsMode.get(i).equals("4")) {

                    // For mode "4" the history entry is read as a local file path and sent as a
                    // JPEG.
                    File file = new File(listallcheckboxhistory.get(i));
                    RequestBody filesBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                    // The filename written into the key goes into the part's Content-Disposition
                    // header, so the server receives this part as an uploaded file.
                    map.put("answers[" + i + "][value]\"; filename=\"some_file_name.jpg\"", filesBody);
                }

            }
        }

        map.put("user_id", toRequestBody(FormQuestionSubmitActivity.user_id));
        map.put("provider_id", toRequestBody(FormQuestionSubmitActivity.provider_id));
        map.put("count", toRequestBody(FormQuestionSubmitActivity.count));

        ApiInterfaceService apiService =
                RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        // var_id goes to the API call as its own argument as well as being a form field.
        apiService.postExam(param.getToken(), param.getNonce(), map, FormQuestionSubmitActivity.var_id).enqueue(new Callback<PostQuestion>() {
            @Override
            public void onResponse(Call<PostQuestion> call, Response<PostQuestion> response) {
                // On an HTTP success the dialog is closed first; then the body's own code picks
                // success or a server message.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // Both code branches save the token the response carries as the new access
                        // token.
                        if (response.body().getCode() == 200) {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage("با موفقیت ثبت شد.", mActivity);
                            // The form activity is finished before the address screen is started.
                            mActivity.finish();
                            Intent intent = new Intent(mContext, ActivityAddress.class);
                            // Reads cart_id from the response's data object; if it is absent, the
                            // catch below handles the resulting exception.
                            intent.putExtra("cart_id", response.body().getData().getAsJsonObject().get("cart_id").getAsString());
                            intent.putExtra("date", FormQuestionSubmitActivity.date);
                            intent.putExtra("info", FormQuestionSubmitActivity.info);
                            intent.putExtra("time1", FormQuestionSubmitActivity.time1);
                            intent.putExtra("time2", FormQuestionSubmitActivity.time2);
                            intent.putExtra("count", FormQuestionSubmitActivity.count);
                            intent.putExtra("unit_id", FormQuestionSubmitActivity.unit_id);
                            intent.putExtra("date_range", FormQuestionSubmitActivity.date_range);
                            mActivity.startActivity(intent);
                        } else {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), mActivity);
                        }
                    } catch (Exception ex) {
                        // If parsing fails and the server message contains "Not a valid API
                        // request", a new login is started and a retry toast is shown.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(mActivity);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                        }
                    }
                } else {

                    // A non-2xx HTTP status and a network failure both show the same retry toast
                    // and close the dialog.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostQuestion> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                loadDialog.dismiss();

            }
        });

    }

    /**
     * Wraps a string as a text/plain multipart body.
     */
    public static RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * Shows a title and an HTML description in one full-screen translucent dialog that is built on
     * first use and reused later.
     */
    public void showAlert(String title, String desc) {
        // Window setup runs only when the dialog is first created; later calls only replace the
        // texts and close handler.
        if (dialog2 == null) {
            dialog2 = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_show_info2);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below API 16 fullscreen uses the window flag; newer versions hide the status bar
            // with a system UI flag on the decor view.
            if (Build.VERSION.SDK_INT < 16) {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog2.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }

        }

        TextView txtTitle = (TextView) dialog2.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) dialog2.findViewById(R.id.txtDesc);
        TextView txtClose = (TextView) dialog2.findViewById(R.id.txtClose);

        txtDesc.setText(Html.fromHtml(desc));
        txtTitle.setText(Html.fromHtml(title));
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }

    /**
     * Finds the views of one question page once per inflated item.
     */
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        /**
         * The static fields are reassigned by every constructor call, so they refer to views of
         * the most recently created holder; the instance fields belong to this holder.
         */
        public static TextView tt;
        public static TextView mTextViewQuestionTitle;

        TextView mTextViewQuestionStandard, mTextViewQuestionMethod, mTextViewReason, mTextViewPageNumber;
        ImageView imageQuestion;
        TextView mImageSubmit, mTextViewQuestionResult;
        Button mButtonSubmit;
        LinearLayout ll_answer_int, ll_answers, ll_horizontal;
        public static LinearLayout shenavarLayout, myLayout, ll, ll2;
        public PhoneHolder(View view) {
            super(view);

            ll_answer_int = (LinearLayout) view.findViewById(R.id.ll_answer_int);
            ll_answers = (LinearLayout) view.findViewById(R.id.ll_answers);
            ll_horizontal = (LinearLayout) view.findViewById(R.id.ll_horizontal);

            mTextViewQuestionTitle = (TextView) view.findViewById(R.id.txtView_title);
            mTextViewReason = (TextView) view.findViewById(R.id.txtView_Activity);
            mTextViewQuestionStandard = (TextView) view.findViewById(R.id.txtView_Standard);
            mTextViewQuestionMethod = (TextView) view.findViewById(R.id.txtView_method);
            mTextViewPageNumber = (TextView) view.findViewById(R.id.pageNumber);
            mImageSubmit = (TextView) view.findViewById(R.id.img_sabt);
            imageQuestion = (ImageView) view.findViewById(R.id.imageQuestion);
            tt = (TextView) view.findViewById(R.id.tt);


            shenavarLayout = (LinearLayout) view.findViewById(R.id.linear_shenavar);
            myLayout = (LinearLayout) view.findViewById(R.id.questionAnswerUniqeLayout);
            // ll and myLayout are looked up by the same id, and ll2 refers to the layout
            // onBindViewHolder clears and fills with the question title.
            ll = (LinearLayout) view.findViewById(R.id.questionAnswerUniqeLayout);
            ll2 = (LinearLayout) view.findViewById(R.id.ll);

            mTextViewQuestionResult = (TextView) view.findViewById(R.id.txtView_result);
            mButtonSubmit = (Button) view.findViewById(R.id.questionSubmit);
        }
    }

    /**
     * Text watcher that sets a question's answer to "0" once a field found by an answer id name
     * holds text; when the field is empty the answer is left unchanged.
     */
    public class addListenerOnTextChange_Connection implements TextWatcher {

        private Context mContext;
        EditText mEdittextview;
        View mitemView;
        String question_id, answer_id, s_program_id;
        int position;

        public addListenerOnTextChange_Connection(Context c, EditText e, View i, String question_id, String answer_id, String program_id, int position) {
            mContext = c;
            mEdittextview = e;
            mitemView = i;
            this.answer_id = answer_id;
            this.question_id = question_id;
            this.s_program_id = program_id;
            this.position = position;

        }

        public void afterTextChanged(Editable s) {

            // Resolves answer_id as an id resource name in the app package, then looks up that
            // view inside the given item view.
            int currentViewID = mContext.getResources().getIdentifier(answer_id, "id", mContext.getPackageName());
            final EditText myEditText = (MyEditText) mitemView.findViewById(currentViewID);

            String a = myEditText.getText().toString();
            if (!a.equals("")) {

                answers.set(position, "0");
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * Text watcher for mode "3" fields that copies the typed text into both shared answer lists on
     * each change.
     */
    public class addListenerOnTextChange implements TextWatcher {

        private Context mContext;
        EditText mEdittextview;
        int mPosition;
        View mitemView;

        public addListenerOnTextChange(Context c, EditText e, int i, View itemView) {
            mContext = c;
            mEdittextview = e;
            mPosition = i;
            mitemView = itemView;

        }

        /**
         * Runs after each edit, so both lists always hold the latest full text.
         */
        public void afterTextChanged(Editable s) {

            int currentViewId = mContext.getResources().getIdentifier(FormQuestionSubmitActivity.listallQuestionsWebId.get(mPosition), "id", mContext.getPackageName());
            final EditText edt = (MyEditText) mitemView.findViewById(currentViewId);

            String value = edt.getText().toString();
            // Clearing the field puts "-1" back, so the submit check treats the question as
            // unanswered again.
            if (value.equals("")){
                value = "-1";
            }
            answers.set(mPosition, value);
            listallcheckboxhistory.set(mPosition, value);
            newChanges(mContext);


        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

}
