/*
 * Lists stored notifications from a local SQLite table named Notice, twenty rows per page, in a
 * RecyclerView with swipe-to-refresh and endless scrolling. When the view is created it is bound,
 * the shared toolbar is set up, and checkInternet runs. checkInternet either fetches the user's
 * notifications for the current day and inserts them into Notice before reading the first page
 * back, or reads the stored rows straight away. Every change (marking read, removing, the menu
 * actions) writes Notice inside a transaction and then rereads page one through updateUI. The
 * options menu is kept in a static field so getNotice can show or hide the refresh and delete
 * items according to how many items the adapter holds.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Notification;
import com.evroro.apollomms.entities.NotificationResponse;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.NotifyRecyclerInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.EndlessRecyclerScrollListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.NotificationRecyclerAdapter;
import com.evroro.apollomms.ux.dialog.YesNoDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {

    /**
     * Placeholder that showView(false) displays in place of the list container when the adapter
     * holds nothing.
     */
    public View viewOffline;
    /**
     * Container holding the list, made visible by showView(true).
     */
    public View view;

    public RecyclerView recycleViewNotification;

    public SwipeRefreshLayout swipe;

    //MENU ACTION VIEW
    public static Menu menu;

    //FIELDS
    private EndlessRecyclerScrollListener endlessRecyclerScrollListener;
    /**
     * Buffer for the single page read by getNotice; it is cleared at the start of every call
     * before the next page is read.
     */
    private List<Notification> lstNoti;
    private ProgressDialog progressDialog;
    private User user;

    private NotificationRecyclerAdapter adapter;

    /**
     * Opened in initView, so every method that uses it, including the adapter callbacks set up in
     * onCreate, requires onCreateView to have run first.
     */
    private SQLiteDatabase database;
    /**
     * Row offset of the page last requested from Notice; it is reset to 0 for a fresh list and
     * advanced by 20 when scrolling reaches the end.
     */
    private int startIndex = 0;
    public NotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Passes an empty arguments bundle; the fragment gets what it needs from SettingsMy and the
     * database.
     */
    public static NotificationFragment newInstance() {

        Bundle args = new Bundle();

        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called and can configure the shared menu items.
        setHasOptionsMenu(true);

        // The active user supplies the user code and the access token that loadNotice sends.
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        // Created once per fragment instance; initView attaches it to the RecyclerView each time
        // the view is built.
        adapter = new NotificationRecyclerAdapter(getActivity(), new NotifyRecyclerInterface() {

            @Override
            public void notifySelected(Notification noti) {
                // Marks the row read before handing the notification to MainActivity to open the
                // detail screen.
                updateNoti(noti, "UD");
                ((MainActivity) getActivity()).onNotifyInfoSelected(noti);
            }

            @Override
            public void delete(Notification noti) {
                // Removal only changes the row's Status, which excludes the row from getNotice's
                // query.
                updateNoti(noti, "DL");
            }
        });
    }

    /**
     * Applies one adapter action to the Notice row whose Code matches: "UD" sets IsRead to "true",
     * and any other action sets Status to "IN". In both cases the list is rebuilt from offset 0
     * afterwards.
     */
    private void updateNoti(Notification noti, String action) {
        if (action.equalsIgnoreCase("UD")) {
            // Rows that are already read are not written again, but the list is still reloaded
            // below.
            if (noti.getIsRead().equalsIgnoreCase("false")) {
                try {
                    // endTransaction in finally commits only if setTransactionSuccessful was
                    // reached, so an exception rolls the update back.
                    database.beginTransactionNonExclusive();

                    ContentValues values = new ContentValues();
                    values.put("IsRead", "true");

                    // update returns the number of rows changed; the value is only logged.
                    long newID = database
                            .update("Notice", values, "Code = ?", new String[]{String.valueOf(noti.getCode())});
                    if (newID != -1) {
                        Log.i("kqua", "Newly update OM_Frequency row id: " + newID);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    // Failures are shown as a toast and do not stop the reload that follows.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                } finally {
                    database.endTransaction();
                }

            }
        } else {
            try {
                database.beginTransactionNonExclusive();

                ContentValues values = new ContentValues();
                values.put("Status", "IN");

                long newID = database
                        .update("Notice", values, "Code = ?", new String[]{String.valueOf(noti.getCode())});
                if (newID != -1) {
                    Log.i("kqua", "Newly update OM_Frequency row id: " + newID);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                database.endTransaction();
            }

        }

        // Rereads page one so the row's new read state or its removal shows in the list.
        updateUI();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // Binding must happen before initView, which uses recycleViewNotification and swipe.
        ButterKnife.bind(this, view);
        setToolBar();
        // initView opens the database and creates lstNoti, and checkInternet needs both.
        initView(view);
        checkInternet();

        return view;
    }

    /**
     * Requests notifications using EndPoints.NOTIFICATION formatted with the user code and
     * Utils.getCurrentDay(). Whatever the outcome, the list is finally read from the local table,
     * so the server response only adds rows to it.
     */
    public void loadNotice(final int startIndex) {
        progressDialog.show();

        String url = String.format(EndPoints.NOTIFICATION, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest mGRequest = new GsonRequest<>(Request.Method.GET, url, null,
                NotificationResponse.class, new Response.Listener<NotificationResponse>() {

            @Override
            public void onResponse(NotificationResponse response) {
                if (progressDialog != null)
                    progressDialog.cancel();

                // A non-empty result is stored first and then read back; a null or empty result
                // falls back to the rows already stored.
                if (response.getNotifications() != null && response.getNotifications().size() > 0) {
                    insertNotice(response.getNotifications(), startIndex);
                } else {
                    getNotice(startIndex);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                if (progressDialog != null)
                    progressDialog.cancel();
                // On a request error the stored rows are still shown before the error message
                // appears.
                getNotice(startIndex);
                MsgUtils.logAndShowErrorMessage(getActivity(), e);
            }
        }, getFragmentManager(), user.getAccessToken());
        mGRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // With caching off, every load goes to the server.
        mGRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(mGRequest, "main_activity_requests");
    }

    /**
     * Inserts each fetched notification into Notice with Status "AC" and IsRead "false", then
     * shows the page at startIndex. insert returns -1 when a row can't be written, in which case
     * nothing is logged and the loop continues.
     */
    private void insertNotice(List<Notification> lst, int startIndex) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < lst.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Code", lst.get(i).getCode());
                values.put("Descr", lst.get(i).getDescr());
                // The server's notification text is stored in BriefDescr, and getNotice maps it
                // back through setNotification.
                values.put("BriefDescr", lst.get(i).getNotification());
                values.put("TotalDescr", lst.get(i).getTotalDescr());
                values.put("FromDate", lst.get(i).getFromDate());
                values.put("Media", lst.get(i).getImage());
                values.put("ToDate", lst.get(i).getToDate());
                // New rows get the Status value that getNotice filters on, so they appear in the
                // list.
                values.put("Status", "AC");
                values.put("IsRead", "false");
                long newID = database.insert("Notice", null, values);
                if (newID != -1) {
                    Log.i("kqua", "Newly inserted Notice row id: " + newID);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Runs even when the transaction failed, so the rows stored earlier are still displayed.
        getNotice(startIndex);

    }

    /**
     * Starts a fresh list with offset 0 and an empty adapter. When Utils.checkNetwork reports a
     * connection, the list container is shown and the server is queried; otherwise only the local
     * table is read.
     */
    private void checkInternet() {
        startIndex = 0;
        adapter.clear();
        if (Utils.checkNetwork(getActivity())) {
            showView(true);
            loadNotice(startIndex);
        } else {
            getNotice(startIndex);
        }
    }

    /**
     * Sets up MainActivity's shared toolbar for this screen: the title is shown with the Notify
     * string, the home, info and back controls are hidden, and the step view is made invisible.
     * The back area's click listener is replaced by one that does nothing, so a handler set by
     * another screen no longer runs here.
     */
    private void setToolBar() {
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle
                .setText(getActivity().getResources().getString(R.string.Notify));
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);

        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
    }

    /**
     * Reads one page of up to 20 rows with Status 'AC', newest CreatedTime first, then refreshes
     * the adapter, the menu and the visible container. It uses SQLite's LIMIT offset,count form,
     * so with startIndex 40 the query returns rows 41 to 60.
     */
    private void getNotice(int startIndex) {
        lstNoti.clear();
        try {
            database.beginTransactionNonExclusive();

            String sql = "SELECT * FROM Notice WHERE Status = 'AC' ORDER BY CreatedTime DESC LIMIT "
                    + startIndex + ",20";
            // Cursor rows are copied into Notification objects by column name; the read runs
            // inside a transaction that is ended in finally.
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Notification noti = new Notification();
                noti.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                noti.setDescr(cursor.getString(cursor.getColumnIndex("Descr")));
                noti.setNotification(cursor.getString(cursor.getColumnIndex("BriefDescr")));
                noti.setTotalDescr(cursor.getString(cursor.getColumnIndex("TotalDescr")));
                noti.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
                noti.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
                noti.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                noti.setCreatedTime(cursor.getString(cursor.getColumnIndex("CreatedTime")));
                noti.setImage(cursor.getString(cursor.getColumnIndex("Media")));
                lstNoti.add(noti);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // Read errors are only logged, and the UI update below still runs with whatever rows
            // were read before the failure.
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        // Stops the swipe indicator that onRefresh started.
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
        if (lstNoti.size() > 0) {
            // Offset 0 replaces the adapter's items, and any other offset appends the new page
            // after them. An empty page leaves the adapter unchanged, so scrolling past the last
            // row adds nothing.
            if (startIndex == 0) {
                adapter.clear();
            }
            adapter.addNotifications(lstNoti);
            adapter.notifyDataSetChanged();
        }

        // The adapter's total, not just this page, decides whether the delete and refresh items
        // and the list container are shown; menu is null until onPrepareOptionsMenu has run.
        if (adapter.getItemCount() > 0) {
            if (menu != null) {
                MenuItem itemDl = menu.findItem(R.id.action_delete);
                itemDl.setVisible(true);

                MenuItem itemUD = menu.findItem(R.id.action_refresh);
                itemUD.setVisible(true);
            }
            showView(true);
        } else {
            if (menu != null) {
                MenuItem itemDl = menu.findItem(R.id.action_delete);
                itemDl.setVisible(false);

                MenuItem itemUD = menu.findItem(R.id.action_refresh);
                itemUD.setVisible(false);
            }
            showView(false);
        }
    }

    /**
     * Switches between the list container and the offline placeholder, so that exactly one of the
     * two is visible after the call.
     */
    public void showView(boolean isShowView) {
        if (isShowView) {
            view.setVisibility(View.VISIBLE);
            viewOffline.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
            viewOffline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets IsRead to "true" on every Notice row, because no where clause is passed, and then
     * reloads page one.
     */
    private void updateAll() {
        try {
            database.beginTransactionNonExclusive();

            ContentValues values = new ContentValues();
            values.put("IsRead", "true");

            long newID = database
                    .update("Notice", values, null, null);
            if (newID != -1) {
                Log.i("kqua", "Newly update OM_Frequency row id: " + newID);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        updateUI();
    }

    /**
     * Resets paging and empties the adapter before reading page one, so the list is rebuilt
     * instead of appended to.
     */
    private void updateUI() {
        startIndex = 0;
        adapter.clear();
        getNotice(startIndex);
    }

    /**
     * Stores the menu in the static field for getNotice and hides the items that belong to other
     * screens. Refresh, shown with the notify icon, is bound to updateAll, and delete is bound to
     * a confirmation dialog.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu_) {
        super.onPrepareOptionsMenu(menu_);
        menu = menu_;

        menu_.findItem(R.id.action_add_customer).setVisible(false);
        menu_.findItem(R.id.action_refresh).setVisible(true);
        menu_.findItem(R.id.action_setting).setVisible(false);
        menu_.findItem(R.id.action_edit).setVisible(false);
        menu_.findItem(R.id.action_delete).setVisible(true);
        menu_.findItem(R.id.action_synced).setVisible(false);
        menu_.findItem(R.id.action_refresh).setIcon(R.drawable.notify_white);

        menu_.findItem(R.id.action_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                updateAll();
                return true;
            }
        });

        menu_.findItem(R.id.action_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the yes option acts; the other callbacks are empty, so declining leaves the
                // data unchanged.
                YesNoDialog mYesNoDialogCustomClass = YesNoDialog.newInstance("Xóa thông báo", "Bạn có chắc muốn xóa tất cả thông báo không?", new PopupInterface() {
                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void yesOption() {
                        deleteNotification();
                    }

                    @Override
                    public void noOption() {

                    }
                }, "Đồng ý", "Hủy bỏ");
                mYesNoDialogCustomClass.show(getFragmentManager(), YesNoDialog.class.getSimpleName());
                return true;
            }
        });
    }

    /**
     * Sets Status to "IN" on every Notice row, which removes them all from getNotice's results,
     * and then reloads; the rows themselves stay in the table.
     */
    private void deleteNotification() {
        try {
            database.beginTransactionNonExclusive();

            ContentValues values = new ContentValues();
            values.put("Status", "IN");

            database
                    .update("Notice", values, null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        updateUI();
    }

    private void initView(View view) {
        // Opens the dmsapollo.db database that every read and write in this class goes through.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        lstNoti = new ArrayList<>();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        recycleViewNotification.setLayoutManager(mLinearLayoutManager);
        recycleViewNotification.setItemAnimator(new DefaultItemAnimator());
        recycleViewNotification.setHasFixedSize(false);

        // Each load-more call moves the offset forward by one page of 20, so pages start at 0, 20,
        // 40 and so on.
        endlessRecyclerScrollListener = new EndlessRecyclerScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                startIndex = startIndex + 20;
                getNotice(startIndex);
            }
        };
        recycleViewNotification.addOnScrollListener(endlessRecyclerScrollListener);
        recycleViewNotification.setAdapter(adapter);
        // Pull-to-refresh rereads page one from the local table only; it does not query the
        // server.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.setRefreshing(true);
                startIndex = 0;
                getNotice(startIndex);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        if (endlessRecyclerScrollListener != null) {
            endlessRecyclerScrollListener.resetLoading();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Detaches the scroll listener when the view is torn down, so onLoadMore can't fire on a
        // destroyed view.
        if (recycleViewNotification != null) {
            recycleViewNotification.clearOnScrollListeners();
        }
        super.onDestroyView();
    }
}
