/*
 * Shows a pass or fail summary of a customer's display evaluation and records it as a tracking row
 * in the local SQLite database. The view is built in a fixed order: the display scheme is loaded
 * first, then the product and question summaries, then the overall result is derived and a session
 * row is loaded or created. The product rows, question rows, matched display and session data are
 * kept in fields. Pressing next or back checks the phone number, deletes today's tracking row for
 * the same customer and display, and inserts a new one. It then sends the user to the image
 * screen, the checkout screen or a dialog that chooses between them.
 */
package com.evroro.apollomms.ux.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.OM_Summary;
import com.evroro.apollomms.entities.OM_SummaryOther;
import com.evroro.apollomms.entities.SaveData;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.SummaryAdapter;
import com.evroro.apollomms.ux.adapter.SummaryOtherAdapter;
import com.evroro.apollomms.ux.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

public class SummaryFragment extends Fragment {

    private static final String TAG = SummaryFragment.class.getSimpleName();
    @BindView(R.id.rcv_profit)
    public RecyclerView rcvProfit;
    @BindView(R.id.rcv_result)
    public RecyclerView rcvResult;
    @BindView(R.id.edt_phone)
    public EditText edtPhone;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.tv_cust_name)
    public TextView tvCustName;
    @BindView(R.id.tv_cust_phone_number)
    public TextView tvCustPhoneNumber;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.tv_scheme)
    public TextView tvScheme;

    /**
     * Product summary rows from the GetSummary query; checkResult reads them, and they are
     * replaced on each loadSummary call.
     */
    private List<OM_Summary> lstSummary;
    /**
     * Question summary rows, after the child-to-parent failure roll-up in getLstSummaryOther;
     * checkResult and checkSendEmail both read this rolled-up list.
     */
    private List<OM_SummaryOther> lstSummaryOther;
    /**
     * Holds at most one display, the first row from getDisplay whose code matches the customer's;
     * it is created in initView and must be filled before loadSummary runs.
     */
    private List<OM_Display> lstDisplay;
    private SummaryAdapter summaryAdapter;
    private SummaryOtherAdapter summaryOtherAdapter;
    /**
     * Opened in initView, so every query method needs onCreateView to have started first.
     */
    private SQLiteDatabase database;
    /**
     * Set directly by newInstance, or rebuilt from the JSON argument in onCreate when the field is
     * null.
     */
    private CustomerDisplay customer;
    /**
     * Session row from the SaveValue table, or a new one created in createSessionNbr;
     * saveDisplayTracking takes its session number and visit time from it.
     */
    private SaveData saveData;
    /**
     * The active user read in initView; its user code is the salesman code in tracking rows and
     * the prefix of a new session number.
     */
    private User user;

    /**
     * Stores the customer both as a JSON argument and as a field; the argument lets onCreate
     * restore the customer when the system recreates the fragment without the field.
     */
    @SuppressLint("ValidFragment")
    public static SummaryFragment newInstance(CustomerDisplay customer) {
        SummaryFragment fragment = new SummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.setArguments(bundle);
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the framework has a null field but keeps its arguments, so the
        // customer is parsed back from the JSON saved in newInstance.
        if (customer == null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
        }
        setHasOptionsMenu(true);
    }

    /**
     * Configures the host's title bar and navigation, so the host must be MainActivity or the
     * casts fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_display_summary, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Summary");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // Back navigation also saves the tracking row, but with isImage true, so the user
            // always goes to the image screen. The email flag is computed without the confirmation
            // dialog that the next button shows.
            @Override
            public void onSingleClick(View v) {
                if (isRequiredField()) {
                    boolean isCheck = checkSendEmail();
                    deleteSummary(true, isCheck);
                }
            }
        });

        // Must run first: it binds the views, opens the database, loads the user and creates
        // lstDisplay, which every later step uses.
        initView(view);
        loadData();
        // Runs before loadSummary because loadSummary reads lstDisplay to choose the adapter's
        // amount mode. If no display matched, no product adapter is set at all.
        getDisplay();
        eventNext();
        loadSummary();
        loadSummaryOther();
        // Needs both summary lists loaded, and the question list already rolled up, because it
        // reads the final row results.
        checkResult();
        // Runs last, but before any button can be pressed, so saveData is ready when
        // saveDisplayTracking runs.
        createSessionNbr();

        return view;
    }

    /**
     * Loads the session row, or creates one if none exists, inside one transaction. A failure
     * shows a toast, and endTransaction then rolls back because setTransactionSuccessful was not
     * reached.
     */
    private void createSessionNbr() {
        try {
            database.beginTransactionNonExclusive();

            Cursor cursor = database.rawQuery("SELECT * FROM SaveValue", null);
            int length = cursor.getCount();
            // Each row overwrites saveData, so with several rows in SaveValue the last one the
            // cursor returns is kept.
            for (int i = 0; i < length; i++) {
                cursor.moveToPosition(i);

                saveData = new SaveData(
                        cursor.getString(cursor.getColumnIndex("SessionNbr")),
                        cursor.getString(cursor.getColumnIndex("CustCode")),
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("UserCode")),
                        cursor.getString(cursor.getColumnIndex("SessionTime")),
                        cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayBreakCode"))
                );
            }
            cursor.close();
            // The test is on the field, so a value left from an earlier call on this fragment also
            // skips the insert. With an empty table and a null field, a session is built from the
            // user code, an underscore and Utils.getDayNBR(), plus the customer's codes.
            if (saveData == null) {
                String sessionNbr = user.getUserCode() + "_" + Utils.getDayNBR();
                saveData = new SaveData(
                        sessionNbr,
                        customer.getCode(),
                        customer.getCpnyCode(),
                        user.getUserCode(),
                        Utils.getDay(),
                        customer.getDisplayCode(),
                        customer.getDisplayBreakCode()
                );
                ContentValues values = new ContentValues();
                values.put("SessionNbr", saveData.getSessionNbr());
                values.put("CustCode", saveData.getCustCode());
                values.put("CpnyCode", saveData.getCpnyCode());
                values.put("UserCode", saveData.getUserCode());
                values.put("SessionTime", saveData.getSessionTime());
                values.put("DisplayCode", saveData.getDisplayCode());
                values.put("DisplayBreakCode", saveData.getDisplayBreakCode());

                database.insert("SaveValue", null, values);
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the displays from the CheckDisplayCode query for this customer; saveDisplayTracking
     * uses the count in its dialog. On a query error the list returned is empty or partly filled,
     * which the caller treats as having no pending displays.
     */
    private List<OM_Display> isShowDialog() {
        List<OM_Display> temp = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();

            String sql = getString(R.string.CheckDisplayCode);
            // The customer code is placed inside the SQL text, not bound as an argument, so its
            // single quotes are doubled first.
            sql = sql.replace("@CustCode", escapeSqlText(customer.getCode()));

            Log.d(TAG, "sql query : " + sql);

            Cursor cursor = database.rawQuery(sql, null);
            int length = cursor.getCount();
            for (int i = 0; i < length; i++) {
                cursor.moveToPosition(i);
                OM_Display display = new OM_Display(
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayBreakCode"))
                );
                temp.add(display);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d(TAG, "sql error : " + ex.getMessage());
        } finally {
            database.endTransaction();
            Log.d(TAG, "sql query temp size: " + temp.size());
            return temp;
        }
    }

    /**
     * Builds lstSummary from the GetSummary query, filtered by display, customer and company. The
     * adapter is attached in finally, so an error still shows whatever rows were read before it.
     */
    private void loadSummary() {

        lstSummary = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();

            String sql = getString(R.string.GetSummary);
            sql = sql.replace("@DisplayCode", escapeSqlText(customer.getDisplayCode()));
            sql = sql.replace("@CustCode", escapeSqlText(customer.getCode()));
            sql = sql.replace("@CpnyCode", escapeSqlText(customer.getCpnyCode()));

            Log.d(TAG, "sql query : " + sql);

            Cursor cursor = database.rawQuery(sql, null);
            int length = cursor.getCount();
            for (int i = 0; i < length; i++) {
                cursor.moveToPosition(i);

                OM_Summary display = new OM_Summary(
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayBreakCode")),
                        cursor.getString(cursor.getColumnIndex("CustCode")),
                        cursor.getString(cursor.getColumnIndex("ProductCode")),
                        cursor.getString(cursor.getColumnIndex("ProductName")),
                        cursor.getString(cursor.getColumnIndex("IsCheckSum")),
                        cursor.getString(cursor.getColumnIndex("ActualAmt")),
                        cursor.getString(cursor.getColumnIndex("AmountTarget")),
                        cursor.getString(cursor.getColumnIndex("ActualQty")),
                        cursor.getString(cursor.getColumnIndex("QtyTarget")),
                        cursor.getString(cursor.getColumnIndex("Result"))
                );
                lstSummary.add(display);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d(TAG, "sql error : " + ex.getMessage());
        } finally {
            database.endTransaction();
            Log.d(TAG, "list : " + lstSummary.size());

            // The adapter's amount mode comes from the matched display's IsAmount value. With no
            // matched display, rcvProfit gets no adapter, but lstSummary is still filled for
            // checkResult.
            if (!lstDisplay.isEmpty()) {
                OM_Display display = lstDisplay.get(0);
                summaryAdapter = new SummaryAdapter(getActivity(), lstSummary, display.getIsAmount());
                rcvProfit.setAdapter(summaryAdapter);
            }
        }
    }

    /**
     * Builds the question rows from the GetSummaryOther query, rolls child failures up to their
     * parents, and attaches the adapter in finally, so the list always gets an adapter, possibly
     * an empty one.
     */
    private void loadSummaryOther() {
        lstSummaryOther = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();

            String sql = getString(R.string.GetSummaryOther);
            sql = sql.replace("@DisplayCode", escapeSqlText(customer.getDisplayCode()));
            sql = sql.replace("@CustCode", escapeSqlText(customer.getCode()));

            Log.d(TAG, "sql query : " + sql);

            Cursor cursor = database.rawQuery(sql, null);
            int length = cursor.getCount();
            for (int i = 0; i < length; i++) {
                cursor.moveToPosition(i);

                // the result of this check is not used
                if (cursor.getString(cursor.getColumnIndex("Result")).equalsIgnoreCase("FAIL")) {
                    cursor.getString(cursor.getColumnIndex("QuestionType")).equalsIgnoreCase("YN");
                }

                OM_SummaryOther display = new OM_SummaryOther(
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayBreakCode")),
                        cursor.getString(cursor.getColumnIndex("CustCode")),
                        cursor.getString(cursor.getColumnIndex("QuestionCode")),
                        cursor.getString(cursor.getColumnIndex("Content")),
                        cursor.getString(cursor.getColumnIndex("Actual")),
                        cursor.getString(cursor.getColumnIndex("Target")),
                        cursor.getString(cursor.getColumnIndex("QCondition")),
                        cursor.getString(cursor.getColumnIndex("SortNbr")),
                        cursor.getString(cursor.getColumnIndex("Result")),
                        cursor.getString(cursor.getColumnIndex("QuestionType")),
                        cursor.getString(cursor.getColumnIndex("ParentQuestCode")),
                        cursor.getString(cursor.getColumnIndex("EmailConfirm"))
                );
                lstSummaryOther.add(display);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d(TAG, "sql error : " + ex.getMessage());
        } finally {
            database.endTransaction();

            Log.d(TAG, "list : " + lstSummaryOther.size());

            // The roll-up changes the same list in place before the adapter and checkResult see
            // it.
            lstSummaryOther = getLstSummaryOther(lstSummaryOther);
            summaryOtherAdapter = new SummaryOtherAdapter(getActivity(), lstSummaryOther);
            rcvResult.setAdapter(summaryOtherAdapter);
        }
    }

    /**
     * Marks a top-level question as FAIL when any of its direct children failed. For example, Q1
     * PASS with children Q1a PASS and Q1b FAIL ends as Q1 FAIL. Only one level is handled, and the
     * list is returned as the same object.
     */
    private List<OM_SummaryOther> getLstSummaryOther(List<OM_SummaryOther> lst) {

        for (OM_SummaryOther display : lst) {
            // YN questions keep their own result even when they have failing children.
            if (display.getQuestionType().equalsIgnoreCase("YN")) {
                continue;
            }

            // Rows with a non-empty parent are children; their own results are never changed here.
            if (!display.getParent().equalsIgnoreCase("")) {
                continue;
            }

            // The inner scan covers the whole list, so children may appear before or after their
            // parent. It stops at the first failing child.
            for (OM_SummaryOther display1 : lst) {
                if (display1.getParent().equalsIgnoreCase(display.getQuestionCode()) &&
                        display1.getResult().equalsIgnoreCase("FAIL")) {
                    display.setResult("FAIL");
                    break;
                }
            }
        }

        return lst;
    }

    /**
     * The overall result is a fail when either group fails; only certain rows count toward it.
     */
    private void checkResult() {
        String summaryResult = "PASS";
        // Only rows whose product name equals the literal, ignoring case, can fail the product
        // side; other failing products do not change the overall result.
        for (OM_Summary summary : lstSummary) {
            if (summary.getProductName().equalsIgnoreCase("Tổng Cộng") &&
                    summary.getResult().equalsIgnoreCase("FAIL")) {
                summaryResult = "FAIL";
                break;
            }
        }

        String otherResult = "PASS";
        // Only questions with condition AND can fail the question side. After the roll-up, a
        // parent made FAIL by its children counts when its own condition is AND.
        for (OM_SummaryOther other : lstSummaryOther) {
            if (other.getQCondition().equalsIgnoreCase("AND") &&
                    other.getResult().equalsIgnoreCase("FAIL")) {
                otherResult = "FAIL";
                break;
            }
        }

        // The fail label is set first and replaced only when both sides pass; saveDisplayTracking
        // later compares against this exact text to store FAIL or PASS.
        tvResult.setText("Rớt");
        tvResult.setTextColor(getActivity().getResources().getColor(R.color.red500));
        if (otherResult.equalsIgnoreCase("PASS") && summaryResult.equalsIgnoreCase("PASS")) {
            tvResult.setText("Đạt");
            tvResult.setTextColor(getActivity().getResources().getColor(R.color.green500));
        }
    }

    /**
     * Finds the display scheme for this customer and shows its description. The query returns
     * every display row for the customer code, so the matching display code is picked here,
     * ignoring case.
     */
    private void getDisplay() {
        try {
            database.beginTransactionNonExclusive();

            String getDisplay = getString(R.string.GetTableOM_DisplayWithDisplayCode);
            getDisplay = getDisplay.replace("@CustCode", escapeSqlText(customer.getCode()));

            Cursor cursor = database.rawQuery(getDisplay, null);
            int length = cursor.getCount();
            for (int i = 0; i < length; i++) {
                cursor.moveToPosition(i);

                OM_Display display = new OM_Display(
                        cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("Descr")),
                        cursor.getString(cursor.getColumnIndex("SchemaNbr")),
                        cursor.getString(cursor.getColumnIndex("IsAmount")),
                        cursor.getString(cursor.getColumnIndex("DisplayBreakCode"))
                );
                if (!display.getDisplayCode().equalsIgnoreCase(customer.getDisplayCode())) {
                    continue;
                }

                // only the first matching display is kept
                lstDisplay.add(display);
                break;
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();

            // When nothing matched, the scheme text keeps its layout default and lstDisplay stays
            // empty.
            if (lstDisplay.size() > 0) {
                OM_Display display = lstDisplay.get(0);
                tvScheme.setText(display.getDescr());
            }
        }
    }

    /**
     * Doubles each single quote, so O'Neil becomes O''Neil, for values put inside quoted SQL
     * string literals. The value must be non-null.
     */
    private static String escapeSqlText(String value) {
        return value.replace("'", "''");
    }

    /**
     * With a null customer both header texts keep their layout defaults.
     */
    private void loadData() {
        if (customer != null) {
            tvCustName.setText(customer.getCode() + " - " + customer.getCustName());
            tvCustPhoneNumber.setText(customer.getPhone());
        }
    }

    /**
     * The next button validates the phone number. When an email-confirm question passed, the user
     * must confirm before saving; otherwise it saves at once. Both paths go on to checkout or a
     * dialog, not to the image screen.
     */
    private void eventNext() {
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!isRequiredField()) {
                    return;
                }

                boolean isCheck = checkSendEmail();
                if (isCheck) {
                    YesNoDialog dialog = YesNoDialog.newInstance("Thông báo", "Hệ thống sẽ tự động gửi mail thông tin cửa hiệu này đến quản lý. Bạn có muốn tiếp tục không?", new PopupInterface() {
                        @Override
                        public void yesOption() {
                            // Choosing no does nothing, so nothing is saved and the user stays on
                            // this screen.
                            deleteSummary(false, true);
                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {

                        }
                    }, "Đồng ý", "Hủy bỏ");
                    dialog.show(getFragmentManager(), YesNoDialog.class.getSimpleName());
                } else {
                    deleteSummary(false, false);
                }
            }
        });
    }

    /**
     * True when at least one question has EmailConfirm "1" and a PASS result. It reads the
     * rolled-up list, so a parent forced to FAIL does not count.
     */
    private boolean checkSendEmail() {
        boolean isCheck = false;
        for (OM_SummaryOther other : lstSummaryOther) {
            if (other.getEmailConfirm().equalsIgnoreCase("1") && other.getResult().equalsIgnoreCase("PASS")) {
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    /**
     * Removes today's tracking rows for this customer, salesman, company and display before
     * saving, so saving again on the same day replaces the row instead of adding another.
     */
    private void deleteSummary(boolean isImage, boolean isEmai) {
        try {
            database.beginTransactionNonExclusive();

            // The date part of VisitDate is compared with Utils.getCurrentDay(), so that value
            // must have the same year-month-day form that strftime gives for the rows to match.
            String delete = "CustomerCode = ? " +
                    "AND SalesmanCode = ? " +
                    "AND CpnyCode = ? " +
                    "AND strftime('%Y-%m-%d', VisitDate) = ? " +
                    "AND DisplayCode = ?";
            String[] deleteArgs = new String[]{
                    String.valueOf(customer.getCode()),
                    String.valueOf(user.getUserCode()),
                    String.valueOf(customer.getCpnyCode()),
                    String.valueOf(Utils.getCurrentDay()),
                    String.valueOf(customer.getDisplayCode())
            };
            database.delete("OM_DisplayTracking", delete, deleteArgs);

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();

            // Called in finally, so the new row is inserted and navigation happens even when the
            // delete failed.
            saveDisplayTracking(isImage, isEmai);
        }
    }

    /**
     * Inserts one tracking row in its own transaction, then navigates. The quantity, amount and
     * facing fields are stored as "0", and the row is marked as not yet synced with status N.
     */
    private void saveDisplayTracking(final boolean isImage, boolean isEmail) {
        try {
            database.beginTransactionNonExclusive();

            ContentValues values = new ContentValues();
            values.put("SessionNbr", saveData.getSessionNbr());
            values.put("CustomerCode", customer.getCode());
            values.put("CpnyCode", customer.getCpnyCode());
            values.put("SalesmanCode", user.getUserCode());
            // The visit time comes from the session row, not the current time, so it is the
            // session's SessionTime even when the session was created on an earlier call.
            values.put("VisitDate", saveData.getSessionTime());
            values.put("DisplayCode", customer.getDisplayCode());
            values.put("DisplayBreakCode", customer.getDisplayBreakCode());
            // The phone number is trimmed here, though isRequiredField validated it untrimmed.
            values.put("Phone", edtPhone.getText().toString().trim());
            values.put("QtyTarget", "0");
            values.put("QtyActual", "0");
            values.put("AmtTarget", "0");
            values.put("AmtActual", "0");
            values.put("FacingTarget", "0");
            values.put("FacingActual", "0");
            values.put("Note", "");
            values.put("IsSync", "F");
            values.put("EmailConfirm", isEmail);
            values.put("Status", "N");
            // The result is read back from the result label, so checkResult must have run. Any
            // text other than the fail label is stored as PASS.
            values.put("Result", tvResult.getText().toString().equalsIgnoreCase("Rớt") ? "FAIL" : "PASS");

            database.insert("OM_DisplayTracking", null, values);

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();

            // Navigation runs in finally, so it happens even if the insert failed.
            if (isImage) {
                ((MainActivity) getActivity()).onDisplayImageSelected(customer);
                return;
            }

            // Checks whether this customer still has displays listed by CheckDisplayCode; with
            // none, it goes straight to checkout.
            final List<OM_Display> temp = isShowDialog();

            if (temp.isEmpty()) {
                ((MainActivity) getActivity()).onCheckoutSelected(customer);
            } else {
                PopupInterface popupInterface = new PopupInterface() {
                    @Override
                    public void yesOption() {
                        ((MainActivity) getActivity()).onDisplayImageSelected(customer);
                    }

                    @Override
                    public void noOption() {
                        ((MainActivity) getActivity()).onCheckoutSelected(customer);
                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {

                    }
                };
                // The dialog message includes how many displays are pending; the first option goes
                // to the image screen and the second to checkout.
                YesNoDialog dialog = YesNoDialog.newInstance("Thông báo", "Có " + temp.size() + " chương trình trưng bày chưa được chấm. Bạn có muốn tiếp tục chấm không?", popupInterface, "Tiếp tục", "Không");
                dialog.show(getFragmentManager(), YesNoDialog.class.getSimpleName());
            }
        }
    }

    /**
     * Returns false and puts an error on the phone field when it is empty or fails
     * Utils.validatePhone. Whitespace alone is not empty, so it is passed to validatePhone.
     */
    private boolean isRequiredField() {
        String phone = edtPhone.getText().toString();
        if (phone.isEmpty()) {
            edtPhone.requestFocus();
            edtPhone.setError(getResources().getString(R.string.Required_field));
            return false;
        }

        boolean isValidate = Utils.validatePhone(phone);
        if (!isValidate) {
            edtPhone.requestFocus();
            edtPhone.setError(getResources().getString(R.string.Incorrect_phone_number));
            return false;
        }

        return true;
    }

    /**
     * Binding must come before any view field is used, and lstDisplay is created here so
     * getDisplay can add to it.
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);

        // Every query and write in this fragment goes through this database handle.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        user = SettingsMy.getActiveUser(getContext());
        lstDisplay = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        rcvProfit.setLayoutManager(mLayoutManager);
        rcvProfit.setItemAnimator(new DefaultItemAnimator());
        rcvProfit.setHasFixedSize(true);
        rcvProfit.setNestedScrollingEnabled(false);

        // Each list gets its own layout manager, because a RecyclerView cannot share one with
        // another list.
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager1.setAutoMeasureEnabled(true);
        rcvResult.setLayoutManager(mLayoutManager1);
        rcvResult.setItemAnimator(new DefaultItemAnimator());
        rcvResult.setHasFixedSize(true);
        rcvResult.setNestedScrollingEnabled(false);
    }

    /**
     * Assumes the menu contains all six items; findItem returns null for a missing item, and the
     * following setVisible call would then throw.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
