/*
 * Shows a screen for photographing and surveying one customer's display program, backed by a local
 * SQLite database. A spinner lists the programs available to the customer. The current program's
 * top-level questions are loaded with their answers, then today's stored photos are attached to
 * them, and the list adapter is built. Loading runs as a chain: each step calls the next from its
 * finally block, so later steps run even when an earlier one fails. The Next button checks the
 * in-memory answers and photos, then replaces the stored survey and photo rows in another
 * finally-chained sequence and opens the summary screen. Switching programs in the spinner
 * compares stored tracking with unsaved data and may ask for confirmation before rebuilding the
 * session and reloading the questions; customer, user, saveData and lstQuestion are state shared
 * by these steps.
 */
package com.evroro.apollomms.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GoogleService;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.Image;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.OM_DisplayAnswer;
import com.evroro.apollomms.entities.OM_DisplayQuest;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.interfaces.QuestionInterface;
import com.evroro.apollomms.utils.Camera;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.AnswerDisplayTracking;
import com.evroro.apollomms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Must be hosted by MainActivity, because the toolbar setup, the camera hand-off and all
 * navigation cast getActivity() to that class.
 */
public class DisplayImageFragment extends Fragment {

    /**
     * The customer is kept twice: as JSON in the arguments, which survive fragment recreation, and
     * directly in the field for the first creation. Later setDisplayCode calls change only the
     * field, so a recreated fragment restores the display codes the customer had when newInstance
     * was called.
     */
    public static DisplayImageFragment newInstance(CustomerDisplay customer) {
        DisplayImageFragment fragment = new DisplayImageFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    /**
     * Bound by ButterKnife in initView; these views are null until onCreateView has run.
     */
    @BindView(R.id.rcv_display_list_question)
    public RecyclerView rcvListQuestion;
    @BindView(R.id.spinner_event)
    public AppCompatSpinner spinnerEvent;
    @BindView(R.id.btn_next)
    public Button btnNext;
    /**
     * Display programs for this customer, filled by getDisplay and used as the spinner's data.
     */
    private List<OM_Display> lstDisplay;

    private ArrayAdapter<OM_Display> adapterDT;
    private SQLiteDatabase database;
    private User user;
    private CustomerDisplay customer;
    /**
     * Program currently picked in the spinner; it stays null if the customer has no programs,
     * because no selection or listener is set up in that case.
     */
    private OM_Display selectedDisplay;
    /**
     * Session row from the SaveValue table; every survey and photo row written on save takes its
     * SessionNbr and session time from here.
     */
    private SaveData saveData;
    /**
     * Top-level questions for the current program, each carrying its answers and images.
     * Everything is edited in memory and written only when Next is pressed. getListQuestion
     * appends to the list, so callers clear it before reloading.
     */
    private List<OM_DisplayQuest> lstQuestion;
    private ImageRecycleviewAdapter imageAdapter;
    private AnswerDisplayTracking questionAdapter;
    /**
     * Latest camera helper built by takepicture; onActivityResult reads its output path from here.
     */
    private Camera camera;

    /**
     * Public so that moveToSetting, which is static and runs on the activity, can use it; the
     * settings result goes to the activity, not to this fragment.
     */
    public static final int REQUEST_SETTING = 124;
    private final int REQUEST_CAMERA = 123;
    /**
     * Question that the next photo belongs to; it is set just before the permission check so that
     * onActivityResult can attach the image to the right question.
     */
    private String questionCodeSelected = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only when the system recreated the fragment through its no-argument constructor;
        // the customer is then rebuilt from the JSON argument.
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
        }
        // Needed so onPrepareOptionsMenu is called and can hide the activity's menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_display_image1, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chụp hình ảnh trưng bày");

        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onImageShopSelected(customer);
            }
        });
        // Order matters: initView opens the database and creates the lists that getDisplay and
        // getListQuestion fill. createSessionNbr must set saveData before any save path runs.
        initView(view);
        getDisplay();
        eventNext();
        createSessionNbr();
        // Also loads stored images and builds the question adapter, through its finally block.
        getListQuestion();
        return view;
    }

    /**
     * Attaches today's stored photos to the loaded questions. It selects rows for this customer,
     * salesman, company, current day and display code. A row is added only if its file still
     * exists under ApolloMMS/Images on external storage and a question with the same code
     * (case-insensitive) is loaded. Rows whose file is missing are skipped silently. It must run
     * after lstQuestion is filled.
     */
    private void loadImageFromDB() {
        try {
            database.beginTransactionNonExclusive();
            String sql = " SELECT Image, QuestionCode, VisitDate,IsSync,DisplayCode, Lat, Lng, Accuracy " +
                    " FROM OM_DisplayPicsTracking WHERE CustomerCode = ?" +
                    " AND SalesmanCode = ?" +
                    " AND CpnyCode = ?" +
                    " AND strftime('%Y-%m-%d', VisitDate) = ?" +
                    " AND DisplayCode = ?";

            Cursor dt = database.rawQuery(sql, new String[]{customer.getCode(), user.getUserCode(),
                    customer.getCpnyCode(), Utils.getCurrentDay(), customer.getDisplayCode()});
            for (int i = 0; i < dt.getCount(); i++) {
                dt.moveToPosition(i);
                String imageName = dt.getString(dt.getColumnIndex("Image"));
                String questionCode = dt.getString(dt.getColumnIndex("QuestionCode"));
                String sessionTime = dt.getString(dt.getColumnIndex("VisitDate"));
                String isSync = dt.getString(dt.getColumnIndex("IsSync"));
                String displayCode = dt.getString(dt.getColumnIndex("DisplayCode"));
                double lat = dt.getDouble(dt.getColumnIndex("Lat"));
                double lng = dt.getDouble(dt.getColumnIndex("Lng"));
                double accuracy = dt.getDouble(dt.getColumnIndex("Accuracy"));

                // The table keeps only the file name; the full path is rebuilt from the fixed
                // external-storage folder that onActivityResult saves into.
                String dir = Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/";
                dir += imageName;

                // Every question whose code matches gets the image, and the file-exists check is
                // repeated for each question.
                for (OM_DisplayQuest item : lstQuestion) {
                    if (Utils.isFilePresent(dir) && item.getQuestionCode().equalsIgnoreCase(questionCode)) {
                        List<Image> lsImage = item.getLstImage();
                        lsImage.add(new Image(questionCode, displayCode, imageName, dir, sessionTime, isSync, lat, lng, accuracy));
                        item.setLstImage(lsImage);
                    }
                }
            }
            database.setTransactionSuccessful();
            dt.close();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            // The adapter is rebuilt in finally, so the questions are shown even if the image
            // query failed; each reload replaces the previous adapter.
            questionAdapter = new AnswerDisplayTracking(getActivity(), lstQuestion, new QuestionInterface() {
                @Override
                public void onAnswerChooseClick(OM_DisplayAnswer answer, boolean check) {

                }

                @Override
                public void onTakePicture(OM_DisplayQuest question) {
                    // A null image list and a short list lead to the same path; only a list
                    // already holding more than four images is refused. For example, size 5 shows
                    // the toast and size 4 goes on to the camera.
                    if (question.getLstImage() == null) {
                        questionCodeSelected = question.getQuestionCode();
                        requestPermission();
                    } else if (question.getLstImage().size() > 4) {
                        MsgUtils.showToast(getActivity(), 1, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
                    } else {
                        questionCodeSelected = question.getQuestionCode();
                        requestPermission();
                    }
                }

                @Override
                public void deleteImage(OM_DisplayQuest question, Image image) {
                    // The photo file is deleted at once, but its database row stays until the next
                    // save, which rewrites the photo rows from the in-memory lists.
                    File dir = new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + image.getImageName());
                    if (dir.exists()) {
                        dir.delete();
                    }

                    List<Image> lsImage = question.getLstImage();
                    lsImage.remove(image);
                    question.setLstImage(lsImage);
                    questionAdapter.notifyDataSetChanged();
                }

                @Override
                public void onTouch() {
                    questionAdapter.notifyDataSetChanged();
                }
            });
            rcvListQuestion.setAdapter(questionAdapter);
        }
    }

    /**
     * Takes the session to use for saves. It reads every SaveValue row and keeps the last one
     * read, without comparing it with the current customer or program. It inserts a new row only
     * when the table is empty. The new session number is the user code, an underscore, then
     * Utils.getDayNBR().
     */
    private void createSessionNbr() {
        try {
            database.beginTransaction();
            String sql = "SELECT * FROM SaveValue";
            Cursor dt = database.rawQuery(sql, null);
            // Each row overwrites saveData, so with several rows the one the cursor returns last
            // wins.
            for (int i = 0; i < dt.getCount(); i++) {
                dt.moveToPosition(i);
                String sessionNbr = dt.getString(dt.getColumnIndex("SessionNbr"));
                String custCode = dt.getString(dt.getColumnIndex("CustCode"));
                String cpnyCode = dt.getString(dt.getColumnIndex("CpnyCode"));
                String userCode = dt.getString(dt.getColumnIndex("UserCode"));
                String sessionTime = dt.getString(dt.getColumnIndex("SessionTime"));
                String displayCode = dt.getString(dt.getColumnIndex("DisplayCode"));
                String displayBreakCode = dt.getString(dt.getColumnIndex("DisplayBreakCode"));
                saveData = new SaveData(sessionNbr, custCode, cpnyCode, userCode, sessionTime, displayCode, displayBreakCode);
            }

            dt.close();
            // Fails with NullPointerException inside the try if user is null; the exception is
            // only shown as a toast.
            if (saveData == null) {
                saveData = new SaveData(user.getUserCode() + "_" + Utils.getDayNBR(), customer.getCode(),
                        customer.getCpnyCode(), user.getUserCode(), Utils.getDay(), customer.getDisplayCode(),
                        customer.getDisplayBreakCode());
                ContentValues toInsert = new ContentValues();
                toInsert.put("SessionNbr", saveData.getSessionNbr());
                toInsert.put("CustCode", saveData.getCustCode());
                toInsert.put("CpnyCode", saveData.getCpnyCode());
                toInsert.put("UserCode", saveData.getUserCode());
                toInsert.put("SessionTime", saveData.getSessionTime());
                toInsert.put("DisplayCode", saveData.getDisplayCode());
                toInsert.put("DisplayBreakCode", saveData.getDisplayBreakCode());
                database.insert("SaveValue", null, toInsert);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Always inserts a new session row; showDialog clears SaveValue first and sets the customer's
     * new display codes, so the row describes the newly chosen program.
     */
    private void createNewSessionNbr() {
        try {
            database.beginTransaction();

            saveData = new SaveData(user.getUserCode() + "_" + Utils.getDayNBR(), customer.getCode(),
                    customer.getCpnyCode(), user.getUserCode(), Utils.getDay(), customer.getDisplayCode(),
                    customer.getDisplayBreakCode());
            ContentValues toInsert = new ContentValues();
            toInsert.put("SessionNbr", saveData.getSessionNbr());
            toInsert.put("CustCode", saveData.getCustCode());
            toInsert.put("CpnyCode", saveData.getCpnyCode());
            toInsert.put("UserCode", saveData.getUserCode());
            toInsert.put("SessionTime", saveData.getSessionTime());
            toInsert.put("DisplayCode", saveData.getDisplayCode());
            toInsert.put("DisplayBreakCode", saveData.getDisplayBreakCode());
            database.insert("SaveValue", null, toInsert);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Loads the top-level questions (empty ParentQuestCode) for the customer's display code and
     * break code in SortNbr order, and appends them to lstQuestion. YN questions get their answers
     * from the GetAnswerYN resource query. Other types use GetSubQuest, whose first row is treated
     * as the question's own stored answer and total. The finally block always continues with
     * loadImageFromDB.
     */
    private void getListQuestion() {
        try {
            database.beginTransaction();
            String sql = "SELECT * FROM OM_DisplayQuest WHERE DisplayCode = ?" +
                    " AND DisplayBreakCode = ?" +
                    " AND ParentQuestCode = ''  ORDER BY SortNbr ASC";

            Cursor dt = database.rawQuery(sql, new String[]{customer.getDisplayCode(), customer.getDisplayBreakCode()});
            for (int i = 0; i < dt.getCount(); i++) {
                dt.moveToPosition(i);
                List<OM_DisplayAnswer> tempLst = new ArrayList<>();

                String questionCode = dt.getString(dt.getColumnIndex("QuestionCode"));
                String questionType = dt.getString(dt.getColumnIndex("QuestionType"));
                // questionType must be non-null, or the call throws and the whole load ends in the
                // catch with a toast.
                if (questionType.equalsIgnoreCase("YN")) {
                    // Placeholders are replaced by plain string substitution with values escaped
                    // by escapeSql; the query text itself is kept in string resources.
                    String sideSql = getString(R.string.GetAnswerYN).
                            replace("@CustomerCode", escapeSql(customer.getCode())).
                            replace("@DisplayCode", escapeSql(customer.getDisplayCode())).
                            replace("@QuestionCode", escapeSql(questionCode)).replace("@DisplayBreakCode", escapeSql(customer.getDisplayBreakCode()));

                    Cursor subDt = database.rawQuery(sideSql, null);
                    for (int j = 0; j < subDt.getCount(); j++) {
                        subDt.moveToPosition(j);
                        OM_DisplayAnswer item = new OM_DisplayAnswer(
                                subDt.getString(subDt.getColumnIndex("CpnyCode")),
                                subDt.getString(subDt.getColumnIndex("DisplayCode")),
                                subDt.getString(subDt.getColumnIndex("DisplayBreakCode")),
                                questionCode,
                                subDt.getString(subDt.getColumnIndex("AnswerCode")),
                                subDt.getString(subDt.getColumnIndex("Descr")),
                                subDt.getString(subDt.getColumnIndex("Result")),
                                subDt.getString(subDt.getColumnIndex("Oper")),
                                subDt.getString(subDt.getColumnIndex("Condition")),
                                !subDt.getString(subDt.getColumnIndex("AnswerDescr")).equalsIgnoreCase(""));
                        tempLst.add(item);
                    }
                    OM_DisplayQuest displayQuest = new OM_DisplayQuest(
                            dt.getString(dt.getColumnIndex("CpnyCode")),
                            dt.getString(dt.getColumnIndex("DisplayCode")),
                            dt.getString(dt.getColumnIndex("DisplayBreakCode")),
                            questionCode,
                            dt.getString(dt.getColumnIndex("QuestionType")),
                            dt.getString(dt.getColumnIndex("Content")),
                            dt.getString(dt.getColumnIndex("CaptureReq")),
                            dt.getString(dt.getColumnIndex("ParentQuestCode")),
                            dt.getString(dt.getColumnIndex("GroupCode")),
                            dt.getString(dt.getColumnIndex("Condition")));
                    displayQuest.setLstAnswer(tempLst);
                    lstQuestion.add(displayQuest);
                } else {
                    String total = "", parentAnswer = "";

                    // The four values are passed already quoted and escaped, in the order the
                    // resource's format specifiers expect them: display code, break code, question
                    // code, customer code.
                    sql = String.format(getString(R.string.GetSubQuest),
                            "'" + escapeSql(customer.getDisplayCode()) + "'",
                            "'" + escapeSql(customer.getDisplayBreakCode()) + "'",
                            "'" + escapeSql(questionCode) + "'",
                            "'" + escapeSql(customer.getCode()) + "'");
                    Cursor subDT = database.rawQuery(sql, null);
                    for (int j = 0; j < subDT.getCount(); j++) {
                        subDT.moveToPosition(j);
                        // Row 0 is the parent question's own result; only rows 1 and later become
                        // answers. For example, 3 rows give parentAnswer and total from row 0 and
                        // two answers, while 0 rows leave both strings empty and no answers.
                        if (j == 0) {
                            parentAnswer = subDT.getString(subDT.getColumnIndex("AnswerCode"));
                            total = subDT.getString(subDT.getColumnIndex("Total"));
                        } else {
                            OM_DisplayAnswer item = new OM_DisplayAnswer(
                                    subDT.getString(subDT.getColumnIndex("CpnyCode")),
                                    subDT.getString(subDT.getColumnIndex("DisplayCode")),
                                    subDT.getString(subDT.getColumnIndex("DisplayBreakCode")),
                                    subDT.getString(subDT.getColumnIndex("QuestionCode")),
                                    subDT.getString(subDT.getColumnIndex("AnswerCode")),
                                    subDT.getString(subDT.getColumnIndex("Descr")),
                                    subDT.getString(subDT.getColumnIndex("Result")),
                                    subDT.getString(subDT.getColumnIndex("Oper")),
                                    subDT.getString(subDT.getColumnIndex("Condition")),
                                    false,
                                    subDT.getString(subDT.getColumnIndex("Total")));
                            tempLst.add(item);
                        }
                    }
                    OM_DisplayQuest displayQuest = new OM_DisplayQuest(
                            dt.getString(dt.getColumnIndex("CpnyCode")),
                            dt.getString(dt.getColumnIndex("DisplayCode")),
                            dt.getString(dt.getColumnIndex("DisplayBreakCode")),
                            questionCode,
                            dt.getString(dt.getColumnIndex("QuestionType")),
                            dt.getString(dt.getColumnIndex("Content")),
                            dt.getString(dt.getColumnIndex("CaptureReq")),
                            dt.getString(dt.getColumnIndex("ParentQuestCode")),
                            dt.getString(dt.getColumnIndex("GroupCode")),
                            dt.getString(dt.getColumnIndex("Condition")),
                            parentAnswer,
                            total);
                    displayQuest.setLstAnswer(tempLst);
                    lstQuestion.add(displayQuest);
                }
            }
            // The cursors subDt and subDT opened inside the loop are not closed here; only the
            // outer cursor is.
            dt.close();
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            loadImageFromDB();
        }
    }

    /**
     * Removes this customer's survey rows for the salesman, display code and break code on every
     * date. It then always goes on to saveDisplayTrackingSurvey from finally, which is how the
     * Next button starts the save chain.
     */
    private void deleteDisplayTrackingSurvey() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OM_DisplayTrackingSurvey", "CustomerCode = ?" +
                    " AND SalesmanCode = ? AND DisplayCode  = ?" +
                    " AND DisplayBreakCode = ?", new String[]{customer.getCode(), user.getUserCode(),
                    customer.getDisplayCode(), customer.getDisplayBreakCode()});
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            saveDisplayTrackingSurvey();
        }
    }

    /**
     * Writes the in-memory answers as survey rows. It first deletes today's rows for this
     * customer, salesman, company and display code, in a transaction of its own. For NUM and NUM2
     * questions it writes one row holding the question's parent answer and total, plus one row for
     * each sub-answer holding its entered value. For other types it writes one row for each
     * checked answer, with the question's note. Then it continues to saveDisplayPicsTracking.
     */
    private void saveDisplayTrackingSurvey() {
        deleteTableWithName("OM_DisplayTrackingSurvey", "CustomerCode = ?" +
                " AND SalesmanCode = ? AND CpnyCode = ?" +
                " AND strftime('%Y-%m-%d', SessionTime) = ?" +
                " AND DisplayCode = ?", new String[]{customer.getCode(), user.getUserCode(),
                customer.getCpnyCode(), Utils.getCurrentDay(), customer.getDisplayCode()});

        try {
            database.beginTransactionNonExclusive();
            for (OM_DisplayQuest item : lstQuestion) {
                if (item.getQuestionType().equalsIgnoreCase("NUM") ||
                        item.getQuestionType().equalsIgnoreCase("NUM2")) {
                    ContentValues toInsert = new ContentValues();
                    toInsert.put("CpnyCode", user.getCpnyCode());
                    toInsert.put("SalesmanCode", user.getUserCode());
                    toInsert.put("CustomerCode", customer.getCode());
                    // The rows are dated with the session time, not the current clock, so they
                    // match the session read or created by createSessionNbr.
                    toInsert.put("SessionTime", saveData.getSessionTime());
                    toInsert.put("DisplayCode", customer.getDisplayCode());
                    toInsert.put("DisplayBreakCode", customer.getDisplayBreakCode());
                    toInsert.put("QuestionCode", item.getQuestionCode());
                    toInsert.put("AnswerCode", item.getParentAnswer());
                    toInsert.put("AnswerDescr", item.getTotal());
                    toInsert.put("SessionNbr", saveData.getSessionNbr());
                    toInsert.put("IsSync", "F");
                    toInsert.put("Note", "");
                    database.insert("OM_DisplayTrackingSurvey", null, toInsert);

                    for (OM_DisplayAnswer subItem : item.getLstAnswer()) {
                        toInsert = new ContentValues();
                        toInsert.put("CpnyCode", user.getCpnyCode());
                        toInsert.put("SalesmanCode", user.getUserCode());
                        toInsert.put("CustomerCode", customer.getCode());
                        toInsert.put("SessionTime", saveData.getSessionTime());
                        toInsert.put("DisplayCode", customer.getDisplayCode());
                        toInsert.put("DisplayBreakCode", customer.getDisplayBreakCode());
                        // Sub-answer rows use the sub-answer's own question code, not the
                        // parent's, and they get no Note column.
                        toInsert.put("QuestionCode", subItem.getQuestionCode());
                        toInsert.put("AnswerCode", subItem.getAnswerCode());
                        toInsert.put("AnswerDescr", subItem.getValue());
                        toInsert.put("SessionNbr", saveData.getSessionNbr());
                        toInsert.put("IsSync", "F");
                        database.insert("OM_DisplayTrackingSurvey", null, toInsert);
                    }
                } else {
                    for (OM_DisplayAnswer answer : item.getLstAnswer()) {
                        if (answer.isCheck()) {
                            ContentValues toInsert = new ContentValues();
                            toInsert.put("CpnyCode", user.getCpnyCode());
                            toInsert.put("SalesmanCode", user.getUserCode());
                            toInsert.put("CustomerCode", customer.getCode());
                            toInsert.put("SessionTime", saveData.getSessionTime());
                            toInsert.put("DisplayCode", customer.getDisplayCode());
                            toInsert.put("DisplayBreakCode", customer.getDisplayBreakCode());
                            toInsert.put("QuestionCode", item.getQuestionCode());
                            toInsert.put("AnswerCode", answer.getAnswerCode());
                            toInsert.put("AnswerDescr", answer.getDescr());
                            toInsert.put("SessionNbr", saveData.getSessionNbr());
                            toInsert.put("IsSync", "F");
                            toInsert.put("Note", item.getNote());
                            database.insert("OM_DisplayTrackingSurvey", null, toInsert);
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            saveDisplayPicsTracking();
        }
    }

    /**
     * Only for clauses with no '?' placeholders, since it binds null arguments.
     */
    private void deleteTableWithName(String tableName, String clause) {
        deleteTableWithName(tableName, clause, null);
    }

    /**
     * Runs in its own transaction, committed before the caller opens the next one; a failure is
     * shown as a toast and the caller carries on.
     */
    private void deleteTableWithName(String tableName, String clause, String[] args) {
        try {
            database.beginTransactionNonExclusive();
            database.delete(tableName, clause, args);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces today's photo rows for this customer, salesman, company and display code with one
     * row for each image in memory, then opens the summary screen. The navigation is in finally,
     * so it happens even when the insert fails.
     */
    private void saveDisplayPicsTracking() {
        deleteTableWithName("OM_DisplayPicsTracking", "CustomerCode = ?" +
                " AND SalesmanCode = ?" +
                " AND CpnyCode = ?" +
                " AND strftime('%Y-%m-%d', VisitDate) = ?" +
                " AND DisplayCode = ?", new String[]{customer.getCode(), user.getUserCode(),
                customer.getCpnyCode(), Utils.getCurrentDay(), customer.getDisplayCode()});

        try {
            database.beginTransactionNonExclusive();
            for (OM_DisplayQuest item : lstQuestion) {
                // getLstImage() must be non-null for every question here, or the loop throws into
                // the catch.
                for (Image subItem : item.getLstImage()) {
                    ContentValues toInsert = new ContentValues();
                    toInsert.put("CpnyCode", user.getCpnyCode());
                    toInsert.put("SalesmanCode", user.getUserCode());
                    toInsert.put("CustomerCode", customer.getCode());
                    // VisitDate takes the session time while CaptureTime keeps each image's own
                    // timestamp; loadImageFromDB reads VisitDate back as the image's session time.
                    toInsert.put("VisitDate", saveData.getSessionTime());
                    toInsert.put("DisplayCode", customer.getDisplayCode());
                    toInsert.put("QuestionCode", item.getQuestionCode());
                    toInsert.put("DisplayBreakCode", customer.getDisplayBreakCode());
                    toInsert.put("CaptureTime", subItem.getSessionTime());
                    toInsert.put("Image", subItem.getImageName());
                    toInsert.put("Note", "");
                    toInsert.put("SessionNbr", saveData.getSessionNbr());
                    toInsert.put("IsSync", "F");
                    // Both sync flags start as "F" on every save, including for photos that were
                    // already stored.
                    toInsert.put("IsSyncImage", "F");
                    toInsert.put("Lat", subItem.getLat());
                    toInsert.put("Lng", subItem.getLng());
                    toInsert.put("Accuracy", subItem.getAccuracy());
                    database.insert("OM_DisplayPicsTracking", null, toInsert);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            ((MainActivity) getActivity()).onSummarySelected(customer);
        }
    }


    /**
     * Loads the customer's display programs into the spinner and selects the customer's current
     * one. The item listener is attached only after that selection, and only when at least one
     * program exists. A call to the listener for the current program is harmless, because
     * checkDisplayCode returns early when the codes match.
     */
    private void getDisplay() {
        try {
            database.beginTransaction();

            // Only @CustCode is replaced in this query; the value is escaped by escapeSql.
            String sideSql = getString(R.string.GetTableOM_DisplayWithDisplayCode).replace("@CustCode", escapeSql(customer.getCode()));
            Cursor subDT = database.rawQuery(sideSql, null);
            for (int i = 0; i < subDT.getCount(); i++) {
                subDT.moveToPosition(i);
                OM_Display item = new OM_Display(subDT.getString(subDT.getColumnIndex("DisplayCode")),
                        subDT.getString(subDT.getColumnIndex("CpnyCode")),
                        subDT.getString(subDT.getColumnIndex("Descr")),
                        subDT.getString(subDT.getColumnIndex("SchemaNbr")),
                        subDT.getString(subDT.getColumnIndex("DisplayBreakCode")));
                lstDisplay.add(item);
            }
            database.setTransactionSuccessful();
            subDT.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(),
                    MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (lstDisplay.size() > 0) {
                try {
                    // The simple dropdown layout shows each OM_Display through its toString().
                    adapterDT = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_dropdown_item_1line,
                            lstDisplay);
                    spinnerEvent.setAdapter(adapterDT);
                    displayCurrentDisplay();
                } catch (Exception exx) {
                    MsgUtils.showToast(getActivity(), 1, exx.getMessage(),
                            MsgUtils.ToastLength.LONG);
                }

                spinnerEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedDisplay = (OM_Display) parent.getItemAtPosition(position);
                        checkDisplayCode(selectedDisplay.getDisplayCode());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }

    /**
     * Selects the program whose code matches the customer's current display code,
     * case-insensitively, and sets selectedDisplay to it; with no match both stay as they were. It
     * is also used to undo a spinner change that the user cancelled.
     */
    private void displayCurrentDisplay() {
        for (int i = 0; i < lstDisplay.size(); i++) {
            if (lstDisplay.get(i).getDisplayCode().equalsIgnoreCase(customer.getDisplayCode())) {
                spinnerEvent.setSelection(i);
                selectedDisplay = lstDisplay.get(i);
                break;
            }
        }
    }

    private void checkDisplayCode(String displayCode) {
        if (customer.getDisplayCode().equalsIgnoreCase(displayCode)) return;

        String issync = "F" ;
        int count = 0;
        try {
            database.beginTransaction();
            String sql = getString(R.string.CheckDisplayTracking).replace("@DisplayCode", escapeSql(displayCode)).
                    replace("@CustomerCode", escapeSql(customer.getCode())).
                    replace("@SalesmanCode", escapeSql(user.getUserCode())).
                    replace("@VisitDate", Utils.getMonth1());

            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count++;
                 // The cursor is read in order, so with several rows the last row's IsSync
                 // decides.
                 issync = cursor.getString(cursor.getColumnIndex("IsSync"));
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(),
                    MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            showDialog(count, issync);
        }
    }

    /**
     * Returns true when some in-memory data has no matching stored row. A checked answer or one
     * with a value is looked up by answer code and description. A question with no answers is
     * looked up by its parent answer and total. Each image is looked up by file name. The breaks
     * inside the answer and image loops end only those loops. The break in the empty-answers case
     * leaves the outer loop, but one mismatch already makes the result true.
     */
    private boolean answerChange() {
        int countChange = 0;
        for (OM_DisplayQuest item : lstQuestion) {
            for (OM_DisplayAnswer subItem : item.getLstAnswer()) {
                if (subItem.isCheck() || !subItem.getValue().equalsIgnoreCase("")) {
                    if (!queryDBDisplayTrackingSurvey(subItem)) {
                        countChange++;
                        break;
                    }
                }
            }
            if (item.getLstAnswer().isEmpty()) {
                if (!queryDBDisplayTrackingSurvey(item)) {
                    countChange++;
                    break;
                }
            }

            for (Image image : item.getLstImage()) {
                if (!queryDBDisplayPicsTracking(image)) {
                    countChange++;
                    break;
                }
            }
        }
        return countChange > 0;
    }

    /**
     * True when the CheckAnswerIsChange query finds at least one row. The values are the answer's
     * display code, the customer code, the answer code and the description, each escaped and
     * quoted.
     */
    private boolean queryDBDisplayTrackingSurvey(OM_DisplayAnswer item) {
        int countChange = 0;
        try {
            database.beginTransaction();
            String sql = getString(R.string.CheckAnswerIsChange);
            sql = String.format(sql,
                    "'" + escapeSql(item.getDisplayCode()) + "'",
                    "'" + escapeSql(customer.getCode()) + "'",
                    "'" + escapeSql(item.getAnswerCode()) + "'",
                    "'" + escapeSql(item.getDescr()) + "'");
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                countChange++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(),
                    MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return countChange > 0;
    }

    /**
     * Same check for a question with no answers: its parent answer code and total take the place
     * of the answer code and description.
     */
    private boolean queryDBDisplayTrackingSurvey(OM_DisplayQuest item) {
        int countChange = 0;
        try {
            database.beginTransaction();
            String sql = getString(R.string.CheckAnswerIsChange);
            sql = String.format(sql,
                    "'" + escapeSql(item.getDisplayCode()) + "'",
                    "'" + escapeSql(customer.getCode()) + "'",
                    "'" + escapeSql(item.getParentAnswer()) + "'",
                    "'" + escapeSql(item.getTotal()) + "'");
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                countChange++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(),
                    MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return countChange > 0;
    }

    /**
     * True when a stored photo row matches the current display code and this image's file name.
     */
    private boolean queryDBDisplayPicsTracking(Image image) {
        int countChange = 0;
        try {
            database.beginTransaction();
            String sql = getString(R.string.CheckImageDisplayIsChange);
            sql = String.format(sql,
                    "'" + escapeSql(customer.getDisplayCode()) + "'",
                    "'" + escapeSql(image.getImageName()) + "'");
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                countChange++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(),
                    MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return countChange > 0;
    }

    /**
     * Returns false when displayCode equals the customer's current code. Otherwise it reports
     * whether tracking rows exist for the customer's current program, not for the one passed in;
     * the argument only serves that equality test.
     */
    private boolean checkPrevDisplayCode(String displayCode) {
        if (customer.getDisplayCode().equalsIgnoreCase(displayCode)) return false;
        int count = 0;
        try {
            database.beginTransaction();
            String sql = getString(R.string.CheckDisplayTracking).
                    replace("@DisplayCode", escapeSql(customer.getDisplayCode())).
                    replace("@CustomerCode", escapeSql(customer.getCode())).
                    replace("@SalesmanCode", escapeSql(user.getUserCode())).
                    replace("@VisitDate", Utils.getMonth1());
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(),
                    MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return count > 0;
    }

    /**
     * Gives 0 when the current program has stored tracking and the in-memory data differs from it.
     * It gives 1 when nothing would be lost. It gives 2 when there is no stored tracking but the
     * user has entered something: any image, a checked YN answer, or a value in another answer.
     * showDialog asks for confirmation on 0 and 2.
     */
    private int isRecord(String displayCode) {
        if (checkPrevDisplayCode(displayCode)) {
            if (answerChange()) {
                return 0; // giống bản cũ + có ghi mới
            } else {
                return 1; // ko thay đổi cho ghi
            }
        } else {
            for (OM_DisplayQuest item : lstQuestion) {
                // Returns on the first question with images or answers; a question with neither
                // lets the loop move on to the next question.
                if (!item.getLstImage().isEmpty()) {
                    return 2; //có câu trả lời mới
                } else {
                    if (item.getQuestionType().equalsIgnoreCase("YN")) {
                        for (OM_DisplayAnswer subItem : item.getLstAnswer()) {
                            if (subItem.isCheck()) {
                                return 2;
                            }
                        }
                    } else {
                        for (OM_DisplayAnswer subItem : item.getLstAnswer()) {
                            if (!subItem.getValue().equalsIgnoreCase("")) {
                                return 2;
                            }
                        }
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Decides how to switch to selectedDisplay. With no tracking for the new program, it asks only
     * when unsaved data would be lost. With tracking already synced ("T"), it shows a warning and
     * moves the spinner back. Otherwise it asks depending on the current program's state. When no
     * message is needed, the switch happens at once.
     */
    private void showDialog(final int count, String isSync) {
        String strDisplay = "";
        boolean isWarn = false;

        if (count == 0) {
            int status = isRecord(selectedDisplay.getDisplayCode());
            if (status == 0 || status == 2) {
                strDisplay = "Bạn chưa lưu, dữ liệu sẽ bị mất. Bạn có muốn tiếp tục không?";
            }
        } else {
            if (isSync.equalsIgnoreCase("T")) {
                isWarn = true;
                strDisplay = "Chương trình trưng bày này đã chấm rồi.";
            } else {
                int status = isRecord(customer.getDisplayCode());
                if (status == 0 || status == 2) {
                    strDisplay = "Bạn chưa lưu, dữ liệu sẽ bị mất. Bạn có muốn tiếp tục không?";
                }
            }
        }

        if (!strDisplay.equalsIgnoreCase("")) {
            if (isWarn) {
                WarnDialog.newInstance("Thông báo", strDisplay, new PopupInterface() {
                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void warnDialog() {
                        displayCurrentDisplay();
                    }

                    @Override
                    public void successDialog() {

                    }
                }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
            } else {
                YesNoDialog.newInstance("Thông báo", strDisplay, new PopupInterface() {
                    @Override
                    public void yesOption() {
                        // The confirmed switch happens only when the new program has zero or one
                        // tracking row; with two or more rows, pressing yes does nothing and the
                        // spinner stays on the new entry.
                        if (count == 0 || count == 1) {
                            lstQuestion.clear();
                            // All SaveValue rows are removed, so createNewSessionNbr's new row is
                            // the only one and createSessionNbr would read it back later.
                            deleteSaveData();
                            customer.setDisplayCode(selectedDisplay.getDisplayCode());
                            customer.setDisplayBreakCode(selectedDisplay.getDisplayBreakCode());
                            createNewSessionNbr();
                            getListQuestion();
                        }
                    }

                    @Override
                    public void noOption() {
                        displayCurrentDisplay();
                    }

                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void successDialog() {

                    }
                }, "Tiếp tục", "Không").show(getFragmentManager(), YesNoDialog.class.getSimpleName());
            }
        } else {
            // Same reload as the confirmed case: clear the questions, reset the session, take the
            // new codes, then load questions, images and the adapter again.
            lstQuestion.clear();
            deleteSaveData();
            customer.setDisplayCode(selectedDisplay.getDisplayCode());
            customer.setDisplayBreakCode(selectedDisplay.getDisplayBreakCode());
            createNewSessionNbr();
            getListQuestion();
        }
    }

    /**
     * Doubles each single quote so that a value can sit inside a quoted SQL literal; for example
     * a'b becomes a''b. String.valueOf turns null into the text "null" instead of throwing.
     */
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Clears the whole SaveValue table, not only this customer's row.
     */
    private void deleteSaveData() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("SaveValue", null, null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Checks, before opening the camera, that location is switched on and all five permissions are
     * granted. If the camera, storage or location permission is missing, on API 23 and later it
     * asks the system for all five with request code 122. It also shows a warning whose callback
     * opens the app's settings page. The system prompt and the warning are both shown.
     */
    private void requestPermission() {
        if (!Utils.onOffGps(getActivity())) {
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void warnDialog() {

                }

                @Override
                public void successDialog() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        } else {
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The value must match the 122 checked in onRequestPermissionsResult.
                int permission = 122;
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, permission);
                }

                WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!", new PopupInterface() {
                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void warnDialog() {
                        moveToSetting(getActivity());
                    }

                    @Override
                    public void successDialog() {

                    }
                }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
            } else {
                takepicture();
            }
        }
    }

    /**
     * The app's details page in system settings is opened by package URI; the result goes to the
     * activity with REQUEST_SETTING.
     */
    public static void moveToSetting(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_SETTING, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request gives an empty results array and is ignored; one denied permission
        // is enough to stop the camera from opening.
        if (requestCode == 122 && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            takepicture();
        }
    }

    /**
     * Builds the camera helper with REQUEST_CAMERA, the "pics" directory, a height of 400, a name
     * from the current date and the jpg format, and hands it to MainActivity. If build throws, the
     * previous camera value, possibly null, is still passed on.
     */
    private void takepicture() {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).setCamera(camera);
    }

    /**
     * Wires Next. It walks the questions in order and stops at the first problem. A question with
     * CaptureReq "1" needs at least one image. A YN question needs a checked answer. Other
     * questions need a value in every answer, or, with no answers, a non-empty total. Any problem
     * is shown in a warning. With none, the save chain starts.
     */
    private void eventNext() {
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String strDisplay = "";
                for (OM_DisplayQuest item : lstQuestion) {
                    if (item.getCaptureReq().equalsIgnoreCase("1") &&
                            item.getLstImage().size() == 0) {
                        strDisplay = "Vui lòng chụp hình trước khi thao tác";
                        break;
                    }

                    if (item.getQuestionType().equalsIgnoreCase("YN")) {
                        int isCheck = 0;
                        for (OM_DisplayAnswer subItem : item.getLstAnswer()) {
                            if (subItem.isCheck()) {
                                isCheck++;
                                break;
                            }
                        }

                        if (isCheck == 0) {
                            strDisplay = "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                            break;
                        }
                    } else {
                        // A question with no answers but a non-empty total passes, since isDone 0
                        // equals the size 0. With three answers and two filled in, isDone 2
                        // differs from 3 and the warning is shown.
                        if (!item.getLstAnswer().isEmpty() || !item.getTotal().equalsIgnoreCase("")) {
                            int isDone = 0;
                            for (OM_DisplayAnswer subItem : item.getLstAnswer()) {
                                if (!subItem.getValue().equalsIgnoreCase("")) {
                                    isDone++;
                                }
                            }

                            if (isDone != item.getLstAnswer().size()) {
                                strDisplay = "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                                break;
                            } else {
                                // Reached only when the message is already empty, because every
                                // failing branch breaks out of the loop.
                                strDisplay = "";
                            }
                        } else {
                            strDisplay = "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                            break;
                        }
                    }
                }

                if (!strDisplay.equals("")) {
                    WarnDialog.newInstance("Thông báo", strDisplay, new PopupInterface() {
                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void successDialog() {

                        }
                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                } else {
                    // Starts the chain of deleting survey rows, saving survey rows, saving photo
                    // rows and opening the summary.
                    deleteDisplayTrackingSurvey();
                }
            }
        });
    }


    private void initView(View view) {
        ButterKnife.bind(this, view);
        // Opens the same database file that every query in this fragment uses.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        user = SettingsMy.getActiveUser(getContext());
        lstDisplay = new ArrayList<>();
        lstQuestion = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcvListQuestion.setLayoutManager(layoutManager);
        rcvListQuestion.setItemAnimator(new DefaultItemAnimator());
        rcvListQuestion.setHasFixedSize(true);
        // lstQuestion was just created and is empty, so the cache size is set to 0.
        rcvListQuestion.setItemViewCacheSize(lstQuestion.size());
        rcvListQuestion.setNestedScrollingEnabled(false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // These items come from the activity's menu; findItem returns null for an id that is not
        // inflated, and setVisible would then throw.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    /**
     * Handles any OK result without checking the request code. It reads the camera's output file
     * and saves a copy with a date stamp, named by getImage, under ApolloMMS/Images, then deletes
     * the original. The image is attached to questionCodeSelected only when a location fix was
     * found. Otherwise the saved copy is deleted and a toast shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            double lat = 0;
            double lng = 0;
            double accuracy = 0;
            GoogleService gps = new GoogleService(getActivity());
            // Latitude, longitude and accuracy stay 0 when no location is available; 0,0 is later
            // treated as having no fix.
            gps.getLocation();
            if (gps.isLocationAvailable) {
                lat = gps.getLatitude();
                lng = gps.getLongitude();
                accuracy = gps.getAccuracy();
            }

            String cameraBitmapPath = camera.getCameraBitmapPath();
            if (cameraBitmapPath != null && !cameraBitmapPath.isEmpty()) {
                // When storage is full, the camera's file is neither copied nor deleted.
                if (!Utils.IsThereStorageSpace()) {
                    WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void successDialog() {

                        }
                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                } else {
                    String imageName = getImage(cameraBitmapPath);
                    Bitmap bitmap = BitmapFactory.decodeFile(cameraBitmapPath, new BitmapFactory.Options());
                    createDirectoryAndSaveFile(bitmap, imageName, Environment.getExternalStorageDirectory() + "/ApolloMMS/Images");
                    // Only the decoded original is recycled here; createDirectoryAndSaveFile works
                    // on its own mutable copy.
                    bitmap.recycle();

                    File inputFile = new File(cameraBitmapPath);
                    if(inputFile.exists()) inputFile.delete();

                    // The check needs both coordinates to be zero; a fix with only one coordinate
                    // at zero still counts as valid.
                    if (!(lat == 0 && lng == 0)) {
                        List<OM_DisplayQuest> temp = new ArrayList<>();
                        for (OM_DisplayQuest item : lstQuestion) {
                            if (item.getQuestionCode().equalsIgnoreCase(questionCodeSelected)) {
                                List<Image> lsImage = item.getLstImage();
                                lsImage.add(new Image(questionCodeSelected, customer.getDisplayCode(), imageName,
                                        Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + imageName,
                                        Utils.getDay(), "false", lat, lng, accuracy));
                                item.setLstImage(lsImage);
                            }
                        }
                    } else {
                        new File(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + imageName).delete();
                        MsgUtils.showToast(getActivity(), 1, "Không thể xác định vị trí hiện tại của bạn", MsgUtils.ToastLength.SHORT);
                    }
                    questionAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Builds the file name as the customer code, then the display code, then a 14-digit local
     * timestamp, joined by underscores, plus the extension of the camera file. For example, a
     * camera path ending in ".jpg" gives C_D_<14 digits>.jpg. A path with no dot makes
     * substring(-1) throw StringIndexOutOfBoundsException.
     */
    private String getImage(String cameraBitmapPath) {
        Calendar calendar = Calendar.getInstance();
        // Second resolution only: two photos taken in the same second get the same name, and the
        // later one replaces the earlier file.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String datestr = df.format(calendar.getTime());
        String filename = datestr.concat(cameraBitmapPath.substring(cameraBitmapPath.lastIndexOf(".")));
        return customer.getCode() + "_" + customer.getDisplayCode() + "_" + filename;
    }

    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName, String subFolder) {

        // decodeFile can return an immutable bitmap, so drawing needs a mutable ARGB_8888 copy.
        Bitmap bmOverlay = imageToSave.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);

        // Stamps the current day from Utils.getDay() in white 30-pixel text at x 10, y 100, where
        // y is the text baseline.
        canvas.drawText(Utils.getDay(), 10.0f, 100.0f, paint);


        File direct = new File(subFolder);
        if (!direct.exists()) {
            direct.mkdirs();
        }
        File file = new File(new File(subFolder), fileName);
        // A file with the same name is replaced.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 40 keeps the files small; write errors are only printed, so the caller
            // still records the image name even if no file was written.
            bmOverlay.compress(Bitmap.CompressFormat.JPEG, 40, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
