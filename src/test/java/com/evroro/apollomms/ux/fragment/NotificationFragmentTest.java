/*
 * Each test signs in and opens the notices through openNotices, which waits until the list holds
 * the expected count. The first test opens a notice and checks its content, its IsRead flag in the
 * local Notice table and its file link, then goes back and deletes the other notice. The second
 * uses the toolbar menu to mark all read and delete all. The third adds 23 notices on the test
 * server and delivers a push through the messaging service. It checks that 20 rows load first and
 * all 25 after scrolling. The main field lets the @After step go home.
 */
package com.evroro.apollomms.ux.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.fcm.MyFirebaseMessagingService;
import com.evroro.apollomms.ux.dialog.YesNoDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationFragmentTest extends ApolloTestBase {

    private MainActivity main;

    /** Robolectric never destroys a test's activity and LocalBroadcastManager outlives the test: leave the list
     * so that a later test's "send_noti" finds no notices screen here. */
    @After
    public void leaveTheNotices() {
        if (main != null) {
            main.onHomeSelected();
        }
    }

    private static RecyclerView openNotices(MainActivity main, int count) throws Exception {
        click(main.findViewById(R.id.home_notification));
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleView_notification);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The row of the list showing the notice's title, laid out. */
    private static View row(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows laid out as children are searched, meaning those that fit the 1920 px height.
        // Titles must match exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.title_card)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * The column name is spliced into the SQL and only the code is bound. A code with no row makes
     * getString throw instead of returning null. Flags come back as the text true or false.
     */
    private static String notice(MainActivity main, String code, String column) {
        Cursor c = Database.initDatabase(main, "dmsapollo.db")
                .rawQuery("SELECT " + column + " FROM Notice WHERE Code = ?", new String[]{code});
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    @Test
    public void noticesAreListedOpenedMarkedReadAndDeleted() throws Exception {
        main = signIn("sm01", "123456");
        RecyclerView list = openNotices(main, 2);
        assertEquals("Thông báo", main.txtTitle.getText().toString());

        click(row(list, "Chương trình trưng bày tháng 12").findViewById(R.id.view_item));
        NotifyInfoFragment info = (NotifyInfoFragment) main.getSupportFragmentManager()
                .findFragmentByTag(NotifyInfoFragment.class.getSimpleName());
        assertNotNull(info);
        assertEquals("Đăng ký trưng bày trước ngày 05/12.",
                ((TextView) info.getView().findViewById(R.id.txt_content)).getText().toString().trim());
        assertEquals("true", notice(main, "TB01", "IsRead"));
        click(info.getView().findViewById(R.id.view_file));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.url() + "Files/Notice/trung-bay-t12.pdf", link.getDataString());

        // back to the list, fetched again from the server: the notice stays read
        main.onBackPressed();
        // Runs the work left pending by the back press before the list is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        list = (RecyclerView) main.findViewById(R.id.recycleView_notification);
        // An effectively final copy the lambda can capture, needed because list itself is
        // reassigned.
        RecyclerView shown = list;
        waitFor(() -> shown.getAdapter().getItemCount() == 2);
        assertEquals("true", notice(main, "TB01", "IsRead"));
        assertEquals("false", notice(main, "TB02", "IsRead"));

        click(row(list, "Lịch họp đầu tháng").findViewById(R.id.view_delete));
        // Deleting is expected to set Status to IN rather than remove the Notice row.
        assertEquals("IN", notice(main, "TB02", "Status"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void menuMarksAllReadAndDeletesAll() throws Exception {
        main = signIn("sm01", "123456");
        RecyclerView list = openNotices(main, 2);

        main.toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        assertEquals("true", notice(main, "TB02", "IsRead"));

        main.toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Idling lets the confirm dialog be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        YesNoDialog dialog = (YesNoDialog) main.getSupportFragmentManager()
                .findFragmentByTag(YesNoDialog.class.getSimpleName());
        click(dialog.getView().findViewById(R.id.btn_ok));
        assertEquals("IN", notice(main, "TB01", "Status"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_offline).getVisibility());
    }

    @Test
    public void aPushedNoticeReloadsTheListAndLongListsLoadPageByPage() throws Exception {
        main = signIn("sm01", "123456");
        RecyclerView list = openNotices(main, 2);

        // Copies TB02 as TB3 to TB25, which is 23 new codes and gives the server 25 notices.
        for (int i = 3; i <= 25; i++) {
            JsonObject row = server.find("Notice", "Code", "TB02").deepCopy();
            row.addProperty("Code", "TB" + i);
            row.addProperty("Descr", "Thông báo " + i);
            server.table("Notice").add(row);
        }
        // The intent carries the action and notification extras of a push message. startCommand(0,
        // 1) passes no flags and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Thông báo")
                .putExtra("gcm.notification.body", "Có thông báo mới")).create().startCommand(0, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Shrinking the list to 400 px and scrolling far past its end reaches the last rows, which
        // loads the next page: 20 + 5 = 25.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, 100000);
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
